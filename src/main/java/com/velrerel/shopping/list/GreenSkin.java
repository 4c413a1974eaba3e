/*
 * Green colour theme built from fixed Color.rgb values. Unlike DarkSkin, it overrides the item
 * text colour and the quantity fill colours. Several getters forward to others: the quantity fills
 * follow the stroke colours, the arrow follows the item text colour, and the popup text and
 * add-product screen follow their related colours. Header background and header filter share
 * rgb(33, 167, 88). Odd item background, header text and action bar buttons share rgb(223, 242,
 * 137).
 */
package com.velrerel.shopping.list;

import android.graphics.Color;

class GreenSkin extends Skin {

    //add item screen texts
    @Override
    public int getAddNewItemTextColor() {
        return Color.rgb(14,127,38);
    }

    @Override
    public int getOddItemBgColor() {
        return Color.rgb(223, 242, 137);
    }

    @Override
    public int getEvenItemBgColor() {
        return Color.rgb(190, 211, 92);
    }

    @Override
    public int getBackgroundColor() {
        return Color.rgb(246, 251, 222);
    }

    @Override
    public int getOddQuantityAreaStrokeColor() {
        return Color.rgb(246, 123, 63);
    }

    @Override
    public int getEvenQuantityAreaStrokeColor() {
        return Color.rgb(239, 107, 42);
    }

    /**
     * The fill follows the odd stroke colour, so changing getOddQuantityAreaStrokeColor changes
     * both.
     */
    @Override
    public int getOddQuantityAreaFillColor() {
        return getOddQuantityAreaStrokeColor();
    }

    /**
     * The even fill follows the even stroke colour, rgb(239, 107, 42).
     */
    @Override
    public int getEvenQuantityAreaFillColor() {
        return getEvenQuantityAreaStrokeColor();
    }

    @Override
    public int getAddProductActionBarBgColor() {
        return getActionBarBackgroundColor();
    }

    @Override
    public int getAddProductFieldBgColor() {
        return Color.rgb(191, 210, 46);
    }

    @Override
    public int getHintTextColor() {
        return Color.rgb(221, 232, 145);
    }

    @Override
    public int getHeaderFilterColor() {
        return Color.rgb(33, 167, 88);
    }

    @Override
    public int getHeaderTextColor() {
        return Color.rgb(223, 242, 137);
    }

    @Override
    public int getItemTextColor() {
        return Color.rgb(15, 79, 55);
    }

    @Override
    public int getActionBarBackgroundColor() {
        return Color.rgb(12, 112, 82);
    }

    @Override
    public int getRestoreButtonColor() {
        return Color.rgb(238, 85, 9);
    }

    @Override
    public int getRestoreButtonPressedColor() {
        return Color.rgb(249, 129, 70);
    }

    @Override
    public int getActionBarButtonColor() {
        return Color.rgb(223, 242, 137);
    }

    @Override
    public int getGoToListArrowColor() {
        // Follows the item text colour rgb(15, 79, 55).
        return getItemTextColor();
    }

    @Override
    protected String getPath() {
        return "Green";
    }

    @Override
    public int getHeaderBackgroundColor() {
        return Color.rgb(33, 167, 88);
    }

    @Override
    public int getItemCompletedTextColor() {
        // Same completed-text colour as DarkSkin.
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
    public int getItemsCountTextColor() {
        return Color.WHITE;
    }

    @Override
    public int getProductTextColor() {
        return Color.WHITE;
    }
}
