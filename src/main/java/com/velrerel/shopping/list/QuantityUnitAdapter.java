/*
 * Backs a Spinner of quantity units that is sorted in place once by QuantityUnitComparator. The
 * closed spinner shows the chosen unit right-aligned in the add-field colour. Each dropdown row is
 * freshly inflated, and the owner's current selection gets the field background.
 * getSpinnerPosition maps a unit ID to its row, which setDefaultItem uses to select DefaultItemID.
 */
package com.velrerel.shopping.list;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrerel.newborn.list.R;
import com.velrerel.shopping.list.DataBase.QuantityUnit;

import java.util.Collections;
import java.util.List;

public class QuantityUnitAdapter extends ArrayAdapter<QuantityUnit>
{
	private final int viewResourceId;
	private LayoutInflater inflater;
	private int mDropDownleft;
	private Spinner owner;
	private List<QuantityUnit> originItems;
	/**
	 * Public, static and mutable; setDefaultItem looks up the unit with this ID.
	 */
	public static long DefaultItemID = 3;
	
	public QuantityUnitAdapter(Context context, int resource, List<QuantityUnit> items, Spinner spinner)
	{
		super(context, resource, items);
		
		originItems = items;
		viewResourceId = resource;
		inflater = LayoutInflater.from(context);
		mDropDownleft = (int) context.getResources().getDimension(R.dimen.addTextLeftPadding);
		owner = spinner;
		
		Collections.sort(items, new QuantityUnitComparator());
	}
	
	public void setDefaultItem()
	{
		// When no unit has DefaultItemID, -1 is passed to setSelection.
		owner.setSelection(getSpinnerPosition(DefaultItemID));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(viewResourceId, parent, false);
		}
		
		TextView textView = convertView.findViewById(R.id.ProductAdapterItemText);
		textView.setTextColor(Utils.getSkin(getContext()).getAddProductFieldTextColor());
		textView.setText(originItems.get(position).getFullName());
		
		((RelativeLayout) convertView).setGravity(Gravity.RIGHT);
		
		return convertView;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated every time, so a background set on the selected row is never
		// carried into a reused row.
		convertView = inflater.inflate(viewResourceId, parent, false);
		
		TextView textView = convertView.findViewById(R.id.ProductAdapterItemText);
		textView.setTextColor(Utils.getSkin(getContext()).getProductPopupTextColor());
		textView.setPadding(mDropDownleft, 0, 0, 0);
		textView.setText(originItems.get(position).getFullName());
		
		if (owner.getSelectedItemPosition() == position)
		{
			convertView.setBackgroundColor(Utils.getSkin(getContext()).getAddProductFieldBgColor());
		}
		
		return convertView;
	}
	
	/**
	 * A linear search that returns the index of the first unit with that ID, or -1 if none
	 * matches.
	 */
	public int getSpinnerPosition(long quanityID)
	{
		for (int i = 0; i < originItems.size(); i++)
		{
			if (originItems.get(i).getID() == quanityID)
			{
				return i;
			}
		}
		
		return -1;
	}
}
