package com.velrerel.shopping.list;

import java.util.LinkedList;

/**
 * The products removed from the open list, newest last, for restoring them by shaking. Busy while
 * a restore is being offered.
 */
class UndoProductManager {

	private final LinkedList<ListItemBase> mItems = new LinkedList<ListItemBase>();
	private boolean mBusy;

	public void registerDeleteItem(ListItemBase item) {
		mItems.addLast(item);
	}

	public void unRegisterDeleteItem(ListItemBase item) {
		// Removes only the first equal entry; an item that is not queued is ignored.
		mItems.remove(item);
	}

	public boolean isBusy() {
		return mBusy;
	}

	public void setBusy(boolean busy) {
		mBusy = busy;
	}

	public boolean isContainsItems() {
		return !mItems.isEmpty();
	}

	/**
	 * The item offered next: the one removed last.
	 */
	public ListItemBase getLast() {
		// Throws NoSuchElementException when nothing is queued, so isContainsItems must be checked
		// first.
		return mItems.getLast();
	}

	/**
	 * Puts the item behind all others, so that it is offered again only after them.
	 */
	public void moveToEndQueue(ListItemBase item) {
		// The item is put at the front even if it was not queued before.
		mItems.remove(item);
		mItems.addFirst(item);
	}

	public void reset() {
		mItems.clear();
	}
}
