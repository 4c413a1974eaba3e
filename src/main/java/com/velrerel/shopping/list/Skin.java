/*
 * Gives one colour palette and a set of shared images for the app's drawing code. Subclasses
 * supply the abstract colours, and defaults here cover the rest or derive from them. Icons and
 * popup images are read from assets on first request and cached per instance until dispose
 * recycles them. The splash background and login button drawable are also built lazily, but
 * dispose leaves them in place.
 */
package com.velrerel.shopping.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

public abstract class Skin{
	
	/**
	 * Returns a new Newborn whatever type is passed in.
	 */
	public static Skin CreateInstace(AppThemeType newSkinType){
		return new Newborn();
	}

	public abstract int getProductTextColor();
	
	public abstract int getHintTextColor();
	
	public int getAddProductFieldTextColor(){
		return getItemTextColor();
	}
	
	public abstract int getProductPopupTextColor();	
	
	public abstract int getActionBarBackgroundColor();
	
	public abstract int getAddProductActionBarBgColor();
	public abstract int getAddNewItemTextColor();
	
	public int getSelectionColor(){
		return Color.LTGRAY;
	}	
	
	public abstract int getOddQuantityAreaStrokeColor();
	public abstract int getEvenQuantityAreaStrokeColor();
	public abstract int getGoToListArrowColor();
	
	public int getOddQuantityAreaFillColor(){
		// Colour 0 is fully transparent, so by default the quantity circle has no fill.
		return 0;
	}
	
	public int getEvenQuantityAreaFillColor(){
		return 0;
	}
	
	public abstract int getActionBarButtonColor();
	
	public int getItemCompletedBgColor(){
		return Color.rgb(238, 225, 209);
	}	
	
	public abstract int getItemCompletedTextColor();
	
	public abstract int getHeaderBackgroundColor();
	
	public abstract int getHeaderFilterColor();
	
	public int getHeaderTextColor(){
		return Color.WHITE;
	}
	
	public abstract int getBackgroundColor();
	
	public int getMovingToDeleteColor(){
		return Color.rgb(198, 41, 47);
	}	
	
	public int getMovingToCheckColor(){
		return Color.rgb(60, 171, 53);
	}		
	
	public abstract int getOddItemBgColor();
	public abstract int getEvenItemBgColor();
	
	public abstract int getAddProductScreenBackgroundColor();
	
	public int getItemTextColor(){
		return Color.WHITE;
	}
	
	public abstract int getItemsCountTextColor();
	
	public int getCheckIconColor(){
		return Color.BLACK;
	}	
	
	public int getDeleteItemIconColor(){
		return Color.RED;
	}

	public int getUpdatedBadgeColor() {
		return Color.GREEN;
	}

	public int getRestoreListTextColor() {
		return Color.WHITE;
	}	
	
	public abstract int getRestoreButtonPressedColor();
	
	public abstract int getRestoreButtonColor();
	
	public int getSplashScreenTitleTextColor(){
		return Color.WHITE;
	}	
	
	public int getHeaderSelectorColor(){
		// Subtracting 0x38000000 lowers only the alpha byte, which needs to be at least 0x38. An
		// opaque 0xFF becomes 0xC7 and the RGB stays the same.
		return getAddProductFieldBgColor() - 0x38000000;
	}
	
	public abstract int getAddProductFieldBgColor();
	
	public int getPriceLayoutBackgroundColor(){
		return Color.argb(0xE6,60,60,60);
	}
	
	public int getActionBarPressedColor(){
		// Adding 0x50000000 raises the alpha byte. For example, 0x80 becomes 0xD0. An alpha above
		// 0xAF carries out of the int.
		return getAddProductFieldBgColor() + 0x50000000;
	}
	
	protected abstract String getPath();
	
	protected Bitmap checkIcon;
	protected Bitmap goIntoListIcon;
	protected Bitmap removeIcon;
	protected Bitmap productPopupBg;
	
	protected BitmapDrawable splashScreenBackground;
	protected StateListDrawable loginButtonDrawable = null;	
	
	public Bitmap getRemoveIcon(Context context){
		// Read from assets once, then served from the field until dispose clears it. A call after
		// dispose reads the file again.
		if (removeIcon == null)
			removeIcon = Utils.getBitmapFromAssets(context, "Skins/All/listremoveicon.png");
		return removeIcon;
	}

	public Bitmap getCheckIcon(Context context){
		if (checkIcon == null)
			checkIcon = Utils.getBitmapFromAssets(context, "Skins/All/listbuyicon.png");
		return checkIcon;
	}
	
	public Bitmap getGoIntoListIcon(Context context){
		if (goIntoListIcon == null)
			goIntoListIcon = Utils.getBitmapFromAssets(context, "Skins/All/gointolist.png");

		return goIntoListIcon;
	}

	protected Skin() {
	}

	public Bitmap getProductPopupBg(Context context) {
		if (productPopupBg == null)
			productPopupBg = Utils.getBitmapFromAssets(context, "Skins/All/productpopupbg.png");		
		
		return productPopupBg;
	}

	public BitmapDrawable getSplashScreenBackground(Context context) {
		if (splashScreenBackground == null){
			// The bitmap is scaled for the current display density.
			splashScreenBackground = new BitmapDrawable(context.getResources(),Utils.getBitmapFromAssets(context, "Skins/All/start.png"));
			splashScreenBackground.setTargetDensity(Utils.getDisplayMetrics(context));
		}
		
		return splashScreenBackground;
	}
	
	public Drawable getLoginButtonDrawable(Context context) {
		if (loginButtonDrawable == null){
			GradientDrawable playgroundGradient = new GradientDrawable();
			playgroundGradient.setColor(getOddItemBgColor());
			playgroundGradient.setCornerRadius(10);
			
			GradientDrawable playgroundGradientSelected = new GradientDrawable();
			playgroundGradientSelected.setColor(getEvenItemBgColor());
			playgroundGradientSelected.setCornerRadius(10);
			
			loginButtonDrawable = new StateListDrawable();
			// Pressed state shows the even row colour. The wildcard state goes last because
			// StateListDrawable uses the first state that matches, so added first it would hide
			// the pressed look.
			loginButtonDrawable.addState(
					new int[] {android.R.attr.state_pressed}, 
					playgroundGradientSelected);
			loginButtonDrawable.addState(StateSet.WILD_CARD,playgroundGradient);
		}
		
		return loginButtonDrawable;
	}

	/**
	 * Recycles and clears the four asset bitmaps, so each getter reloads on its next call. Any
	 * bitmap already handed out can no longer be drawn after this.
	 */
	public void dispose(){
		if (checkIcon != null){
			checkIcon.recycle();
			checkIcon = null;
		}
		if (removeIcon != null){
			removeIcon.recycle();
			removeIcon = null;
		}
		if (this.goIntoListIcon != null){
			goIntoListIcon.recycle();
			goIntoListIcon = null;
		}
		if (this.productPopupBg != null){
			productPopupBg.recycle();
			productPopupBg = null;
		}
	}	
	
}
