/*
 * Static accessors over the private preferences file named by SETTINGS, which holds the ads flag,
 * login state, stored database version and sync time and revision; each setter writes one value
 * and commits synchronously with commit. Only getShowPriceVisibility reads the default shared
 * preferences instead, under the same key resource the settings screen uses.
 */
package com.velrerel.shopping.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.velrerel.newborn.list.R;

import java.util.Calendar;

public class PreferencesHelper 
{
	private final static String SETTINGS = "ads_settings";
	private final static String TAG_DISABLED_ADS = "disabledADS";
	private final static String TAG_LOGIN = "IsLogined";
	private final static String TAG_REG_Login = "RegLogin";
	private final static String TAG_REG_Password = "RegPassword";
	private final static String TAG_REG_Email = "RegEmail";
	private final static String TAG_DATABASE_VERSION = "databaseVersion";
	private final static String TAG_CURRENT_SYNC_TIME = "CurrentSyncTime";
	private final static String TAG_SYNC_REVISION = "SyncRevision";

	public static boolean isAdsDisabled(Context context)
	{		
		SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		// Defaults to false, so ads count as enabled until removeAds has run.
		return sp.getBoolean(TAG_DISABLED_ADS, false);
	}	
	
	public static void removeAds(Context context) 
	{
		SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEdit = sp.edit();
		spEdit.putBoolean(TAG_DISABLED_ADS, true);
		spEdit.commit();		
	}

	public static void logOut(Context context)
	{
		// Clears the three registration values and the login flag in one commit; the ads flag,
		// database version and sync data are kept.
		SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEdit = sp.edit();	
		spEdit.remove(TAG_REG_Login);
		spEdit.remove(TAG_REG_Password);
		spEdit.remove(TAG_REG_Email);
		spEdit.remove(TAG_LOGIN);
		spEdit.commit();
	}

	
	public static boolean isLogined(Context context) 
	{
		SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		return sp.getBoolean(TAG_LOGIN, false);
	}

	public static int getDatabaseVersion(Context context) 
	{
		SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		// Returns -1 when no version has been stored yet.
		return sp.getInt(TAG_DATABASE_VERSION, -1);
	}

	public static void setDatabaseVersion(Context context, int databaseVersion) 
	{
		SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEdit = sp.edit();	
		spEdit.putInt(TAG_DATABASE_VERSION, databaseVersion);
		spEdit.commit();
	}

	public static void setCurrentSyncTime(Context context, long time) 
	{
		SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEdit = sp.edit();	
		spEdit.putLong(TAG_CURRENT_SYNC_TIME, time);
		spEdit.commit();
	}

	public static long getCurrentSyncTime(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		// 0 means no sync time has been stored.
		long currentTime = sp.getLong(TAG_CURRENT_SYNC_TIME, 0);
		Calendar calendar = Calendar.getInstance();
		// clear resets every field, so the fallback date below has a time of midnight in the
		// default time zone.
		calendar.clear();
		
		if(currentTime == 0)
		{
			// With nothing stored the method returns this fixed early date instead of 0; otherwise
			// the stored millisecond value comes back unchanged.
			calendar.set(2000, 0, 1);
		}
		else
		{
			calendar.setTimeInMillis(currentTime);
		}
		
		return calendar.getTimeInMillis();
	}

	public static int getCurrentSyncRevision(Context context) 
	{
		SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		// Returns 0 when no revision has been stored.
		return sp.getInt(TAG_SYNC_REVISION, 0);
	}

	public static void setCurrentSyncRevision(Context context, int currentRevision) 
	{
		SharedPreferences sp = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEdit = sp.edit();	
		spEdit.putInt(TAG_SYNC_REVISION, currentRevision);
		spEdit.commit();
	}

	public static int getShowPriceVisibility(Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		String showPriceKey = context.getString(R.string.pref_show_price_key);
		// true gives View.VISIBLE; false or unset gives View.GONE, which also frees the layout
		// space.
		boolean isVisible = preferences.getBoolean(showPriceKey, false);
		
		if(isVisible)
		{
			return View.VISIBLE;
		}
		
		return View.GONE;
	}
}
