/*
 * Saves the add form: every click calls the activity's saveNote, whatever code the listener was
 * built with.
 */
package actions;

import android.view.View;

import hu.norrelia.freezer.AddEditNoteActivity;

/**
 * The add form's save button (code 1).
 */
public final class IndexedClickListener implements View.OnClickListener {
    /**
     * Kept with the listener but never read by onClick.
     */
    public final int code;
    public final AddEditNoteActivity activity;

    public IndexedClickListener(int code, AddEditNoteActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.saveNote();
    }
}
