package com.velrerel.shopping.list.DataBase;

/**
 * A row of the database with the adapter that reads and writes it. An ID of -1 means not stored yet.
 */
public abstract class DatabaseObject
{
	private final DBAdapter mDBAdapter;
	private long mID;

	public DatabaseObject(DBAdapter adapter, long id)
	{
		mDBAdapter = adapter;
		mID = id;
	}

	public DBAdapter getDBAdapter()
	{
		return mDBAdapter;
	}

	public long getID()
	{
		return mID;
	}

	public void setID(long id)
	{
		// The adapter sets it after insert, to the new row ID or to -1 on failure.
		mID = id;
	}
}
