/*
 * Exercises what can be done to one item in the main list: the info dialog, partial or full use,
 * delete with undo, swipes, and cleanup when the activity stops. Each test seeds rows, starts the
 * main activity, and drives the UI or calls handlers directly. It then polls the shown rows and
 * the freezer table's activ column until both match. In these tests activ reads 1 for an item in
 * stock, 0 once it is used up and 2 once it is deleted. The helpers below wait for dialogs and
 * snackbars to appear before the tests touch them.
 */
package hu.norrelia.freezer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import app.freezer.ui.FreezerItem;
import app.freezer.ui.MainActivityHolder;

public class ItemActionsTest extends AppHelper {

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.recycler_view);
    }

    private static Dialog openDialog() {
        // The latest dialog may be null or an older, dismissed one, so the wait also requires it
        // to be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void rowMenu(MainActivity main, int row, int option) {
        list(main).getChildAt(row).findViewById(R.id.card_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the item found by id. This selects
        // the option without the popup having to be drawn and tapped.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(option));
    }

    private static TextView snackbarText(MainActivity main) {
        // The snackbar text view exists only once the snackbar has been added to the activity's
        // views, so it is polled for first.
        waitFor(() -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return main.findViewById(com.google.android.material.R.id.snackbar_text);
    }

    private static View undoButton(MainActivity main) {
        // Called only to wait until the snackbar is present; its text is not used here.
        snackbarText(main);
        return main.findViewById(com.google.android.material.R.id.snackbar_action);
    }

    @Test
    public void infoDialogListsTheItemAndItsNeutralButtonDeletes() {
        useFreezers("Top", "Bottom");
        // In these tests a third argument of 0 shows as kg and 5 as pcs. The fifth argument picks
        // the freezer (1 is Bottom) and the sixth the type (2 reads Semi-finished).
        insertItem("Peas", "2", "0", day(30), 1, 2);
        MainActivity main = startMain(1).get();
        list(main).getChildAt(0).findViewById(R.id.card_info).performClick();
        Dialog dialog = openDialog();
        assertEquals("Peas", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The row shows the day the item was frozen, day(0), while the expiry day(30) appears only
        // in this dialog. An empty comment still gets its label.
        assertEquals("Amount: 2 kg\nFrozen on: " + day(0) + "\nExpires on: " + day(30) + "\nFreezer: Bottom\nType: Semi-finished\nComment: ",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The neutral button deletes the item: the row goes and activ becomes 2.
        clickDialog(AlertDialog.BUTTON_NEUTRAL);
        waitFor(() -> shownRows(main).isEmpty() && query("SELECT activ FROM freezer").equals("2"));
    }

    @Test
    public void partialUseStoresTheNewAmountOrUsesUpAnEmptyEntry() {
        insertItem("Peas", "2", "0", day(30), 0, 0);
        insertItem("Fish", "3", "5", day(30), 0, 0);
        MainActivity main = startMain(2).get();
        list(main).getChildAt(0).performClick();
        Dialog dialog = openDialog();
        // A plain tap on a row opens the use dialog, whose custom view holds the amount field as
        // its first child.
        assertEquals("Amount left: 2 kg", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((EditText) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("1");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Entering 1 keeps Peas in stock with the smaller amount.
        waitFor(() -> shownRows(main).equals(List.of("Peas|1 kg|" + day(0), "Fish|3 pcs|" + day(0))));

        rowMenu(main, 1, R.id.option_using);
        assertEquals("Amount left: 3 pcs", ((TextView) openDialog().findViewById(android.R.id.message)).getText().toString());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Confirming with the field left untouched uses Fish up: activ turns 0, its stored amount
        // stays 3, and the row leaves the list.
        waitFor(() -> shownRows(main).size() == 1 && query("SELECT nev, amount, activ FROM freezer").equals("Peas,1,1;Fish,3,0"));

        list(main).getChildAt(0).findViewById(R.id.card_info).performClick();
        // The info dialog's positive button leads on to the use dialog. There the negative button
        // uses the item up.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Amount left: 1 kg", ((TextView) openDialog().findViewById(android.R.id.message)).getText().toString());
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> shownRows(main).isEmpty() && query("SELECT activ FROM freezer").equals("0;0"));
    }

    @Test
    public void deleteFromTheRowMenuCanBeUndone() {
        insertItem("Peas", "2", "0", day(30), 0, 0);
        insertItem("Fish", "3", "5", day(30), 0, 0);
        MainActivity main = startMain(2).get();
        rowMenu(main, 0, R.id.option_delete);
        assertEquals("Peas deleted.", snackbarText(main).getText().toString());
        View undo = undoButton(main);
        // Deleting only sets activ to 2 and hides the row. Undo sets it back to 1 and both rows
        // return.
        waitFor(() -> shownRows(main).equals(List.of("Fish|3 pcs|" + day(0))) && query("SELECT activ FROM freezer").equals("2;1"));

        undo.performClick();
        waitFor(() -> shownRows(main).size() == 2 && query("SELECT activ FROM freezer").equals("1;1"));
    }

    @Test
    public void whileSearchingTheItemIsFoundInTheFullList() {
        insertItem("Peas", "2", "0", day(30), 0, 0);
        insertItem("Fish", "3", "5", day(30), 0, 0);
        MainActivity main = startMain(2).get();
        main.searchView.setQuery("fish", false);
        waitFor(() -> shownRows(main).size() == 1);
        // The found item is taken from the filtered list, so its presence in the full list can be
        // checked by the same object.
        FreezerItem fish = MainActivity.adapter.getCurrentList().get(0);
        rowMenu(main, 0, R.id.option_delete);
        View undo = undoButton(main);
        // Deleting while filtered still removes the item from fullList, which then keeps only
        // Peas.
        waitFor(() -> !NoteAdapter.fullList.contains(fish) && query("SELECT activ FROM freezer").equals("1;2"));
        assertEquals(1, NoteAdapter.fullList.size());

        undo.performClick();
        waitFor(() -> query("SELECT activ FROM freezer").equals("1;1"));
        assertEquals(2, NoteAdapter.fullList.size());
        // Undo puts Fish back at index 1, its place before the delete.
        assertEquals(1, NoteAdapter.fullList.indexOf(fish));
    }

    @Test
    public void partialUseWhileSearchingReplacesTheFoundItemInTheFullList() {
        insertItem("Peas", "2", "0", day(30), 0, 0);
        insertItem("Fish", "3", "5", day(30), 0, 0);
        MainActivity main = startMain(2).get();
        main.searchView.setQuery("fish", false);
        waitFor(() -> shownRows(main).size() == 1);
        list(main).getChildAt(0).performClick();
        ((EditText) ((android.view.ViewGroup) openDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("1");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // The new amount reaches the table for Fish only. fullList keeps its order, with the
        // updated Fish in place of the old entry.
        waitFor(() -> query("SELECT amount FROM freezer").equals("2;1"));
        assertEquals("Peas", ((FreezerItem) NoteAdapter.fullList.get(0)).name);
        assertEquals("1", ((FreezerItem) NoteAdapter.fullList.get(1)).amount);
    }

    @Test
    public void swipesUseOrDelete() {
        insertItem("Peas", "2", "0", day(30), 0, 0);
        insertItem("Fish", "3", "5", day(30), 0, 0);
        MainActivity main = startMain(2).get();
        // The swipe callback is created directly and its onSwiped is called with a holder, so no
        // touch gesture is simulated.
        MainActivityHolder swipes = new MainActivityHolder(main);
        // A right swipe uses the item up (activ 0) and shows a snackbar.
        swipes.onSwiped(list(main).findViewHolderForAdapterPosition(1), ItemTouchHelper.RIGHT);
        assertEquals("Fish used up.", snackbarText(main).getText().toString());
        waitFor(() -> shownRows(main).size() == 1 && query("SELECT activ FROM freezer").equals("1;0"));
        // After the first swipe only Peas is shown, so it is now at position 0. A left swipe
        // deletes it (activ 2).
        swipes.onSwiped(list(main).findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        waitFor(() -> shownRows(main).isEmpty() && query("SELECT activ FROM freezer").equals("2;0"));
    }

    @Test
    public void stoppingRemovesTheRowsNoLongerInStock() {
        insertItem("Peas", "2", "0", day(30), 0, 0);
        insertItem("Fish", "3", "5", day(30), 0, 0);
        insertItem("Soup", "1", "6", day(30), 0, 0);
        ActivityController<MainActivity> controller = startMain(3);
        swipe(controller.get(), 0);
        // Before stopping, the used-up Peas row is still in the table with activ 0.
        waitFor(() -> query("SELECT activ FROM freezer").equals("0;1;1"));
        // Pausing and stopping the activity removes from the table the row that was used up,
        // leaving Fish and Soup.
        controller.pause().stop();
        waitFor(() -> query("SELECT nev FROM freezer").equals("Fish;Soup"));
    }

    private static void swipe(MainActivity main, int row) {
        new MainActivityHolder(main).onSwiped(list(main).findViewHolderForAdapterPosition(row), ItemTouchHelper.RIGHT);
        // Idling the main looper runs whatever the swipe posted before the caller starts polling.
        shadowOf(getMainLooper()).idle();
    }
}
