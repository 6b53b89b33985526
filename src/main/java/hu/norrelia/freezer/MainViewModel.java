/*
 * Holds the main screen's view of the stock: a LiveData of items in stock taken from a fresh
 * repository over the shared database, and an update that writes an item back in the background.
 */
package hu.norrelia.freezer;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.freezer.ui.FreezerItem;
import core.ItemRepository;

import java.util.List;

public final class MainViewModel extends AndroidViewModel {
    public final ItemRepository repository;
    /** The items in stock. */
    public final LiveData<List<FreezerItem>> allItems;

    public MainViewModel(Application application) {
        super(application);
        repository = new ItemRepository(application);
        // getStore's LiveData follows the shared database, so writes made through any repository
        // show up here.
        allItems = repository.itemDao.getStore();
    }

    public void update(FreezerItem item) {
        // Returns at once; the write happens on AsyncTask's serial executor.
        repository.update(item);
    }
}
