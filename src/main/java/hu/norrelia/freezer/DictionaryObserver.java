/*
 * Run on the UI thread after DictionaryLoader posts it, this gets the activity-scoped
 * DictionaryViewModel and subscribes a ListUpdateObserver to its dictionaryItems LiveData, tied to
 * the activity's lifecycle.
 */
package hu.norrelia.freezer;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.freezer.ui.DictionaryItem;
import app.freezer.ui.DictionaryViewModel;

import java.util.List;

public final class DictionaryObserver implements Runnable{
    public final DictionaryLoader loader;

    public DictionaryObserver(DictionaryLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // LiveData.observe must be called on the main thread, which is why this runs through
        // runOnUiThread; a provider keyed by the activity returns the same view model for that
        // activity.
        ViewModelProvider viewModelStoreOwner = new ViewModelProvider(loader.activity);
        DictionaryViewModel dictionaryViewModel = viewModelStoreOwner.get(DictionaryViewModel.class);
        LiveData<List<DictionaryItem>> dictionaryList = dictionaryViewModel.dictionaryItems;
        ListUpdateObserver listObserver = new ListUpdateObserver(this);
        dictionaryList.observe(loader.activity, listObserver);
    }
}
