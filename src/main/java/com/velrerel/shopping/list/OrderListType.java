package com.velrerel.shopping.list;

/**
 * How the rows of a list are ordered.
 */
enum OrderListType {
	NONE, DEPARTMENT, ALPHABET
}
