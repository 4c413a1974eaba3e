package com.velrerel.shopping.list;

/**
 * Whether the main screen is editing a list name, and whether that list is new.
 */
enum ContentState {
	Free, NewItemEditMode, ExistingItemEditMode
}
