package com.velrerel.shopping.list;

/**
 * Gestures a row takes; the boolean ones return whether they were handled.
 */
public interface ITouchableItem {
	void onTouchLongClick();
	boolean onTouchClick();
	boolean onDoubleTap();
}
