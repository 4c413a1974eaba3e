/*
 * Checks the database adapter's queries and writes against the bundled data as the application
 * opens it. Each test gets a fresh Robolectric application, so every test starts from the bundled
 * lists, cultures and products. Most tests write through the model objects, then read back through
 * the same adapter, or through a new adapter opened over the same files.
 */
package com.velrerel.shopping.list.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrerel.shopping.list.TotebagApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of the adapter's queries and writes, over the bundled database as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerRulesTest {

    private Application app;
    private DBAdapter db;

    /**
     * Runs before each test: the application is built anew for each test, so a test does not see
     * the previous one's writes.
     */
    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        db = ((TotebagApplication) app).getDBAdapter();
    }

    private static List<String> names(List<UserList> lists) {
        List<String> names = new ArrayList<>();
        for (UserList list : lists)
            names.add(list.getName());
        return names;
    }

    private Culture culture(String name) {
        for (Culture culture : db.getCultures())
            if (culture.getName().equals(name))
                return culture;
        throw new AssertionError(name);
    }

    @Test
    public void recycledListsAreOldListsAndRemovedOnesAreNeither() {
        // The second of the bundled lists, Party, is recycled.
        UserList party = db.getLists().get(1);
        party.setIsRecycled(true);
        assertEquals(List.of("Groceries", "Breakfast"), names(db.getLists()));
        assertEquals(List.of("Party"), names(db.getOldLists()));

        // A removed list appears neither among the old lists nor among the current ones.
        db.getOldLists().get(0).setIsRemoved(true);
        assertEquals(List.of(), names(db.getOldLists()));
        assertEquals(2, db.getLists().size());
    }

    @Test
    public void whatWasWrittenIsThereWhenTheAppOpensTheFilesAgain() {
        db.getLists().get(0).setName("Food");
        UserList list = new UserList(db, -1, "Hardware", false, false);
        db.addUserList(list);
        list.getElements().add(new Element(db, -1, 33, 9, list.getID(), "", 3, 4, false, 0));

        // A second adapter opened over the same files sees the rename and the new list, which
        // comes first.
        DBAdapter reopened = new DBAdapter(app);
        assertEquals("new lists first", List.of("Hardware", "Food", "Party", "Breakfast"), names(reopened.getLists()));
        assertEquals("Batteries", reopened.getList(list.getID()).getElements().get(0).getProduct().getName());
    }

    @Test
    public void elementsAreStoredOnAddAndMarkedRemovedOnRemoveOfAnyCopy() {
        UserList groceries = db.getLists().get(0);
        // A new element starts with ID -1; adding it to the list stores it and gives it an ID.
        Element element = new Element(db, -1, 2, 1, groceries.getID(), "ripe", 1, 1.5, false, 2.0);
        groceries.getElements().add(element);
        assertTrue(element.getID() > 0);
        assertEquals("ripe", db.getElement(element.getID()).getComment());

        // Removes an object freshly loaded by ID, not the instance that was added.
        groceries.getElements().remove(db.getElement(element.getID()));
        assertEquals(5, groceries.getElements().size());
        // The row stays in the database marked as removed, and the list's query leaves it out.
        assertTrue(db.getElement(element.getID()).getIsRemoved());
        assertEquals(5, db.getElements(groceries.getID()).size());
    }

    @Test
    public void customProductsGetIDsAboveTheCatalogueAndAreFoundByNameEvenWhenRemoved() {
        CustomProduct glue = new CustomProduct(db, -1, 9, 3, 3, "Glue", "");
        db.addCustomProduct(glue);
        // The new custom product gets an ID above 1000, and the catalogue lookup does not find it.
        assertTrue(glue.getID() > 1000);
        assertNull(db.getProduct(glue.getID()));

        glue.setIsRemoved(true);
        assertTrue(db.getCustomProducts().isEmpty());
        // The name lookup ignores case and still finds a product that is marked removed.
        assertEquals(glue.getID(), db.getCustomProduct("GLUE").getID());

        glue.setIsRemoved(false);
        List<String> all = new ArrayList<>();
        for (ProductBase p : db.getAllProducts())
            all.add(p.getName());
        // The full product list holds both catalogue and custom products.
        assertTrue(all.contains("Glue") && all.contains("Milk"));
    }

    @Test
    public void aProductsDepartmentAndColourFollowItsNewDepartment() {
        CustomProduct glue = new CustomProduct(db, -1, 1, 3, 3, "Glue", "");
        db.addCustomProduct(glue);
        // The colour comes from the product's department and changes when the department changes.
        assertEquals(0x2E7D32, glue.getColor());

        glue.setDepartmentID(2);
        assertEquals(2, glue.getDepartment().getID());
        assertEquals(0x795548, glue.getColor());
    }

    @Test
    public void anIndexedColumnIsCreatedWithItsIndex() {
        // An in-memory database, so the table is created without touching the app's files.
        SQLiteDatabase sql = SQLiteDatabase.create(null);
        // The third constructor argument, true, marks Name as indexed; creating the table must
        // then add an index on Notes.
        List<TableColumn> columns = List.of(new TableColumn("ID", ColumnType.PrimaryKey), new TableColumn("Name", ColumnType.Text, true));
        new TableBase("Notes", columns) {}.createTable(sql);

        Cursor index = sql.rawQuery("SELECT tbl_name FROM sqlite_master WHERE type = 'index'", null);
        assertTrue(index.moveToFirst());
        assertEquals("Notes", index.getString(0));
        index.close();
    }

    @Test
    public void productOverrideReplacesTheEarlierOneAndIsDeleted() {
        // Both overrides have the same first argument, 10, so the second replaces the first and
        // only its price remains.
        db.addProductOverride(new ProductOverride(db, 10, 3, 4, 1.0, false));
        db.addProductOverride(new ProductOverride(db, 10, 9, 3, 2.5, false));
        assertEquals(1, db.getProductsOverride().size());
        assertEquals(2.5, db.getProductsOverride().get(0).getPrice(), 0);

        db.deleteProductOverride(10);
        assertTrue(db.getProductsOverride().isEmpty());
    }

    @Test
    public void namesFollowTheCultureAndUnitsTheMeasureSystem() {
        List<MeasureSystem> systems = db.getMeasureSystems();

        // Setting the de culture and the second measure system changes the product and department
        // names and the measure system.
        db.setSettings(culture("de"), systems.get(1));
        assertEquals("Milch", db.getProduct(10).getName());
        assertEquals("Obst & Gemüse", db.getDepartment(1).getName());
        assertFalse(db.isMetricMeasureSystem());
        List<Long> imperial = new ArrayList<>();
        for (QuantityUnit unit : db.getQuantityUnits())
            imperial.add(unit.getID());
        // Only these units are offered under that system, and product 1 takes unit 6.
        assertEquals(List.of(3L, 6L, 7L, 8L, 9L), imperial);
        assertEquals(6, db.getProduct(1).getMeasureUnitID());

        // Going back to en and the first system restores the English names, the kg unit and
        // product 1's unit 1.
        db.setSettings(culture("en"), systems.get(0));
        assertEquals("Milk", db.getProduct(10).getName());
        assertEquals("kg", db.getQuantityUnit(1).getShortName());
        assertEquals(1, db.getProduct(1).getMeasureUnitID());
    }
}
