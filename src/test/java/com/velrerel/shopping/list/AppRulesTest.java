/*
 * Checks app-wide rules against the bundled data, mostly by driving the real screens through the
 * helpers of AppTestBase. Some tests change the database or the preferences before startApp, so
 * that the screens load those values. Others act on the screens and read the labels, dialogs and
 * started intents that result.
 */
package com.velrerel.shopping.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.velrerel.newborn.list.R;
import com.velrerel.shopping.list.DataBase.Element;
import com.velrerel.shopping.list.DataBase.UserList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the screens rest on: settings reaching their listeners, new-list editing, ordering and
 * prices inside a list, the undo queue, the rate prompt, the mail text and the widget count.
 */
public class AppRulesTest extends AppTestBase {

    /**
     * The Robolectric application, cast so that its database adapter and its settings listeners
     * can be reached.
     */
    private static TotebagApplication app() {
        return (TotebagApplication) RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /**
     * The rate prompt's own preferences file, opened in private mode (0), where its launch count,
     * install date and opt-out are kept.
     */
    private static SharedPreferences rater() {
        return app().getSharedPreferences("AppRater", 0);
    }

    /**
     * Looks a list up by name and fails the test with that name if no such list exists.
     */
    private static UserList list(String name) {
        for (UserList list : app().getDBAdapter().getLists())
            if (list.getName().equals(name))
                return list;
        throw new AssertionError(name);
    }

    private static Element element(String listName, String product) {
        for (Element e : list(listName).getElements())
            if (e.getProduct().getName().equals(product))
                return e;
        throw new AssertionError(product);
    }

    @Test
    public void settingsChangesReachListenersWithTheOldSettings() {
        final List<String> told = new ArrayList<>();
        // Records each change as "old>new" by culture name, so the order of the arguments is
        // checked too.
        SettingsChangedListener listener = (newSettings, oldSettings) ->
                told.add(oldSettings.getCultureName() + ">" + newSettings.getCultureName());
        app().addSettingsChangedListener(listener);
        assertEquals("$2.00", Utils.getCurrencyString(app(), 2));

        settings().edit().putString("CultureID", "2").commit();
        settings().edit().putString("pref_currency", "3").commit();
        // Changing only the currency still notifies the listener, and the culture stays de on both
        // sides.
        assertEquals(List.of("en>de", "de>de"), told);
        assertEquals("£2.00", Utils.getCurrencyString(app(), 2));

        app().removeSettingsChangedListener(listener);
        // After the listener is removed, a further change is not recorded, and CultureID -1 brings
        // the culture back to en.
        settings().edit().putString("CultureID", "-1").commit();
        assertEquals(2, told.size());
        assertEquals("en", Utils.getSettings(app()).getCultureName());
    }

    @Test
    @Config(qualifiers = "fr")
    public void aLanguageWithoutItsOwnDataFallsBackToEnglish() {
        startApp();
        assertEquals("en", Utils.getSettings(main).getCultureName());
        // A French locale has no data of its own, so the app shows the English names of the
        // bundled lists.
        assertEquals(List.of("Groceries", "Party", "Breakfast"), rowNames());
    }

    @Test
    public void aNewListWithAnEmptyNameIsRemovedAndNotSaved() {
        startApp();
        tap(main, main.findViewById(R.id.AddItemHeader));
        // The add header inserts a fourth row, which is the first in the list and opens for
        // editing.
        assertEquals(4, rowNames().size());
        // Confirming an empty name removes the row, leaves the database at three lists and resets
        // the header text.
        typeAndDone(rows().get(0), "");

        assertEquals(List.of("Groceries", "Party", "Breakfast"), rowNames());
        assertEquals(3, app().getDBAdapter().getLists().size());
        assertEquals("Add list", ((TextView) main.findViewById(R.id.AddItemTextView)).getText().toString());
    }

    @Test
    public void aRowCanBeLaidOutWithNoSize() {
        startApp();
        // Passes if a row laid out with zero width and height throws nothing.
        rows().get(0).layout(0, 0, 0, 0);
    }

    @Test
    public void argbToRgbKeepsTheColourAndDropsTheAlpha() {
        assertEquals(0x112233, Utils.ConvertArgbToRgb(Utils.ConvertRgbToArgb(0x112233, 0xFF)));
    }

    @Test
    public void boughtProductsGoLastAndPricesSumTheOpenListAndAllLists() {
        UserList breakfast = list("Breakfast");
        // Prices and the show-price setting are written before startApp, so the screens load them.
        breakfast.getElements().add(new Element(app().getDBAdapter(), -1, 33, 9, breakfast.getID(), "", 3, 0, false, 0));
        element("Breakfast", "Yogurt").setPrice(1.5);
        element("Breakfast", "Ham").setPrice(0.02);
        element("Party", "Beer").setPrice(1);
        settings().edit().putBoolean("pref_show_price", true).commit();
        startApp();
        tap(main, row("Breakfast"));
        // A right swipe marks the product as bought and sends it to the end of the list, behind
        // Batteries at index 3.
        swipe(main, row("Bread rolls"), 1);
        swipe(main, row("Ham"), 1);

        List<String> names = rowNames();
        assertEquals("Batteries", names.get(3));
        assertEquals(List.of("Bread rolls", "Ham"), names.subList(4, 6));
        TextView total = main.findViewById(R.id.MainTotalPriceTextView);
        TextView cart = main.findViewById(R.id.MainCartPriceTextView);
        // With a list open, the total label covers that list only.
        assertEquals("$5.50", total.getText().toString());
        assertEquals("$4.00", cart.getText().toString());

        // Back returns to the lists: the total then covers all lists, while the cart label keeps
        // its earlier value.
        main.onBackPressed();
        idle(1000);
        assertEquals("$17.50", total.getText().toString());
        assertEquals("$4.00", cart.getText().toString());
    }

    @Test
    public void aRefusedRestoreIsOfferedAfterTheOthers() {
        startApp();
        tap(main, row("Groceries"));
        // Left swipes remove Eggs and then Bread, so Bread is the newest entry in the undo queue.
        swipe(main, row("Eggs"), -1);
        swipe(main, row("Bread"), -1);

        shake();
        assertTrue(shadowOf(dialog()).getTitle().toString().contains("Bread"));
        // Refusing a restore moves Bread behind Eggs. Accepting Eggs takes it out of the queue, so
        // Bread is offered again.
        answer(DialogInterface.BUTTON_NEGATIVE);
        shake();
        assertTrue(shadowOf(dialog()).getTitle().toString().contains("Eggs"));
        answer(DialogInterface.BUTTON_POSITIVE);
        shake();
        assertTrue(shadowOf(dialog()).getTitle().toString().contains("Bread"));
    }

    @Test
    public void ratePromptThresholdsAndAnswers() {
        // With two stored launches, this launch comes too soon after install for the prompt.
        rater().edit().putInt("rate_launch_times", 2).commit();
        startApp();
        assertNull("third launch, new install", dialog());

        // An install date eight days back passes the seven-day threshold, so the prompt shows.
        rater().edit().putLong("rate_install_date", System.currentTimeMillis() - 8L * 24 * 3600 * 1000).commit();
        startApp();
        assertTrue("after seven days", dialog().isShowing());
        // The neutral answer puts the launch count back to zero.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, rater().getInt("rate_launch_times", 0));

        rater().edit().putInt("rate_launch_times", 4).commit();
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        startApp();
        // dialog() returns the latest dialog, which here is the one answered earlier; its not
        // showing means no new prompt appeared without a network.
        assertFalse("no network", dialog().isShowing());

        shadowOf(network).setActiveNetworkInfo(connected);
        startApp();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // The negative answer stores rate_out, after which no further launch prompts.
        assertTrue(rater().getBoolean("rate_out", false));
        startApp();
        assertFalse("no more prompts", dialog().isShowing());
    }

    @Test
    public void mailTextListsOpenProductsUnderTheirDepartments() {
        // Bought products are left out of the mail text.
        element("Breakfast", "Ham").setIsBought(true);
        startApp();
        tap(main, row("Breakfast"));
        main.findViewById(R.id.ActionBarButton_1).performClick();

        // The action bar button starts a chooser, so the mail intent is read from its
        // EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Products are numbered within each department. A quantity follows a dash, and a comment
        // goes on its own indented line.
        assertEquals("Bakery\n\n      1. Bread rolls – 6 pcs"
                + "\n\nDairy & Eggs\n\n      1. Yogurt\n          (low fat)\n      2. Eggs"
                + "\n\nPantry\n\n      1. Coffee – 500 g", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void widgetHidesTheCountWhenEverythingIsBought() {
        for (UserList list : app().getDBAdapter().getLists())
            for (Element e : list.getElements())
                e.setIsBought(true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        // Creates a widget of the provider and gets the view it produced, with every element
        // already bought.
        View widget = widgets.getViewFor(widgets.createWidget(ListWidgetProvider.class, R.layout.widget_layout));

        assertEquals(View.INVISIBLE, widget.findViewById(R.id.WidgetCountTextView).getVisibility());
    }
}
