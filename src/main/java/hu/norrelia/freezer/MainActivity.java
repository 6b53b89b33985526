/*
 * Main screen of a freezer inventory app: it applies the saved language and settings, loads items
 * through MainViewModel and lists them in a RecyclerView backed by a static NoteAdapter. The
 * static fields adapter, viewModel, freezerCount, freezerNames and searchActive are shared with
 * listener classes and with SearchQueryListener. onCreate must run first, because LoadDataTask's
 * constructor creates viewModel and its onPostExecute wires the toolbar, swipe helper, add button
 * and filter spinners. Results from the add and edit screen come back through onActivityResult and
 * are written by SaveItemTask or viewModel.update. Use and delete actions go through dialogs and
 * UndoSnackbarTask, which changes an item's active value and offers an undo.
 */
package hu.norrelia.freezer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import a3.AlertController;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import listeners.NumberedClickListener;

import core.AddButtonClickListener;
import core.DialogActionListener;
import core.DialogCloseListener;
import app.freezer.ui.FreezerItem;
import app.freezer.ui.FreezerSpinnerListener;
import app.freezer.ui.ItemActionClickListener;
import app.freezer.ui.ItemEditClickListener;
import app.freezer.ui.DictionaryItem;
import core.ItemRepository;
import app.freezer.ui.MainActivityHolder;
import hu.norrelia.freezer.MainViewModel;
import app.freezer.ui.RefreshOnClickListener;
import app.freezer.ui.RenameItemClickListener;
import app.freezer.ui.SaveFreezerDialogListener;
import app.freezer.ui.SearchFocusListener;
import app.freezer.ui.TypeSpinnerListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import observers.IndexedObserver;

public class MainActivity extends AppCompatActivity {

    /**
     * Static so listeners and SearchQueryListener can reach it. onCreate replaces it each time the
     * activity is created.
     */
    public static NoteAdapter adapter;
    public SearchView searchView;
    /**
     * Set by SearchQueryListener whenever the query is non-empty; openEditActivity and
     * showUseDialog check it.
     */
    public static boolean searchActive;
    /**
     * Reset to false in onCreate; onStop sets it to true so the cleanup task runs at most once per
     * activity instance.
     */
    public Boolean saved;
    /**
     * Assigned in LoadDataTask's constructor, so any use before onCreate has run hits null.
     */
    public static MainViewModel viewModel;
    /**
     * 1 means a single freezer, and all freezer-specific UI is hidden. Values above 1 enable the
     * freezer filter spinner and the freezer names in toasts and dialogs.
     */
    public static int freezerCount = 1;
    public Menu optionsMenu;
    public static Resources resources;
    //Colors
    public static int dangerColor, warningColor, floatingButtonColor;
    //Settings
    public boolean notificationEnabled = true;
    /**
     * Indexed by an item's freezer number, 0 to 2. The slots start as null and are filled from
     * preferences only when more than one freezer is configured.
     */
    public static String[] freezerNames = new String[3];
    /**
     * Index into the filter spinner built by setupFreezerSpinner, where 0 is the "all" entry.
     */
    public int selectedFreezer = 0;

    /**
     * Starts the background delete of every row and empties the in-memory list at once, without
     * waiting for the delete to finish.
     */
    public static void clearAllItems(){
        ItemRepository repo = viewModel.repository;
        new ItemRepository.DeleteAllItemsTask(repo.itemDao).execute();
        NoteAdapter.fullList.clear();
    }

    /**
     * Request code 1 handles a new item and request code 2 handles an edit started by
     * openEditActivity; any other code, or a result other than RESULT_OK, does nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LayoutInflater inflater = getLayoutInflater();
        View layout; Toast toast;
        if (resultCode == RESULT_OK && requestCode==1) {
            String name = data.getStringExtra("hu.norrelia.recycleviewstudy.EXTRA_NAME");
            String date = data.getStringExtra("hu.norrelia.recycleviewstudy.EXTRA_DATE");
            String exp = data.getStringExtra("hu.norrelia.recycleviewstudy.EXTRA_EXP");
            String comment = data.getStringExtra("hu.norrelia.recycleviewstudy.EXTRA_COMMENT");
            String amount = data.getStringExtra("hu.norrelia.recycleviewstudy.EXTRA_AMOUNT");
            String unit = data.getStringExtra("hu.norrelia.recycleviewstudy.EXTRA_UNIT");
            // A missing freezer or type extra falls back to 0.
            int freezer = data.getIntExtra("hu.norrelia.recycleviewstudy.EXTRA_FREEZER", 0);
            int type = data.getIntExtra("hu.norrelia.recycleviewstudy.EXTRA_TYPE", 0);
            // Both branches build the item with the constants 1 and 0 in the same places; the edit
            // branch then adds the id.
            FreezerItem FI = new FreezerItem(name, amount, unit, date, exp, comment, 1, 0, freezer, type);
            new SaveItemTask().execute(FI);
// itt van értelme egy felugró üzenetnek, aztán küldjük
            NoteAdapter.fullList.clear();
            layout = inflater.inflate(R.layout.positive_toast, (ViewGroup) findViewById(R.id.toast_positive_layout));
            TextView textView = layout.findViewById(R.id.toast_positive_text);
            textView.setText(String.format(" %s%s", name, getResources().getString(R.string.uploading_item)));
            // The freezer name is added only with several freezers; the freezer extra indexes
            // freezerNames directly.
            if(freezerCount>1) textView.append(" ("+freezerNames[freezer]+")");
            toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.BOTTOM, 0, 20);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        } else if (resultCode == RESULT_OK && requestCode==2) {
            // -1 is the default when the edit result carries no id, and it leads to the error
            // toast instead of an update.
            int id = data.getIntExtra("hu.norrelia.recycleviewstudy.EXTRA_ID", -1);
            if (id == -1) {
                layout = inflater.inflate(R.layout.negative_toast, (ViewGroup) findViewById(R.id.toast_negative_layout));
                TextView textView = layout.findViewById(R.id.toast_negative_text);
                textView.setText(getResources().getString(R.string.edit_error));
                toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.BOTTOM, 0, 20);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            else {
                String name = data.getStringExtra("hu.norrelia.recycleviewstudy.EXTRA_NAME");
                String date = data.getStringExtra("hu.norrelia.recycleviewstudy.EXTRA_DATE");
                String exp = data.getStringExtra("hu.norrelia.recycleviewstudy.EXTRA_EXP");
                String comment = data.getStringExtra("hu.norrelia.recycleviewstudy.EXTRA_COMMENT");
                String amount = data.getStringExtra("hu.norrelia.recycleviewstudy.EXTRA_AMOUNT");
                String unit = data.getStringExtra("hu.norrelia.recycleviewstudy.EXTRA_UNIT");
                int freezer = data.getIntExtra("hu.norrelia.recycleviewstudy.EXTRA_FREEZER", 0);
                int type = data.getIntExtra("hu.norrelia.recycleviewstudy.EXTRA_TYPE", 0);
                FreezerItem FI = new FreezerItem(name, amount, unit, date, exp, comment, 1, 0, freezer, type);
                FI.id = id;
                viewModel.update(FI);
// itt van értelme egy felugró üzenetnek, aztán küldjük
                NoteAdapter.fullList.clear();
                layout = inflater.inflate(R.layout.positive_toast, (ViewGroup) findViewById(R.id.toast_positive_layout));
                TextView textView = layout.findViewById(R.id.toast_positive_text);
                textView.setText(String.format(" %s%s", name, getResources().getString(R.string.uploading_item_update)));
                if(freezerCount>1) textView.append(" ("+freezerNames[freezer]+")");
                toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.BOTTOM, 0, 20);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            // Both edit branches set up the toast, so setView and show are shared here.
            toast.setView(layout);
            toast.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A. Nyelv beállítása. Ezt a legelejére érdemes tenni, így a teljes felület átvált.
        if (savedInstanceState == null) {
            Resources resources = getResources();
            // The fallback is the current configuration's first locale as a string, for example
            // "hu_HU". Splitting on "_" keeps only "hu", the language code.
            String locale = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE)
                    .getString("language", String.valueOf(resources.getConfiguration().getLocales().get(0)));
            // An empty stored value falls back to the JVM default language.
            if (locale.equals("")) locale = Locale.getDefault().getLanguage();
            String[] lang = locale.split("_");
            Locale nLocale = new Locale(lang[0]);
            Log.v("getLocal", lang[0]);
            Locale.setDefault(nLocale);
            Configuration configuration = new Configuration();
            configuration.setLocale(nLocale);
            // Runs before setContentView so the layout inflates with the chosen language; on
            // recreation the whole block is skipped.
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        // B. Layout létrehozása. Ennek hatására lesz a megfelelő nyelven a felület.
        setContentView(R.layout.activity_main);
        // C. Beállítások betöltése (pl. értesítés, hűtők száma)
        if (savedInstanceState == null) {
            // Settings are read on a fresh start. The statics freezerCount and freezerNames keep
            // their values across recreation, notificationEnabled is read again below, and
            // selectedFreezer is an instance field that starts again at 0.
            SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
            notificationEnabled = sharedPreferences.getBoolean("notification", true);
            // The cancel branch builds the same intent target and request code 1 as
            // scheduleNotification. PendingIntent matching ignores extras, so this cancels the
            // alarm set there.
            if (notificationEnabled) scheduleNotification();
            else {
                Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        MainActivity.this, 1, intent, PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
            // Names are read only when more than one freezer is stored; with a single freezer,
            // freezerNames keeps whatever it held.
            freezerCount = sharedPreferences.getInt("freezerNo", 1);
            if (freezerCount > 1) {
                String freezerOne = sharedPreferences.getString("freezerOne", "Freezer");
                String freezerTwo = sharedPreferences.getString("freezerTwo", "Freezer2");
                String freezerThree = sharedPreferences.getString("freezerThree", "Freezer3");
                Log.v("numberOfFreezers", Integer.toString(freezerCount));
                freezerNames = new String[]{freezerOne, freezerTwo, freezerThree};
                selectedFreezer = sharedPreferences.getInt("lastUsedFreezer", 0);
                Intent intent = getIntent();
                // A launch whose extras hold NOTI equal to 1 starts on the "all" filter entry
                // instead of the last used freezer.
                if(intent!= null && intent.getExtras() != null && intent.getExtras().containsKey("NOTI") && getIntent().getExtras().getInt("NOTI") == 1) {
                    selectedFreezer = 0;
                    Log.v("Notification", "Notifikációból gyütt");
                }
            }
        } else notificationEnabled = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE).getBoolean("notification", true);
        // D. Adatok letöltése az adatbázisból
        new LoadDataTask(this).execute();
        Boolean dummy = false;
        // The flag is cleared on each create, which lets onStop run the cleanup once for this
        // instance.
        saved = dummy;
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new NoteAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        // Spinners are looked up before inflation; they belong to the activity layout, not the
        // menu.
        Spinner tableFreezerSpinner = findViewById(R.id.table_freezer_spinner);
        Spinner tableTypeSpinner = findViewById(R.id.table_type_spinner);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);
        MenuItem mSwitchNotification = menu.findItem(R.id.notification_switch);
        MenuItem mFreezerNumber = menu.findItem(R.id.action_freezer_number);
        String s = getResources().getString(R.string.action_freezer_number);
        // For example, with 3 freezers the title becomes the label followed by " (3)".
        if(freezerCount > 1) s = s + " (" + freezerCount +")";
        mFreezerNumber.setTitle(s);
        mSwitchNotification.setChecked(notificationEnabled);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // Not iconified, so the search field opens already expanded. The DONE action changes the
        // keyboard's enter key.
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setIconified(false);
        // Configure the search info and add any event listeners...
        searchView.setOnQueryTextListener(new SearchQueryListener(tableFreezerSpinner, tableTypeSpinner));
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(MainActivity.this));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_deleteFreezer) {
            a3.b_2 builder = new a3.b_2(this);
            builder.a.d = getResources().getString(R.string.delete_freezer_confirmation);
            builder.c(getResources().getString(R.string.delete_negative), new DialogCloseListener(0));
            builder.d(getResources().getString(R.string.delete_positive), new DialogActionListener(0));
            builder.b();
            return true;
        } else if (id == R.id.action_dictionary) {
            a3.b_2 builder = new a3.b_2(this);
            AlertController.AlertParams params = builder.a;
            params.d = getResources().getString(R.string.delete_list_confirmation);
            params.f = getResources().getString(R.string.delete_list_confirmation_text);
            builder.c(getResources().getString(R.string.delete_negative), new DialogCloseListener(1));
            // Confirmation is handled by RefreshOnClickListener with code 0, and reset-all below
            // uses code 1.
            builder.d(getResources().getString(R.string.delete_positive), new RefreshOnClickListener(this, 0));
            builder.b();
            return true;
        } else if (id == R.id.action_reset_all) {
            a3.b_2 builder = new a3.b_2(this);
            builder.a.d = getResources().getString(R.string.delete_all_confirmation);
            builder.c(getResources().getString(R.string.delete_negative), new DialogCloseListener(2));
            builder.d(getResources().getString(R.string.delete_positive), new RefreshOnClickListener(this, 1));
            builder.b();
            return true;
        } else if (id == R.id.action_freezer_number) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.freezer_number, (ViewGroup) findViewById(R.id.freezer_number_layout));
            EditText freezerName = layout.findViewById(R.id.freezer_number_name1);
            EditText freezerName2 = layout.findViewById(R.id.freezer_number_name2);
            EditText freezerName3 = layout.findViewById(R.id.freezer_number_name3);
            freezerName.setSelectAllOnFocus(true);
            freezerName2.setSelectAllOnFocus(true);
            freezerName3.setSelectAllOnFocus(true);
            Spinner mySpinner = layout.findViewById(R.id.freezer_number_spinner);
            // Starts at the spinner's position before setSelection runs. FreezerSelectionListener
            // then overwrites it with a count (position + 1), and SaveFreezerDialogListener reads
            // the same array on submit.
            final int[] savedFreezerNumber = {mySpinner.getSelectedItemPosition()};
            // Spinner positions are zero-based, so 3 freezers select position 2.
            mySpinner.setSelection(freezerCount - 1);
            // Fields are filled from the current names, so slots never loaded from preferences set
            // null text.
            freezerName.setText(freezerNames[0]);
            freezerName2.setText(freezerNames[1]);
            freezerName3.setText(freezerNames[2]);
            mySpinner.setOnItemSelectedListener(new FreezerSelectionListener(savedFreezerNumber, freezerName, freezerName2, freezerName3));
            a3.b_2 builder = new a3.b_2(this);
            AlertController.AlertParams params = builder.a;
            params.d = getResources().getString(R.string.action_freezer_number);
            params.f = getResources().getString(R.string.action_freezer_number_message);
            params.p = layout;
            builder.d(getResources().getString(R.string.form_submit_button), new SaveFreezerDialogListener(this, savedFreezerNumber,
                    freezerName, freezerName2, freezerName3));
            builder.c(getResources().getString(R.string.form_cancel_button), new DialogActionListener(1));
            builder.b();
            return true;
        } else if (id == R.id.notification_switch) {
            // The new state is saved and applied at once. This branch has no return, so it runs
            // through the checks below and ends with the superclass result.
            notificationEnabled = !notificationEnabled;
            item.setChecked(notificationEnabled);
            SharedPreferences sharedPref2 = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref2.edit();
            editor.putBoolean("notification", notificationEnabled);
            editor.apply();
            if(notificationEnabled) scheduleNotification();
            else {
                Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        MainActivity.this, 1, intent, PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
        }
        if(id == R.id.action_feedback){
            try {
                // Opens the address stored in R.string.privacy with any app that handles
                // ACTION_VIEW; the exception covers devices with no such app.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy)));
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Log.e("Browser", "No browser found to open privacy.");
            }
            return true;
        }
        if(id == R.id.language){
            // The whole locale string is compared, so "hu_HU" is not equal to "hu" and that case
            // switches to Hungarian rather than English.
            String current = String.valueOf(getResources().getConfiguration().getLocales().get(0));
            if("hu".equals(current)){
                Resources resources = getResources();
                Configuration configuration = resources.getConfiguration();
                Locale locale = new Locale("en");
                configuration.setLocale(locale);
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
                this.createConfigurationContext(configuration);
                SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The stored choice is what onCreate reads in the restarted activity. The new
                // instance has no saved state, so its language block runs.
                editor.putString("language", "en");
                editor.apply();
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                // The activity is finished and started again so every view inflates in the new
                // language.
                finish();
                startActivity(intent);
            }
            else {
                Resources resources = getResources();
                Configuration configuration = resources.getConfiguration();
                Locale locale = new Locale("hu");
                configuration.setLocale(locale);
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
                this.createConfigurationContext(configuration);
                SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("language", "hu");
                editor.apply();
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                finish();
                startActivity(intent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Runs only once per instance; the empty array is passed only to satisfy the task's
        // varargs.
        if(saved == false) {
            saved = true;
            ItemRepository repo = MainActivity.viewModel.repository;
            new ItemRepository.CleanupTask(repo.itemDao).execute(new FreezerItem[0]);
        }
    }

    /**
     * Inner class: besides the weak reference it touches MainActivity.this directly, both in the
     * constructor and when assigning the static fields.
     */
    public final class LoadDataTask extends AsyncTask<Void, Void, List<FreezerItem>> {
        public static final int NO_RESULT = 0;
        public final WeakReference<MainActivity> activityRef;

        public LoadDataTask(MainActivity activity){
            // adatbetöltő taszk: először példányosítunk
            activityRef = new WeakReference<>(activity);
            // ViewModel példányosítása
            viewModel = new ViewModelProvider(MainActivity.this).get(MainViewModel.class);
            // The observer is tied to this activity's lifecycle. It is registered in the
            // constructor, so it exists before execute is called.
            viewModel.allItems.observe(MainActivity.this, new IndexedObserver(14));
        }

        @Override
        public final List<FreezerItem> doInBackground(Void... voids){
            MainActivity activity = activityRef.get();
            if (activity == null) return null;
            return NoteAdapter.fullList;
        }

        // ha meg a taszk lefutott már, akkor részletesebben:
        @Override
        public final void onPostExecute(List<FreezerItem> dummy) {
            MainActivity activity = activityRef.get();
            if (activity == null) return;
            // freezerCount is static, so this assigns the field to itself.
            freezerCount = activity.freezerCount;
            resources = activity.getResources();
            // Colours and resources are cached in statics for code that has no Context, such as
            // the adapter.
            dangerColor = activity.getColor(R.color.primaryTextDangerColor);
            warningColor = activity.getColor(R.color.primaryTextWarningColor);
            floatingButtonColor = activity.getColor(R.color.floating_button_bg);
            // RecyclerView megkeresése, a húzás-kezelő csatolása
            RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
            // MainActivityHolder supplies the swipe callbacks to ItemTouchHelper.
            ItemTouchHelper swipeHelper = new ItemTouchHelper(new MainActivityHolder(activity));
            swipeHelper.attachToRecyclerView(recyclerView);
            adapter.listener = new MainActivityListener(activity);
            // Toolbar/ActionBar beállítása
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            activity.setSupportActionBar(toolbar);
            CollapsingToolbarLayout toolBarLayout = activity.findViewById(R.id.toolbar_layout);
            toolBarLayout.setTitle(activity.getResources().getString(R.string.app_name));
            // A freezer szűrő spinner beállítása
            Spinner tableFreezerSpinner = activity.findViewById(R.id.table_freezer_spinner);
            Spinner tableTypeSpinner = activity.findViewById(R.id.table_type_spinner);
            // Must run before the listeners below are attached, since it sets the freezer
            // spinner's adapter and initial selection.
            activity.setupFreezerSpinner();
            // A hozzáadó gomb beállítása
            FloatingActionButton buttonAdd = activity.findViewById(R.id.add);
            buttonAdd.setOnClickListener(new AddButtonClickListener(activity, tableFreezerSpinner, tableTypeSpinner, 2));
            // These one-element arrays are mutable state shared by both spinner listeners;
            // sharedSelection is passed to both.
            final int[] savedFreezer = {0};
            final int[] savedType = {0};
            final int[] sharedSelection = {0};
            // Szűrés hűtő száma szerint:
            tableFreezerSpinner.setOnItemSelectedListener(
                    new FreezerSpinnerListener(activity, savedFreezer, tableTypeSpinner, sharedSelection));
            // Szűrés típus szerint:
            tableTypeSpinner.setOnItemSelectedListener(
                    new TypeSpinnerListener(activity, savedType, tableFreezerSpinner, sharedSelection));
        }
    }

    /**
     * Changes an item's active value from a list action and then shows a snackbar with an undo
     * button. selection is an array so its value can be changed in place after construction.
     */
    public final class UndoSnackbarTask extends AsyncTask<Void, Void, Void> {
        public final View view;
        public final String message;
        public final int[] selection;
        public final int position;
        public final FreezerItem item;
        public final MainViewModel viewModel;

        public UndoSnackbarTask(View View, String msg, int[] select, int pos, FreezerItem FI, MainViewModel MVM) {
            view = View;
            message = msg;
            selection = select;
            position = pos;
            item = FI;
            viewModel = MVM;
        }

        @Override
        public final Void doInBackground(Void... voids) {
            // position must be an index into NoteAdapter.fullList; showUseDialog translates it
            // while a search is active. The emptiness check skips the removal when the list has
            // not been filled yet.
            if (!NoteAdapter.fullList.isEmpty()) NoteAdapter.fullList.remove(position);
            item.active = selection[0];
            viewModel.update(item);
            return null;
        }

        // ha meg a taszk lefutott már, akkor részletesebben:
        @Override
        public final void onPostExecute(Void results) {
            super.onPostExecute(results);
            String text = item.name + message;
            // a Snackbar számára megfelelő szülő nézet keresése
            View current = view;
            ViewGroup parent = null;
            // Walks up from the view: it stops at the first CoordinatorLayout or at the content
            // FrameLayout. Otherwise it keeps the highest FrameLayout seen as the snackbar parent.
            do {
                if (current instanceof CoordinatorLayout) {
                    parent = (ViewGroup) current;
                    break;
                }
                if (current instanceof FrameLayout) {
                    if (current.getId() == android.R.id.content) {
                        parent = (ViewGroup) current;
                        break;
                    }
                    parent = (ViewGroup) current;
                }
                if (current != null) {
                    ViewParent viewParent = current.getParent();
                    current = viewParent instanceof View ? (View) viewParent : null;
                }
            } while (current != null);
            if (parent == null) {
                // Reached only when no CoordinatorLayout or FrameLayout lies on the path up from
                // the view.
                throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
            }
            String actionText = MainActivity.this.getResources().getString(R.string.deactivate_undo_button);
            // The listener receives this task, so the undo handler has access to its item,
            // position and selection.
            NumberedClickListener undoListener = new NumberedClickListener(4, this);
            // The snackbar stays for 5000 ms unless dismissed sooner.
            Snackbar.make(parent, text, 5000).setAction(actionText, undoListener).show();
        }
    }

    /**
     * Static so it holds no activity reference; it reads the repository through the static
     * viewModel, which must already be set.
     */
    public static final class SaveItemTask extends AsyncTask<FreezerItem, Void, Void> {

        @Override
        public final Void doInBackground(FreezerItem... items){
            MainViewModel model = MainActivity.viewModel;
            FreezerItem item = items[0];
            ItemRepository repo = model.repository;
            // Besides the item it saves a DictionaryItem with the item's name and today's date,
            // for example "2024" style yyyy-MM-dd text. Both inserts are started as separate tasks
            // from this background thread.
            new ItemRepository.InsertItemTask(repo.itemDao).execute(item);
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
            Date dateObj = new Date();
            String currentDate = curFormater.format(dateObj);
            DictionaryItem IR = new DictionaryItem(items[0].name, currentDate);
            ItemRepository recordRepo = MainActivity.viewModel.repository;
            new ItemRepository.InsertRecordTask(recordRepo.recordDao).execute(IR);
            return null;
        }
    }

    /**
     * Sets a daily repeating broadcast to AlarmReceiver with notification texts taken from the
     * current resources.
     */
    public final void scheduleNotification(){
        Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);
        intent.putExtra("title_danger", getResources().getString(R.string.danger_noti_title));
        intent.putExtra("message_danger_1", getResources().getString(R.string.danger_noti_msg1));
        intent.putExtra("message_danger_2", getResources().getString(R.string.danger_noti_msg2));
        intent.putExtra("title_danger_2", getResources().getString(R.string.danger_noti_title_2));
        intent.putExtra("message_danger_2_2", getResources().getString(R.string.danger_noti_msg2_2));
        // Request code 1 and AlarmReceiver must match the cancel code in onCreate and
        // onOptionsItemSelected. FLAG_UPDATE_CURRENT gives a PendingIntent that already exists
        // these extras, in the language active now.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                MainActivity.this, 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // 16:30
        Calendar calendar = Calendar.getInstance();
        // The time is set to 16:30:00 today, even when that time has already passed; the repeat
        // interval is one day.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 16);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 00);
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        String alarm = "alarm is "+(pendingIntent != null ? "" : " not") + "working...";
        Log.v("alarm is set", alarm);
        // Registers the same PendingIntent with the same time again, so the alarm stays a single
        // one.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Builds the filter entries as "all" followed by the first freezerCount names. For example,
     * with a count of 2 the array is {all, name1, name2} and selectedFreezer indexes it. With one
     * freezer the spinner and its layout are hidden.
     */
    public final void setupFreezerSpinner(){
        Spinner tableFreezerSpinner = findViewById(R.id.table_freezer_spinner);
        LinearLayout freezerLayout = findViewById(R.id.table_freezer_layout);
        if (freezerCount > 1) {
            int size = freezerCount + 1;
            String[] myResArray = new String[size];
            myResArray[0] = getResources().getString(R.string.table_freezer_all);
            // Copies only freezerCount names; freezerCount must be at most 3, the length of
            // freezerNames.
            System.arraycopy(freezerNames, 0, myResArray, 1, freezerCount);
            ArrayAdapter<String> freezerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, myResArray);
            freezerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            tableFreezerSpinner.setAdapter(freezerAdapter);
            tableFreezerSpinner.setSelection(selectedFreezer);
            tableFreezerSpinner.setVisibility(View.VISIBLE);
            freezerLayout.setVisibility(View.VISIBLE);
        } else {
            tableFreezerSpinner.setVisibility(View.GONE);
            freezerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Position -1 means the item no longer has a place in the list, and nothing is shown.
     */
    public final void showItemInfoDialog(FreezerItem item, int position){
        if(position == -1) return;
        String title = item.name;
        a3.b_2 builder = new a3.b_2(this);
        AlertController.AlertParams params = builder.a;
        params.d = title;
        String message;
        // The freezer line appears only with several freezers; item.freezer indexes freezerNames
        // directly.
        if(freezerCount>1){
            message = getResources().getString(R.string.table_amount) + ": " + item.amount + " " + NoteAdapter.getUnitName(item.unit) + "\n" +
                    getResources().getString(R.string.table_date) + ": " + item.date + "\n" +
                    getResources().getString(R.string.table_exp) + ": " + item.expiry + "\n" +
                    getResources().getString(R.string.freezer_name_default) + ": " + freezerNames[item.freezer] + "\n" +
                    getResources().getString(R.string.radio_head) + ": " + NoteAdapter.getTypeName(item.type) + "\n" +
                    getResources().getString(R.string.table_comment) + ": " + item.comment;
        } else {
            message = getResources().getString(R.string.table_amount) + ": " + item.amount + " " + NoteAdapter.getUnitName(item.unit) + "\n" +
                    getResources().getString(R.string.table_date) + ": " + item.date + "\n" +
                    getResources().getString(R.string.table_exp) + ": " + item.expiry + "\n" +
                    getResources().getString(R.string.radio_head) + ": " + NoteAdapter.getTypeName(item.type) + "\n" +
                    getResources().getString(R.string.table_comment) + ": " + item.comment;
        }
        params.f = message;
        String neutralText = getResources().getString(R.string.table_info_neutral);
        // Three buttons: neutral runs action code 0, negative opens the edit screen and positive
        // runs action code 1, each with the item and its position.
        ItemActionClickListener neutralListener = new ItemActionClickListener(MainActivity.this, item, position, 0);
        params.k = neutralText;
        params.l = neutralListener;
        builder.c(getResources().getString(R.string.table_info_negative), new ItemEditClickListener(MainActivity.this, item, position));
        builder.d(getResources().getString(R.string.table_info_positive), new ItemActionClickListener(MainActivity.this, item, position, 1));
        builder.b();
    }

    public final void openEditActivity(FreezerItem item, int position) {
        Spinner tableFreezerSpinner = findViewById(R.id.table_freezer_spinner);
        Spinner tableTypeSpinner = findViewById(R.id.table_type_spinner);
        // Clearing the query calls SearchQueryListener with empty text, which clears searchActive
        // and resets the filter before the edit starts.
        if(searchActive){
            searchView.setQuery("", false);
            tableFreezerSpinner.setSelection(0); tableTypeSpinner.setSelection(0);
        }
        Intent intent = new Intent(MainActivity.this, AddEditNoteActivity.class);
        // These keys must match the ones onActivityResult reads for request code 2; the edited id
        // comes back under EXTRA_ID.
        intent.putExtra("hu.norrelia.recycleviewstudy.EXTRA_ID", item.id);
        intent.putExtra("hu.norrelia.recycleviewstudy.EXTRA_NAME", item.name);
        intent.putExtra("hu.norrelia.recycleviewstudy.EXTRA_DATE", item.date);
        intent.putExtra("hu.norrelia.recycleviewstudy.EXTRA_EXP", item.expiry);
        intent.putExtra("hu.norrelia.recycleviewstudy.EXTRA_COMMENT", item.comment);
        intent.putExtra("hu.norrelia.recycleviewstudy.EXTRA_AMOUNT", item.amount);
        intent.putExtra("hu.norrelia.recycleviewstudy.EXTRA_UNIT", item.unit);
        intent.putExtra("hu.norrelia.recycleviewstudy.EXTRA_FREEZER", item.freezer);
        intent.putExtra("hu.norrelia.recycleviewstudy.EXTRA_TYPE", item.type);
        intent.putExtra("hu.norrelia.recycleviewstudy.EXTRA_POSITION", position);
        startActivityForResult(intent, 2);
    }

    /**
     * The confirm button gets DialogCloseListener(3) and the cancel button gets
     * DialogActionListener(2).
     */
    public final void showDeleteListDialog() {
        a3.b_2 builder = new a3.b_2(this);
        AlertController.AlertParams params = builder.a;
        params.d = getResources().getString(R.string.delete_list_confirmation);
        params.f = getResources().getString(R.string.delete_list_confirmation_text);
        builder.c(getResources().getString(R.string.delete_negative), new DialogActionListener(2));
        builder.d(getResources().getString(R.string.delete_positive), new DialogCloseListener(3));
        builder.b();
    }

    /**
     * Shows the item's current amount and unit and a blank input field. Confirming hands the typed
     * text to RenameItemClickListener, and the negative button runs action code 2.
     */
    public final void showPartialUseDialog(FreezerItem item, final int position){
        if(position == -1) return;
        a3.b_2 builder = new a3.b_2(this);
        AlertController.AlertParams params = builder.a;
        params.d = item.name;
        params.f = String.format("%s: %s %s", getResources().getString(R.string.using_amount_display), item.amount, NoteAdapter.getUnitName(item.unit));
        EditText editText = new EditText(this);
        editText.setHint(R.string.using_form_hint);
        params.p = editText;
        builder.c(getResources().getString(R.string.using_negative), new ItemActionClickListener(this, item, position, 2));
        builder.d(getResources().getString(R.string.using_positive), new RenameItemClickListener(this, editText, item, position));
        builder.b();
    }

    /**
     * "use" sets active to 0, and any other action sets it to 2, each with its own snackbar
     * message. The change then runs through UndoSnackbarTask.
     */
    public final void showUseDialog(FreezerItem item, int position, String action){
        if(position == -1) return;
        View listitem = findViewById(R.id.MainActivity);
        String msg; int[] amt = {1}; int index;
        if (action.equals("use")) {
            msg = getResources().getString(R.string.useItemUse);
            amt[0] = 0;
        } else {
            msg = getResources().getString(R.string.useItemDel);
            amt[0] = 2;
        }
        // While searching, the position is replaced by the item's index in NoteAdapter.fullList,
        // found with indexOf, since UndoSnackbarTask removes by that index.
        if(searchActive)
            index = NoteAdapter.fullList.indexOf(item);
        else index = position;
        // An item missing from fullList is skipped, so nothing is removed at a wrong index.
        if(index == -1) return;
        UndoSnackbarTask editTask = new UndoSnackbarTask(listitem, msg, amt, index, item, viewModel);
        editTask.execute();
    }
}
