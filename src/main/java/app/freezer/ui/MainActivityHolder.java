package app.freezer.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import hu.norrelia.freezer.MainActivity;

/**
 * Swipes on the list rows (no drag); holds the MainActivity it was created with.
 */
public final class MainActivityHolder extends ItemTouchHelper.SimpleCallback {
    public final MainActivity activity;

    public MainActivityHolder(MainActivity mainActivity) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.activity = mainActivity;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * A swipe to the left deletes the item, a swipe to the right uses it up.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        FreezerItem item = MainActivity.adapter.getCurrentList().get(position);
        activity.showUseDialog(item, position, direction == ItemTouchHelper.LEFT ? "delete" : "use");
    }
}
