/*
 * Dialog button handler that opens MainActivity's edit screen for the item and list position given
 * at construction. It does so whichever button index is passed, since which is never read.
 */
package app.freezer.ui;

import android.content.DialogInterface;

import hu.norrelia.freezer.MainActivity;

public final class ItemEditClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final FreezerItem item;
    public final int position;

    public ItemEditClickListener(MainActivity mainActivity, FreezerItem freezerItem, int position) {
        this.activity = mainActivity;
        this.item = freezerItem;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.openEditActivity(this.item, this.position);
    }
}
