/*
 * Starts the main activity over one stored item and checks the row it shows, and that the freezer
 * filter stays hidden with a single freezer.
 */
package hu.norrelia.freezer;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

import java.util.List;

public class MainActivityTest extends AppHelper {
    @Test
    public void startShowsTheStoredItem() {
        insertItem("Peas", "2", "0", day(30), 0, 0);
        MainActivity activity = startMain(1).get();
        assertEquals(List.of("Peas|2 kg|" + day(0)), shownRows(activity));
        // one freezer: no freezer filter
        assertEquals(View.GONE, activity.findViewById(R.id.table_freezer_layout).getVisibility());
    }
}
