/*
 * Dialog button handler that applies text typed into an EditText to one item. It builds an updated
 * copy with the same id, saves it through the view model and writes it into NoteAdapter.fullList,
 * after first resetting the spinners and the search. Empty input reopens the use dialog for the
 * item instead.
 */
package app.freezer.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.Spinner;

import hu.norrelia.freezer.MainActivity;
import hu.norrelia.freezer.NoteAdapter;
import hu.norrelia.freezer.R;

public final class RenameItemClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText nameInput;
    public final FreezerItem item;
    public final int position;

    public RenameItemClickListener(MainActivity mainActivity, EditText editText, FreezerItem freezerItem, int position) {
        this.activity = mainActivity;
        this.nameInput = editText;
        this.item = freezerItem;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        EditText editText = this.nameInput;
        if (editText.getText().toString().length() > 0) {
            String newText = editText.getText().toString();
            FreezerItem freezerItem = this.item;
            int position = this.position;
            // A position of -1 means the item has no list position, and then nothing is saved.
            if (position != -1) {
                Spinner freezerSpinner = (Spinner) mainActivity.findViewById(R.id.table_freezer_spinner);
                Spinner typeSpinner = (Spinner) mainActivity.findViewById(R.id.table_type_spinner);
                // A position in a filtered list (search or spinners) is looked up in fullList below.
                boolean filtered = MainActivity.searchActive;
                // Both spinners go back to their first entry and any search is cleared, so the
                // list is unfiltered after the save.
                freezerSpinner.setSelection(0);
                typeSpinner.setSelection(0);
                if (MainActivity.searchActive) {
                    mainActivity.searchView.setQuery("", false);
                    MainActivity.searchActive = false;
                }
                // The typed text takes the second constructor argument, and every other argument
                // comes from the old item. The old id is copied so that update targets the same
                // row.
                FreezerItem updatedItem = new FreezerItem(freezerItem.name, newText, freezerItem.unit, freezerItem.date, freezerItem.expiry, freezerItem.comment, freezerItem.active, freezerItem.notification, freezerItem.freezer, freezerItem.type);
                updatedItem.id = freezerItem.id;
                MainActivity.viewModel.update(updatedItem);
                if (filtered) {
                    // indexOf finds the item through FreezerItem.equals, because a filtered
                    // position does not match fullList.
                    position = NoteAdapter.fullList.indexOf(freezerItem);
                }
                Log.v("finalPos", "" + position);
                if (!NoteAdapter.fullList.isEmpty()) {
                    NoteAdapter.fullList.set(position, updatedItem);
                }
            }
        } else {
            mainActivity.showUseDialog(this.item, this.position, "use");
        }
    }
}
