/*
 * Saves the freezer settings dialog. It reads the chosen count from a shared array and three
 * names, and fills blank names with a numbered default. It refuses to lower the count while stored
 * items are still in a freezer that would be dropped. Otherwise it writes the count and names to
 * shared preferences and to MainActivity's static state, then rebuilds the freezer spinner.
 */
package app.freezer.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import hu.norrelia.freezer.MainActivity;
import hu.norrelia.freezer.NoteAdapter;
import hu.norrelia.freezer.R;

import java.util.Iterator;

public final class SaveFreezerDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int[] counts;
    public final EditText nameField1;
    public final EditText nameField2;
    public final EditText nameField3;

    public SaveFreezerDialogListener(MainActivity mainActivity, int[] counts, EditText nameField1, EditText nameField2, EditText nameField3) {
        this.activity = mainActivity;
        this.counts = counts;
        this.nameField1 = nameField1;
        this.nameField2 = nameField2;
        this.nameField3 = nameField3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        boolean canSave = true;
        int newCount = this.counts[0];
        String[] names = {this.nameField1.getText().toString(), this.nameField2.getText().toString(), this.nameField3.getText().toString()};
        // Only the first newCount names are checked, and a blank one becomes the default name plus
        // its one-based number; for example, an empty second field gets the default followed by 2.
        // With a single freezer, a blank name stays blank.
        for (int index = 0; index < newCount; index++) {
            if (names[index].matches("") && newCount != 1) {
                names[index] = mainActivity.getResources().getString(R.string.freezer_name_default) + (index + 1);
            }
        }
        // Refuse to reduce the number of freezers while items are still stored in a removed one.
        if (newCount < MainActivity.freezerCount) {
            // Freezer indexes are zero-based, so going from 3 freezers to 2 gives lastIndex 1, and
            // any item in freezer 2 blocks the save.
            int lastIndex = newCount - 1;
            // The count runs over NoteAdapter.fullList rather than the displayed list.
            Iterator it = NoteAdapter.fullList.iterator();
            int itemsBeyond = 0;
            while (it.hasNext()) {
                if (((FreezerItem) it.next()).freezer > lastIndex) {
                    itemsBeyond++;
                }
            }
            if (itemsBeyond > 0) {
                canSave = false;
                View toastView = mainActivity.getLayoutInflater().inflate(R.layout.negative_toast, (ViewGroup) mainActivity.findViewById(R.id.toast_negative_layout));
                toastView.setClipToOutline(true);
                ((TextView) toastView.findViewById(R.id.toast_negative_text)).setText(String.format(" %s", mainActivity.getResources().getString(R.string.freezer_uplad_error)));
                Toast toast = new Toast(mainActivity.getApplicationContext());
                // Duration 0 is Toast.LENGTH_SHORT.
                toast.setDuration(0);
                toast.setView(toastView);
                toast.show();
            }
        }
        if (canSave) {
            // Mode 0 is Context.MODE_PRIVATE. All three names are stored even when fewer freezers
            // are in use.
            SharedPreferences.Editor edit = mainActivity.getSharedPreferences(mainActivity.getString(R.string.preference_file_key), 0).edit();
            edit.putInt("freezerNo", newCount);
            edit.putString("freezerOne", names[0]);
            edit.putString("freezerTwo", names[1]);
            edit.putString("freezerThree", names[2]);
            edit.apply();
            String[] freezerNames = MainActivity.freezerNames;
            freezerNames[0] = names[0];
            freezerNames[1] = names[1];
            freezerNames[2] = names[2];
            MainActivity.freezerCount = newCount;
            // The selected freezer goes back to index 0 before the spinner is rebuilt.
            mainActivity.selectedFreezer = 0;
            // The menu title shows the count in brackets only when it is above 1.
            mainActivity.optionsMenu.findItem(R.id.action_freezer_number).setTitle(MainActivity.freezerCount > 1 ? mainActivity.getResources().getString(R.string.action_freezer_number) + " (" + MainActivity.freezerCount + ")" : mainActivity.getResources().getString(R.string.action_freezer_number));
            mainActivity.setupFreezerSpinner();
            // dismiss is called only on the save path.
            dialogInterface.dismiss();
        }
    }
}
