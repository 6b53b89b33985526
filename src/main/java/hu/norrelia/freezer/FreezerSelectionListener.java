/*
 * Tracks the row picked in the spinner of the freezer-count dialog. It writes the count into an
 * array it shares with the dialog's save listener, and shows only as many name fields as the count
 * needs.
 */
package hu.norrelia.freezer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

public final class FreezerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int[] savedFreezerNumber;
    public final EditText freezerName;
    public final EditText freezerName2;
    public final EditText freezerName3;

    public FreezerSelectionListener(int[] savedFreezerNumber, EditText freezerName, EditText freezerName2, EditText freezerName3) {
        this.savedFreezerNumber = savedFreezerNumber;
        this.freezerName = freezerName;
        this.freezerName2 = freezerName2;
        this.freezerName3 = freezerName3;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the count, not the index: position 0 means one freezer, 2 means three. The
        // one-element array lets the save listener read this value when the dialog is submitted.
        savedFreezerNumber[0] = position + 1;
        // Position 0, and any other position not listed, hides all three name fields. Position 1
        // shows two fields and position 2 shows all three.
        switch (position) {
            case 1:
                freezerName.setVisibility(View.VISIBLE);
                freezerName2.setVisibility(View.VISIBLE);
                freezerName3.setVisibility(View.GONE);
                break;
            case 2:
                freezerName.setVisibility(View.VISIBLE);
                freezerName2.setVisibility(View.VISIBLE);
                freezerName3.setVisibility(View.VISIBLE);
                break;
            default:
                freezerName.setVisibility(View.GONE);
                freezerName2.setVisibility(View.GONE);
                freezerName3.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Nothing selected resets the shared static count to 1. The array is left unchanged.
        MainActivity.freezerCount = 1;
    }
}
