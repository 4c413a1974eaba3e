package com.velrerel.shopping.list;

/**
 * Told what the user does with a row.
 */
public interface IItemViewListener {
	void onSwipeLeftComplete(ItemView view);
	void onSwipeRightComplete(ItemView view);
	void onStartEdit(ItemView view);
	void onStopEdit(ItemView view);
	boolean onTouchClick(ItemView view);
}
