/*
 * Holds a culture record's name, comment and flag, which are fixed once constructed. Only the
 * removed marker can change, and each change is written back through the adapter's updateCulture;
 * the write is skipped when no adapter is attached.
 */
package com.velrerel.shopping.list.DataBase;

public class Culture extends DatabaseObject
{
	private String mName;
	private String mComment;
	private int mFlag;
	
	private boolean mIsRemoved;

	public Culture(DBAdapter dbAdapter, long id, 
			String name, String comment, int flag)
	{
		super(dbAdapter, id);
		mName = name;
		mComment = comment;
		mFlag = flag;
		mIsRemoved = false;
	}

	void updateDataBase()
	{
		DBAdapter base = getDBAdapter();
		
		if(base == null) return;
		
		base.updateCulture(this);
	}

	public void setIsRemoved(boolean isRemoved)
	{
		// An unchanged value returns early, so no database write happens.
		if(isRemoved == mIsRemoved) return;

		mIsRemoved = isRemoved;

		updateDataBase();
	}
	
	public String getComment() {
		return mComment;
	}

	public int getFlag() {
		return mFlag;
	}

	public boolean getIsRemoved() {
		return mIsRemoved;
	}

	public String getName() {
		return mName;
	}	
}
