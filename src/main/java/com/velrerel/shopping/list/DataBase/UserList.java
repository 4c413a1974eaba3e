/*
 * A user list with a name, recycled and removed flags, a server ID, an element collection, and
 * create and last revision numbers used for sync. Setters act only when the value differs, then
 * persist through updateDataBase. That method stamps the last revision as the adapter's current
 * sync revision plus one, saves the list as a sync object and updates its row. lockRevision and
 * unlockRevision bracket a change that must be stored without a new revision, as setServerID does.
 * Lists compare and print by name.
 */
package com.velrerel.shopping.list.DataBase;

import android.text.TextUtils;

	public class UserList extends DatabaseObject implements Comparable<UserList>, ISyncObject
	{
	
		private String mName;
	private boolean mIsRecycled;
	private boolean mIsRemoved;
	private ElementCollection mElements;
	private String mServerID;
	private long mCreateRev;
	private long mLastRev;
	private boolean mRevLocked;
	private int mIndex = -1;
	
	public UserList(DBAdapter adapter, long id, String name, boolean isRecycled, boolean isRemoved)
	{
		// The short constructor uses an empty server ID, zero revisions and index -1, then sets
		// both revisions to the next sync revision; for example, a current revision of 7 gives 8
		// for both. It calls the adapter directly, so the adapter must not be null here.
		this(adapter, id, name, isRecycled, "", 0, 0, isRemoved, -1);
		
		mCreateRev = mLastRev = adapter.getCurrentSyncRev() + 1;
	}
	
	public UserList(DBAdapter adapter, long id, String name, boolean isRecycled, String serverID, long createRev, long lastRev, boolean isRemoved, int index)
	{
		super(adapter, id);
		
		mName = name;
		mIsRemoved = isRemoved;
		mIsRecycled = isRecycled;
		mCreateRev = createRev;
		mLastRev = lastRev;

		// With a null adapter no collection is created and getElements returns null. Positive IDs
		// load stored elements; other IDs start with an empty collection.
		if (adapter != null)
			mElements = id > 0 ? adapter.getElements(id) : new ElementCollection(adapter);
		
		mServerID = serverID;
		mRevLocked = false;
		mIndex = index;
	}
	
	public UserList(DBAdapter adapter, long id, String name, boolean isRecycled, boolean isRemoved, int index)
	{
		this(adapter, id, name, isRecycled, "", 0, 0, isRemoved, index);
	}
	
	public void increaseRevision()
	{
		DBAdapter adapter = getDBAdapter();
		
		if (adapter != null)
		{
			// Bumps only the last revision and updates the row; unlike updateDataBase it does not
			// save a sync object.
			mLastRev = adapter.getCurrentSyncRev() + 1;

			adapter.updateUserList(this);
		}
	}
	
	public long getCreateRev()
	{
		return mCreateRev;
	}

	public ElementCollection getElements()
	{
		return mElements;
	}
	
	public int getIndex()
	{
		return mIndex;
	}
	
	public boolean getIsRecycled()
	{
		return mIsRecycled;
	}
	
	public boolean getIsRemoved()
	{
		return mIsRemoved;
	}
	
	public long getLastRev()
	{
		return mLastRev;
	}
	
	public String getName()
	{
		return mName;
	}
	
	public String getServerID()
	{
		return mServerID;
	}
	
	public void lockRevision()
	{
		mRevLocked = true;
	}
	
	public void setLastRev(long rev)
	{
		mLastRev = rev;
	}
	
	public void unlockRevision()
	{
		mRevLocked = false;
	}
	
	private void updateDataBase()
	{
		DBAdapter adapter = getDBAdapter();
		
		if (adapter != null)
		{
			// While locked, the revision and the sync record stay as they are and only the row is
			// updated.
			if (!mRevLocked)
			{
				mLastRev = adapter.getCurrentSyncRev() + 1;
				adapter.saveSyncObject(this);
			}
			adapter.updateUserList(this);
		}
	}
	
	public void setName(String name)
	{
		if (!TextUtils.equals(name, mName))
		{
			mName = name;
			
			updateDataBase();
		}
	}
	
	public void setIsRecycled(boolean recycled)
	{
		if (recycled != mIsRecycled)
		{
			mIsRecycled = recycled;
			
			updateDataBase();
		}
	}
	
	public void setIsRemoved(boolean removed)
	{
		if (removed != mIsRemoved)
		{
			mIsRemoved = removed;
			
			updateDataBase();
		}
	}
	
	public void setServerID(String id)
	{
		if (mServerID != id)
		{
			mServerID = id;
			
			lockRevision();
			
			updateDataBase();
			
			unlockRevision();
		}
	}
	
	public Element getElement(long id)
	{
		// A linear scan that returns null when no element has that ID.
		for(Element element : mElements)
		{
			if (element.getID() == id)
				return element;
		}
		
		return null;
	}
	
	@Override
	public String toString()
	{
		return getName();
	}
	
	public int compareTo(UserList another)
	{
		// Ordering follows String.compareTo, so it is case-sensitive.
		return getName().compareTo(another.getName());
	}
	}
