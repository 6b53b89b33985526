/*
 * Connects the search box to the list: each text change updates MainActivity.searchActive and
 * passes the text to the adapter's filter.
 */
package hu.norrelia.freezer;

import android.widget.SearchView;
import android.widget.Spinner;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final Spinner freezerSpinner;
    public final Spinner typeSpinner;

    public SearchQueryListener(Spinner freezerSpinner, Spinner typeSpinner) {
        this.freezerSpinner = freezerSpinner;
        this.typeSpinner = typeSpinner;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // A non-empty query resets both spinners to their first entry, so the search covers all
        // items.
        if (newText.length() > 0) {
            MainActivity.searchActive = true;
            freezerSpinner.setSelection(0); typeSpinner.setSelection(0);
        } else MainActivity.searchActive = false;
        MainActivity.adapter.textFilter.filter(newText);
        // Returning false leaves default SearchView handling in place.
        return false;
    }
}
