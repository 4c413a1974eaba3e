package com.velrerel.shopping.list;

import android.graphics.PointF;
import android.widget.ListView;

/**
 * What the list animations work on: the list view, the screen point the user touched last, and
 * the rebuild that waits for the go-out animation to end.
 */
public interface IShoppingListAnimatorProvider {
	ListView getListView();
	/**
	 * In screen coordinates; setPivotToLastTouch subtracts the list's screen origin.
	 */
	PointF getLastTouchPos();
	void onEndGoOutAnimation();
}
