/*
 * Holds one localized value for a culture, as a string and an int, linked to a pair ID and an
 * element ID. It has getters only, so mIsRemoved is always false, as set in the constructor.
 */
package com.velrerel.shopping.list.DataBase;

class LocalizationItem extends DatabaseObject {

    private long mLocalizablePairID;
    private long mCultureID;
    private String mStringValue;
    private int mIntValue;
    private long mElementID;
    private boolean mIsRemoved;

    public LocalizationItem(DBAdapter adapter, long id, long localizablePairID, long cultureID, String stringValue, int intValue, long elementID) {
        super(adapter, id);
        mLocalizablePairID = localizablePairID;
        mCultureID = cultureID;
        mStringValue = stringValue;
        mIntValue = intValue;
        mElementID = elementID;
        mIsRemoved = false;
    }

    public long getCutureID() {
        return mCultureID;
    }

    public long getElementID() {
        return mElementID;
    }

    public int getIntValue() {
        return mIntValue;
    }

    public boolean getIsRemoved() {
        return mIsRemoved;
    }

    public String getStringValue() {
        return mStringValue;
    }

    public long getLocalizablePairID() {
        return mLocalizablePairID;
    }
}
