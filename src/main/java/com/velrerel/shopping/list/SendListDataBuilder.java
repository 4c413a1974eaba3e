/*
 * Turns one shopping list into a subject and a plain-text body for sending. The subject is the
 * list's name. The body walks the list's items in order, skips completed ones and looks up each
 * item's department in the database. A department header is written each time the department ID
 * differs from the previous item's, so the output is grouped only as well as the items are
 * ordered. Numbering restarts at 1 under each header.
 */
package com.velrerel.shopping.list;

import android.content.Context;
import android.text.TextUtils;

import com.velrerel.shopping.list.DataBase.Department;

public class SendListDataBuilder {

	private final ItemInfo itemData;
	private final ListItemCollection productsList;
	private final Context context;
	private static final String TabTag = "     ";

	public SendListDataBuilder(Context context, ListItemBase item) {
		this.itemData = item.getData();
		// The item passed in must be a ShopingList, or this cast throws.
		productsList = ((ShopingList) item).getItems();
		this.context = context;
	}

	public String getSubject() {
		return itemData.getName();
	}

	public CharSequence getBodyText() {
		 return createBodyText(); 
	}

	private CharSequence createBodyText() {
		StringBuilder sb = new StringBuilder();
		
		// −1 marks "no department yet", so no blank lines come before the first header.
		long currentDepartmentID = -1; 
		int productNumber = 0;
		for (ListItemBase item: productsList){
			ItemInfo productInfo = item.getData();
			if (productInfo.isCompleted())
				continue;
			Department department = Utils.getDBAdapter(context).getDepartment(productInfo.getDepartmentID());
			if (currentDepartmentID != department.getID()){
				if (currentDepartmentID != -1) sb.append("\n\n");				
				sb.append(getDepartmentStr(department));
				currentDepartmentID = department.getID();
				productNumber = 0;
			}
			productNumber++;
			sb.append(getItemStr(productInfo, productNumber));
			if (!TextUtils.isEmpty(productInfo.getComment())){
				sb.append(getCommentStr(productInfo.getComment()));
			}
		}
		
		return sb;
	}  

	private Object getCommentStr(String comment) {
		// The comment is indented by two TabTag runs and put in parentheses on its own line.
		return String.format("\n%s%s(%s)", TabTag, TabTag, comment);
	}

	private Object getItemStr(ItemInfo productInfo, int productNumber) {
		// A quantity of 0 or less drops the quantity text. An item numbered 2 named Milk with
		// quantity text "2 l" gives a new line, TabTag, " 2. Milk – 2 l".
		if (productInfo.getQuantity() > 0)
			return String.format("\n%s %d. %s – %s", TabTag, productNumber, productInfo.getName(), productInfo.getQuantityString());
		else
			return String.format("\n%s %d. %s", TabTag, productNumber, productInfo.getName());
	}

	private Object getDepartmentStr(Department department) {
		return String.format("%s\n", department.getName());
	}

    public String[] getAddresses() {
    	return null;
    }
}
