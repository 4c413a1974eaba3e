/*
 * Represents one entry in a shopping list, tied to a product, a department and a list by ID. The
 * related objects are fetched lazily through the adapter and cached. Each setter returns early
 * when the value is unchanged; otherwise it stores the value and calls updateDataBase, which
 * raises mLastRev above the adapter's current sync revision and saves the element. A locked
 * revision lets a write happen without that bump.
 */
package com.velrerel.shopping.list.DataBase;

import android.text.TextUtils;

public class Element extends DatabaseObject implements ISyncObject {
    private long mProductID;
    private long mDepartmentID;
    private long mListID;
    private long mQuantityUnitID;
    private String mComment;
    private double mQuantity;
    private String mServerID;
    private boolean mIsBought;
    private boolean mIsRemoved;

    private long mCreateRev;
    private long mLastRev;
    private double mPrice;

    private ProductBase mProduct;
    private UserList mUserList;
    private Department mDepartment;
    /**
     * When true, updateDataBase writes the row but leaves mLastRev and the sync record alone.
     */
    private boolean mRevLocked;

    public Element(DBAdapter adapter, long id, String serverID, long productID, long departmentID, long listID,
                   String comment, long quantityUnitID, double quantity, boolean isBought,
                   long createRev, long lastRev, boolean isRemoved, double price) {
        super(adapter, id);
        mServerID = serverID;
        mDepartmentID = departmentID;
        mProductID = productID;
        mListID = listID;
        mComment = comment;
        mQuantityUnitID = quantityUnitID;
        mQuantity = quantity;
        mIsBought = isBought;
        mProduct = null;
        mCreateRev = createRev;
        mLastRev = lastRev;
        mIsRemoved = isRemoved;
        mRevLocked = false;
        mPrice = price;
    }


    /**
     * Constructor for elements created on this device. If the adapter's current sync revision is
     * 41, both mCreateRev and mLastRev become 42.
     */
    public Element(DBAdapter adapter, long id, long productID, long departmentID, long listID,
                   String comment, long quantityUnitID, double quantity, boolean isBought, double price) {
        this(adapter, id, "", productID, departmentID, listID, comment, quantityUnitID, quantity, isBought, 0, 0, false, price);
        long newRev = adapter.getCurrentSyncRev();
        mCreateRev = newRev + 1;
        mLastRev = mCreateRev;
    }

    /**
     * Unless the revision is locked, sets mLastRev to the current sync revision plus one and calls
     * saveSyncObject before updateElement. Without an adapter, only the in-memory field changes.
     */
    private void updateDataBase() {
        DBAdapter db = getDBAdapter();
        if (db != null) {
            if(!mRevLocked) {
                long newRev = db.getCurrentSyncRev();
                mLastRev = newRev + 1;
                db.saveSyncObject(this);
            }

            db.updateElement(this);
        }
    }

    public void setServerID(String serverID)
    {
        // Locks around the write so that storing a server-assigned ID does not itself mark the
        // element as changed again.
        if (mServerID != serverID) {
            mServerID = serverID;

            lockRevision();
            updateDataBase();
            unlockRevision();
        }
    }

    public void setProductID(long productID) {
        if(productID != mProductID)
        {
            mProductID = productID;
            mProduct = null;
            updateDataBase();
        }
    }

    /**
     * Cached after the first lookup. setProductID and setCustomProductID clear the cache so the
     * next call reloads it.
     */
    public ProductBase getProduct() {
        if (mProduct == null) {
            // IDs above 100000 refer to custom products
            if (mProductID > CustomProduct.CUSTOM_PRODUCT_ID_OFFSET)
                mProduct = getDBAdapter().getCustomProduct(mProductID - CustomProduct.CUSTOM_PRODUCT_ID_OFFSET);
            else
                mProduct = getDBAdapter().getProduct(mProductID);
        }
        return mProduct;
    }

    public void setCustomProductID(long productID) {

        // Custom products are stored with the offset added, so custom product 7 is kept as
        // CUSTOM_PRODUCT_ID_OFFSET + 7, and getProduct subtracts it again.
        long newProductId = productID + CustomProduct.CUSTOM_PRODUCT_ID_OFFSET;

        if(newProductId != mProductID)
        {
            mProductID = newProductId;
            mProduct = null;
            updateDataBase();
        }
    }

    /**
     * The list is fetched once and cached. mListID never changes in this class, so the cache
     * cannot go stale here.
     */
    public String getListServerID() {
        if (mUserList == null) {
            mUserList = getDBAdapter().getList(mListID);
        }
        return mUserList.getServerID();
    }

    public void setComment(String comment) {

        if(TextUtils.equals(comment, mComment))
            return;

        mComment = comment;
        updateDataBase();
    }

    public Boolean getIsBought() {
        return mIsBought;
    }

    public void setIsBought(boolean isBought) {
        if (mIsBought == isBought)
            return;

        mIsBought = isBought;
        updateDataBase();
    }

    public void setQuantityUnitID(long unitID) {
        if (mQuantityUnitID == unitID)
            return;
        mQuantityUnitID = unitID;
        updateDataBase();
    }

    public void setQuantity(double quantity) {
        if (mQuantity != quantity) {
            mQuantity = quantity;
            updateDataBase();
        }
    }

    public void setIsRemoved(boolean isRemoved) {
        if (isRemoved == mIsRemoved)
            return;
        mIsRemoved = isRemoved;
        updateDataBase();
    }

    @Override
    public void increaseRevision() {
        DBAdapter db = getDBAdapter();
        if (db != null) {
            long newRev = db.getCurrentSyncRev();
            mLastRev = newRev + 1;
            db.updateElement(this);
        }
    }

    public void lockRevision() {
        mRevLocked = true;
    }

    public void unlockRevision() {
        mRevLocked = false;
    }

    /**
     * Changes only the in-memory value and writes nothing to the database.
     */
    public void setLastRev(long lastRev) {
        mLastRev = lastRev;
    }

    /**
     * Returns -1 when the department lookup gives null.
     */
    public int getColor() {
        Department d = getDepartment();
        if (d != null)
            return d.getColor();

        return -1;
    }

    public Department getDepartment() {
        if (mDepartment == null) {
            mDepartment = getDBAdapter().getDepartment(mDepartmentID);
        }
        return mDepartment;
    }

    /**
     * Clears the cached department so getDepartment, getColor and getOrder reload it.
     */
    public void setDepartmentID(long departmentID) {
        if (departmentID != mDepartmentID) {
            mDepartmentID = departmentID;
            mDepartment = null;
            updateDataBase();
        }
    }

    public int getOrder()
    {
        Department d = getDepartment();
        if(d != null)
            return d.getOrder();

        return Department.UncategorizedDepartmentOrder;
    }

    @Override
    public String toString() {
        ProductBase p = getProduct();
        if (p != null) {
            return p.getName();
        }
        return "incorrect product ID";
    }

    public void setPrice(double price) {
        if (mPrice != price) {
            mPrice = price;
            updateDataBase();
        }
    }

    public String getComment() {
        return mComment;
    }
    public long getCreateRev() {
        return mCreateRev;
    }
    public long getDepartmentID()
    {
        return mDepartmentID;
    }
    public boolean getIsRemoved() {
        return mIsRemoved;
    }
    public long getLastRev() {
        return mLastRev;
    }
    public long getListID(){return mListID;}
    public double getPrice() {
        return mPrice;
    }
    public long getProductID() {
        return mProductID;
    }
    public double getQuantity() {
        return mQuantity;
    }
    public long getQuantityUnitID() {
        return mQuantityUnitID;
    }
    public String getServerID() {
        return mServerID;
    }
}
