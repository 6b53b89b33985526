/*
 * Shows the custom unit's name field only while the unit spinner is on its custom entry.
 */
package core;

import android.view.View;
import android.widget.AdapterView;

import hu.norrelia.freezer.AddEditNoteActivity;

/**
 * Unit position 7, the custom unit, shows the field for its name; the others hide it.
 */
public final class UnitSelectionListener implements AdapterView.OnItemSelectedListener {
    public final AddEditNoteActivity activity;

    public UnitSelectionListener(AddEditNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 7 is the custom entry: choosing 7 shows the field, and going back to 0 hides it
        // with GONE, so it takes no room in the layout.
        activity.unitCustomInputLayout.setVisibility(position == 7 ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the field as it was when the selection is cleared.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
