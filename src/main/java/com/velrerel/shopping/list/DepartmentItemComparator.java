package com.velrerel.shopping.list;

import java.util.Comparator;

/**
 * Orders items by their department's order; ItemInfo.getOrder puts completed items after all others.
 */
class DepartmentItemComparator implements Comparator<ListItemBase> {

	@Override
	public int compare(ListItemBase item1, ListItemBase item2) {
		// Integer.compare avoids the overflow that subtracting two orders could cause.
		return Integer.compare(item1.getData().getOrder(), item2.getData().getOrder());
	}
}
