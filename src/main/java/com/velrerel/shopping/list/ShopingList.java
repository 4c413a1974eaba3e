/*
 * Models one shopping list as a ListItem that holds Product children and may be backed by a
 * database UserList. setDBList takes the list's ID and builds one Product per stored Element
 * through addProduct and convertToData. Counts, completion and prices are worked out from the
 * children each time they are asked for, nothing is cached. onDataChanged re-reads the UserList
 * from the database before writing the list's name back to it.
 */
package com.velrerel.shopping.list;

import com.velrerel.shopping.list.DataBase.DBAdapter;
import com.velrerel.shopping.list.DataBase.Element;
import com.velrerel.shopping.list.DataBase.ElementCollection;
import com.velrerel.shopping.list.DataBase.ProductBase;
import com.velrerel.shopping.list.DataBase.QuantityUnit;
import com.velrerel.shopping.list.DataBase.UserList;

class ShopingList extends ListItem {
	private UserList mDBList;
	private ListItemCollection mItems;
	private boolean mEditNeeded;

	public ShopingList(Content content){
		super(content);
		mItems = new ListItemCollection();

	}
	
	public ShopingList(Content content, String name){
		super(content);
		mItems = new ListItemCollection();
		getData().setName(name);
	}	
	
	@Override
	public int getNestedItemsCount(){
		return getUncompletedItemsCount();
	}

	@Override
    public boolean isComplete(){
		// An empty list counts as complete, since it has no uncompleted items.
		return getUncompletedItemsCount() == 0;
	}
	
	private int getUncompletedItemsCount(){
		int count = 0;
		
		for (ListItemBase item:getItems()){
			if (!item.getData().isCompleted())
				count++;			
		}

		return count;
	}
	
	@Override
	public void setComplete(boolean isComplete){
		for (ListItemBase item:getItems()){
			item.getData().setCompleted(isComplete);
		}
	}	
	
	@Override
	public PriceResult calcPriceResult(){
		PriceResult result = new PriceResult();
		
		for (ListItemBase item:getItems()){
			// Every child must be a ListItem for this cast. Totals and in-cart amounts are summed
			// separately.
			PriceResult itemResult = ((ListItem)item).calcPriceResult();
			result.Total += itemResult.Total;
			result.InCart += itemResult.InCart;
		}
		
		return result;
	}
	
	@Override
	public void onRemoveComplete(){
		if (mDBList != null) mDBList.setIsRecycled(true);
	}

	public void addChild(Product item, boolean isUpdated) {
		if (item != null){
			mItems.add(item, isUpdated);
		}
	}
	

	public void setDBList(UserList dBList) {
		mDBList = dBList;
		// A null list only clears the reference. A non-null one also sets the ID and appends its
		// elements to any children already present.
		if (dBList != null){
			setID(dBList.getID());
			readElements();
		}
	}

	
	private void readElements() {
		ElementCollection elements = mDBList.getElements();
		if (elements == null)
			return;
		
		for (Element element:elements){
			// Elements loaded from the database are added as updated, and the list itself is not
			// marked.
			addProduct(element, false, true);
		}
	}

	@Override
	public void updateServerID(String serverID) {
		if (mDBList != null) mDBList.setServerID(serverID);
	}
	
	public void addProduct(Element element, boolean isServerUpdate, boolean isUpdated) {

		Content content = getContent();

		Product product = new Product(content);
		product.setParent(this);

		ItemInfo data = convertToData (content, element, product);

		product.setData(data);
		product.setID(element.getID());
		// Only a server update marks both the list and the new product as updated.
		if (isServerUpdate){
			this.setIsUpdated(true);
			product.setIsUpdated(true);
		}
		addChild(product, isUpdated);
		
	}

	public static ItemInfo convertToData(Content content, Element element, Product item) {
		ItemInfo data = new ItemInfo(item);
		ProductBase productBase = element.getProduct();
		// Without a linked product base, the name stays at ItemInfo's default.
		if (productBase != null)
			data.setName(productBase.getName());
		data.setProductID(element.getProductID());		
		data.setQuantity(element.getQuantity());
		data.setComment(element.getComment());
		data.setCompleted(element.getIsBought());
		data.setDepartmentID(element.getDepartmentID());
		data.setOrder(element.getOrder());
		// The element's colour is stored as RGB and gets a fully opaque alpha of 0xff here.
		data.setBgColor(Utils.ConvertRgbToArgb(element.getColor(), 0xff));
		data.setQuantityUnitId(element.getQuantityUnitID());
		data.setPrice(element.getPrice());
		
		// The unit's short name is set only when the unit ID resolves in the database.
		QuantityUnit quantityUnit = content.getDBAdapter().getQuantityUnit(element.getQuantityUnitID());
		if (quantityUnit != null)
			data.setQuantityUnit(quantityUnit.getShortName());
		
		return data;
	}
	
	@Override
	public void onDataChanged(){
		if (mDBList == null)
			return;

		updateDBList();
	}
	
	private void updateDBList(){
		DBAdapter dbAdapter = getDBAdapter();
		if (dbAdapter != null){
			// Takes the fresh copy from the database when one exists, otherwise keeps the current
			// object. Either way the name is written to it.
			UserList userList = dbAdapter.getList(mDBList.getID()); 
			if (userList != null) mDBList = userList;
		}
		
		mDBList.setName(getData().getName());
	}
	
	public void removeBoughtItems(){
		int i = 0;
		// i moves forward only when nothing was removed, because a removal shifts the next item
		// into slot i. For [bought, bought, open], slot 0 is removed twice, then i becomes 1 and
		// the loop ends.
		while (i < mItems.size()){
			ListItemBase item = mItems.get(i);
			if (item.isComplete())
				mItems.remove(i);
			else
				i += 1;
		}
	}

	public UserList getDBList(){
		return mDBList;
	}

	public ListItemCollection getItems() {
    	return mItems;
    }


	public boolean isEditNeeded() {

		return mEditNeeded;
	}

	public void setEditNeeded(boolean isNeeded) {
		mEditNeeded = isNeeded;		
	}
}
