/*
 * Form screen for adding or editing one freezer item. onCreate binds the views and fills the
 * freezer spinner from MainActivity's static freezer data. When the launching intent carries an
 * ID, onCreate also preloads the fields from its extras. saveNote runs from the options menu item:
 * it reads the fields back and encodes unit and type as the same codes onCreate decodes, then
 * returns them to the caller as a RESULT_OK intent and finishes. Name, start date and expiry date
 * are required; if any is blank a toast is shown and the activity stays open. hideKeyboard and
 * formatDatePlusSixMonths are static helpers that work only on their arguments.
 */
package hu.norrelia.freezer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

import core.UnitSelectionListener;

import listeners.NumberedClickListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import actions.IndexedClickListener;

public class AddEditNoteActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Extra keys used in both directions: onCreate reads them from the launching intent and
     * saveNote writes them into the result, so the caller must use the same strings.
     */
    private static final String EXTRA_ID = "hu.norrelia.recycleviewstudy.EXTRA_ID";
    private static final String EXTRA_NAME = "hu.norrelia.recycleviewstudy.EXTRA_NAME";
    private static final String EXTRA_DATE = "hu.norrelia.recycleviewstudy.EXTRA_DATE";
    private static final String EXTRA_EXP = "hu.norrelia.recycleviewstudy.EXTRA_EXP";
    private static final String EXTRA_COMMENT = "hu.norrelia.recycleviewstudy.EXTRA_COMMENT";
    private static final String EXTRA_AMOUNT = "hu.norrelia.recycleviewstudy.EXTRA_AMOUNT";
    private static final String EXTRA_UNIT = "hu.norrelia.recycleviewstudy.EXTRA_UNIT";
    private static final String EXTRA_FREEZER = "hu.norrelia.recycleviewstudy.EXTRA_FREEZER";
    private static final String EXTRA_TYPE = "hu.norrelia.recycleviewstudy.EXTRA_TYPE";
    /**
     * Static, so its contents outlive any single activity instance and are shared by all of them.
     */
    public static final ArrayList<String> dictionaryNames = new ArrayList<>();
    public EditText dateField;
    public EditText endDateField;
    public MaterialAutoCompleteTextView nameField;
    public TextInputEditText commentField;
    public TextInputEditText amountField;
    public TextInputEditText unitCustomNameField;
    public LinearLayout unitCustomInputLayout;
    public Spinner unitSpinner;
    public LinearLayout freezerLayout;
    public Spinner freezerSpinner;
    public RadioGroup typeRadioGroup;
    public TextView title;
    /**
     * Unit becomes the custom text when spinner row 7 is selected, otherwise the row index as a
     * string, e.g. row 2 gives "2". Type maps the checked radio button to 1, 2 or 3, or to 0 when
     * none or an unknown button is checked.
     */
    public final void saveNote() {
        String date = dateField.getText().toString();
        String exDate = endDateField.getText().toString();
        String name = nameField.getText().toString().trim();
        String comment = commentField.getText().toString().trim();
        String amount = amountField.getText().toString();
        String unit;
        if(unitSpinner.getSelectedItemId() == 7L){
            unit = unitCustomNameField.getText().toString();
        }else unit = String.valueOf(unitSpinner.getSelectedItemId());
        // A blank amount replaces any chosen or custom unit with code "6", so every item without
        // an amount stores the same unit code.
        if(amount.trim().isEmpty())
            unit = "6";
        // Stored as EXTRA_FREEZER and passed back to freezerSpinner.setSelection when the item is
        // edited.
        int freezer = (int) freezerSpinner.getSelectedItemId();
        int type;
        // -1 is RadioGroup's value for no checked button; that case and an unmatched ID both store
        // type 0.
        if(typeRadioGroup.getCheckedRadioButtonId() == -1)
        {
            Log.v("RadioGroup", "error");
            type = 0;
        }
        else
        {
            int id = typeRadioGroup.getCheckedRadioButtonId();
            if (id == R.id.radio_raw)
                type = 1;
            else if (id == R.id.radio_semi)
                type = 2;
            else if (id == R.id.radio_ready)
                type = 3;
            else
                type = 0;
        }
        // Validation runs after all values are read. On failure the method returns before
        // setResult and finish, so the form and its input stay on screen.
        if (name.trim().isEmpty() || date.trim().isEmpty() || exDate.trim().isEmpty()) {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.negative_toast,
                    findViewById(R.id.toast_negative_layout));
            TextView textView = layout.findViewById(R.id.toast_negative_text);
            textView.setText(getResources().getString(R.string.form_name_empty));
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.BOTTOM, 0, 20);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
            return;
        }

        Intent data = new Intent();
        data.putExtra(EXTRA_NAME, name);
        data.putExtra(EXTRA_DATE, date);
        data.putExtra(EXTRA_EXP, exDate);
        data.putExtra(EXTRA_COMMENT,comment);
        data.putExtra(EXTRA_AMOUNT, amount);
        data.putExtra(EXTRA_UNIT, unit);
        data.putExtra(EXTRA_FREEZER, freezer);
        data.putExtra(EXTRA_TYPE, type);
        // The ID is copied back only when the activity was opened with one, so the caller can tell
        // an edit (ID present) from a new item (no ID).
        int id = getIntent().getIntExtra(EXTRA_ID,-1);

        if (id != -1) {
            data.putExtra(EXTRA_ID, id);
        }
        // setResult has to run before finish so that the result is delivered to the caller.
        setResult(RESULT_OK, data);
        finish();
    }
    /**
     * Expects a zero-based month, as Calendar.set does. It adds a fixed 183 days rather than six
     * calendar months, so the gap is the same number of days from any start. The result is
     * formatted as yyyy-MM-dd.
     */
    public static String formatDatePlusSixMonths(int y, int m, int d) {
        String format = "yyyy-MM-dd";
        DateFormat df = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.set(y,m,d);
        calendar.add(Calendar.DAY_OF_YEAR, (int) 183);
        return df.format(calendar.getTime());
    }
    /**
     * With no focused view, a new unattached View supplies the window token, so
     * hideSoftInputFromWindow is still called with a non-null view.
     */
    public static void hideKeyboard(AddEditNoteActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);
        // The dictionary loader and the date picker binder each run on their own thread and are
        // handed this activity.
        Thread thread = new Thread(new DictionaryLoader(this));
        thread.start();
        Thread myThread = new Thread(new DatePickerBinder(this));
        myThread.start();
        int freezerCount = MainActivity.freezerCount;
        String[] freezerName = MainActivity.freezerNames;
        Button cancelButton = (Button) findViewById(R.id.form_cancel_button);
        cancelButton.setOnClickListener(new NumberedClickListener(3,this));
        Button saveButton = (Button) findViewById(R.id.form_submit_button);
        saveButton.setOnClickListener(new IndexedClickListener(1, this));
        dateField = findViewById(R.id.dateSelectionEditText);
        endDateField = findViewById(R.id.dateSelectionEditText2);
        nameField = findViewById(R.id.form_name_field);
        commentField = findViewById(R.id.form_comment_field);
        amountField = findViewById(R.id.form_amount_field);
        unitCustomNameField = findViewById(R.id.unit_custom_name);
        unitCustomInputLayout = findViewById(R.id.unit_custom_name_input);
        unitSpinner = findViewById(R.id.unit_spinner);
        freezerLayout = findViewById(R.id.huto_layout);
        freezerSpinner = findViewById(R.id.form_freezer_spinner);
        typeRadioGroup = findViewById(R.id.form_type_radio);
        title = findViewById(R.id.adding_title);
        final DatePicker datePicker = findViewById(R.id.datePicker);
        final DatePicker datePicker2 = findViewById(R.id.datePicker2);
        String [] arraySpinner = new String[freezerCount];
        // freezerNames must hold at least freezerCount entries, or arraycopy throws. The freezer
        // layout is shown only with two or more freezers; with one or none it is gone and the
        // spinner gets no adapter.
        if(freezerCount>1){
            freezerLayout.setVisibility(View.VISIBLE);
            System.arraycopy(freezerName, 0, arraySpinner, 0, freezerCount);
            ArrayAdapter<String> adapter = new ArrayAdapter<> (this,android.R.layout.simple_spinner_dropdown_item, arraySpinner);
            freezerSpinner.setAdapter(adapter);
        }
        else freezerLayout.setVisibility(View.GONE);

        unitSpinner.setOnItemSelectedListener(new UnitSelectionListener(this));

        Objects.requireNonNull(getSupportActionBar()).hide();


        Intent intent = getIntent();
        // The presence of EXTRA_ID alone selects edit mode; fields missing from the intent fall
        // back as described below.
        if (intent.hasExtra(EXTRA_ID)) {
            this.setTitle("Edit note");
            title.setText(getResources().getString(R.string.edit_item));
            nameField.setText(intent.getStringExtra(EXTRA_NAME));
            commentField.setText(intent.getStringExtra(EXTRA_COMMENT));
            amountField.setText(intent.getStringExtra(EXTRA_AMOUNT));
            // A missing or empty unit falls back to spinner row 0.
            if (intent.hasExtra(EXTRA_UNIT) && !Objects.requireNonNull(intent.getStringExtra(EXTRA_UNIT)).equals("")) {
                // Units 0..6 are stored as a single-digit spinner index, anything else is a custom unit name
                if (intent.getStringExtra(EXTRA_UNIT).length() == 1 && intent.getStringExtra(EXTRA_UNIT).compareTo("0") >= 0 && intent.getStringExtra(EXTRA_UNIT).compareTo("6") <= 0)
                    unitSpinner.setSelection(Integer.parseInt(intent.getStringExtra(EXTRA_UNIT)));
                else {
                    // Row 7 is the custom-unit choice, matching the 7L check in saveNote. The
                    // custom input is made visible and filled with the stored text, e.g. "cup".
                    unitSpinner.setSelection(7);
                    unitCustomInputLayout.setVisibility(View.VISIBLE);
                    unitCustomNameField.setText(intent.getStringExtra(EXTRA_UNIT));
                }
            } else
                unitSpinner.setSelection(0);
            // Without a stored freezer index, the first freezer is selected.
            if (!intent.hasExtra(EXTRA_FREEZER))
                freezerSpinner.setSelection(0);
            else freezerSpinner.setSelection(intent.getIntExtra(EXTRA_FREEZER,0));

            if (!intent.hasExtra(EXTRA_TYPE)) {
                typeRadioGroup.check(R.id.radio_none);
            }
            // Decodes the type code written by saveNote: 1, 2 and 3 check raw, semi and ready. 0,
            // a missing extra (read as 0) or any other value checks radio_none.
            switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
                case 1:
                    typeRadioGroup.check(R.id.radio_raw);
                    break;
                case 2:
                    typeRadioGroup.check(R.id.radio_semi);
                    break;
                case 3:
                    typeRadioGroup.check(R.id.radio_ready);
                    break;
                default:
                    typeRadioGroup.check(R.id.radio_none);
                    break;
            }

        } else
            this.setTitle(R.string.adding_title);
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_add_note, menu);
        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only add_note_menu saves; every other item goes to the superclass handler.
        if (item.getItemId() == R.id.add_note_menu) {
            saveNote();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
