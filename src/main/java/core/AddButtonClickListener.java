/*
 * Opens the add form from the main screen and first resets an active search along with both filter
 * spinners. The form comes back through MainActivity's result handling under request code 1.
 */
package core;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import hu.norrelia.freezer.AddEditNoteActivity;
import hu.norrelia.freezer.MainActivity;

/**
 * The + button: opens the add form for request code 1, after clearing an active search and the
 * filters as MainActivity.openEditActivity does.
 */
public final class AddButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Spinner freezerSpinner;
    public final Spinner typeSpinner;
    public final int code;

    public AddButtonClickListener(MainActivity activity, Spinner freezerSpinner, Spinner typeSpinner, int code) {
        this.activity = activity;
        this.freezerSpinner = freezerSpinner;
        this.typeSpinner = typeSpinner;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        // Only while a search is running: the query is emptied without being submitted, and each
        // filter spinner goes back to position 0.
        if (MainActivity.searchActive) {
            activity.searchView.setQuery("", false);
            freezerSpinner.setSelection(0);
            typeSpinner.setSelection(0);
        }
        // The literal 1 tells MainActivity's result handling that this was an add; the code field
        // is not read here.
        activity.startActivityForResult(new Intent(activity, AddEditNoteActivity.class), 1);
    }
}
