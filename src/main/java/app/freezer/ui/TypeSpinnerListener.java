/*
 * Reacts to a type spinner selection by combining this selection with the held spinner's selected
 * id into a two-digit filter code. It stores the code in a shared array and runs the adapter's
 * number filter on it.
 */
package app.freezer.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import hu.norrelia.freezer.MainActivity;

public final class TypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;
    public final int[] counts;
    public final Spinner spinner;
    public final int[] values;

    public TypeSpinnerListener(MainActivity mainActivity, int[] counts, Spinner spinner, int[] values) {
        this.activity = mainActivity;
        this.counts = counts;
        this.spinner = spinner;
        this.values = values;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position > 0) {
            this.activity.searchView.setQuery("", false);
        }
        // The filter code holds the freezer in the tens digit and the type in the units digit.
        int[] filterCode = this.counts;
        filterCode[0] = position;
        // For example, position 3 with the held spinner on id 2 gives 2*10 + 3 = 23. The code is 0
        // only when both are at 0, which clears searchActive.
        filterCode[0] = (int) (this.spinner.getSelectedItemId() * 10L + filterCode[0]);
        MainActivity.searchActive = filterCode[0] > 0;
        int[] calls = this.values;
        // values[0] goes up by one on each call until it reaches 2, then stays there.
        if (calls[0] <= 1) {
            calls[0] = calls[0] + 1;
        }
        MainActivity.adapter.numberFilter.filter(Integer.toString(filterCode[0]));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        // Deselection only zeroes the code, and the filter is not run again.
        this.counts[0] = 0;
    }
}
