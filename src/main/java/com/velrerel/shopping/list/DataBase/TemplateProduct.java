/*
 * A product that persists changes by passing itself to the adapter's updateProduct and adds a
 * localized name and a cultures value. getName returns the localized name when one is set,
 * otherwise the base name.
 */
package com.velrerel.shopping.list.DataBase;

public class TemplateProduct extends ProductBase
{
	private String mLocalizedName;
	private int mCultures;

	public TemplateProduct(DBAdapter adapter, long id, long departmentID,
			long metricUnitID, long imperialUnitID, String name,
			String comment, int cultures, String localizedName, Boolean isRemoved)
	{
		super(adapter, id, departmentID, metricUnitID, imperialUnitID, name,
				comment, isRemoved);

		mCultures = cultures;
		mLocalizedName = localizedName;
	}

	protected void updateDataBase()
	{
		DBAdapter adapter = getDBAdapter();

		// Without an adapter, setter changes stay in memory only.
		if (adapter != null)
			adapter.updateProduct(this);
	}

	public String getName()
	{
		return mLocalizedName == null ? super.getName() : mLocalizedName;
	}

	public int getCultures()
	{
		return mCultures;
	}
}
