/*
 * Used to sort units by full name; uppercase sorts before lowercase, so "Z" comes before "a".
 */
package com.velrerel.shopping.list;

import com.velrerel.shopping.list.DataBase.QuantityUnit;

import java.util.Comparator;

/**
 * Orders units by full name, case-sensitive.
 */
class QuantityUnitComparator implements Comparator<QuantityUnit> {

	@Override
	public int compare(QuantityUnit unit1, QuantityUnit unit2) {
		return unit1.getFullName().compareTo(unit2.getFullName());
	}
}
