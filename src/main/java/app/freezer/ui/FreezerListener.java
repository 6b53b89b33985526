package app.freezer.ui;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Implementers receive the affected item itself, never its list position.
 */
public interface FreezerListener {
    void clearSelection();

    LiveData<List<FreezerItem>> getStore();

    void onItemDeleted(FreezerItem freezerItem);

    void onItemUsed(FreezerItem freezerItem);

    void refresh();

    void insert(FreezerItem freezerItem);
}
