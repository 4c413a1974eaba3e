/*
 * Holds a product's department, metric and imperial unit IDs, name, comment and removed flag, and
 * leaves persistence to subclasses through updateDataBase. Each setter compares the new value with
 * the stored one and calls updateDataBase only when it differs, so setting the same value again
 * writes nothing. The department is looked up lazily through the DBAdapter and cached until its ID
 * changes.
 */
package com.velrerel.shopping.list.DataBase;

import android.text.TextUtils;

public abstract class ProductBase extends DatabaseObject
{
	private String mComment;
	private long mDepartmentID;
	private Department mDepartment;
	private long mMetricUnitID;
	private long mImperialUnitID;
	private String mName;
	private Boolean mIsRemoved;

	public ProductBase(DBAdapter adapter, long id, long departmentID,
			long metricUnitID, long imperialUnitID, String name,
			String comment, Boolean isRemoved)
	{
		super(adapter, id);
		mDepartmentID = departmentID;
		mMetricUnitID = metricUnitID;
		mImperialUnitID = imperialUnitID;
		mName = name;
		mComment = comment;
		mIsRemoved = isRemoved;

		mDepartment = null;
	}

	abstract protected void updateDataBase();

	public Department getDepartment()
	{
		// An ID of zero or below means no department, so no lookup happens and null is returned; a
		// lookup that yields null leaves the cache empty and is retried on the next call.
		if (mDepartment == null && mDepartmentID > 0)
			mDepartment = getDBAdapter().getDepartment(mDepartmentID);

		// The cache keeps the department itself, and its root is resolved on every call.
		return mDepartment == null ? null : mDepartment.getRootDepartment(); // root
																				// department
																				// has
																				// color
	}

	public int getColor()
	{
		Department dep = getDepartment();

		// A product without a department gets color 0.
		return dep != null ? dep.getColor() : 0;
	}

	public void setDepartmentID(long id)
	{
		if (id != mDepartmentID)
		{
			mDepartmentID = id;
			// Clearing the cache makes the next getDepartment fetch the new department instead of
			// returning the old one.
			mDepartment = null;

			updateDataBase();
		}
	}

	public long getMeasureUnitID()
	{
		// The adapter's current measure system picks which of the two stored IDs is returned; both
		// IDs stay stored, so either one can be returned.
		return getDBAdapter().isMetricMeasureSystem() ? mMetricUnitID
				: mImperialUnitID;
	}

	public void setMetricUnitID(long unitID)
	{
		if (unitID != mMetricUnitID)
		{
			mMetricUnitID = unitID;

			updateDataBase();
		}
	}

	public void setImperialUnitID(long unitID)
	{
		if (unitID != mImperialUnitID)
		{
			mImperialUnitID = unitID;

			updateDataBase();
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

	public void setComment(String comment)
	{
		if (comment != mComment)
		{
			mComment = comment;

			updateDataBase();
		}
	}

	public String getComment()
	{
		return mComment;
	}

	public long getDepartmentID()
	{
		return mDepartmentID;
	}

	public long getImperialUnitID()
	{
		return mImperialUnitID;
	}

	public long getMetricUnitID()
	{
		return mMetricUnitID;
	}

	public String getName()
	{
		return mName;
	}

	public boolean getIsRemoved()
	{
		return mIsRemoved;
	}

	public boolean isCustom()
	{
		return false;
	}

	public void setIsRemoved(boolean removed)
	{
		if (removed != mIsRemoved)
		{
			mIsRemoved = removed;

			updateDataBase();
		}
	}

	public String getServerID()
	{
		return "";
	}
}
