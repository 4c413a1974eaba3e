/*
 * Used to sort products; names equal except for case compare as 0, so a stable sort keeps their
 * order.
 */
package com.velrerel.shopping.list;

import com.velrerel.shopping.list.DataBase.ProductBase;

import java.util.Comparator;

/**
 * Orders products by name, ignoring case.
 */
class ProductComparator implements Comparator<ProductBase> {

	@Override
	public int compare(ProductBase product1, ProductBase product2) {
		return product1.getName().compareToIgnoreCase(product2.getName());
	}
}
