package app.freezer.ui;

/**
 * Implementers receive the affected item itself, never its list position.
 */
public interface FreezerListener {
    void clearSelection();

    x0.r_2 getStore();

    void onItemDeleted(FreezerItem freezerItem);

    void onItemUsed(FreezerItem freezerItem);

    void refresh();
}
