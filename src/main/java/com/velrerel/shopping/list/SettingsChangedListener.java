package com.velrerel.shopping.list;

/**
 * Told when a setting changes; oldSettings is what was in force before.
 */
interface SettingsChangedListener
{
	void onSettingsChanged(AppSettings newSettings, AppSettings oldSettings);
}
