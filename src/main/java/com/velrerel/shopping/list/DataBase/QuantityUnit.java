/*
 * Describes a quantity unit with base and localized short and full names, a measure-systems value
 * and a removed flag. The name getters prefer the localized text and fall back to the base name
 * when the localized one is null.
 */
package com.velrerel.shopping.list.DataBase;

public class QuantityUnit extends DatabaseObject
{
	private String mFullName;
	private String mShortName;
	private String mLocalizedFullName;
	private String mLocalizedShortName;

	private int mMeasureSystems;
	private boolean mIsRemoved;

	public QuantityUnit(DBAdapter adapter, long id, String shortName,
			String fullName, int measureSystems, String localizedShortName,
			String localizedFullName)
	{
		super(adapter, id);
		mShortName = shortName;
		mFullName = fullName;
		mMeasureSystems = measureSystems;
		mLocalizedFullName = localizedFullName;
		mLocalizedShortName = localizedShortName;
		// The constructor takes no removed value, so every new unit starts as not removed.
		mIsRemoved = false;
	}

	void updateDataBase()
	{
		DBAdapter adapter = getDBAdapter();

		// Without an adapter the change stays in memory only.
		if (adapter != null)
			adapter.updateQuantityUnit(this);
	}

	public String getFullName()
	{
		return mLocalizedFullName == null ? mFullName : mLocalizedFullName;
	}

	public boolean getIsRemoved()
	{
		return mIsRemoved;
	}

	public int getMeasureSystems()
	{
		return mMeasureSystems;
	}

	public String getShortName()
	{
		return mLocalizedShortName == null ? mShortName : mLocalizedShortName;
	}

	public void setIsRemoved(boolean removed)
	{
		if (removed != mIsRemoved)
		{
			mIsRemoved = removed;

			updateDataBase();
		}
	}
}
