/*
 * Base for list items. Each item holds an ItemInfo whose listener is the item itself, so every
 * real field change reaches onDataChanged, which is empty here and can be overridden. Each item
 * also tracks a parent, an ID, its bound view and an updated flag that redraws that view when the
 * flag changes.
 */
package com.velrerel.shopping.list;

import android.view.View;

public abstract class ListItemBase implements IDataChangedListener {

	protected ItemInfo mData;	
	private boolean mIsUpdated;
	
	private ListItemBase mParent = null;
	private ItemView mItemView;
	private long mID = -1;


	protected ListItemBase() {		
		setDataInternal(new ItemInfo(this));
	}
	
	protected void setDataInternal(ItemInfo data) {
		mData = data;
		mData.setDataChangedListener(this);
	}
	
	public void updateServerID(String newId) {
		
	}
	
	public void onInsertComplete(boolean success) {
		
		if (success) {
			onDataChanged();
		}
	}
	
	public boolean isComplete() {
		return getData().isCompleted();		
	}
	
	public void setComplete(boolean complete) {
		getData().setCompleted(complete);		
	}
	
	@Override
	public void onDataChanged() {
		
	}
	
	public void setIsUpdated(boolean value) {
		// Returns early when the value is unchanged, so the view is invalidated only when the flag
		// flips.
		if (mIsUpdated == value) {
			return;
		}
		
		mIsUpdated = value;
		
		View view = getView();
		if (view != null) {
			view.invalidate();
		}
	}
	
	@Override 
	public String toString() {
		return mData != null ? mData.getName() : "";
	}
	
	public void onRemoveComplete() {
		
	}
	
	public long getID() {
		return mID;
	}	
	
	public int getNestedItemsCount() {
		return 0;
	}
	
	public ItemInfo getData() {
		// Lazily creates an empty ItemInfo wired to this item if none is set.
		if (mData == null) {
			mData = new ItemInfo(this);
		}
		
		return mData;
	}
	
	public ListItemBase getParent() {
		return mParent;
	}
	
	public ItemView getView() {
		return mItemView;
	}
	
	public boolean isUpdated() {
		return mIsUpdated;
	}
	
	public void setID(long id) {
		mID = id;
	}
	
	public void setParent(ListItemBase parent) {
		mParent = parent;		
	}
	
	public void setView(ItemView view) {
		mItemView = view;	
	}
	
	public void setData(ItemInfo data) {
		// Registers this item as listener on the new data, then reports a change even if no field
		// differs.
		setDataInternal(data);
		onDataChanged();
	}
}
