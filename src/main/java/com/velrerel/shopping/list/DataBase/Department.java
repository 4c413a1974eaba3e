/*
 * Models a product department that can hang under a parent department. The parent is loaded lazily
 * through the adapter and cached, and color and root lookups go through it. The localized name is
 * preferred for display. The removed flag is the only field written back, and only when it
 * changes.
 */
package com.velrerel.shopping.list.DataBase;

public class Department extends DatabaseObject {

    /**
     * Fallback order that Element.getOrder returns when an element has no department.
     */
    public static final int UncategorizedDepartmentOrder = 999;

    private String mName;
    private int mColor;
    private long mParentID;
    private int mOrder;
    private String mLocalizedName;
    private boolean mIsRemoved;

    private Department mParent;

    public Department(DBAdapter adapter, long id, String name, int color, long parentID, int order, String localizedName) {
        super(adapter, id);
        mName = name;
        mColor = color;
        mParentID = parentID;
        mOrder = order;
        mLocalizedName = localizedName;
        mIsRemoved = false;
    }

    /**
     * The lookup runs only when the parent is not cached yet, mParentID is positive and an adapter
     * is attached. Otherwise the cached value, or null, is returned.
     */
    private Department getParent()
    {
        DBAdapter a = getDBAdapter();

        if(mParent == null && mParentID > 0 && a != null)
        {
            mParent = a.getDepartment(mParentID);
        }

        return mParent;
    }

    private void updateDataBase() {
        DBAdapter a = getDBAdapter();

        if (a != null) {
            a.updateDepartment(this);
        }
    }

    public long getParentID() { return mParentID; }
    public int getOrder() {return mOrder;}
    /**
     * Recurses through parents, so the topmost ancestor's color wins and mColor only matters for
     * departments with no parent.
     */
    public int getColor() {
        Department parent = getParent();
        if(parent != null)
            return parent.getColor();

        return mColor;
    }
    public void setIsRemoved(boolean removed)
    {
        if(removed != mIsRemoved)
        {
            mIsRemoved = removed;
            updateDataBase();
        }
    }

    /**
     * Goes up one level only: a department with a parent returns that parent, even if the parent
     * has a parent of its own.
     */
    public Department getRootDepartment()
    {
        Department parent = getParent();
        if(parent != null)
            return parent;

        return this;
    }
    public boolean getIsRemoved() { return mIsRemoved;}
    public String getName() {
        if(mLocalizedName != null)
            return mLocalizedName;

        return mName;
    }
}
