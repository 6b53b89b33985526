/*
 * Base for the Robolectric tests: before each test it resets the app's static state and the
 * database instance, and after it stops the activities a test started. Its helpers seed and read
 * rows through FreezerDbHelper on the same file Room uses, and they advance the main looper until
 * a condition holds, which lets background writes and LiveData updates land.
 */
package hu.norrelia.freezer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import storage.FreezerDbHelper;

/**
 * Shared by the Robolectric tests: fresh statics and database for each test, rows written straight
 * into the app's database file, and waiting for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHelper {
    /**
     * The application Robolectric provides for the current test.
     */
    protected Application app;
    /**
     * Every controller a helper builds, so stopActivities can tear them down.
     */
    protected final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void freshApp() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        // lifecycle keeps the first Application in a static factory: hand the ViewModels this one
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // With the instance nulled, the next ItemRepository builds Room again over this test's
        // file.
        NoteDatabase.instance = null;
        // Statics of the activities and adapter survive between tests, so each one is reset to a
        // starting state.
        MainActivity.freezerCount = 1;
        MainActivity.freezerNames = new String[3];
        MainActivity.searchActive = false;
        NoteAdapter.fullList.clear();
        AddEditNoteActivity.dictionaryNames.clear();
    }

    /** Activities still running at the end of a test observe stale data: stop them. */
    @After
    public void stopActivities() {
        for (ActivityController<?> controller : started) {
            // Only controllers not yet destroyed go through pause, stop and destroy.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    /** Runs the main looper, with the clock moving on, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is on the wall clock, not on the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the looper 20 ms forward and sleeps 5 ms of real time, which lets
            // background threads progress.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app's preferences. */
    public SharedPreferences preferences() {
        return app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    /** Stores two or three freezer names as the freezers dialog does, for MainActivity's next start. */
    public void useFreezers(String... names) {
        // The two-name call stores an empty third name; committed synchronously so the next start
        // reads it.
        preferences().edit().putInt("freezerNo", names.length).putString("freezerOne", names[0])
                .putString("freezerTwo", names[1]).putString("freezerThree", names.length > 2 ? names[2] : "").commit();
    }

    /** Clicks a button of the dialog shown last. */
    public static void clickDialog(int which) {
        // Waits until a dialog exists and is showing, then clicks, then idles so the click's
        // effects run.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A date days from today, as the app stores it. */
    public static String day(int days) {
        // ISO format yyyy-MM-dd, the app's storage format; for example, day(0) is today.
        return LocalDate.now().plusDays(days).toString();
    }

    /** Writes a row of table freezer, in stock, and returns its id. */
    public long insertItem(String name, String amount, String unit, String expiry, int freezer, int type) {
        ContentValues values = new ContentValues();
        values.put("nev", name);
        values.put("amount", amount);
        values.put("unit", unit);
        values.put("date", day(0));
        values.put("expiry", expiry);
        values.put("comment", "");
        // In stock, with no warning sent, and the freezing date is always today.
        values.put("activ", 1);
        values.put("notification", 0);
        values.put("freezer", freezer);
        values.put("type", type);
        // Both the helper and the database close after the insert; insertOrThrow fails the test on
        // a constraint error.
        try (FreezerDbHelper helper = new FreezerDbHelper(app); SQLiteDatabase db = helper.getWritableDatabase()) {
            return db.insertOrThrow("freezer", null, values);
        }
    }

    /** The rows of a query on the app's database file, as "a,b;c,d". */
    public String query(String sql) {
        try (FreezerDbHelper helper = new FreezerDbHelper(app); Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null)) {
            StringBuilder rows = new StringBuilder();
            while (cursor.moveToNext()) {
                // Columns are joined by commas with none before the first, so a one-row,
                // two-column result reads "Soup,2025-01-01".
                for (int i = 0; i < cursor.getColumnCount(); i++) rows.append(i == 0 ? "" : ",").append(cursor.getString(i));
                // The isLast check stops a trailing semicolon after the final row.
                if (!cursor.isLast()) rows.append(';');
            }
            return rows.toString();
        }
    }

    /** Starts MainActivity as the launcher does, and waits until its list holds rows items. */
    public ActivityController<MainActivity> startMain(int rows) {
        // Launched with the launcher intent, as a real start would be.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        // Waits for both the adapter count and the visible rows, because the adapter can hold
        // items before the rows are laid out.
        waitFor(() -> MainActivity.adapter.getItemCount() == rows && shownRows(controller.get()).size() == rows);
        // One more second of looper time lets delayed work after startup settle.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    /** Starts the form for the intent MainActivity asked for, and waits until its dates are set. */
    public AddEditNoteActivity startForm(ShadowActivity.IntentForResult request) {
        ActivityController<AddEditNoteActivity> controller = Robolectric.buildActivity(AddEditNoteActivity.class, request.intent).setup();
        started.add(controller);
        AddEditNoteActivity form = controller.get();
        // Ready once DatePickerBinder has filled the date and the name field has its suggestions
        // adapter.
        waitFor(() -> form.dateField.length() > 0 && form.nameField.getAdapter() != null);
        return form;
    }

    /** Name, amount with unit, and date of each row the list shows. */
    public static List<String> shownRows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            NoteAdapter.NoteViewHolder holder = (NoteAdapter.NoteViewHolder) list.getChildViewHolder(list.getChildAt(i));
            // Hidden rows are skipped, so only what a user would see is compared.
            if (holder.itemView.getVisibility() == View.VISIBLE) {
                rows.add(holder.nameView.getText() + "|" + holder.unitView.getText() + "|" + holder.dateView.getText());
            }
        }
        return rows;
    }
}
