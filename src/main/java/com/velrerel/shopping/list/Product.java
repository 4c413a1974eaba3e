/*
 * A shopping list item backed by a database Element: edits to the item's data are copied into that
 * Element, and the insert and remove callbacks add it to or drop it from the parent list's element
 * collection. Setting the update flag to true also marks the parent.
 */
package com.velrerel.shopping.list;

import com.velrerel.shopping.list.DataBase.DBAdapter;
import com.velrerel.shopping.list.DataBase.Element;
import com.velrerel.shopping.list.DataBase.UserList;

class Product extends ListItem 
{
	private Element mElement;
	public boolean isInsertAnimationNeeded;
	
	public Product(Content content) 
	{
		super(content);		
	}
	
	@Override
	public void setComplete(boolean isComplete) 
	{
		super.setComplete(isComplete);
		// Ticking or unticking an item requests the insert animation.
		isInsertAnimationNeeded = true;
	}
	
	public void updateElement(Element element) 
	{
		mElement = element;
		// Rebuilds the item data from the new element and flags the item, and through setIsUpdated
		// its parent, as updated.
		setDataInternal(ShopingList.convertToData(getContent(), element, null));	
		setIsUpdated(true);
	}
	
	@Override
	public void onInsertComplete(boolean success) 
	{		
		UserList userList = ((ShopingList)getParent()).getDBList();
		ItemInfo data = getData();
		
		// Reuses an existing element with this item's ID; otherwise creates one with ID -1 from
		// the item data, adds it to the list, and takes the ID the new element reports.
		mElement = getDBAdapter().getElement(getID());
		
		if(mElement == null)
		{
			mElement = new Element(getContent().getDBAdapter(), -1, data.getProductID(), data.getCustomID(), userList.getID(), data.getComment(),data.getQuantityUnitId(), data.getQuantity(), data.isCompleted(),data.getPrice());
			userList.getElements().add(mElement);
			setID(mElement.getID());
		}
					
		super.onInsertComplete(success);
	}
	
	@Override
	public void onDataChanged() 
	{
		// Nothing to update until an element is bound by onInsertComplete or updateElement.
		if(mElement == null)
		{
			return;
		}
		updateDBElement();
	}
	
	private void updateDBElement() 
	{
		DBAdapter adapter = getDBAdapter();
		if(adapter != null)
		{
			// Reloads the element from the adapter when available so the fields are written onto
			// the current copy; with no adapter or no match the cached element is used.
			Element updatedElement = adapter.getElement(mElement.getID());
			if(updatedElement != null)
			{
				mElement = updatedElement;
			}
		}
		
		mElement.setIsBought(mData.isCompleted());
		mElement.setComment(mData.getComment());
		mElement.setQuantity(mData.getQuantity());
		mElement.setProductID(mData.getProductID());
		mElement.setQuantityUnitID(mData.getQuantityUnitId());
		mElement.setDepartmentID(mData.getDepartmentID());
		mElement.setPrice(mData.getPrice());
	}

	@Override
	public void onRemoveComplete() 
	{
		((ShopingList)getParent()).getDBList().getElements().remove(mElement);		
	}	
	
	@Override
	public void setIsUpdated(boolean isUpdated) 
	{
		super.setIsUpdated(isUpdated);
		ListItemBase parent = getParent();
		if(parent != null)
		{
			// Only true propagates, so clearing an item's flag leaves the parent's flag as it was.
			if(isUpdated)
			{
				parent.setIsUpdated(isUpdated);
			}
		}
	}
	
	@Override
	public void updateServerID(String serverID) 
	{
		// Ignored when no element is bound.
		if(mElement != null)
		{
			mElement.setServerID(serverID);
		}				
	}
}
