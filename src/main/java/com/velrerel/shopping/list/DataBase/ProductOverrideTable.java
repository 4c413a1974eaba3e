/*
 * Maps the ProductOverrides table to ProductOverride objects. The column list defines the table,
 * createProduct reads a row by position, and createContentValues builds the values for DBAdapter's
 * replacing insert.
 */
package com.velrerel.shopping.list.DataBase;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per product whose department, unit or price the user changed; the ID is the product's.
 */
public class ProductOverrideTable extends TableBase {

    public ProductOverrideTable()
    {
        super("ProductOverrides", GenerateColumns());
    }

    static List<TableColumn> GenerateColumns()
    {
        List<TableColumn> columns = new ArrayList<TableColumn>();

        // ID is declared as a plain integer, and its value always comes from the override object,
        // as createContentValues writes it.
        columns.add(new TableColumn("ID", ColumnType.Integer));
        columns.add(new TableColumn("DepartmentID", ColumnType.Integer));
        columns.add(new TableColumn("QuantityUnitID", ColumnType.Integer));
        columns.add(new TableColumn("Price", ColumnType.Real));
        columns.add(new TableColumn("IsRemoved", ColumnType.Integer));

        return columns;
    }

    public ProductOverride createProduct(DBAdapter dbAdapter, Cursor cursor)
    {
        // Price is read as a double, and IsRemoved reads as true for any stored value above 0.
        return new ProductOverride(dbAdapter, cursor.getLong(0), cursor.getLong(1), cursor.getLong(2),
                cursor.getDouble(3), cursor.getInt(4) > 0);
    }

    public ContentValues createContentValues(ProductOverride p)
    {
        ContentValues cv = new ContentValues();

        // Unlike the other tables, ID is always written, because it names the product being
        // overridden.
        cv.put("ID", p.getID());
        cv.put("DepartmentID", p.getDepartmentID());
        cv.put("QuantityUnitID", p.getQuantityUnitID());
        cv.put("Price", p.getPrice());
        cv.put("IsRemoved", p.getIsRemoved() ? 1 : 0);

        return cv;
    }
}
