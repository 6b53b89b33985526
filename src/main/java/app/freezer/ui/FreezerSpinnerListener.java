/*
 * Reacts to a freezer spinner selection by building a two-digit filter code from this selection
 * and the held spinner's selected id. It stores the code in a shared array and runs the adapter's
 * number filter on it.
 */
package app.freezer.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import hu.norrelia.freezer.MainActivity;

public final class FreezerSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;
    public final int[] counts;
    public final Spinner spinner;
    public final int[] values;

    public FreezerSpinnerListener(MainActivity mainActivity, int[] counts, Spinner spinner, int[] values) {
        this.activity = mainActivity;
        this.counts = counts;
        this.spinner = spinner;
        this.values = values;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Any entry past the first clears the search text without submitting it.
        if (position > 0) {
            this.activity.searchView.setQuery("", false);
        }
        // The filter code holds the freezer in the tens digit and the type in the units digit.
        int[] filterCode = this.counts;
        filterCode[0] = position * 10;
        // For example, position 2 with the held spinner on id 3 gives 2*10 + 3 = 23. With both at
        // 0 the code is 0, which clears searchActive.
        filterCode[0] = (int) (this.spinner.getSelectedItemId() + filterCode[0]);
        MainActivity.searchActive = filterCode[0] > 0;
        int[] calls = this.values;
        // values[0] is only ever raised from 0 to 1 here.
        if (calls[0] == 0) {
            calls[0] = 1;
        }
        MainActivity.adapter.numberFilter.filter(Integer.toString(filterCode[0]));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        this.counts[0] = 0;
    }
}
