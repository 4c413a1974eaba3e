/*
 * Purple skin for the list screens. Each method returns a fixed RGB color for one part of the UI,
 * and getPath gives Skin this skin's name. Many colors are chained to others, so changing one base
 * value moves several parts of the UI at once.
 */
package com.velrerel.shopping.list;

import android.graphics.Color;

class Newborn extends Skin {	
	
	@Override
	public int getHeaderTextColor() {
		return Color.rgb(140, 100, 160);
	}
	
	@Override
	public int getBackgroundColor() {
		return Color.rgb(137, 96, 158);
	}
	
	@Override
	public int getOddItemBgColor() {
		return Color.rgb(247, 248, 248);
	}
	
	@Override
	public int getEvenItemBgColor() {
		return Color.rgb(230, 236, 248);
	}
	
	@Override
	public int getOddQuantityAreaStrokeColor() {
		return Color.rgb(255, 246, 89);
	}
	
	@Override
	public int getEvenQuantityAreaStrokeColor() {
		// Even rows reuse the odd stroke, and both fills reuse their strokes, so all four
		// quantity-area colors are the same yellow.
		return getOddQuantityAreaStrokeColor();
	}
	
	@Override
	public int getGoToListArrowColor() {
		return getItemTextColor();
	}
	
	@Override
	public int getItemTextColor() {
		// Item text, the items count and the go-to-list arrow all resolve to the header text color
		// through this chain.
		return getHeaderTextColor();
	}
	
	@Override
	public int getAddNewItemTextColor(){
		return Color.WHITE;
	}
	
	@Override
	public int getProductTextColor() {
		return Color.WHITE;
	}

	@Override
	public int getActionBarBackgroundColor() {
		return Color.rgb(57, 38, 102);
	}
	
	@Override
	public int getActionBarButtonColor() {
		return Color.rgb(218, 208, 228);
	}
	
	@Override
	public int getRestoreButtonColor() {
		return Color.rgb(255, 246, 89);
	}
	
	@Override
	public int getRestoreButtonPressedColor() {
		return Color.rgb(255, 252, 187);
	}
	
	@Override
	public int getHeaderFilterColor() {
		return Color.rgb(186, 153, 208);
	}
	
	@Override
	public int getOddQuantityAreaFillColor() {
		return getOddQuantityAreaStrokeColor();
	}
	
	@Override
	public int getEvenQuantityAreaFillColor() {
		return getEvenQuantityAreaStrokeColor();
	}
	
	@Override
	public int getHeaderBackgroundColor() {
		return Color.rgb(236, 227, 242);
	}
	
	@Override
	public int getAddProductActionBarBgColor() {
		// Follows the action bar color, so both action bars match.
		return getActionBarBackgroundColor();
	}
	
	@Override
	public int getHintTextColor() {
		return Color.rgb(140, 126, 165);
	}
	
	@Override
	public int getAddProductFieldBgColor() {
		return Color.rgb(29, 58, 71);
	}

	@Override
	public int getItemsCountTextColor() {
		return getItemTextColor();
	}

	@Override
	public int getItemCompletedTextColor() {
		return Color.rgb(59, 40, 104);
	}

	@Override
	public int getProductPopupTextColor() {
		return Color.rgb(163, 179, 172);
	}
	
	@Override
	public int getAddProductScreenBackgroundColor() {
		// The add-product screen uses the even row background.
		return getEvenItemBgColor();
	}
	
	@Override
	public int getAddProductFieldTextColor(){
		return Color.rgb(57, 38, 102);
	}

	@Override
	protected String getPath() {
		return "Newborn";
	}
}
