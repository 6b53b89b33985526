/*
 * Holds a MainActivity reference and implements NoteAdapter.ResultCallback, which declares no
 * methods.
 */
package hu.norrelia.freezer;

public final class MainActivityListener implements NoteAdapter.ResultCallback{
    public final MainActivity activity;

    public MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }
}
