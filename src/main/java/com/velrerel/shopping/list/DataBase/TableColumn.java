package com.velrerel.shopping.list.DataBase;

class TableColumn
{
	private String mName;
	private ColumnType mType;
	private boolean mIndexed;
	
	public TableColumn(String name, ColumnType type)
	{
		mName = name;
		mType = type;
		mIndexed = false;
	}
	
	public TableColumn(String name, ColumnType type, boolean indexed)
	{
		this(name, type);
		mIndexed = indexed;
	}
	
	public String GetName()
	{
		return mName;
	}
	
	public ColumnType GetType()
	{
		return mType;
	}
	
	public boolean IsIndexed()
	{
		return mIndexed;
	}
	
	/**
	 * Text columns are always declared not null, so inserts must supply a value. An index is not
	 * part of the column's definition; TableBase creates it after the table.
	 */
	public String ToString()
	{
		String s = mName;
		
		switch (mType)
		{
		case PrimaryKey:
			s += " integer primary key autoincrement";
			break;
		case Integer:
			s += " integer";
			break;
		case Real:
			s += " real";
			break;			
		case Text:
			s += " text not null";
			break;
		}
		
		return s;
	}
}
