/*
 * Operations on stored freezer items; getStore gives the item list as LiveData that observers can
 * watch.
 */
package app.freezer.ui;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface FreezerListener {
    void deleteAll();

    LiveData<List<FreezerItem>> getStore();

    void delete(FreezerItem freezerItem);

    void update(FreezerItem freezerItem);

    void deleteInactive();

    void insert(FreezerItem freezerItem);
}
