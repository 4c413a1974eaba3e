/*
 * Wraps an ArrayList of ListItemBase as a List. Each item's onInsertComplete is called after it is
 * added, and its onRemoveComplete after it is removed, so items can react to joining or leaving
 * the list. get, size and set pass straight through to the backing list without callbacks.
 */
package com.velrerel.shopping.list;

import java.util.AbstractList;
import java.util.ArrayList;

public class ListItemCollection extends AbstractList<ListItemBase> {

	private ArrayList<ListItemBase> mInnerList = new ArrayList<ListItemBase>();

	private void onInsertComplete(ListItemBase item, boolean updateView){
		item.onInsertComplete(updateView);
	}
	private void onRemoveComplete(ListItemBase item){
		item.onRemoveComplete();
	}

	@Override
	public ListItemBase get(int index) { return mInnerList.get(index); }

	@Override
	public int size() { return mInnerList.size(); }

	@Override
	public boolean add(ListItemBase object) {
		return addInternal(object, true);
	}

	@Override
	public void add(int index, ListItemBase object) {
		mInnerList.add(index, object);
		onInsertComplete(object, true);
	}

	@Override
	public ListItemBase remove(int index) {
		ListItemBase item = mInnerList.remove(index);
		onRemoveComplete(item);
		return item;
	}

	public boolean remove(ListItemBase object) {
		boolean result = mInnerList.remove(object);
		onRemoveComplete(object);
		return result;
	}

	@Override
	public void clear() {
        // The callbacks run while the items are still in the list, and only then is it emptied.
        for (int i = 0; i < mInnerList.size(); i++)
			onRemoveComplete(mInnerList.get(i));
        mInnerList.clear();
	}

	@Override
	public ListItemBase set(int index, ListItemBase object) {
		return mInnerList.set(index, object);
	}

	public boolean add(ListItem object, boolean updateView) {
		return addInternal(object, updateView);
	}

	/**
	 * Both add overloads use this method. The callback fires only when ArrayList.add reports a
	 * change, and updateView is passed on unchanged.
	 */
	private boolean addInternal(ListItemBase object, boolean updateView) {
		boolean result = mInnerList.add(object);
		if (result) {
			onInsertComplete(object, updateView);
		}
		return result;
	}
}
