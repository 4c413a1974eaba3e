/*
 * Describes the CustomDepartments table schema: GenerateColumns builds the column list, and the
 * constructor hands it with the table name to TableBase. The columns cover a department's name,
 * start and end colors and parent id, followed by the sync bookkeeping columns.
 */
package com.velrerel.shopping.list.DataBase;

import java.util.ArrayList;
import java.util.List;

public class CustomDepartmentsTable extends TableBase {

    static List<TableColumn> GenerateColumns()
    {
        List<TableColumn> result;

        result = new ArrayList<TableColumn>();

        result.add(new TableColumn("ID", ColumnType.PrimaryKey));
        result.add(new TableColumn("Name",ColumnType.Text));
        result.add(new TableColumn("StartColor", ColumnType.Integer));
        result.add(new TableColumn("EndColor", ColumnType.Integer));
        result.add(new TableColumn("ParentID", ColumnType.Integer));


        //Sync
        result.add(new TableColumn("ServerID", ColumnType.Text));
        result.add(new TableColumn("CreateRev", ColumnType.Integer));
        result.add(new TableColumn("LastRev", ColumnType.Integer));
        result.add(new TableColumn("IsRemoved", ColumnType.Integer));


        return result;
    }

    public CustomDepartmentsTable()
    {
        // GenerateColumns is static so it can run inside the super() call, which must be the
        // constructor's first statement.
        super("CustomDepartments", GenerateColumns());
    }
}
