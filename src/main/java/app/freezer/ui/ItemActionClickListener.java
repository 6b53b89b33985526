/*
 * Dialog button handler that sends one stored item and its list position to a MainActivity dialog,
 * chosen by the action code given at construction.
 */
package app.freezer.ui;

import android.content.DialogInterface;

import hu.norrelia.freezer.MainActivity;

public final class ItemActionClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public final FreezerItem item;
    public final int position;

    public ItemActionClickListener(MainActivity mainActivity, FreezerItem freezerItem, int position, int action) {
        this.action = action;
        this.activity = mainActivity;
        this.item = freezerItem;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        int position = this.position;
        FreezerItem freezerItem = this.item;
        MainActivity mainActivity = this.activity;
        // Action 0 opens the use dialog in delete mode, 1 opens the partial use dialog, and any
        // other value opens the use dialog in use mode; the clicked button index is not read.
        switch (action) {
            case 0:
                mainActivity.showUseDialog(freezerItem, position, "delete");
                return;
            case 1:
                mainActivity.showPartialUseDialog(freezerItem, position);
                return;
            default:
                mainActivity.showUseDialog(freezerItem, position, "use");
                return;
        }
    }
}
