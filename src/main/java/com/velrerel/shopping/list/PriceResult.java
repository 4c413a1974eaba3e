package com.velrerel.shopping.list;

/**
 * Sum of the prices of a list's items, and of those already bought.
 */
class PriceResult {
	public double Total;
	public double InCart;
}
