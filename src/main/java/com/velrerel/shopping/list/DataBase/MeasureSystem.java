/*
 * Holds a measurement system's name, an integer flag and an optional localized name. getName
 * prefers the localized name. The removed flag is written back through the adapter only when it
 * changes, and nothing is written when no adapter is attached.
 */
package com.velrerel.shopping.list.DataBase;

public class MeasureSystem extends DatabaseObject {

    private String mName;
    private int mFlag;
    private String mLocalizedName;
    private boolean mIsRemoved;

    public MeasureSystem(DBAdapter adapter, long id, String name, int flag, String localizedName) {
        super(adapter, id);
        mName = name;
        mFlag = flag;
        mLocalizedName = localizedName;
        mIsRemoved = false;
    }


    void updateDataBase() {
        DBAdapter a = getDBAdapter();

        if (a != null) {
            a.updateMeasureSystem(this);
        }
    }

    public int getFlag() {
        return mFlag;
    }

    public void setIsRemoved(boolean removed) {
        if (removed != mIsRemoved) {
            mIsRemoved = removed;
            updateDataBase();
        }
    }

    public boolean getIsRemoved() {
        return mIsRemoved;
    }

    public String getName() {
        if (mLocalizedName != null)
            return mLocalizedName;

        return mName;
    }
}
