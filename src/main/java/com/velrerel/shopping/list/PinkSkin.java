/*
 * Pink skin made of fixed RGB colors for list rows, quantity areas, action bar, header and text,
 * with getPath giving Skin this skin's name. Odd rows use the lighter pink and even rows the
 * darker one, which is also the add-new-item text color.
 */
package com.velrerel.shopping.list;

import android.graphics.Color;

class PinkSkin extends Skin {	
	
	@Override
	public int getAddNewItemTextColor() {
		return Color.rgb(215, 88, 142);
	}

	@Override
	public int getProductTextColor() {
		return Color.WHITE;
	}

	@Override
	public int getBackgroundColor() {
		return Color.rgb(229, 229, 229);
	}

	@Override
	public int getOddItemBgColor() {
		return Color.rgb(255, 144, 183);
	}

	@Override
	public int getEvenItemBgColor() {
		return Color.rgb(215, 88, 142);
	}

	@Override
	public int getGoToListArrowColor() {
		return Color.WHITE;
	}

	@Override
	public int getOddQuantityAreaStrokeColor() {
		return Color.rgb(246, 123, 63);
	}

	@Override
	public int getEvenQuantityAreaStrokeColor() {
		return Color.rgb(239, 107, 42);
	}

	@Override
	public int getOddQuantityAreaFillColor() {
		// Each fill matches its stroke, so quantity areas appear solid.
		return getOddQuantityAreaStrokeColor();
	}

	@Override
	public int getEvenQuantityAreaFillColor() {
		return getEvenQuantityAreaStrokeColor();
	}
	
	@Override
	public int getAddProductActionBarBgColor() {
		// Follows the action bar color, so both action bars match.
		return getActionBarBackgroundColor();
	}
	
	@Override
	public int getActionBarButtonColor() {
		return Color.WHITE;
	}
	
	@Override
	public int getAddProductFieldBgColor() {
		return Color.rgb(255, 164, 196);
	}
	
	@Override
	public int getHintTextColor() {
		return Color.rgb(255, 210, 226);
	}
	
	@Override
	public int getHeaderFilterColor() {
		return Color.rgb(214, 74, 133);
	}
	
	@Override
	public int getActionBarBackgroundColor() {
		return Color.rgb(121, 28, 67);
	}
	
	@Override
	public int getRestoreButtonColor() {
		// These restore button colors are the same as the orange skin's.
		return Color.rgb(78, 33, 51);
	}
	
	@Override
	public int getRestoreButtonPressedColor() {
		return Color.rgb(112, 48, 73);
	}

	@Override
	public int getItemsCountTextColor() {
		// Returns Skin's item text color, since this class does not override getItemTextColor.
		return getItemTextColor();
	}

	@Override
	public int getHeaderBackgroundColor() {
		// Same value as the header filter color.
		return Color.rgb(214, 74, 133);
	}

	@Override
	public int getItemCompletedTextColor() {
		return Color.rgb(171, 125, 92);
	}

	@Override
	public int getProductPopupTextColor() {
		return getAddNewItemTextColor();
	}
	
	@Override
	public int getAddProductScreenBackgroundColor() {
		return getBackgroundColor();
	}
	
	@Override
	protected String getPath() {
		return "Pink";
	}

}
