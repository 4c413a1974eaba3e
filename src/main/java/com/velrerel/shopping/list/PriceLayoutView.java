package com.velrerel.shopping.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The bar with the total and the in-cart sums of the prices.
 */
public class PriceLayoutView extends RelativeLayout {

	public PriceLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateSkin(Skin skin) {
		// Only the background follows the skin.
		setBackgroundColor(skin.getPriceLayoutBackgroundColor());
	}
}
