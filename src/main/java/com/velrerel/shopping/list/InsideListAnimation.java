package com.velrerel.shopping.list;

import android.graphics.PointF;
import android.widget.ListView;

/**
 * Going into a list: the list grows from the row the user touched.
 */
class InsideListAnimation {

	/**
	 * Milliseconds, shared by both directions.
	 */
	static final long DURATION = 250;

	private final IShoppingListAnimatorProvider mProvider;

	public InsideListAnimation(IShoppingListAnimatorProvider provider) {
		mProvider = provider;
	}

	/**
	 * Puts the list's pivot on the touched screen point.
	 */
	static void setPivotToLastTouch(IShoppingListAnimatorProvider provider) {
		ListView list = provider.getListView();
		PointF touch = provider.getLastTouchPos();
		int[] origin = new int[2];
		list.getLocationOnScreen(origin);
		// The pivot is in the view's own coordinates: a touch at (300, 900) with the list at (0,
		// 200) gives (300, 700).
		list.setPivotX(touch.x - origin[0]);
		list.setPivotY(touch.y - origin[1]);
	}

	public void start() {
		ListView list = mProvider.getListView();
		setPivotToLastTouch(mProvider);
		// Set to zero first, so the list does not show at full size before growing.
		list.setScaleX(0f);
		list.setScaleY(0f);
		list.animate().scaleX(1f).scaleY(1f).setDuration(DURATION);
	}
}
