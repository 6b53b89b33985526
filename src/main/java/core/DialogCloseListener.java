/*
 * Handles the buttons of the dialogs; the construction code picks between closing the dialog and
 * deleting every dictionary row.
 */
package core;

import android.content.DialogInterface;

import hu.norrelia.freezer.MainActivity;

/**
 * Codes 0, 1 and 2 close their dialog; 3, the yes of the dictionary confirmation, deletes the
 * dictionary.
 */
public final class DialogCloseListener implements DialogInterface.OnClickListener {
    public final int code;

    public DialogCloseListener(int code) {
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // deleteDictionary hands the delete to a background thread, so the rows may still exist
        // when this returns.
        if (code == 3) MainActivity.viewModel.repository.deleteDictionary();
        else dialog.dismiss();
    }
}
