/*
 * Keeps the product name field and the editor provider in step: an editor action or a focus
 * change, gained or lost, sends the current text to updateManualProductSet, and each finished edit
 * enables the add buttons only while the field holds text.
 */
package com.velrerel.shopping.list;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

class ProductFielsEditorActionListener implements
		TextView.OnEditorActionListener, View.OnFocusChangeListener, TextWatcher 
{
	IEditorActionProvider provider;
	AutoCompleteTextView productNameEditor;
	
	public ProductFielsEditorActionListener( IEditorActionProvider provider, 
			AutoCompleteTextView productNameEditor) 
	{
		this.provider = provider;
		this.productNameEditor = productNameEditor;
		
	}
	
	private void update()
	{
		provider.updateManualProductSet(productNameEditor.getText());
	}	
	
	private boolean isEmptyNameField() 
	{
		return TextUtils.isEmpty(productNameEditor.getText());
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		update(); 
		// Returning false leaves the action unconsumed, so the default handling still runs.
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		update();	
	}

	@Override
	public void afterTextChanged(Editable s) 
	{
		// An empty field passes false, disabling the add buttons.
		provider.updateAddButtonsState(!isEmptyNameField());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) 
	{
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		
	}
}
