/*
 * Callback for code that must be told when the data has changed.
 */
package com.velrerel.shopping.list;

public interface IDataChangedListener {
	void onDataChanged();
}
