/*
 * Every query goes through read, which binds each argument as a string, turns each cursor row into
 * an object with a RowReader and closes the cursor; readFirst keeps only the first row. Catalogue
 * queries join Localizations through localized, so their first bound argument is always the
 * culture ID, which stays -1 until setSettings is called. User tables are mapped by their table
 * objects, which build the values for writes and read rows by column position. addCustomProduct,
 * addUserList and addElement store the new row ID back on the object.
 */
package com.velrerel.shopping.list.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrerel.shopping.list.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The app's one way to the database: opens the bundled copy (seeding the predefined lists on the
 * first run), reads the catalogue in the culture and measure system of the settings, and reads and
 * writes the user's lists, elements, custom products and product overrides.
 */
public class DBAdapter
{
	private static final String DATABASE_NAME = "database.db3";
	private static final int DATABASE_VERSION = 1;

	// Localizations.LocalizablePairID of each localized column.
	private static final int DEPARTMENT_NAME = 1;
	private static final int PRODUCT_NAME = 2;
	private static final int UNIT_SHORT_NAME = 3;
	private static final int UNIT_FULL_NAME = 4;
	private static final int MEASURE_SYSTEM_NAME = 5;

	/**
	 * Bit that isMetricMeasureSystem tests in the measure system's flag.
	 */
	private static final int METRIC_FLAG = 1;

	/**
	 * Reads only the current row; read moves the cursor itself and calls this once per row.
	 */
	private interface RowReader<T>
	{
		T read(Cursor cursor);
	}

	private final Context mContext;
	/**
	 * These mapper instances are handed to DBHelper by table name and are also used here for every
	 * read and write of the user tables.
	 */
	private final ListsTable mListsTable = new ListsTable();
	private final ElementsTable mElementsTable = new ElementsTable();
	private final CustomProductsTable mCustomProductsTable = new CustomProductsTable();
	private final ProductOverrideTable mProductOverrideTable = new ProductOverrideTable();
	private final SQLiteDatabase mDB;

	private Culture mCulture;
	private MeasureSystem mMeasureSystem;

	public DBAdapter(Context context)
	{
		mContext = context;

		Hashtable<String, TableBase> tables = new Hashtable<String, TableBase>();
		tables.put("Lists", mListsTable);
		tables.put("Elements", mElementsTable);
		tables.put("CustomProducts", mCustomProductsTable);
		tables.put("ProductOverrides", mProductOverrideTable);

		DBHelper helper = new DBHelper(context, DATABASE_NAME, DATABASE_VERSION, tables);
		boolean created;
		try {
			// createDataBase reports whether the database was newly created; only then, once it is
			// open, are the predefined lists copied in.
			created = helper.createDataBase();
		} catch (IOException e) {
			// An IOException ends construction with an Error, so no adapter is ever built without
			// a database.
			throw new Error("Error creating database");
		}

		mDB = helper.openDataBase();

		// setSettings has not run yet at this point, so cultureID() still returns -1 during the
		// copy.
		if (created)
			helper.copyPredefinedData(mDB, this);
	}

	/**
	 * Names are read in this culture and units of this measure system from now on.
	 */
	public void setSettings(Culture culture, MeasureSystem measureSystem)
	{
		mCulture = culture;
		mMeasureSystem = measureSystem;
	}

	//================= helpers =========================================================

	private <T> ArrayList<T> read(RowReader<T> reader, String sql, Object... args)
	{
		// rawQuery takes only string arguments, so each number is converted; for example, ID 42 is
		// bound as "42".
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++)
			values[i] = String.valueOf(args[i]);

		ArrayList<T> result = new ArrayList<T>();
		Cursor cursor = mDB.rawQuery(sql, values);
		// The cursor starts before the first row, so an empty result gives an empty list, never
		// null.
		while (cursor.moveToNext())
			result.add(reader.read(cursor));
		cursor.close();

		return result;
	}

	private <T> T readFirst(RowReader<T> reader, String sql, Object... args)
	{
		ArrayList<T> result = read(reader, sql, args);
		// When no row matches, the result is null, so each get-by-ID method returns null for an
		// unknown ID.
		return result.isEmpty() ? null : result.get(0);
	}

	/**
	 * Joins to table t, as l, its localized value of column pair in the current culture.
	 */
	private static String localized(String table, int pair)
	{
		// A LEFT JOIN keeps rows that have no translation, and their StringValue is null. The pair
		// number is written into the SQL, while the culture is the first placeholder, so callers
		// pass cultureID() as their first argument.
		return " FROM " + table + " t LEFT JOIN Localizations l ON l.ElementID = t.ID AND l.LocalizablePairID = " + pair + " AND l.CultureID = ?";
	}

	private long cultureID()
	{
		// Returns -1 until setSettings supplies a culture.
		return mCulture != null ? mCulture.getID() : -1;
	}

	private void update(String table, ContentValues values, long id)
	{
		// Matches on ID only; an ID that is not in the table updates nothing and raises no error.
		mDB.update(table, values, "ID = ?", new String[] { String.valueOf(id) });
	}

	private void updateIsRemoved(String table, long id, boolean removed)
	{
		ContentValues values = new ContentValues();
		// Only IsRemoved changes; every other column of the row keeps its stored value.
		values.put("IsRemoved", removed ? 1 : 0);
		update(table, values, id);
	}

	//================= sync ============================================================

	public long getCurrentSyncRev()
	{
		return Utils.getCurrentSyncRevision(mContext);
	}

	/**
	 * The object has taken the next revision; it becomes the current one.
	 */
	public void saveSyncObject(ISyncObject object)
	{
		Utils.increaseRevision(mContext);
	}

	//================= catalogue =======================================================

	private static final String DEPARTMENT_SELECT = "SELECT t.ID, t.Name, t.Color, t.ParentID, t.SortOrder, l.StringValue" + localized("Departments", DEPARTMENT_NAME);

	private Department createDepartment(Cursor c)
	{
		// Positions follow DEPARTMENT_SELECT: 0 ID, 1 Name, 2 Color, 3 ParentID, 4 SortOrder, 5
		// the localized name.
		return new Department(this, c.getLong(0), c.getString(1), c.getInt(2), c.getLong(3), c.getInt(4), c.getString(5));
	}

	public ArrayList<Department> getDepartments()
	{
		// The single argument fills the culture placeholder of the join; removed departments are
		// left out.
		return read(this::createDepartment, DEPARTMENT_SELECT + " WHERE t.IsRemoved = 0", cultureID());
	}

	public Department getDepartment(long id)
	{
		// Arguments go in placeholder order, the culture for the join and then the ID; removed
		// departments are still found.
		return readFirst(this::createDepartment, DEPARTMENT_SELECT + " WHERE t.ID = ?", cultureID(), id);
	}

	/**
	 * Column 8 is IsRemoved, which is read so that getProduct can return removed products too.
	 */
	private static final String PRODUCT_SELECT = "SELECT t.ID, t.DepartmentID, t.MetricUnitID, t.ImperialUnitID, t.Name, t.Comment, t.Cultures, l.StringValue, t.IsRemoved" + localized("Products", PRODUCT_NAME);

	private TemplateProduct createProduct(Cursor c)
	{
		// Positions follow PRODUCT_SELECT; column 6 is the Cultures mask and column 7 the
		// localized name.
		return new TemplateProduct(this, c.getLong(0), c.getLong(1), c.getLong(2), c.getLong(3), c.getString(4),
				c.getString(5), c.getInt(6), c.getString(7), c.getInt(8) > 0);
	}

	/**
	 * The catalogue products of the current culture (Products.Cultures is a mask of culture flags).
	 */
	public ArrayList<TemplateProduct> getProducts()
	{
		// Without a culture the flag is -1, which has all bits set, so any product with a nonzero
		// mask matches. With culture flag 4, Cultures 6 gives 6 & 4 = 4 and the product is listed,
		// while Cultures 3 gives 0 and it is left out.
		int flag = mCulture != null ? mCulture.getFlag() : -1;
		return read(this::createProduct, PRODUCT_SELECT + " WHERE t.IsRemoved = 0 AND (t.Cultures & ?) != 0", cultureID(), flag);
	}

	public TemplateProduct getProduct(long id)
	{
		// This is not filtered by culture or IsRemoved, so any stored product is found by its ID.
		return readFirst(this::createProduct, PRODUCT_SELECT + " WHERE t.ID = ?", cultureID(), id);
	}

	/**
	 * Catalogue and custom products together, as offered by the name autocomplete.
	 */
	public List<ProductBase> getAllProducts()
	{
		// Catalogue products come first and custom products follow; duplicates are not removed, so
		// the same name can appear twice.
		List<ProductBase> products = new ArrayList<ProductBase>(getProducts());
		products.addAll(getCustomProducts());
		return products;
	}

	public void updateProduct(TemplateProduct product)
	{
		ContentValues values = new ContentValues();
		values.put("DepartmentID", product.getDepartmentID());
		values.put("MetricUnitID", product.getMetricUnitID());
		values.put("ImperialUnitID", product.getImperialUnitID());
		values.put("Comment", product.getComment());
		values.put("IsRemoved", product.getIsRemoved() ? 1 : 0);
		// Name and Cultures are not written, so only these fields of the catalogue row change.
		update("Products", values, product.getID());
	}

	/**
	 * Two joins to Localizations, l for the short name and f for the full name, each have their
	 * own culture placeholder, so queries bind cultureID() twice before any other argument.
	 */
	private static final String UNIT_SELECT = "SELECT t.ID, t.ShortName, t.FullName, t.MeasureSystems, l.StringValue, f.StringValue"
			+ localized("QuantityUnits", UNIT_SHORT_NAME)
			+ " LEFT JOIN Localizations f ON f.ElementID = t.ID AND f.LocalizablePairID = " + UNIT_FULL_NAME + " AND f.CultureID = ?";

	private QuantityUnit createQuantityUnit(Cursor c)
	{
		// Positions follow UNIT_SELECT: 3 is the MeasureSystems mask, 4 the localized short name
		// and 5 the localized full name.
		return new QuantityUnit(this, c.getLong(0), c.getString(1), c.getString(2), c.getInt(3), c.getString(4), c.getString(5));
	}

	/**
	 * The units of the current measure system (QuantityUnits.MeasureSystems is a mask of system flags).
	 */
	public ArrayList<QuantityUnit> getQuantityUnits()
	{
		// This is the same mask test as in getProducts; the flag is -1 when no measure system is
		// set, so every unit with a nonzero mask matches.
		int flag = mMeasureSystem != null ? mMeasureSystem.getFlag() : -1;
		return read(this::createQuantityUnit, UNIT_SELECT + " WHERE t.IsRemoved = 0 AND (t.MeasureSystems & ?) != 0", cultureID(), cultureID(), flag);
	}

	public QuantityUnit getQuantityUnit(long id)
	{
		return readFirst(this::createQuantityUnit, UNIT_SELECT + " WHERE t.ID = ?", cultureID(), cultureID(), id);
	}

	public boolean isMetricMeasureSystem()
	{
		// True while no measure system is set, or when its flag has the METRIC_FLAG bit; for
		// example, flag 3 gives 3 & 1 = 1, which is metric.
		return mMeasureSystem == null || (mMeasureSystem.getFlag() & METRIC_FLAG) != 0;
	}

	public ArrayList<MeasureSystem> getMeasureSystems()
	{
		return read(c -> new MeasureSystem(this, c.getLong(0), c.getString(1), c.getInt(2), c.getString(3)),
				"SELECT t.ID, t.Name, t.Flag, l.StringValue" + localized("MeasureSystems", MEASURE_SYSTEM_NAME) + " WHERE t.IsRemoved = 0", cultureID());
	}

	public ArrayList<Culture> getCultures()
	{
		// Cultures have no localized join and need no bound culture, so they can be read before
		// setSettings, as readSettings does.
		return read(c -> new Culture(this, c.getLong(0), c.getString(1), c.getString(2), c.getInt(3)),
				"SELECT ID, Name, Comment, Flag FROM Cultures WHERE IsRemoved = 0");
	}

	public ArrayList<Currency> getCurrencies()
	{
		return read(c -> new Currency(this, c.getLong(0), c.getString(1), c.getString(2)),
				"SELECT ID, Symbol, Format FROM Currencies");
	}

	public void updateDepartment(Department department)
	{
		// Only the IsRemoved flag is written for these catalogue rows; this method and the three
		// after it do the same for their tables.
		updateIsRemoved("Departments", department.getID(), department.getIsRemoved());
	}

	public void updateQuantityUnit(QuantityUnit unit)
	{
		updateIsRemoved("QuantityUnits", unit.getID(), unit.getIsRemoved());
	}

	public void updateMeasureSystem(MeasureSystem measureSystem)
	{
		updateIsRemoved("MeasureSystems", measureSystem.getID(), measureSystem.getIsRemoved());
	}

	public void updateCulture(Culture culture)
	{
		updateIsRemoved("Cultures", culture.getID(), culture.getIsRemoved());
	}

	//================= custom products and overrides ===================================

	private CustomProduct createCustomProduct(Cursor c)
	{
		return mCustomProductsTable.createProduct(this, c);
	}

	/**
	 * The custom products not removed.
	 */
	public List<CustomProduct> getCustomProducts()
	{
		// SELECT * depends on the table's column order matching the positions read in
		// CustomProductsTable.createProduct.
		return read(this::createCustomProduct, "SELECT * FROM CustomProducts WHERE IsRemoved = 0");
	}

	public CustomProduct getCustomProduct(long id)
	{
		return readFirst(this::createCustomProduct, "SELECT * FROM CustomProducts WHERE ID = ?", id);
	}

	/**
	 * Found even when removed, so that the name can be taken again.
	 */
	public CustomProduct getCustomProduct(String name)
	{
		// COLLATE NOCASE ignores ASCII case, so "milk" finds "Milk"; if several rows match, only
		// the first returned is used.
		return readFirst(this::createCustomProduct, "SELECT * FROM CustomProducts WHERE Name = ? COLLATE NOCASE", name);
	}

	public void addCustomProduct(CustomProduct product)
	{
		// insert returns the new row ID, or -1 on failure, and either value is stored on the
		// product.
		product.setID(mDB.insert(mCustomProductsTable.getName(), null, mCustomProductsTable.createContentValues(product, false)));
	}

	public void updateCustomProduct(CustomProduct product)
	{
		// ID is not among the values, so the key stays the same and every other column is
		// rewritten from the object.
		update(mCustomProductsTable.getName(), mCustomProductsTable.createContentValues(product, false), product.getID());
	}

	public ArrayList<ProductOverride> getProductsOverride()
	{
		return read(c -> mProductOverrideTable.createProduct(this, c), "SELECT * FROM ProductOverrides");
	}

	/**
	 * Replaces the product's earlier override.
	 */
	public void addProductOverride(ProductOverride product)
	{
		// The override's own ID is written, so the row takes the product's ID rather than a new
		// key; when a constraint conflicts, the old row is replaced.
		mDB.insertWithOnConflict(mProductOverrideTable.getName(), null, mProductOverrideTable.createContentValues(product), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteProductOverride(long id)
	{
		// This deletes the row outright, unlike the IsRemoved marking the other tables use.
		mDB.delete(mProductOverrideTable.getName(), "ID = ?", new String[] { String.valueOf(id) });
	}

	//================= lists and elements ==============================================

	private UserList createList(Cursor c)
	{
		return mListsTable.createList(this, c);
	}

	/**
	 * The lists shown: neither recycled nor removed, as the screen puts them (new lists on top).
	 */
	public List<UserList> getLists()
	{
		// Ordered by ListIndex and then by ID descending, so among lists with the same index the
		// newest ID comes first.
		return read(this::createList, "SELECT * FROM Lists WHERE IsRecycled = 0 AND IsRemoved = 0 ORDER BY ListIndex, ID DESC");
	}

	/**
	 * The recycled lists that can still be restored.
	 */
	public List<UserList> getOldLists()
	{
		// Here the ID is ascending, so among lists with the same index the oldest comes first.
		return read(this::createList, "SELECT * FROM Lists WHERE IsRecycled != 0 AND IsRemoved = 0 ORDER BY ListIndex, ID");
	}

	public UserList getList(long id)
	{
		// The list is found whatever its recycled or removed flags.
		return readFirst(this::createList, "SELECT * FROM Lists WHERE ID = ?", id);
	}

	public void addUserList(UserList list)
	{
		list.setID(mDB.insert(mListsTable.getName(), null, mListsTable.createContentValues(list)));
	}

	public void updateUserList(UserList list)
	{
		update(mListsTable.getName(), mListsTable.createContentValues(list), list.getID());
	}

	private Element createElement(Cursor c)
	{
		return mElementsTable.createElement(this, c);
	}

	public ElementCollection getElements(long listId)
	{
		// Removed elements are left out, and the collection wraps the list that was read, so its
		// adds go through this adapter.
		return new ElementCollection(this, read(this::createElement, "SELECT * FROM Elements WHERE ListID = ? AND IsRemoved = 0", listId));
	}

	public Element getElement(long id)
	{
		return readFirst(this::createElement, "SELECT * FROM Elements WHERE ID = ?", id);
	}

	void addElement(Element element)
	{
		// Package-private, because elements are added through ElementCollection.add, which also
		// puts them in its in-memory list.
		element.setID(mDB.insert(mElementsTable.getName(), null, mElementsTable.createContentValues(element, false)));
	}

	public void updateElement(Element element)
	{
		// ID is not among the values, so the element's key stays and all its other columns are
		// rewritten.
		update(mElementsTable.getName(), mElementsTable.createContentValues(element, false), element.getID());
	}
}
