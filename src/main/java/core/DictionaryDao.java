/*
 * Operations on the dictionary table: insert one name, observe every row, delete them all.
 */
package core;

import androidx.lifecycle.LiveData;

import app.freezer.ui.DictionaryItem;

import java.util.List;

public interface DictionaryDao {
    void insert(DictionaryItem item);

    LiveData<List<DictionaryItem>> getAll();

    void deleteAll();
}
