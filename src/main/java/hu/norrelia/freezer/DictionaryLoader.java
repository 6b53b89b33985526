/*
 * Runnable that, when run, posts a new DictionaryObserver to the activity's UI thread; any
 * exception raised while posting is printed and not rethrown.
 */
package hu.norrelia.freezer;

public final class DictionaryLoader implements Runnable{
    public final AddEditNoteActivity activity;

    public DictionaryLoader(AddEditNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            activity.runOnUiThread(new DictionaryObserver(this
            ));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
