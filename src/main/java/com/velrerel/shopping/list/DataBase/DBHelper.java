/*
 * Bundles a prebuilt SQLite file from the app assets and keeps the user's data across asset
 * updates. createDataBase copies the asset into the app's database path only when no readable
 * database exists there. openDataBase opens that file directly, compares the version stored in
 * preferences with the constructor version, and runs onUpgrade when needed. onUpgrade and
 * clearUserData both overwrite the file with a fresh asset copy; onUpgrade first reads user rows
 * into memory and writes them back afterwards. The table definitions passed in by name are used to
 * build queries and insert values.
 */
package com.velrerel.shopping.list.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.velrerel.shopping.list.PreferencesHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    //================= load database =================================================

    public boolean createDataBase() throws IOException {

        // checkDataBase only tests whether the file opens read-only, so an existing file from an
        // older version still counts as present.
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            //By calling this method and empty database will be created into the default system db path

            if (Build.VERSION.SDK_INT < 27) {
                // this calls onCreate method, that does nothing
                this.getReadableDatabase();
            }
            try {
               copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
            return true;
        }
        return false;
    }

    /**
     * SQLiteDatabase.openDatabase throws SQLiteException when the file is missing or cannot be
     * opened, so checkDB stays null in that case and false is returned.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;

        try {
            checkDB = SQLiteDatabase.openDatabase(mName, null, SQLiteDatabase.OPEN_READONLY);
            if (checkDB != null) {
                checkDB.close();
            }
        } catch (SQLiteException e) {
            //database doesn't exist yet.
        }

        return checkDB != null;
    }

    /**
     * Overwrites whatever file is at mName with the bundled asset, 1024 bytes per read, until read
     * reports no more bytes. Any earlier contents, including user rows, are lost.
     */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = mContext.getAssets().open("database.db3");

        // Path to the just created empty db
        String outFileName = mName;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    //===================================================================================

    private Dictionary<String, TableBase> mTables;
    /**
     * Absolute file path from getDatabasePath, not the bare name given to the constructor, so it
     * can be passed straight to openDatabase and FileOutputStream.
     */
    private String mName;
    private Context mContext;
    private int mDBVersion;
    /**
     * The connection opened by openDB, which close() must release separately from the helper's own
     * connections.
     */
    private SQLiteDatabase mDataBase;

    public DBHelper(Context context, String name, int version, Dictionary<String, TableBase> tables) {
        super(context, name, null, version);
        mDBVersion = version;
        mTables = tables;
        mName = context.getDatabasePath(name).getPath();
        mContext = context;
    }

    /**
     * Each call replaces mDataBase with a new read-write connection without closing the previous
     * one.
     */
    private SQLiteDatabase openDB() throws SQLException {
        mDataBase = SQLiteDatabase.openDatabase(mName, null, SQLiteDatabase.OPEN_READWRITE);

        return mDataBase;
    }

    /**
     * Stored version 0 means nothing was recorded yet, so no upgrade runs. Example: stored 3 and
     * mDBVersion 5 calls onUpgrade(db, 3, 5). onUpgrade closes db and reopens through openDB, so
     * the method returns mDataBase, which then holds the new connection, and not the local db. The
     * current version is saved afterwards in every case.
     */
    public SQLiteDatabase openDataBase() throws SQLException {

        SQLiteDatabase db = openDB();

        int oldVer = PreferencesHelper.getDatabaseVersion(mContext);
        if(oldVer > 0 && oldVer < mDBVersion)
        {
            onUpgrade(db, oldVer, mDBVersion);
        }
        PreferencesHelper.setDatabaseVersion(mContext, mDBVersion);

        return mDataBase;
    }

    /**
     * Lists are inserted before elements, keeping their predefined IDs, so the ListID carried by
     * each element refers to a list row that already exists.
     */
    public void copyPredefinedData(SQLiteDatabase db, DBAdapter adapter)
    {
        List<UserList> lists = getPredefinedLists(db, adapter, getLocaleStr());
        List<Element> elements = getPredefinedElements(db, adapter, getLocaleStr());

        for (UserList l: lists) {
            this.addUserList(db, l);
        }

        for (Element e: elements) {
            this.addElement(db, e);
        }
    }

    /**
     * SELECT * over the join puts the PredefinedLists columns first, which
     * convertFromPredefinedList reads by position. If the language has no rows, the same query
     * runs with "en"; for example "de" with no Cultures match falls back to the English lists.
     */
    private List<UserList> getPredefinedLists(SQLiteDatabase db, DBAdapter adapter, String locale) {
        List<UserList> lists = new ArrayList<>();

        String sql = "SELECT * FROM PredefinedLists pl LEFT JOIN Cultures cul ON pl.CultureID = cul.ID WHERE cul.Name = ? ORDER BY ListIndex";
        Cursor cursor = db.rawQuery(sql, new String[] { locale });
        if (cursor.moveToFirst()) {
            do {
                lists.add(convertFromPredefinedList(adapter, cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        if(lists.size() == 0) {
            return getPredefinedLists(db, adapter, "en");
        }

        return lists;
    }

    private List<Element> getPredefinedElements(SQLiteDatabase db, DBAdapter adapter, String locale) {
        List<Element> elements = new ArrayList<>();

        // The query has no locale condition, so every predefined element is returned, each with
        // the DepartmentID of its product taken from the join.
        String sql = "SELECT pe.*, pr.DepartmentID FROM PredefinedElements pe LEFT JOIN Products pr ON pe.ProductID = pr.ID";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                elements.add(convertFromPredefinedElement(adapter, cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        if(elements.size() == 0) {
            return getPredefinedElements(db, adapter, "en");
        }

        return elements;
    }

    private Element convertFromPredefinedElement(DBAdapter adapter, Cursor c) {
        c.getLong(c.getColumnIndex("ID"));
        long listID = c.getLong(c.getColumnIndex("ListID"));
        long productID = c.getLong(c.getColumnIndex("ProductID"));
        long quantityUnitID = c.getLong(c.getColumnIndex("QuantityUnitID"));
        String comment = c.getString(c.getColumnIndex("Comment"));
        double quantity = c.getDouble(c.getColumnIndex("Quantity"));
        c.getLong(c.getColumnIndex("IsRemoved"));
        long departmentID = c.getLong(c.getColumnIndex("DepartmentID"));

        // ID -1 marks an element not yet inserted. This constructor also sets the element's
        // revisions from adapter.getCurrentSyncRev(), so adapter must not be null. Every element
        // starts unbought with price 0.0.
        return new Element(adapter, -1, productID, departmentID, listID, comment, quantityUnitID, quantity, false, 0.0);
    }

    /**
     * Reads columns 0 to 3 by position, so the PredefinedLists column order must stay ID, name,
     * recycled flag, index. Any positive integer counts as recycled.
     */
    private UserList convertFromPredefinedList(DBAdapter adapter, Cursor c) {
        long id = c.getLong(0);
        String name = c.getString(1);
        boolean isRecycled = (c.getInt(2) > 0);
        int index = c.getInt(3);

        return new UserList(adapter, id, name, false, isRecycled, index);
    }

    @Override
    public synchronized void close() {

        if(mDataBase != null)
            mDataBase.close();

        super.close();
    }

    private String getLocaleStr(){
        // Gives only the language code, such as "en", which is matched against Cultures.Name.
        return mContext.getResources().getConfiguration().locale.getLanguage();
    }

    //================= Changing DB from old version ====================================

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All user rows must be read before db.close(), because copyDataBase overwrites the file
        // they live in. The objects are built with a null adapter, so they are plain data holders
        // while being moved.
        if(oldVersion < newVersion){
            List<UserList> lists = getLists(db);
            List<CustomProduct> customProducts = getCustomProducts(db);
            List<Element> elements = getElements(db);
            List<ProductOverride> productOverrides = getProductsOverride(db);

            db.close();

            try {
                // A failed copy is only printed, and the method goes on to reopen whatever file is
                // now at mName and insert the saved rows into it.
                copyDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // open new db
            db = openDB();

            // Reinsertion order is lists, custom products, elements, then overrides. The add
            // methods pass forCopy true, which for lists keeps each positive ID so references held
            // by later rows still match.
            for (UserList l: lists) {
                this.addUserList(db, l);
            }

            for (CustomProduct p: customProducts) {
                this.addCustomProduct(db, p);
            }

            for (Element e: elements) {
                this.addElement(db, e);
            }

            for (ProductOverride p: productOverrides){
                this.addProductOverride(db, p);
            }
        }
    }

    /**
     * Replaces the whole file with the asset, so every user row is dropped. The db argument is
     * closed, and the caller must use the returned connection, which is also stored in mDataBase.
     */
    public SQLiteDatabase clearUserData(SQLiteDatabase db)
    {
        db.close();

        try {
            copyDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return openDB();
    }

    /**
     * Rows are built by the Elements table definition with a null adapter, reading from the cursor
     * in the table's own column order.
     */
    private List<Element> getElements(SQLiteDatabase db)
    {
        ArrayList<Element> elements = new ArrayList<Element>();

        ElementsTable t = (ElementsTable) mTables.get("Elements");

        String selectQuery = "SELECT * FROM " + t.getName();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Element e = t.createElement(null, cursor);
                elements.add(e);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return elements;
    }

    private List<ProductOverride> getProductsOverride(SQLiteDatabase db)
    {
        ArrayList<ProductOverride> productOverrides = new ArrayList<ProductOverride>();
        // Any exception, from the cast, the query or row building, is swallowed, and the rows
        // collected so far are returned, possibly none.
        try {
            ProductOverrideTable t = (ProductOverrideTable) mTables.get("ProductOverrides");

            String selectQuery = "SELECT * FROM " + t.getName();

            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    ProductOverride p = t.createProduct(null, cursor);
                    productOverrides.add(p);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
        }

        return productOverrides;
    }

    /**
     * The row ID returned by insert, which is -1 when the insert fails, is written back into the
     * element and returned.
     */
    private long addElement(SQLiteDatabase db, Element element)
    {
        ElementsTable t = (ElementsTable) mTables.get("Elements");

        ContentValues cv = t.createContentValues(element, true);

        long id = db.insert(t.getName(), null, cv);

        element.setID(id);
        return id;
    }

    private long addUserList(SQLiteDatabase db, UserList list)
    {
        ListsTable listsTable = (ListsTable) mTables.get("Lists");

        ContentValues cv = listsTable.createContentValues(list, true);

        long id = db.insert(listsTable.getName(), null, cv);

        list.setID(id);

        return id;
    }

    private void addProductOverride(SQLiteDatabase db, ProductOverride product)
    {
        ProductOverrideTable t = (ProductOverrideTable) mTables.get("ProductOverrides");

        ContentValues cv = t.createContentValues(product);

        // CONFLICT_REPLACE makes a row whose key already exists in the fresh copy replace that row
        // instead of failing.
        db.insertWithOnConflict(t.getName(), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private List<UserList> getLists(SQLiteDatabase db)
    {
        ArrayList<UserList> lists = new ArrayList<UserList>();

        ListsTable listTable = (ListsTable) mTables.get("Lists");

        String selectQuery = "SELECT * FROM " + listTable.getName();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                UserList list = listTable.createList(null, cursor);
                lists.add(list);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return lists;
    }

    /**
     * Same pattern as addElement: the content values keep the ID for copying, and the returned row
     * ID is stored back in the object.
     */
    private long addCustomProduct(SQLiteDatabase db, CustomProduct product)
    {
        CustomProductsTable t = (CustomProductsTable) mTables.get("CustomProducts");

        ContentValues cv = t.createContentValues(product, true);

        long id = db.insert(t.getName(), null, cv);

        product.setID(id);
        return id;
    }

    private List<CustomProduct> getCustomProducts(SQLiteDatabase db)
    {
        ArrayList<CustomProduct> customProducts = new ArrayList<CustomProduct>();

        CustomProductsTable t = (CustomProductsTable) mTables.get("CustomProducts");

        String selectQuery = "SELECT * FROM " + t.getName();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                CustomProduct p = t.createProduct(null, cursor);
                customProducts.add(p);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return customProducts;
    }
}
