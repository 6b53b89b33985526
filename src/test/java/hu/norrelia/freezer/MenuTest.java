/*
 * Drives the main activity's options menu: the freezer count and names, the notification switch,
 * the language, deleting the list or the dictionary, resetting all, and the privacy link. Menu
 * items are selected by calling onOptionsItemSelected directly once the menu exists. Dialogs are
 * answered through the helper's button clicks. Results are read from shared preferences, the
 * database tables, the scheduled alarms, and Robolectric's records of started activities, toasts
 * and logs.
 */
package hu.norrelia.freezer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import storage.FreezerDbHelper;

public class MenuTest extends AppHelper {

    private static void menu(MainActivity main, int id) {
        // The options menu exists only after the activity has created it, so selecting earlier
        // would find no item.
        waitFor(() -> main.optionsMenu != null);
        main.onOptionsItemSelected(main.optionsMenu.findItem(id));
        // Idling runs what the handler posted to the main thread, such as showing its dialog,
        // before the test reads it.
        shadowOf(getMainLooper()).idle();
    }

    private void seedDictionary() {
        try (FreezerDbHelper helper = new FreezerDbHelper(app)) {
            // A single dictionary row is written straight to the table, giving the name
            // suggestions exactly one entry.
            helper.getWritableDatabase().execSQL("INSERT INTO dictionary (megnevezes, lastused) VALUES ('Fish', '2024-01-01')");
        }
    }

    /** Opens the freezers dialog, picks the count and types the names. */
    private static void freezersDialog(MainActivity main, int count, String... names) {
        menu(main, R.id.action_freezer_number);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.freezer_number_spinner)).setSelection(count - 1);
        EditText second = dialog.findViewById(R.id.freezer_number_name2);
        // Java reads this as isShown() == (count > 1): the second name field is shown only when
        // more than one freezer is chosen. The wait lets that change apply before the names are
        // typed.
        waitFor(() -> second.isShown() == count > 1);
        int[] fields = {R.id.freezer_number_name1, R.id.freezer_number_name2, R.id.freezer_number_name3};
        // Names fill the fields in order, and fields beyond the given names keep their text. More
        // than three names would run past the fields array.
        for (int i = 0; i < names.length; i++) ((EditText) dialog.findViewById(fields[i])).setText(names[i]);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void freezersAreStoredAndCannotGoWhileItemsLieInThem() {
        // Fish is placed in freezer index 1, which later blocks going back to one freezer.
        insertItem("Fish", "1", "0", day(30), 1, 0);
        MainActivity main = startMain(1).get();
        // An empty second name is stored as Freezer2, and the spinner lists it after All freezers
        // and Top.
        freezersDialog(main, 2, "Top", "");
        assertEquals(2, preferences().getInt("freezerNo", 0));
        assertEquals("Freezer2", preferences().getString("freezerTwo", null));
        assertEquals("Freezers (2)", main.optionsMenu.findItem(R.id.action_freezer_number).getTitle().toString());
        Spinner freezers = main.findViewById(R.id.table_freezer_spinner);
        assertEquals("Freezer2", freezers.getItemAtPosition(2));

        // the settings are read again at the next start
        MainActivity.freezerCount = 1;
        // The static count was set back to 1, so the new start has to take the 2 from the
        // preferences.
        MainActivity next = startMain(1).get();
        assertEquals(2, MainActivity.freezerCount);
        assertEquals(View.VISIBLE, next.findViewById(R.id.table_freezer_layout).getVisibility());

        // Fish lies in the second freezer: one freezer is refused
        ((Spinner) next.findViewById(R.id.table_freezer_spinner)).setSelection(2);
        // Waiting until fullList holds Fish makes sure the list has loaded before the count is
        // lowered.
        waitFor(() -> !NoteAdapter.fullList.isEmpty());
        freezersDialog(next, 1);
        // The refusal is a custom toast whose negative text view carries the error. Neither the
        // preference nor the static count changes.
        assertEquals(app.getString(R.string.freezer_uplad_error),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_negative_text)).getText().toString().trim());
        assertEquals(2, preferences().getInt("freezerNo", 0));
        assertEquals(2, MainActivity.freezerCount);
    }

    @Test
    public void notificationSwitchStoresItAndSchedulesOrCancels() {
        ActivityController<MainActivity> controller = startMain(0);
        MainActivity main = controller.get();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Starting the activity schedules one alarm while notifications are on.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        menu(main, R.id.notification_switch);
        // Toggling writes false to the notification preference, unchecks the item and cancels the
        // alarm.
        assertFalse(preferences().getBoolean("notification", true));
        assertFalse(main.optionsMenu.findItem(R.id.notification_switch).isChecked());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        // a rotation keeps the switch off, and the next toggle turns notifications on
        main = controller.recreate().get();
        // The recreated activity is copied into a local that is never reassigned, because the
        // lambda cannot capture main, which is reassigned.
        MainActivity rotated = main;
        waitFor(() -> rotated.optionsMenu != null);
        // The unchecked state survives recreation, so the next toggle turns notifications back on
        // and schedules the alarm again.
        assertFalse(main.optionsMenu.findItem(R.id.notification_switch).isChecked());
        menu(main, R.id.notification_switch);
        assertTrue(preferences().getBoolean("notification", false));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void languageSwitchesToHungarianAndRestarts() {
        MainActivity main = startMain(0).get();
        menu(main, R.id.language);
        assertEquals("hu", preferences().getString("language", null));
        // Choosing the language stores hu and finishes the activity, leaving behind the intent for
        // its restart.
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        // The restarted activity is built from that intent and added to started after the first
        // one, hence index 1.
        started.add(Robolectric.buildActivity(MainActivity.class, restart).setup());
        MainActivity next = (MainActivity) started.get(1).get();
        // Polls until the toolbar has a parent before reading the localised title from its layout.
        waitFor(() -> ((Toolbar) next.findViewById(R.id.toolbar)).getParent() != null);
        assertEquals("Mégse", next.getString(R.string.form_cancel_button));
        assertEquals("Fagyasztó", ((com.google.android.material.appbar.CollapsingToolbarLayout) next.findViewById(R.id.toolbar_layout)).getTitle().toString());
        // the daily alarm now brings its texts in Hungarian
        Intent alarm = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("Holnap lejár", alarm.getStringExtra("title_danger"));
    }

    @Test
    public void deleteTheFreezersContentsOnlyWhenConfirmed() {
        insertItem("Peas", "1", "0", day(30), 0, 0);
        insertItem("Fish", "1", "0", day(30), 0, 0);
        MainActivity main = startMain(2).get();
        menu(main, R.id.action_deleteFreezer);
        // The negative answer leaves both rows; only a positive one empties the table and the
        // list.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Peas;Fish", query("SELECT nev FROM freezer"));
        menu(main, R.id.action_deleteFreezer);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> shownRows(main).isEmpty() && query("SELECT nev FROM freezer").isEmpty());
    }

    @Test
    public void deleteTheDictionaryAfterTwoConfirmations() {
        seedDictionary();
        MainActivity main = startMain(0).get();
        main.findViewById(R.id.add).performClick();
        // The add button starts the form for a result, and startForm builds that form from the
        // recorded intent. Its name suggestions hold the one seeded entry.
        AddEditNoteActivity form = startForm(shadowOf(main).getNextStartedActivityForResult());
        waitFor(() -> form.nameField.getAdapter().getCount() == 1);
        form.findViewById(R.id.form_cancel_button).performClick();
        menu(main, R.id.action_dictionary);
        // The first confirmation only leads to a second question, so the row stays stored until
        // the second positive answer.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Fish,2024-01-01", query("SELECT megnevezes, lastused FROM dictionary"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> query("SELECT megnevezes FROM dictionary").isEmpty());
        main.findViewById(R.id.add).performClick();
        AddEditNoteActivity next = startForm(shadowOf(main).getNextStartedActivityForResult());
        // A new form opened afterwards has no suggestions left.
        waitFor(() -> next.nameField.getAdapter().getCount() == 0);
    }

    @Test
    public void resetAllDeletesTheItemsThenAsksAboutTheDictionary() {
        seedDictionary();
        insertItem("Peas", "1", "0", day(30), 0, 0);
        MainActivity main = startMain(1).get();
        menu(main, R.id.action_reset_all);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Reset removes all items first and then opens a second dialog about the dictionary. The
        // dictionary is emptied only when that dialog is confirmed.
        waitFor(() -> query("SELECT nev FROM freezer").isEmpty());
        assertEquals(app.getString(R.string.delete_list_confirmation),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> query("SELECT megnevezes FROM dictionary").isEmpty());
    }

    @Test
    public void privacyOpensTheLinkOrOnlyLogs() {
        MainActivity main = startMain(0).get();
        menu(main, R.id.action_feedback);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The first tap starts a view intent for the privacy address taken from the resources.
        assertEquals(Uri.parse(app.getString(R.string.privacy)), view.getData());

        // With checkActivities on, Robolectric throws when no activity can handle a started
        // intent. The second tap therefore finds no browser, and the app only logs under the
        // Browser tag.
        shadowOf(app).checkActivities(true);
        menu(main, R.id.action_feedback);
        assertTrue(ShadowLog.getLogsForTag("Browser").get(0).msg.startsWith("No browser found"));
    }
}
