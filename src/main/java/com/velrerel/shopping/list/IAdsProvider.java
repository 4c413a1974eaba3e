/*
 * Shows or hides ads; the application holds the registered provider.
 */
package com.velrerel.shopping.list;

public interface IAdsProvider
{
	void showAds(boolean show);
}
