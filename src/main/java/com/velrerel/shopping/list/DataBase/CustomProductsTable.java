/*
 * Maps the custom products table between rows and CustomProduct objects. The column list defines
 * the table, createProduct reads a cursor row by column position, and createContentValues builds
 * the values used to insert or update a product. DBAdapter owns one instance and uses it for every
 * custom product read and write.
 */
package com.velrerel.shopping.list.DataBase;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CustomProductsTable extends TableBase {

    public CustomProductsTable()
    {
        // The order of the columns must match the positional reads in createProduct.
        super("CustomProducts", GenerateColumns());
    }

    /**
     * The index of each column in this list is the position createProduct reads it from; for
     * example, Name is 4 and IsRemoved is 7.
     */
    static List<TableColumn> GenerateColumns()
    {
        List<TableColumn> columns = new ArrayList<TableColumn>();

        columns.add(new TableColumn("ID", ColumnType.PrimaryKey));
        columns.add(new TableColumn("DepartmentID", ColumnType.Integer));
        columns.add(new TableColumn("MetricUnitID", ColumnType.Integer));
        columns.add(new TableColumn("ImperialUnitID", ColumnType.Integer));
        columns.add(new TableColumn("Name", ColumnType.Text));
        columns.add(new TableColumn("Comment", ColumnType.Text));
        columns.add(new TableColumn("ServerID", ColumnType.Text));
        columns.add(new TableColumn("IsRemoved", ColumnType.Integer));
        columns.add(new TableColumn("CreateRev", ColumnType.Integer));
        columns.add(new TableColumn("LastRev", ColumnType.Integer));

        return columns;
    }

    public CustomProduct createProduct(DBAdapter dbAdapter, Cursor cursor)
    {
        // IsRemoved is stored as an integer, and any value above 0 reads as true, so 1 gives true
        // and 0 gives false.
        return new CustomProduct(dbAdapter, cursor.getLong(0), cursor.getLong(1), cursor.getLong(2), cursor.getLong(3),
                cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getInt(7) > 0,
                cursor.getLong(8), cursor.getLong(9));
    }

    /**
     * ID is set only for copies with a positive ID. Otherwise SQLite assigns a new key.
     */
    public ContentValues createContentValues(CustomProduct p, boolean forCopy)
    {
        ContentValues cv = new ContentValues();

        // Without forCopy, ID is never written, so an insert gets a key from SQLite and an update
        // through these values leaves the row's key as it is.
        if(forCopy && p.getID() > 0)
            cv.put("ID", p.getID());

        cv.put("DepartmentID", p.getDepartmentID());
        cv.put("MetricUnitID", p.getMetricUnitID());
        cv.put("ImperialUnitID", p.getImperialUnitID());
        cv.put("Name", p.getName());
        cv.put("Comment", p.getComment());
        cv.put("ServerID", p.getServerID());
        // Booleans are stored as 1 or 0 so that the > 0 test in createProduct recovers them.
        cv.put("IsRemoved", p.getIsRemoved() ? 1 : 0);
        cv.put("CreateRev", p.getCreateRev());
        cv.put("LastRev", p.getLastRev());

        return cv;
    }
}
