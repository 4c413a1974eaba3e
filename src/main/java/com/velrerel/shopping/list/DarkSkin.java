/*
 * Dark colour theme: every getter returns a fixed Color.rgb value or forwards to another getter.
 * Forwarding ties colours together, so changing getActionBarBackgroundColor also changes the
 * add-product action bar, and changing getBackgroundColor also changes the add-product screen.
 * Getters not overridden here, such as getItemTextColor, keep the Skin base values.
 */
package com.velrerel.shopping.list;

import android.graphics.Color;

class DarkSkin extends Skin {

    @Override
    public int getHeaderTextColor() {
        return Color.rgb(125, 135, 139);
    }

    //add item screen texts
    @Override
    public int getAddNewItemTextColor() {
        return Color.rgb(206, 180, 148);
    }

    @Override
    public int getBackgroundColor() {
        return Color.rgb(66, 91, 113);
    }

    @Override
    public int getOddItemBgColor() {
        return Color.rgb(62, 63, 65);
    }

    @Override
    public int getEvenItemBgColor() {
        return Color.rgb(20, 40, 49);
    }

    @Override
    public int getHintTextColor() {
        return Color.rgb(204, 179, 147);
    }

    @Override
    protected String getPath() {
        return "Dark";
    }

    @Override
    public int getAddProductFieldBgColor() {
        return Color.rgb(29, 58, 71);
    }

    @Override
    public int getProductTextColor() {
        return Color.WHITE;
    }

    @Override
    public int getAddProductActionBarBgColor() {
        // Follows getActionBarBackgroundColor, rgb(20, 40, 49), the same value as the even item
        // background.
        return getActionBarBackgroundColor();
    }

    @Override
    public int getOddQuantityAreaStrokeColor() {
        return Color.rgb(236, 146, 18);
    }

    @Override
    public int getEvenQuantityAreaStrokeColor() {
        return Color.rgb(232, 113, 17);
    }

    @Override
    public int getHeaderFilterColor() {
        return Color.rgb(100, 134, 164);
    }

    @Override
    public int getActionBarBackgroundColor() {
        return Color.rgb(20, 40, 49);
    }

    @Override
    public int getRestoreButtonColor() {
        return Color.rgb(238, 85, 9);
    }

    @Override
    public int getRestoreButtonPressedColor() {
        return Color.rgb(249, 141, 89);
    }

    @Override
    public int getActionBarButtonColor() {
        return Color.rgb(251, 153, 14);
    }

    @Override
    public int getGoToListArrowColor() {
        return Color.rgb(235, 95, 21);
    }

    @Override
    public int getItemsCountTextColor() {
        // getItemTextColor is not overridden here, so this value comes from Skin.
        return getItemTextColor();
    }

    @Override
    public int getHeaderBackgroundColor() {
        // One blue step away from the action bar colour rgb(20, 40, 49), so the two are separate
        // values that only look alike.
        return Color.rgb(20, 40, 50);
    }

    @Override
    public int getItemCompletedTextColor() {
        return Color.rgb(171, 125, 92);
    }

    @Override
    public int getProductPopupTextColor() {
        // Reuses the add-new-item text colour rgb(206, 180, 148).
        return getAddNewItemTextColor();
    }

    @Override
    public int getAddProductScreenBackgroundColor() {
        return getBackgroundColor();
    }
}
