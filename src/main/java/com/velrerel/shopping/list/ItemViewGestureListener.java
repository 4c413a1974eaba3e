package com.velrerel.shopping.list;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Hands the taps, double taps and long presses of a row to the row. onDown stays unhandled, so the
 * row still sees the press that starts a swipe.
 */
class ItemViewGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final ITouchableItem mItem;

	public ItemViewGestureListener(ITouchableItem item) {
		mItem = item;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return mItem.onTouchClick();
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return mItem.onDoubleTap();
	}

	@Override
	public void onLongPress(MotionEvent e) {
		mItem.onTouchLongClick();
	}
}
