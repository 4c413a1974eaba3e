/*
 * Supplies fixed RGB colors for the blue theme by overriding Skin's color getters. Several getters
 * return another getter's result rather than a literal of their own, so the linked colors stay
 * equal. The add-product action bar matches the action bar, the add-product screen matches the
 * background, and the popup text matches the add-new-item text.
 */
package com.velrerel.shopping.list;

import android.graphics.Color;

class BlueSkin extends Skin{

    @Override
    public int getAddNewItemTextColor() {
        return Color.rgb(25, 117, 221);
    }

    @Override
    public int getBackgroundColor() {
        return Color.rgb(221, 242, 250);
    }


    /**
     * Odd rows use the same blue as the header and the add-new-item text, and even rows use the
     * darker action bar blue, so adjacent rows alternate.
     */
    @Override
    public int getOddItemBgColor() {
        return Color.rgb(25, 117, 221);
    }

    @Override
    public int getEvenItemBgColor() {
        return Color.rgb(43, 86, 163);
    }

    @Override
    public int getOddQuantityAreaStrokeColor() {
        return Color.rgb(219, 147, 43);
    }

    @Override
    public int getEvenQuantityAreaStrokeColor() {
        return Color.rgb(232, 136, 59);
    }

    @Override
    public int getAddProductActionBarBgColor() {
        return getActionBarBackgroundColor();
    }

    @Override
    public int getAddProductFieldBgColor() {
        return Color.rgb(78, 190, 255);
    }

    @Override
    public int getHintTextColor() {
        return Color.rgb(166, 222, 255);
    }

    @Override
    public int getHeaderFilterColor() {
        return Color.rgb(25, 117, 221);
    }

    @Override
    public int getActionBarBackgroundColor() {
        return Color.rgb(43, 86, 163);
    }

    @Override
    public int getRestoreButtonColor() {
        return Color.rgb(242, 138, 54);
    }

    @Override
    public int getRestoreButtonPressedColor() {
        return Color.rgb(245, 172, 112);
    }

    @Override
    public int getActionBarButtonColor() {
        return Color.rgb(232, 212, 45);
    }

    @Override
    public int getItemsCountTextColor() {
        // Defers to getItemTextColor, which this class does not override, so the count follows the
        // base Skin's item text color.
        return getItemTextColor();
    }

    @Override
    public int getHeaderBackgroundColor() {
        return Color.rgb(25, 117, 221);
    }

    @Override
    protected String getPath() {
        return "Blue";
    }

    @Override
    public int getProductTextColor() {
        return Color.WHITE;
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
    public int getGoToListArrowColor() {
        return Color.WHITE;
    }
}
