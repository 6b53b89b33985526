/*
 * Keeps the activity's SearchView expanded while it has focus, and collapses it and clears its
 * focus when focus is lost.
 */
package app.freezer.ui;

import android.view.View;
import android.widget.SearchView;

import hu.norrelia.freezer.MainActivity;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final MainActivity activity;

    public SearchFocusListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        MainActivity mainActivity = this.activity;
        SearchView searchView = mainActivity.searchView;
        if (hasFocus) {
            searchView.setIconified(false);
            return;
        }
        // clearFocus runs only on the losing-focus path, after the view has been iconified.
        searchView.setIconified(true);
        mainActivity.searchView.clearFocus();
    }
}
