/*
 * Exposes every dictionary row as LiveData, which Room's invalidation tracker refreshes whenever
 * the dictionary table changes, over the shared database that ItemRepository opens.
 */
package app.freezer.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import core.ItemRepository;

import java.util.List;

public final class DictionaryViewModel extends AndroidViewModel {
    public final LiveData<List<DictionaryItem>> dictionaryItems;

    public DictionaryViewModel(Application application) {
        super(application);
        dictionaryItems = new ItemRepository(application).recordDao.getAll();
    }
}
