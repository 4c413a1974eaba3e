package com.velrerel.shopping.list.DataBase;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The elements of one list. Adding an element stores it and gives it its ID; removing one marks
 * its row removed.
 */
public class ElementCollection extends AbstractList<Element> {

	private final DBAdapter mAdapter;
	private final List<Element> mInnerList;

	public ElementCollection(DBAdapter adapter)
	{
		// Starts empty; each element added is stored at once.
		this(adapter, new ArrayList<Element>());
	}

	ElementCollection(DBAdapter adapter, List<Element> storedElements)
	{
		mAdapter = adapter;
		mInnerList = storedElements;
	}

	@Override
	public Element get(int index) { return mInnerList.get(index); }

	@Override
	public int size() { return mInnerList.size(); }

	@Override
	public boolean add(Element element)
	{
		// Stored first, so the element has its ID when it joins the list.
		mAdapter.addElement(element);
		return mInnerList.add(element);
	}

	/**
	 * Matched by ID, since the caller may hold another copy of the same row.
	 */
	@Override
	public boolean remove(Object object)
	{
		Element element = (Element) object;
		// Only the object is marked, even if no element here has its ID; updating its row is left
		// to the caller.
		element.setIsRemoved(true);

		for (int i = 0; i < mInnerList.size(); i++)
		{
			if (mInnerList.get(i).getID() == element.getID())
			{
				mInnerList.remove(i);
				return true;
			}
		}
		return false;
	}
}
