/*
 * Describes the Lists table: its column names and types, how a cursor row becomes a UserList, and
 * how a UserList becomes insert or update values. Reading is by column position, so it depends on
 * the order set in GenerateColumns.
 */
package com.velrerel.shopping.list.DataBase;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ListsTable extends TableBase {

    public ListsTable()
    {
        super("Lists", GenerateColumns());
    }

    /**
     * The order here is the order createList reads by position: changing or inserting a column
     * shifts every index after it.
     */
    static List<TableColumn> GenerateColumns()
    {
        List<TableColumn> columns = new ArrayList<TableColumn>();

        columns.add(new TableColumn("ID", ColumnType.PrimaryKey));
        columns.add(new TableColumn("Name", ColumnType.Text));
        columns.add(new TableColumn("IsRecycled", ColumnType.Integer));
        columns.add(new TableColumn("UpdateAt", ColumnType.Integer));
        columns.add(new TableColumn("ServerID", ColumnType.Text));
        columns.add(new TableColumn("CreateRev", ColumnType.Integer));
        columns.add(new TableColumn("LastRev", ColumnType.Integer));
        columns.add(new TableColumn("IsRemoved", ColumnType.Integer));
        columns.add(new TableColumn("ListIndex", ColumnType.Integer));

        return columns;
    }

    /**
     * Expects a cursor over all columns in definition order, for example from SELECT * on this
     * table. Flags count as true for any positive value.
     */
    public UserList createList(DBAdapter dbAdapter, Cursor cursor)
    {
        long id = cursor.getLong(0);
        String name = cursor.getString(1);
        boolean isRecycled = (cursor.getInt(2) > 0);
        // index 3 is "UpdateAt"
        String serverID = cursor.getString(4);
        long createRev = cursor.getLong(5);
        long lastRev = cursor.getLong(6);
        boolean isRemoved = (cursor.getInt(7) > 0);
        int index = cursor.getInt(8);

        return new UserList(dbAdapter, id, name, isRecycled, serverID, createRev, lastRev, isRemoved, index);
    }

    public ContentValues createContentValues(UserList l) {
        return createContentValues(l, false);
    }
    /**
     * With forCopy, a positive ID is kept so a copied row gets the same key. Otherwise ID is left
     * out and SQLite assigns one. UpdateAt is never written. Booleans are stored as 1 or 0.
     */
    public ContentValues createContentValues(UserList l, boolean forCopy)
    {
        ContentValues cv = new ContentValues();

        // add ID (for database copy purposes)
        if(forCopy && l.getID() > 0)
            cv.put("ID", l.getID());

        cv.put("Name", l.getName());
        cv.put("IsRecycled", l.getIsRecycled() ? 1 : 0);
        cv.put("ServerID", l.getServerID());
        cv.put("CreateRev", l.getCreateRev());
        cv.put("LastRev", l.getLastRev());
        cv.put("IsRemoved", l.getIsRemoved() ? 1 : 0);
        cv.put("ListIndex", l.getIndex());

        return cv;
    }
}
