/*
 * Orange skin made of fixed RGB colors for list rows, quantity areas, action bar, header and text,
 * with getPath giving Skin this skin's name. Rows alternate between two oranges by odd and even
 * position, and several colors are taken from other methods instead of being set again.
 */
package com.velrerel.shopping.list;

import android.graphics.Color;

class OrangeSkin extends Skin {	
	
	@Override
	public int getOddItemBgColor() {
		return Color.rgb(239, 127, 1);
	}
	
	@Override
	public int getEvenItemBgColor() {
		return Color.rgb(231, 81, 20);
	}
	
	@Override
	public int getBackgroundColor() {
		return Color.rgb(254, 242, 230);
	}
	
	@Override
	public int getAddNewItemTextColor() {
		return Color.rgb(152, 95, 57);
	}
	
	@Override
	public int getProductTextColor() {
		return Color.WHITE;
	}
	
	@Override
	public int getGoToListArrowColor() {
		return Color.WHITE;
	}
	
	@Override
	public int getActionBarButtonColor() {
		return Color.WHITE;
	}
	
	@Override
	public int getOddQuantityAreaStrokeColor() {
		return Color.rgb(229, 89, 0);
	}
	
	@Override
	public int getEvenQuantityAreaStrokeColor() {
		return Color.rgb(218, 53, 13);
	}
	
	@Override
	public int getRestoreButtonColor() {
		return Color.rgb(78, 33, 51);
	}
	
	@Override
	public int getRestoreButtonPressedColor() {
		return Color.rgb(112, 48, 73);
	}
	
	@Override
	public int getOddQuantityAreaFillColor() {
		// Each quantity area is filled with its own stroke color, so it appears solid.
		return getOddQuantityAreaStrokeColor();
	}
	
	@Override
	public int getEvenQuantityAreaFillColor() {
		return getEvenQuantityAreaStrokeColor();
	}
	
	@Override
	public int getActionBarBackgroundColor() {
		return Color.rgb(78, 33, 53);
	}
	
	@Override
	public int getHintTextColor() {
		return Color.rgb(250, 205, 155);
	}
	
	@Override
	public int getAddProductActionBarBgColor() {
		return getActionBarBackgroundColor();
	}
	
	@Override
	public int getAddProductFieldBgColor() {
		return Color.rgb(243, 167, 79);
	}
	
	@Override
	public int getHeaderFilterColor() {
		return Color.rgb(235, 95, 21);
	}

	@Override
	public int getItemsCountTextColor() {
		// getItemTextColor is not overridden here, so this returns Skin's item text color.
		return getItemTextColor();
	}

	@Override
	public int getHeaderBackgroundColor() {
		// Same value as the header filter color.
		return Color.rgb(235, 95, 21);
	}

	@Override
	public int getItemCompletedTextColor() {
		return Color.rgb(171, 125, 92);
	}

	@Override
	public int getProductPopupTextColor() {
		// Popup text and the add-new-item text share one brown.
		return getAddNewItemTextColor();
	}
	
	@Override
	public int getAddProductScreenBackgroundColor() {
		// The add-product screen shares the main background.
		return getBackgroundColor();
	}
	
	@Override
	protected String getPath() {
		return "Orange";
	}

}
