/*
 * Holds a snapshot of user settings built once from a culture, a measure system, a theme and a
 * currency. Only IDs, names and the symbol and format strings are kept, plus the skin created for
 * the theme. Nothing can be changed after construction.
 */
package com.velrerel.shopping.list;

import com.velrerel.shopping.list.DataBase.Culture;
import com.velrerel.shopping.list.DataBase.Currency;
import com.velrerel.shopping.list.DataBase.MeasureSystem;

class AppSettings
{
    /**
     * Each argument is dereferenced immediately, so a null one throws NullPointerException.
     */
    public  AppSettings(Culture culture, MeasureSystem measureSystem, AppThemeType appTheme, Currency currency)
    {
        this.mCultureID = culture.getID();
        this.mCultureName = culture.getName();
        this.mMeasureSystemID = measureSystem.getID();
        this.mThemeType = appTheme;
        // The skin is built here once, so getSkin returns the same instance for the object's
        // lifetime.
        this.mSkin = Skin.CreateInstace(appTheme);
        this.mCurrencySymbol = currency.getSymbol();
        this.mCurrencyFormat = currency.getFormat();
    }

    private long mCultureID;
    public long getCultureID(){ return this.mCultureID; }

    private String mCultureName;
    public String getCultureName(){ return this.mCultureName; }

    private  String mCurrencyFormat;
    public  String getCurrencyFormat(){ return mCurrencyFormat; }

    private  String mCurrencySymbol;
    public  String getCurrencySymbol(){ return mCurrencySymbol; }

    private long mMeasureSystemID;
    public long getMeasureSystemID(){ return this.mMeasureSystemID; }

    private Skin mSkin;
    public Skin getSkin(){ return this.mSkin; }

    private AppThemeType mThemeType;
    public AppThemeType getThemeType(){ return this.mThemeType; }
}
