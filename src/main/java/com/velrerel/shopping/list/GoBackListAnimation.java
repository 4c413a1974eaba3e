package com.velrerel.shopping.list;

import android.widget.ListView;

/**
 * Going back to all lists: the open list shrinks into the row it was opened from; when it is gone
 * the provider rebuilds the lists, which are then shown at full size.
 */
class GoBackListAnimation {

	private final IShoppingListAnimatorProvider mProvider;

	public GoBackListAnimation(IShoppingListAnimatorProvider provider) {
		mProvider = provider;
	}

	public void start() {
		final ListView list = mProvider.getListView();
		// Shrinks toward the last touch point, the reverse of InsideListAnimation.
		InsideListAnimation.setPivotToLastTouch(mProvider);
		list.animate().scaleX(0f).scaleY(0f).setDuration(InsideListAnimation.DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				mProvider.onEndGoOutAnimation();
				// The same view shows the rebuilt lists, so its scale is restored after the
				// rebuild.
				list.setScaleX(1f);
				list.setScaleY(1f);
			}
		});
	}
}
