package com.velrerel.shopping.list;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A settings entry that acts as a button.
 */
public class ShoppingListPreference extends Preference {

	public ShoppingListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
