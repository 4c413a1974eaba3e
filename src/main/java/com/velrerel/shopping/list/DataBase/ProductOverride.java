/*
 * Holds a product override's department, quantity unit, price and removed flag as values set once
 * in the constructor; it has no setters and never writes back through the adapter.
 */
package com.velrerel.shopping.list.DataBase;

public class ProductOverride extends DatabaseObject
{
	private long mDepartmentID;
	private double mPrice;
	private long mQuantityUnitID;
	private Boolean mIsRemoved;

	public ProductOverride(DBAdapter adapter, long id, long departmentID,
			long quantityUnitID, double price, Boolean removed)
	{
		super(adapter, id);

		mDepartmentID = departmentID;
		mQuantityUnitID = quantityUnitID;
		mIsRemoved = removed;
		mPrice = price;
	}

	public long getDepartmentID()
	{
		return mDepartmentID;
	}

	public Boolean getIsRemoved()
	{
		return mIsRemoved;
	}

	public double getPrice()
	{
		return mPrice;
	}

	public long getQuantityUnitID()
	{
		return mQuantityUnitID;
	}
}
