package com.velrerel.shopping.list;

import android.text.Editable;

/**
 * The product form as its name field's listener sees it.
 */
interface IEditorActionProvider {
	void updateManualProductSet(Editable s);
	void updateAddButtonsState(boolean state);
}
