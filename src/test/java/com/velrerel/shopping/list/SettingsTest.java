/*
 * Tests the settings screen and the custom products editor: each setting is changed with the
 * clicks a user makes, then checked against the database, Utils and the main screen. tapSetting
 * finds a preference row by key in the settings list and clicks it; choose then picks an entry of
 * the dialog it opens by its text. productNamesOfFirstList reads the first list from the content
 * held by Utils, so language changes show without reopening anything.
 */
package com.velrerel.shopping.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrerel.newborn.list.R;
import com.velrerel.shopping.list.DataBase.CustomProduct;
import com.velrerel.shopping.list.DataBase.ProductBase;
import com.velrerel.shopping.list.DataBase.ProductOverride;
import com.velrerel.shopping.list.DataBase.QuantityUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The settings screen and the custom products editor.
 */
public class SettingsTest extends AppTestBase {

    private PreferencesActivity openSettings() {
        startApp();
        main.findViewById(R.id.ActionBarButton_3).performClick();
        return follow(main, PreferencesActivity.class);
    }

    /** Taps the setting with that key in the settings list. */
    private static void tapSetting(PreferenceActivity settings, String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
                idle(300);
                return;
            }
        throw new AssertionError("no setting " + key);
    }

    /** Taps a list setting, then the entry with that text in its dialog. */
    private static void choose(PreferenceActivity settings, String key, String entry) {
        tapSetting(settings, key);
        // Entries are matched by their toString text in the dialog that tapSetting opened.
        ListView entries = dialog().getListView();
        for (int i = 0; i < entries.getAdapter().getCount(); i++)
            if (entries.getAdapter().getItem(i).toString().equals(entry)) {
                entries.performItemClick(null, i, i);
                idle(300);
                return;
            }
        throw new AssertionError("no entry " + entry);
    }

    private List<String> productNamesOfFirstList() {
        List<String> names = new ArrayList<>();
        // The first list's items are read as a ShopingList and their data names collected in
        // order.
        for (ListItemBase item : ((ShopingList) Utils.getContent(main).getLists().get(0)).getItems())
            names.add(item.getData().getName());
        return names;
    }

    @Test
    public void settingsReachTheApp() {
        PreferencesActivity settings = openSettings();

        // Switching to Deutsch retranslates the open list's products (Milch) and the catalogue
        // (Äpfel), and the culture name becomes "de".
        choose(settings, "CultureID", "Deutsch");
        assertTrue(productNamesOfFirstList().toString(), productNamesOfFirstList().contains("Milch"));
        boolean found = false;
        for (ProductBase p : db().getAllProducts())
            found |= p.getName().equals("Äpfel");
        assertTrue(found);
        assertEquals("de", Utils.getSettings(main).getCultureName());

        // After the switch the database is no longer metric and its unit IDs include 6 but no
        // longer 1.
        choose(settings, "MeasureSystemID", "Angloamerikanisch");
        assertFalse(db().isMetricMeasureSystem());
        List<String> units = new ArrayList<>();
        for (QuantityUnit unit : db().getQuantityUnits())
            units.add(unit.getID() + "");
        assertTrue(units.toString(), units.contains("6") && !units.contains("1"));

        choose(settings, "pref_currency", "€");
        // The chosen currency formats an amount of 2 as "2.00 €".
        assertEquals("2.00 €", Utils.getCurrencyString(main, 2));

        assertEquals(View.GONE, main.findViewById(R.id.MainPriceLayout).getVisibility());
        // Tapping the checkbox turns prices on, but the main screen shows them only after a
        // pause-to-resume cycle.
        tapSetting(settings, "pref_show_price");
        settings.onBackPressed();
        mainController.pause().stop().restart().start().resume();
        idle(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.MainPriceLayout).getVisibility());
    }

    @Test
    public void aLanguageChangeAfterTheEditorStillRebuildsTheSettings() {
        startApp();
        main.findViewById(R.id.ActionBarButton_3).performClick();
        // Built through a controller so the settings can be cycled after returning from the
        // editor; a later language change must still rebuild them, with "Metrisch" as entry 1 of
        // the measure setting.
        ActivityController<PreferencesActivity> controller = Robolectric.buildActivity(PreferencesActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        PreferencesActivity settings = controller.get();
        tapSetting(settings, "pref_custom_product_editor");
        controller.pause().stop().restart().start().resume();

        choose(settings, "CultureID", "Deutsch");
        ListPreference units = (ListPreference) settings.findPreference("MeasureSystemID");
        assertEquals("Metrisch", units.getEntries()[1].toString());
    }

    @Test
    public void customProductsEditorRenamesAndDeletes() {
        PreferencesActivity settings = openSettings();
        // The override and the later checks use zucchini.getID() as read after addCustomProduct.
        CustomProduct zucchini = new CustomProduct(db(), -1, 1, 1, 1, "Zucchini bread", "");
        db().addCustomProduct(zucchini);
        db().addCustomProduct(new CustomProduct(db(), -1, 2, 1, 1, "apple pie", ""));
        db().addProductOverride(new ProductOverride(db(), zucchini.getID(), 1, 1, 4.0, false));

        tapSetting(settings, "pref_custom_product_editor");
        CustomProductsEditorActivity editor = follow(settings, CustomProductsEditorActivity.class);
        ListView list = editor.findViewById(R.id.TouchListView);
        List<ItemView> rows = rows(list);
        // Rows sort without regard to case: "apple pie" comes before "Zucchini bread", although a
        // case-sensitive order would put the capital Z first.
        assertEquals("apple pie", rows.get(0).getText().toString());
        assertEquals("Zucchini bread", rows.get(1).getText().toString());
        // The row background is department 2's colour with full alpha ORed in.
        assertEquals(0xFF000000 | db().getDepartment(2).getColor(), rows.get(0).getItem().getData().getBgColor());

        // A long press puts the row in edit mode, and the new name is written to the database.
        longPress(editor, rows.get(0));
        assertEquals(ActionState.Edit, rows.get(0).getActionState());
        typeAndDone(rows.get(0), "Apple pie");
        assertEquals("Apple pie", db().getCustomProduct(rows.get(0).getItem().getID()).getName());

        // Deleting a custom product keeps it stored but marked removed, and drops its override.
        swipe(editor, rows(list).get(1), -1);
        assertEquals(1, rows(list).size());
        assertTrue(db().getCustomProduct(zucchini.getID()).getIsRemoved());
        assertNull(ProductActivityHelper.findProductOverride(editor, zucchini));
        assertEquals(Arrays.asList("Apple pie"), Arrays.asList(((TextView) rows(list).get(0)).getText().toString()));
    }
}
