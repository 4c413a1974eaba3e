/*
 * Builds the database adapter once, when the process starts, and then reads the settings, which
 * also gives the adapter its culture and measure system so that later catalogue reads are
 * localized. Each preference change rereads every setting and hands the new and old settings to
 * each listener. Preference button clicks, the ads provider and the main-screen content are only
 * held here, for other components to reach.
 */
package com.velrerel.shopping.list;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.velrerel.newborn.list.R;
import com.velrerel.shopping.list.DataBase.Culture;
import com.velrerel.shopping.list.DataBase.Currency;
import com.velrerel.shopping.list.DataBase.DBAdapter;
import com.velrerel.shopping.list.DataBase.DatabaseObject;
import com.velrerel.shopping.list.DataBase.MeasureSystem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app-wide state: the database adapter, the settings read from the preferences screen
 * (listeners are told of each change), the content of the main screen and the ads provider.
 */
public class TotebagApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Stored value of a list preference set to "automatic".
	 */
	static final String AUTOMATIC = "-1";

	private DBAdapter mDBAdapter;
	private AppSettings mSettings;
	private final List<SettingsChangedListener> mSettingsChangedListeners = new ArrayList<SettingsChangedListener>();
	/**
	 * Told in registration order by notifyOnPreferenceClick.
	 */
	private final List<Preference.OnPreferenceClickListener> mPreferenceClickListeners = new ArrayList<Preference.OnPreferenceClickListener>();
	private IAdsProvider mAdsProvider;
	private Content mContent;

	@Override
	public void onCreate()
	{
		super.onCreate();

		// The adapter must exist before readSettings, which reads cultures, measure systems and
		// currencies through it.
		mDBAdapter = new DBAdapter(this);
		mSettings = readSettings();

		// Registered after the first read, so every later change rebuilds mSettings.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * An automatic culture is the device language when the database has it, else English; an
	 * automatic measure system the first one; an automatic currency the device's, with no format.
	 */
	private AppSettings readSettings()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		List<Culture> cultures = mDBAdapter.getCultures();
		// Stored IDs are strings; AUTOMATIC, or an ID that is no longer present, gives null and
		// falls through to the automatic choice.
		Culture culture = findByID(cultures, preferences.getString("CultureID", AUTOMATIC));
		if (culture == null)
			culture = findByName(cultures, getResources().getConfiguration().locale.getLanguage());
		if (culture == null)
			culture = findByName(cultures, "en");

		List<MeasureSystem> measureSystems = mDBAdapter.getMeasureSystems();
		MeasureSystem measureSystem = findByID(measureSystems, preferences.getString("MeasureSystemID", AUTOMATIC));
		// This needs at least one measure system; with none, get(0) throws
		// IndexOutOfBoundsException.
		if (measureSystem == null)
			measureSystem = measureSystems.get(0);

		Currency currency = findByID(mDBAdapter.getCurrencies(), preferences.getString(getString(R.string.pref_currency_button_key), AUTOMATIC));
		if (currency == null)
			currency = new Currency(null, -1, NumberFormat.getCurrencyInstance().getCurrency().getSymbol(), null);

		// ThemeType is stored as a string code, which defaults to Newborn's; parseInt throws
		// NumberFormatException on a non-numeric value.
		AppThemeType theme = AppThemeType.getFromCode(Integer.parseInt(preferences.getString("ThemeType", AppThemeType.Newborn.getCodeAsString())));

		// Set before returning, so the adapter already reads in the new culture by the time the
		// listeners are told.
		mDBAdapter.setSettings(culture, measureSystem);

		return new AppSettings(culture, measureSystem, theme, currency);
	}

	private static <T extends DatabaseObject> T findByID(List<T> items, String id)
	{
		for (T item : items) {
			// Compares the decimal text of the ID, so ID 3 matches "3", and AUTOMATIC matches only
			// an item whose ID is -1.
			if (String.valueOf(item.getID()).equals(id))
				return item;
		}
		return null;
	}

	private static Culture findByName(List<Culture> cultures, String name)
	{
		for (Culture culture : cultures) {
			// An exact, case-sensitive match.
			if (culture.getName().equals(name))
				return culture;
		}
		return null;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		AppSettings oldSettings = mSettings;
		// Any key change rereads every setting, not only the one that changed.
		mSettings = readSettings();

		// A copy, since a listener may unregister itself while it is told.
		for (SettingsChangedListener listener : new ArrayList<SettingsChangedListener>(mSettingsChangedListeners))
			listener.onSettingsChanged(mSettings, oldSettings);
	}

	public DBAdapter getDBAdapter()
	{
		return mDBAdapter;
	}

	public AppSettings getSettings()
	{
		return mSettings;
	}

	public void addSettingsChangedListener(SettingsChangedListener listener)
	{
		mSettingsChangedListeners.add(listener);
	}

	public void removeSettingsChangedListener(SettingsChangedListener listener)
	{
		mSettingsChangedListeners.remove(listener);
	}

	public void registerPreferenceButtonClickListener(Preference.OnPreferenceClickListener listener)
	{
		mPreferenceClickListeners.add(listener);
	}

	public void unRegisterPreferenceButtonClickListener(Preference.OnPreferenceClickListener listener)
	{
		mPreferenceClickListeners.remove(listener);
	}

	public void notifyOnPreferenceClick(Preference preference)
	{
		// Each registered listener is told, whatever its return value.
		for (Preference.OnPreferenceClickListener listener : mPreferenceClickListeners)
			listener.onPreferenceClick(preference);
	}

	public void registerAdsProvider(IAdsProvider ads)
	{
		// Only one provider is held, and a new one replaces the previous one.
		mAdsProvider = ads;
	}

	public IAdsProvider getAdsProvider()
	{
		return mAdsProvider;
	}

	public void registerContent(Content content)
	{
		// Only one content is held, and a later call replaces it.
		mContent = content;
	}

	public Content getContent()
	{
		return mContent;
	}
}
