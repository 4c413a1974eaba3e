/*
 * Holds the editable fields of one shopping-list entry and carries them between Android components
 * as a Parcelable. Each setter stores a value only when it differs from the current one, then
 * calls the registered IDataChangedListener through onUpdate, so the listener sees only real
 * changes. The listener is not written to the parcel, so an instance rebuilt by CREATOR has no
 * listener until setDataChangedListener is called. getOrder, getTotalPrice and getQuantityString
 * derive display values from the stored fields.
 */
package com.velrerel.shopping.list;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velrerel.shopping.list.DataBase.CustomProduct;

import java.text.DecimalFormat;

public class ItemInfo implements Parcelable {

    /**
     * Rebuilds instances through the private Parcel constructor; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<ItemInfo> CREATOR = new Creator<ItemInfo>() {
        public ItemInfo createFromParcel(Parcel in) {
            return new ItemInfo(in);
        }

        public ItemInfo[] newArray(int size) {
            return new ItemInfo[size];
        }
    };
    /**
     * Added to the stored order of a completed item: order 3 becomes 1003 once completed, while a
     * pending item keeps 3, so any pending order below 1000 sorts first.
     */
    static int COMPLETED_ORDER_OFFSET = 1000;
    protected IDataChangedListener dataHandler;
    /**
     * Both IDs start at -1 until assigned; mCustomID has no setter here and changes only through
     * the Parcel constructor.
     */
    private long mCustomID = -1;
    private long mProductID = -1;
    private int mOrder;
    private String mName = "";
    private double mQuantity;
    private long mQuantityUnitId;
    private String mQuantityUnit = "";
    private String mComment = "";
    private long mDepartmentID;
    private int mBgColor;
    private boolean mCompleted;
    private double mPrice;

    public ItemInfo(IDataChangedListener dataChangedListener) {
        this.dataHandler = dataChangedListener;
    }

    public String ToString() {
        return "[Name=" + mName + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reads in the Parcel constructor exactly; adding,
        // removing or reordering on one side without the other shifts every later value. The
        // boolean is written as a single byte.
        dest.writeString(mName);
        dest.writeLong(mProductID);
        dest.writeLong(mCustomID);
        dest.writeDouble(mQuantity);
        dest.writeLong(mQuantityUnitId);
        dest.writeString(mQuantityUnit);
        dest.writeString(mComment);
        dest.writeLong(mDepartmentID);
        dest.writeInt(mBgColor);
        dest.writeByte((byte) (mCompleted ? 1 : 0));
        dest.writeInt(mOrder);
        dest.writeDouble(mPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public String getComment() {
        return mComment;
    }

    public long getCustomID() {
        return mCustomID;
    }

    public long getDepartmentID() {
        return mDepartmentID;
    }

    public String getName() {
        return mName;
    }

    // Completed items are shifted so they order after pending ones.
    public int getOrder() {
        return mCompleted ? mOrder + COMPLETED_ORDER_OFFSET : mOrder;
    }

    /**
     * Sets the raw order without calling onUpdate, so reordering does not notify the listener.
     */
    public void setOrder(int order) {
        mOrder = order;
    }

    public double getPrice() {
        return mPrice;
    }

    public long getProductID() {
        return mProductID;
    }

    public double getQuantity() {
        return mQuantity;
    }

    public long getQuantityUnitId() {
        return mQuantityUnitId;
    }

    public String getQuantityString() {
        // The pattern drops trailing zeros and keeps at most two decimals: 3.0 gives "3", 2.5
        // gives "2.5" and 1.256 gives "1.26". The unit follows after a space, so an empty unit
        // leaves a trailing space.
        DecimalFormat df = new DecimalFormat("0.##");

        return String.format("%s %s", df.format(getQuantity()), mQuantityUnit);
    }

    public double getTotalPrice() {
        // A quantity of zero or below means the price counts once: quantity 2.5 at price 4.0 gives
        // 10.0, and quantity 0 at price 4.0 gives 4.0.
        return (mQuantity > 0) ? mQuantity * mPrice : mPrice;
    }

    public boolean isCompleted() {
        return mCompleted;
    }

    public boolean isCustom() {
        // True only when mCustomID is strictly above CustomProduct.CUSTOM_PRODUCT_ID_OFFSET.
        return mCustomID > CustomProduct.CUSTOM_PRODUCT_ID_OFFSET;
    }

    public void setDataChangedListener(IDataChangedListener dataChangedListener) {
        dataHandler = dataChangedListener;
    }

    public void setName(String name) {
        // TextUtils.equals treats two nulls as equal and null against text as different, so
        // passing null over the default empty name stores null and notifies.
        if (!TextUtils.equals(name, mName)) {
            mName = name;
            onUpdate();
        }
    }

    public void setProductID(long productID) {
        if (mProductID != productID) {
            mProductID = productID;
            onUpdate();
        }
    }

    public void setQuantity(double quantity) {
        // Doubles are compared with exact equality, so any difference, however small, notifies the
        // listener.
        if (mQuantity != quantity) {
            mQuantity = quantity;
            onUpdate();
        }
    }

    public void setPrice(double price) {
        if (mPrice != price) {
            mPrice = price;
            onUpdate();
        }
    }

    public void setQuantityUnitId(long quantityUnitId) {
        if (mQuantityUnitId != quantityUnitId) {
            mQuantityUnitId = quantityUnitId;
            onUpdate();
        }
    }

    public void setQuantityUnit(String quantityUnit) {
        if (!TextUtils.equals(mQuantityUnit, quantityUnit)) {
            mQuantityUnit = quantityUnit;
            onUpdate();
        }
    }

    public void setComment(String comment) {
        if (!TextUtils.equals(mComment, comment)) {
            mComment = comment;
            onUpdate();
        }
    }

    public void setDepartmentID(long departmentID) {
        if (mDepartmentID != departmentID) {
            mDepartmentID = departmentID;
            onUpdate();
        }
    }

    public void setBgColor(int bgColor) {
        if (mBgColor != bgColor) {
            mBgColor = bgColor;
            onUpdate();
        }
    }

    public void setCompleted(boolean completed) {
        if (mCompleted != completed) {
            mCompleted = completed;
            onUpdate();
        }
    }

    private void onUpdate() {
        // With no listener attached, as after unparcelling, changes are stored without notice.
        if (dataHandler != null) {
            dataHandler.onDataChanged();
        }
    }

    private ItemInfo(Parcel in) {
        mName = in.readString();
        mProductID = in.readLong();
        mCustomID = in.readLong();
        mQuantity = in.readDouble();
        mQuantityUnitId = in.readLong();
        mQuantityUnit = in.readString();
        mComment = in.readString();
        mDepartmentID = in.readLong();
        mBgColor = in.readInt();
        // Any positive byte reads as true, matching the 1 or 0 that writeToParcel writes.
        mCompleted = in.readByte() > 0;
        mOrder = in.readInt();
        mPrice = in.readDouble();
    }

}
