/*
 * Maps the Elements table, which holds the items of the user's lists, between rows and Element
 * objects. The column list defines the table, createElement reads a cursor row by column position,
 * and createContentValues builds the values that DBAdapter writes on insert or update.
 */
package com.velrerel.shopping.list.DataBase;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ElementsTable extends TableBase {

    public ElementsTable()
    {
        // The order of the columns must match the positional reads in createElement.
        super("Elements", GenerateColumns());
    }

    /**
     * The index of each column in this list is the cursor position createElement reads; IsRemoved
     * is 11 and Price 12, after the two revision columns.
     */
    static List<TableColumn> GenerateColumns()
    {
        List<TableColumn> columns = new ArrayList<TableColumn>();

        columns.add(new TableColumn("ID", ColumnType.PrimaryKey));
        columns.add(new TableColumn("ServerID", ColumnType.Text));
        columns.add(new TableColumn("ProductID", ColumnType.Integer));
        columns.add(new TableColumn("DepartmentID", ColumnType.Integer));
        columns.add(new TableColumn("ListID", ColumnType.Integer));
        columns.add(new TableColumn("Comment", ColumnType.Text));
        columns.add(new TableColumn("QuantityUnitID", ColumnType.Integer));
        columns.add(new TableColumn("Quantity", ColumnType.Real));
        columns.add(new TableColumn("IsBought", ColumnType.Integer));
        columns.add(new TableColumn("CreateRev", ColumnType.Integer));
        columns.add(new TableColumn("LastRev", ColumnType.Integer));
        columns.add(new TableColumn("IsRemoved", ColumnType.Integer));
        columns.add(new TableColumn("Price", ColumnType.Real));

        return columns;
    }

    public Element createElement(DBAdapter dbAdapter, Cursor cursor)
    {
        // Quantity and Price are read as doubles; IsBought and IsRemoved read as true for any
        // stored value above 0.
        return new Element(dbAdapter, cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3),
                cursor.getLong(4), cursor.getString(5), cursor.getLong(6), cursor.getDouble(7), cursor.getInt(8) > 0,
                cursor.getLong(9), cursor.getLong(10), cursor.getInt(11) > 0, cursor.getDouble(12));
    }

    /**
     * ID is set only for copies with a positive ID. Otherwise SQLite assigns a new key.
     */
    public ContentValues createContentValues(Element e, boolean forCopy)
    {
        ContentValues cv = new ContentValues();

        // Without forCopy, ID is left out, so an insert gets a new key and an update keeps the
        // row's key.
        if(forCopy && e.getID() > 0)
            cv.put("ID", e.getID());

        cv.put("ServerID", e.getServerID());
        cv.put("ProductID", e.getProductID());
        cv.put("DepartmentID", e.getDepartmentID());
        cv.put("ListID", e.getListID());
        cv.put("Comment", e.getComment());
        cv.put("QuantityUnitID", e.getQuantityUnitID());
        cv.put("Quantity", e.getQuantity());
        // Booleans are stored as 1 or 0 so that the > 0 reads in createElement recover them.
        cv.put("IsBought", e.getIsBought() ? 1 : 0);
        cv.put("CreateRev", e.getCreateRev());
        cv.put("LastRev", e.getLastRev());
        cv.put("IsRemoved", e.getIsRemoved() ? 1 : 0);
        cv.put("Price", e.getPrice());

        return cv;
    }
}
