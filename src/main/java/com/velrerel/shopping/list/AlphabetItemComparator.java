package com.velrerel.shopping.list;

import java.util.Comparator;

/**
 * Orders items by name, A to Z, ignoring case.
 */
class AlphabetItemComparator implements Comparator<ListItemBase> {

	/**
	 * Names equal but for case compare as equal, so a stable sort keeps their order.
	 */
	@Override
	public int compare(ListItemBase item1, ListItemBase item2) {
		return item1.getData().getName().compareToIgnoreCase(item2.getData().getName());
	}
}
