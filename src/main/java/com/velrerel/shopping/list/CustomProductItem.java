package com.velrerel.shopping.list;

import com.velrerel.shopping.list.DataBase.CustomProduct;

/**
 * A row of the custom products editor, backed by its custom product.
 */
class CustomProductItem extends ListItemBase {

	/**
	 * Returned as held, not copied, so changes made through getSource reach this row's product.
	 */
	private final CustomProduct mSource;

	public CustomProductItem(CustomProduct source) {
		mSource = source;
	}

	public CustomProduct getSource() {
		return mSource;
	}
}
