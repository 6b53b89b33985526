/*
 * Robolectric tests of the add and edit form as MainActivity uses it. Rows are seeded straight
 * into the database file, the activities are driven by clicks and picker changes, and results are
 * handed back by hand with receiveResult. Each test then checks the toast, the rows the list
 * shows, and the table contents.
 */
package hu.norrelia.freezer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import storage.FreezerDbHelper;

public class AddEditTest extends AppHelper {

    /**
     * The shown toast uses either a positive or a negative layout; the text view is chosen to
     * match whichever one the latest toast has.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(
                ShadowToast.getLatestToast().getView().getId() == R.id.toast_positive_layout
                        ? R.id.toast_positive_text : R.id.toast_negative_text)).getText().toString();
    }

    @Test
    public void addSavesTheItemAndItsName() {
        // One row already exists, so startMain can wait for exactly one shown item.
        insertItem("Peas", "2", "0", day(30), 0, 0);
        MainActivity main = startMain(1).get();
        main.findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        AddEditNoteActivity form = startForm(request);
        // With no date extras, the freezing date starts at today.
        assertEquals(day(0), form.dateField.getText().toString());

        form.nameField.setText("Soup");
        form.amountField.setText("3");
        form.unitSpinner.setSelection(7);
        // The custom field becomes visible through the spinner's listener, which fires on the
        // looper, hence the wait.
        waitFor(() -> form.unitCustomInputLayout.isShown());
        form.unitCustomNameField.setText("jar");
        ((DatePicker) form.findViewById(R.id.datePicker)).updateDate(2025, 0, 1);
        assertEquals("2025-01-01", form.dateField.getText().toString());
        // Moving the first picker has recomputed the expiry from the new freezing date.
        assertEquals(AddEditNoteActivity.formatDatePlusSixMonths(2025, 0, 1), form.endDateField.getText().toString());
        ((DatePicker) form.findViewById(R.id.datePicker2)).updateDate(2025, 5, 30);
        assertEquals("2025-01-01", form.dateField.getText().toString());
        // Moving the second picker changes the expiry only, and the freezing date stays
        // 2025-01-01.
        assertEquals("2025-06-30", form.endDateField.getText().toString());
        form.typeRadioGroup.check(R.id.radio_ready);
        form.findViewById(R.id.form_submit_button).performClick();

        assertTrue(form.isFinishing());
        // The form's result is delivered by hand, since Robolectric does not route it.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals(" Soup added.", toastText());
        waitFor(() -> shownRows(main).size() == 2);
        // The row shows the custom unit's name after the amount, and the freezing date.
        assertTrue(shownRows(main).contains("Soup|3 jar|2025-01-01"));
        // The saved name is recorded with today as lastused, not with the chosen freezing date,
        // and the write lands in the background.
        waitFor(() -> query("SELECT megnevezes, lastused FROM dictionary").equals("Soup," + day(0)));
    }

    @Test
    public void blankFieldsKeepTheFormOpenAndCancelSavesNothing() {
        MainActivity main = startMain(0).get();
        main.findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        AddEditNoteActivity form = startForm(request);
        // An amount without a name is refused with the name warning.
        form.amountField.setText("1");
        form.findViewById(R.id.form_submit_button).performClick();
        assertFalse(form.isFinishing());
        assertEquals(app.getString(R.string.form_name_empty), toastText());

        form.nameField.setText("Soup");
        // A blank expiry also keeps the form open.
        form.endDateField.setText("");
        form.findViewById(R.id.form_submit_button).performClick();
        assertFalse(form.isFinishing());

        form.findViewById(R.id.form_cancel_button).performClick();
        assertTrue(form.isFinishing());
        // Cancelling sets no result, so the default RESULT_CANCELED remains.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
    }

    @Test
    public void editUpdatesTheSameRow() {
        // Two named freezers, so the toast can name freezer index 1.
        useFreezers("Top", "Bottom");
        // Freezer 1 and type 2 let the form's preselection be checked.
        long id = insertItem("Peas", "2", "0", day(30), 1, 2);
        MainActivity main = startMain(1).get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        list.getChildAt(0).findViewById(R.id.card_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's edit option and the info dialog's negative button both ask for request code
        // 2.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.option_edit));
        ShadowActivity.IntentForResult fromMenu = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, fromMenu.requestCode);
        list.getChildAt(0).findViewById(R.id.card_info).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        // The edited row's id travels as an extra; the default -1 would show it was missing.
        assertEquals((int) id, request.intent.getIntExtra("hu.norrelia.recycleviewstudy.EXTRA_ID", -1));

        AddEditNoteActivity form = startForm(request);
        assertEquals("Peas", form.nameField.getText().toString());
        assertEquals("2", form.amountField.getText().toString());
        // Unit "0" selects the first spinner entry, which the list shows as kg.
        assertEquals(0, form.unitSpinner.getSelectedItemPosition());
        assertEquals(1, form.freezerSpinner.getSelectedItemPosition());
        // Type 2 checks the semi-finished radio button.
        assertEquals(R.id.radio_semi, form.typeRadioGroup.getCheckedRadioButtonId());
        assertEquals(day(0), form.dateField.getText().toString());
        // The expiry extra wins over the computed default.
        assertEquals(day(30), form.endDateField.getText().toString());
        form.amountField.setText("5");
        form.findViewById(R.id.form_submit_button).performClick();

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // The update toast names the item and its freezer, Bottom being index 1.
        assertEquals(" Peas updated. (Bottom)", toastText());
        // Still a single row, now with amount 5, so the row was updated rather than inserted.
        waitFor(() -> shownRows(main).equals(List.of("Peas|5 kg|" + day(0))));
    }

    @Test
    public void editResultWithoutIdWritesNothing() {
        insertItem("Peas", "2", "0", day(30), 0, 0);
        MainActivity main = startMain(1).get();
        Intent result = new Intent().putExtra("hu.norrelia.recycleviewstudy.EXTRA_NAME", "Fish");
        // A result with a name but no id goes straight to onActivityResult as an edit.
        main.onActivityResult(2, Activity.RESULT_OK, result);
        assertEquals(app.getString(R.string.edit_error), toastText());
        // The error toast is shown and the stored row is unchanged.
        assertEquals(List.of("Peas|2 kg|" + day(0)), shownRows(main));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rowColoursFollowTheExpiry() {
        // Expiries of 1, 5 and 30 days from today.
        insertItem("Tomorrow", "1", "6", day(1), 0, 0);
        insertItem("Week", "1", "6", day(5), 0, 0);
        insertItem("Month", "1", "6", day(30), 0, 0);
        MainActivity main = startMain(3).get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The colours expected at list positions 0 to 2 for those three rows.
        int[] expected = {MainActivity.dangerColor, MainActivity.warningColor, MainActivity.floatingButtonColor};
        for (int i = 0; i < 3; i++) {
            NoteAdapter.NoteViewHolder holder = (NoteAdapter.NoteViewHolder) list.findViewHolderForAdapterPosition(i);
            assertEquals(expected[i], ((ColorDrawable) holder.itemLayout.getBackground()).getColor());
        }
    }

    @Test
    public void theNameFieldOffersSavedNames() {
        try (FreezerDbHelper helper = new FreezerDbHelper(app)) {
            // Writing through FreezerDbHelper creates the file with Room's schema before
            // MainActivity first opens it.
            helper.getWritableDatabase().execSQL("INSERT INTO dictionary (megnevezes, lastused) VALUES ('Fish', '2024-01-01'), ('Peas', '2024-01-02')");
        }
        MainActivity main = startMain(0).get();
        main.findViewById(R.id.add).performClick();
        AddEditNoteActivity form = startForm(shadowOf(main).getNextStartedActivityForResult());
        // The name suggestions load asynchronously, so the wait is for both names.
        waitFor(() -> form.nameField.getAdapter().getCount() == 2);
        ListAdapter names = form.nameField.getAdapter();
        assertEquals("Fish", names.getItem(0));
        assertEquals("Peas", names.getItem(1));
    }
}
