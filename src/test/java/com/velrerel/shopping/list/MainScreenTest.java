/*
 * Drives the main screen through Robolectric the way a user would: each test starts the app, acts
 * on rows and action-bar buttons with the base class's gesture helpers, then checks both what the
 * screen shows and what the database holds. The private helpers read the header text and look
 * lists and products up by name in the database, so each assertion can compare the visible state
 * with the stored one. The expected counts rest on the seeded lists Groceries, Party and
 * Breakfast, so changing that seed data changes the numbers here. The idle calls after back
 * presses and header taps give the screen time to settle before rows are read.
 */
package com.velrerel.shopping.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velrerel.newborn.list.R;
import com.velrerel.shopping.list.DataBase.Element;
import com.velrerel.shopping.list.DataBase.UserList;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lists and products of the main screen, used as a user uses them.
 */
public class MainScreenTest extends AppTestBase {

    /**
     * The header reads "Shopping lists" on the all-lists screen and the list's name inside a list,
     * so tests use it to tell which screen is showing.
     */
    private String header() {
        return ((TextView) main.findViewById(R.id.headerTextView)).getText().toString();
    }

    /**
     * Linear search by exact name over the stored lists; the first match wins, and null means no
     * such list, which tests use to prove a delete or rename.
     */
    private UserList dbList(String name) {
        for (UserList list : db().getLists())
            if (list.getName().equals(name))
                return list;
        return null;
    }

    /**
     * Flags come in the stored element order; a missing list makes dbList return null, so the loop
     * throws NullPointerException instead of returning an empty list.
     */
    private List<Boolean> bought(String listName) {
        List<Boolean> result = new ArrayList<>();
        for (Element e : dbList(listName).getElements())
            result.add(e.getIsBought());
        return result;
    }

    /**
     * Throws instead of returning false so that a missing product fails the test rather than
     * reading as not bought.
     */
    private boolean bought(String listName, String product) {
        for (Element e : dbList(listName).getElements())
            if (e.getProduct().getName().equals(product))
                return e.getIsBought();
        throw new AssertionError("no " + product);
    }

    private View actionButton(int id) {
        return main.findViewById(id);
    }

    @Test
    public void startShowsPredefinedListsWithOpenCounts() {
        startApp();

        assertEquals(Arrays.asList("Groceries", "Party", "Breakfast"), rowNames());
        assertEquals(5, row("Groceries").getItem().getNestedItemsCount());
        assertEquals(4, row("Party").getItem().getNestedItemsCount());
        assertEquals("Shopping lists", header());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainSmileButton).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        // On the main screen ActionBarButton_1 opens deleted lists, so it stays disabled until
        // something has been deleted.
        assertFalse("nothing to recycle yet", actionButton(R.id.ActionBarButton_1).isEnabled());
        // The rate prompt's launch counter in the AppRater preferences reads 1 after the first
        // start.
        assertEquals(1, main.getSharedPreferences("AppRater", 0).getInt("rate_launch_times", 0));
    }

    @Test
    public void addListSavesAndOpensIt() {
        startApp();
        // Tapping the add header inserts an editable row at the top; confirming a name there saves
        // the list and opens it.
        tap(main, main.findViewById(R.id.AddItemHeader));
        typeAndDone(rows().get(0), "Hardware");

        assertEquals("Hardware", header());
        assertTrue(dbList("Hardware") != null);

        main.onBackPressed();
        idle(1000);
        tap(main, main.findViewById(R.id.AddItemHeader));
        typeAndDone(rows().get(0), "Pets & Co");
        main.onBackPressed();
        idle(1000);
        List<String> shown = rowNames();
        // New lists go on top, so adding Hardware and then Pets & Co puts Pets & Co first, above
        // the three seeded lists.
        assertEquals(Arrays.asList("Pets & Co", "Hardware", "Groceries", "Party", "Breakfast"), shown);
        // Starting again reloads from the database, so the order must be stored and not only kept
        // on screen.
        startApp();
        assertEquals("a reload keeps the order", shown, rowNames());
    }

    @Test
    public void aNameConfirmedAtOnceStillOpensTheList() {
        startApp();
        tap(main, main.findViewById(R.id.AddItemHeader));
        ItemView row = rows().get(0);
        // Text and the Done action arrive with no idle between them; a single wait afterwards must
        // still open the list, and Back must still lead to the all-lists header.
        row.setText("Hardware");
        row.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(1500);

        assertEquals("Hardware", header());
        main.onBackPressed();
        idle(1000);
        assertEquals("Shopping lists", header());
    }

    @Test
    public void renameList() {
        startApp();
        // A long press puts the row in edit mode; the new name replaces the old one in the
        // database while its 4 elements stay.
        longPress(main, row("Party"));
        typeAndDone(row("Party"), "Picnic");

        assertEquals(null, dbList("Party"));
        assertEquals(4, dbList("Picnic").getElements().size());
        assertTrue(rowNames().contains("Picnic"));
    }

    @Test
    public void openListOrderedByDepartmentAndGoBack() {
        startApp();
        tap(main, row("Groceries"));

        assertEquals("Groceries", header());
        assertEquals(View.VISIBLE, main.findViewById(R.id.headerBackImageView).getVisibility());
        // Inside a list rows follow department order, so the first four are Apples, Bread, Milk
        // and Eggs.
        assertEquals(Arrays.asList("Apples", "Bread", "Milk", "Eggs"), rowNames().subList(0, 4));

        main.onBackPressed();
        idle(1000);
        assertEquals(Arrays.asList("Groceries", "Party", "Breakfast"), rowNames());

        tap(main, row("Party"));
        // Tapping the header layout leaves the list just as Back does.
        tap(main, main.findViewById(R.id.HeaderLayout));
        idle(1000);
        assertEquals("Shopping lists", header());
        assertEquals(Arrays.asList("Groceries", "Party", "Breakfast"), rowNames());

        // Groceries is left with only 300 ms of idle and Party opened right away; the header must
        // end on Party and not on the all-lists title of the earlier return.
        tap(main, row("Groceries"));
        main.onBackPressed();
        idle(300);
        tap(main, row("Party"));
        idle(1000);
        assertEquals("a list opened at once keeps its header", "Party", header());
    }

    @Test
    public void completeAndReopenList() {
        startApp();
        // A swipe with direction 1 asks to complete the list; confirming marks all four elements
        // bought, so its open count drops to 0.
        swipe(main, row("Party"), 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, row("Party").getItem().getNestedItemsCount());
        assertEquals(Arrays.asList(true, true, true, true), bought("Party"));

        // The same swipe on a completed list reopens it: every flag clears and the count returns
        // to 4.
        swipe(main, row("Party"), 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(4, row("Party").getItem().getNestedItemsCount());
        assertEquals(Arrays.asList(false, false, false, false), bought("Party"));

        swipe(main, row("Party"), 1);
        // Declining the dialog leaves the row in ActionState.None with its count unchanged.
        answer(DialogInterface.BUTTON_NEGATIVE);
        idle(500);
        assertEquals(ActionState.None, row("Party").getActionState());
        assertEquals(4, row("Party").getItem().getNestedItemsCount());
    }

    @Test
    public void deleteListAndRestoreIt() {
        startApp();
        // A swipe with direction -1 deletes the list after confirmation, both from the screen and
        // from the database.
        swipe(main, row("Breakfast"), -1);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Groceries", "Party"), rowNames());
        assertEquals(null, dbList("Breakfast"));

        View recycle = actionButton(R.id.ActionBarButton_1);
        assertTrue(recycle.isEnabled());
        recycle.performClick();
        // The undo screen lists the one deleted list; its restore button writes it back to the
        // database at once.
        UndoListsActivity undo = follow(main, UndoListsActivity.class);
        android.widget.ListView lists = undo.findViewById(R.id.UndoListsListView);
        assertEquals(1, lists.getAdapter().getCount());
        lists.getChildAt(0).findViewById(R.id.UndoListRestoreButton).performClick();
        assertTrue(dbList("Breakfast") != null);

        // The result is delivered to the main screen by hand with code 0 and no data; the screen
        // then shows the restored list last and disables recycle again, since nothing is left to
        // restore.
        shadowOf(main).receiveResult(new Intent(main, UndoListsActivity.class), 0, null);
        idle(500);
        assertEquals(Arrays.asList("Groceries", "Party", "Breakfast"), rowNames());
        assertFalse(actionButton(R.id.ActionBarButton_1).isEnabled());
    }

    @Test
    public void buyProductAndReopenIt() {
        startApp();
        tap(main, row("Groceries"));
        swipe(main, row("Milk"), 1);

        // A bought product moves to the end, index 4 of the five Groceries rows.
        assertEquals("bought moves last", "Milk", rowNames().get(4));
        assertTrue(bought("Groceries", "Milk"));

        // Scrolls the bought row into view before swiping it again, which clears its bought flag.
        listView().setSelection(4);
        idle(200);
        swipe(main, row("Milk"), 1);
        assertFalse(bought("Groceries", "Milk"));
    }

    @Test
    public void deleteProductAndRestoreItByShaking() {
        startApp();
        tap(main, row("Groceries"));
        // Deleting a product needs no confirmation; the database drops from 5 to 4 elements.
        swipe(main, row("Eggs"), -1);
        assertFalse(rowNames().contains("Eggs"));
        assertEquals(4, dbList("Groceries").getElements().size());

        // A shake offers to undo the deletion; declining keeps Eggs gone, and the offer comes back
        // on the next shake.
        shake();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(rowNames().contains("Eggs"));

        shake();
        assertTrue(dialog().isShowing());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(rowNames().contains("Eggs"));
        assertEquals(5, dbList("Groceries").getElements().size());

        // After deleting Apples and leaving the list, a shake shows no dialog.
        swipe(main, row("Apples"), -1);
        main.onBackPressed();
        idle(1000);
        shake();
        assertFalse("Back leaves the list and its undo queue", dialog().isShowing());
    }

    @Test
    public void removeBoughtProducts() {
        startApp();
        tap(main, row("Groceries"));
        // Inside a list ActionBarButton_3 removes bought products, so it is disabled until
        // something is bought.
        View purge = actionButton(R.id.ActionBarButton_3);
        assertFalse(purge.isEnabled());

        swipe(main, row("Milk"), 1);
        assertTrue(purge.isEnabled());
        purge.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(4, dbList("Groceries").getElements().size());
        assertFalse(rowNames().contains("Milk"));
    }

    @Test
    public void sendListByMail() {
        startApp();
        tap(main, row("Breakfast"));
        // Inside a list ActionBarButton_1 sends the list; the mail intent is wrapped in a chooser
        // under EXTRA_INTENT, with the list name as subject and a body that opens with a
        // department heading and numbered lines carrying quantity and comment.
        actionButton(R.id.ActionBarButton_1).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Breakfast", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text, text.startsWith("Bakery\n"));
        assertTrue(text, text.contains("1. Bread rolls – 6 pcs"));
        assertTrue(text, text.contains("(low fat)"));
    }
}
