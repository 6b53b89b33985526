/*
 * Passes each new list of items in stock to MainActivity's shared adapter, which redraws the rows.
 */
package observers;

import androidx.lifecycle.Observer;

import app.freezer.ui.FreezerItem;
import hu.norrelia.freezer.MainActivity;

import java.util.List;

/**
 * Hands each new list of items in stock (code 14) to the list's adapter.
 */
public final class IndexedObserver implements Observer<List<FreezerItem>> {
    public final int code;

    public IndexedObserver(int code) {
        this.code = code;
    }

    @Override
    public final void onChanged(List<FreezerItem> items) {
        // Ignores code and replaces the adapter's list wholesale, whatever list arrives.
        MainActivity.adapter.submitList(items);
    }
}
