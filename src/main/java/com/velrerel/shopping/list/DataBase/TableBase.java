/*
 * Keeps a table name and its column list and turns them into SQL run on the given SQLiteDatabase.
 */
package com.velrerel.shopping.list.DataBase;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Builds a CREATE TABLE statement from the column list in order, then an index for each indexed
 * column.
 */
public abstract class TableBase
{
	private String mName;
	private List<TableColumn> mColumns;

	public TableBase(String name, List<TableColumn> columns)
	{
		mName = name;
		mColumns = columns;
	}

	public void createTable(SQLiteDatabase sqLiteDatabase)
	{
		String sql = "create table " + mName + " (";

		for (int i = 0; i < mColumns.size(); ++i)
		{
			// The separator goes before every column except the first, so columns a and b give
			// "create table t (a ..., b ...);".
			if (i > 0)
				sql += ", ";

			sql += mColumns.get(i).ToString();
		}

		sql += ");";
		sqLiteDatabase.execSQL(sql);

		// The indexes run only after the table exists. Each index is named table_column; for
		// example, column name in table lists gives lists_name.
		for (TableColumn column : mColumns)
			if (column.IsIndexed())
				sqLiteDatabase.execSQL("create index " + mName + "_" + column.GetName() + " on " + mName + " (" + column.GetName() + ");");
	}

	public List<TableColumn> GetColumns()
	{
		return mColumns;
	}

	public String getName()
	{
		return mName;
	}
}
