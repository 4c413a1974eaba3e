/*
 * Tests the product form opened from inside a list: picking catalogue products from suggestions,
 * typing custom products, remembered units, editing existing elements and the price totals.
 * openForm walks from a fresh start into a list and its add form, choose drives the name field's
 * suggestions, returnResult hands the form's result back to the main screen, and element reads
 * what the database stored. Every form is opened again through openForm, so each check also covers
 * the start and list screens.
 */
package com.velrerel.shopping.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrerel.newborn.list.R;
import com.velrerel.shopping.list.DataBase.CustomProduct;
import com.velrerel.shopping.list.DataBase.Department;
import com.velrerel.shopping.list.DataBase.Element;
import com.velrerel.shopping.list.DataBase.ProductOverride;
import com.velrerel.shopping.list.DataBase.QuantityUnit;
import com.velrerel.shopping.list.DataBase.UserList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The product form, inside a list, and the prices it stores.
 */
public class ProductFormTest extends AppTestBase {

    private AddProductActivity openForm(String listName) {
        startApp();
        tap(main, row(listName));
        tap(main, main.findViewById(R.id.AddItemHeader));
        return follow(main, AddProductActivity.class);
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Types into the name field and picks the suggestion with that name, as from the dropdown. */
    private static void choose(AddProductActivity form, String typed, String name) throws InterruptedException {
        AutoCompleteTextView field = form.findViewById(R.id.ProductName);
        field.setText(typed);
        ListAdapter suggestions = field.getAdapter();
        // Suggestions fill in later, so this waits up to 50 rounds of 20 ms, running the main
        // looper each time, until the adapter holds between 1 and 10 items; more than 10 counts as
        // not yet narrowed to the typed text.
        for (int i = 0; i < 50 && (suggestions.getCount() == 0 || suggestions.getCount() > 10); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The item-click listener gets a ListView holding the same adapter, with the match's index
        // as both position and id, as a pick from the dropdown would give.
        ListView dropDown = new ListView(form);
        dropDown.setAdapter(suggestions);
        for (int i = 0; i < suggestions.getCount(); i++)
            if (((com.velrerel.shopping.list.DataBase.ProductBase) suggestions.getItem(i)).getName().equals(name)) {
                // The full name is set before the click so the field matches the chosen product.
                field.setText(name);
                field.getOnItemClickListener().onItemClick(dropDown, null, i, i);
                return;
            }
        throw new AssertionError("no suggestion " + name);
    }

    private static Object selected(Activity form, int spinnerId) {
        Spinner spinner = form.findViewById(spinnerId);
        // Returns the spinner's item itself so callers can cast it to the domain type.
        return spinner.getItemAtPosition(spinner.getSelectedItemPosition());
    }

    /**
     * Null when either the list or the product is missing; the first list with a matching name is
     * searched.
     */
    private Element element(String listName, String product) {
        for (UserList list : db().getLists())
            if (list.getName().equals(listName))
                for (Element e : list.getElements())
                    if (e.getProduct().getName().equals(product))
                        return e;
        return null;
    }

    private void returnResult(Activity form) {
        ShadowActivity shadow = shadowOf(form);
        // Hands the form's own intent, result code and data to the main screen, then idles so the
        // list is redrawn before rows are read.
        shadowOf(main).receiveResult(form.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle(500);
    }

    @Test
    public void addCatalogueAndCustomProducts() throws Exception {
        AddProductActivity form = openForm("Party");
        View done = form.findViewById(R.id.DoneImageView);
        View add = form.findViewById(R.id.AddItemImageView);
        // Both buttons stay disabled until the product has a name.
        assertFalse(done.isEnabled());
        assertFalse(add.isEnabled());

        // Picking Bananas selects its department and shows the unit spinner.
        choose(form, "Ban", "Bananas");
        assertTrue(done.isEnabled());
        assertEquals("Fruits & Vegetables", ((Department) selected(form, R.id.DepartmentList)).getName());
        assertEquals(View.VISIBLE, form.findViewById(R.id.QuantityUnitsSpinner).getVisibility());
        type(form, R.id.QuantityEditText, "6");
        // Add stores the element at once (quantity 6) and clears the name but keeps the form open,
        // whereas Done finishes it.
        add.performClick();
        idle(1000);
        assertFalse(form.isFinishing());
        assertEquals("", ((TextView) form.findViewById(R.id.ProductName)).getText().toString());
        assertEquals(6.0, element("Party", "Bananas").getQuantity(), 0);

        // A name not in the catalogue becomes a custom product carrying the typed price.
        type(form, R.id.ProductName, "Party hats");
        type(form, R.id.PriceEditText, "3.5");
        done.performClick();
        assertTrue(form.isFinishing());
        returnResult(form);

        CustomProduct hats = db().getCustomProduct("Party hats");
        assertTrue("custom IDs follow the catalogue's", hats.getID() > 1000);
        assertEquals(3.5, element("Party", "Party hats").getPrice(), 0);
        assertTrue(rowNames().contains("Party hats"));

        AddProductActivity next = openForm("Groceries");
        // The custom product is then suggested from the substring "hat" in another list, and its
        // price is filled in.
        choose(next, "hat", "Party hats");
        assertEquals("3.5", ((TextView) next.findViewById(R.id.PriceEditText)).getText().toString());
    }

    @Test
    public void doneRightAfterAddLeavesNoOverlayBehind() {
        startApp();
        tap(main, row("Party"));
        tap(main, main.findViewById(R.id.AddItemHeader));
        // The form is built through a controller so the test can pause, stop and destroy it right
        // after Done; the window manager's shadow is kept to check that no TextView window is left
        // attached after destruction.
        ActivityController<AddProductActivity> controller = Robolectric.buildActivity(AddProductActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AddProductActivity form = controller.get();
        ShadowWindowManagerImpl windows = Shadow.extract(form.getWindowManager());

        type(form, R.id.ProductName, "Cake");
        form.findViewById(R.id.AddItemImageView).performClick();
        type(form, R.id.ProductName, "Candles");
        form.findViewById(R.id.DoneImageView).performClick();
        controller.pause().stop().destroy();
        assertFalse("the added name's overlay", windows.getViews().stream().anyMatch(view -> view instanceof TextView));
        idle(1000);
        // Both Cake, added with Add, and Candles, saved with Done, must be stored.
        assertTrue(element("Party", "Cake") != null && element("Party", "Candles") != null);
    }

    @Test
    public void otherUnitForCatalogueProductIsRemembered() throws Exception {
        AddProductActivity form = openForm("Party");
        choose(form, "Wat", "Water");
        Spinner units = form.findViewById(R.id.QuantityUnitsSpinner);
        QuantityUnitAdapter adapter = (QuantityUnitAdapter) units.getAdapter();
        // getSpinnerPosition turns unit ID 9 into its spinner index; saving a catalogue product
        // with that unit stores a ProductOverride, looked up for product 27, that carries unit 9.
        units.setSelection(adapter.getSpinnerPosition(9));
        form.findViewById(R.id.DoneImageView).performClick();

        ProductOverride override = ProductActivityHelper.findProductOverride(form, db().getProduct(27));
        assertEquals(9, override.getQuantityUnitID());

        AddProductActivity next = openForm("Groceries");
        choose(next, "Wat", "Water");
        // A later form in another list must preselect unit 9 for the same product.
        assertEquals(9, ((QuantityUnit) selected(next, R.id.QuantityUnitsSpinner)).getID());
    }

    @Test
    public void editProduct() {
        startApp();
        tap(main, row("Groceries"));
        // A long press opens the form filled with the element; the changed quantity and comment
        // are stored and the row shows "2 l".
        longPress(main, row("Milk"));
        AddProductActivity form = follow(main, AddProductActivity.class);
        assertEquals("Milk", ((TextView) form.findViewById(R.id.ProductName)).getText().toString());
        assertEquals("1", ((TextView) form.findViewById(R.id.QuantityEditText)).getText().toString());

        type(form, R.id.QuantityEditText, "2");
        type(form, R.id.CommentEditText, "skimmed");
        form.findViewById(R.id.DoneImageView).performClick();
        returnResult(form);

        Element milk = element("Groceries", "Milk");
        assertEquals(2.0, milk.getQuantity(), 0);
        assertEquals("skimmed", milk.getComment());
        assertEquals("2 l", ((Product) row("Milk").getItem()).getData().getQuantityString());

        // A double tap opens the same form for another product.
        doubleTap(main, row("Bread"));
        assertEquals("Bread", follow(main, AddProductActivity.class).<TextView>findViewById(R.id.ProductName).getText().toString());
    }

    @Test
    public void pricesOfOpenListAndOfAllLists() throws Exception {
        // Turns prices on with currency setting "2", which the assertions expect to print as €.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_show_price", true).putString("pref_currency", "2").commit();
        AddProductActivity form = openForm("Party");
        assertEquals(View.VISIBLE, main.findViewById(R.id.MainPriceLayout).getVisibility());

        type(form, R.id.ProductName, "Salmon");
        type(form, R.id.QuantityEditText, "2");
        type(form, R.id.PriceEditText, "12.5");
        form.findViewById(R.id.DoneImageView).performClick();
        returnResult(form);
        // Salmon was added last, so the list scrolls to the end before it is swiped to bought.
        listView().setSelection(listView().getCount() - 1);
        idle(200);
        swipe(main, row("Salmon"), 1);

        TextView total = main.findViewById(R.id.MainTotalPriceTextView);
        TextView cart = main.findViewById(R.id.MainCartPriceTextView);
        // Both totals read 25.00 €: 2 × 12.5 for Salmon, which is now bought.
        assertEquals("25.00 €", total.getText().toString());
        assertEquals("25.00 €", cart.getText().toString());

        main.onBackPressed();
        idle(1000);
        // After Back the same view shows the all-lists total, still 25.00 €.
        assertEquals("25.00 €", total.getText().toString());
    }
}
