package com.velrerel.shopping.list;

/**
 * An item that can be edited: a row view or a list item.
 */
public interface IEditableItem {
}
