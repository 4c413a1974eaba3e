/*
 * Builds the settings screen from an XML preference resource, then removes the buttons and theme
 * choice it does not show, fills the language, measurement and currency lists from the database
 * with an automatic option first, and colours the header and list from the current skin.
 * updatePreferenses runs these steps in a fixed order, and updateScreen reruns them on a cleared
 * screen. While the activity lives it listens for settings changes and, when the language ID
 * changes, relabels the preferences and rebuilds the measurement list. Clicking the header or
 * pressing back closes the screen with a downward transition.
 */
package com.velrerel.shopping.list;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrerel.newborn.list.R;
import com.velrerel.shopping.list.DataBase.Culture;
import com.velrerel.shopping.list.DataBase.Currency;
import com.velrerel.shopping.list.DataBase.MeasureSystem;

import java.util.ArrayList;

public class PreferencesActivity extends PreferenceActivity implements SettingsChangedListener, Preference.OnPreferenceClickListener
{
	/**
	 * Key of the category holding the general settings; the button and theme removals and the
	 * category title update all look it up by this key.
	 */
	static final String COMMON_SETTINGS = "CommonSettings";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
				
	    setContentView(R.layout.preferences_activity);
	    // The content view must be set first, because applyStyle looks up the header views inside
	    // this layout.
	    updatePreferenses();
	    
	    // Registered here and removed in onDestroy, so a screen that is stopped and then restarted
	    // still receives settings changes.
	    Utils.addSettingsChangedListener(this, this);
	}		
	
	/**
	 * Inflating comes first because every later step finds preferences by key;
	 * addPreferencesFromResource adds to the current hierarchy, which is why updateScreen clears
	 * the screen before calling this again.
	 */
	private void updatePreferenses() 
	{
	    addPreferencesFromResource(R.xml.preferences);
	    setupButtons();
	    setup();
	    applyStyle();
	}	
	
	private void setupButtons()
	{
		setupAdsButton();
		
		setupPromoButton();
		
		setupCustomProductEditor();		
	}

	private void setupCustomProductEditor() 
	{
		Resources resources = getResources();
		
		// A missing key throws NullPointerException on the next line.
		Preference button = findPreference(resources.getString(R.string.custom_product_editor_pref_button_key));
		
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference) 
			{
				showCustomProductEditor();
				return true;
			}
		});
	}
		
	private void showCustomProductEditor() 
	{
		startActivity(new Intent(this, CustomProductsEditorActivity.class));
		// Called straight after startActivity so these animations replace the default transition.
		this.overridePendingTransition(R.anim.moveup, R.anim.moveupper);
	}	

	private void setupPromoButton() 
	{
		Resources resources = getResources();
		// The promo-code button is taken out of the general category, so it never shows; later
		// lookups by its key return null, which updateUIStrings allows for.
		final Preference button = findPreference(resources.getString(R.string.pref_promocode_button_key));
		((PreferenceGroup)findPreference(COMMON_SETTINGS)).removePreference(button);		
	}

	private void setupAdsButton() 
	{
		Resources resources = getResources();
		Preference button = findPreference(resources.getString(R.string.ads_disable_pref_button_key));
		((PreferenceGroup)findPreference(COMMON_SETTINGS)).removePreference(button);
	}

	/**
	 * Routes clicks on the given preference to onPreferenceClick, which forwards them to the
	 * application object.
	 */
	private void setButtonListener(ShoppingListPreference button) 
	{		
		button.setOnPreferenceClickListener(this);		
	}
	
	/**
	 * updateUIStrings runs last because it overwrites the first label in the language and
	 * measurement entry arrays that the two list setups have just built.
	 */
	private void setup() 
	{
		setupCultureSettings();
		setupMeasureSystem();
		setupThemes();
		setupCurrency();
		updateUIStrings();		
	}

	private void applyStyle() 
	{
		setHeader();
		setBackground();
	}

	private void setBackground() 
	{
		ListView listView = getListView();
		if(listView != null)
		{
			int backgroundColor = Utils.getSkin(this).getBackgroundColor();
			listView.setBackgroundColor(backgroundColor);
		}
	}

	private void setHeader() 
	{
		RelativeLayout header = (RelativeLayout)findViewById(R.id.PreferensesHeader);
		
		int headerBackgroundColor = Utils.getSkin(this).getHeaderBackgroundColor();
		header.setBackgroundColor(headerBackgroundColor);
		
		header.setOnClickListener(new View.OnClickListener() 
		{				
			@Override
			public void onClick(View v) 
			{
				// finish comes before onChangeActivity so the custom transition applies to leaving
				// this screen.
				finish();
				onChangeActivity();
			}
		});
		
		TextView textView = (TextView)header.findViewById(R.id.PreferensesHeaderTextView);
		int headerTextColor = Utils.getSkin(this).getHeaderTextColor();
		textView.setTextColor(headerTextColor);
		
		ImageView imageView = (ImageView)header.findViewById(R.id.PreferensesHeaderBackImageView);
		imageView.setColorFilter(headerTextColor);
		
		int headerSelectorColor = Utils.getSkin(this).getHeaderSelectorColor();
		DrawHelper.setFilteredSelector(header, headerSelectorColor, false);
	}

	
	@Override
	protected void onDestroy() 
	{
		// Matches the registration in onCreate so the activity is not left registered once
		// destroyed.
		Utils.removeSettingsChangedListener(this, this);
		
		super.onDestroy();
	}


	@Override
	public void onSettingsChanged(AppSettings settings, AppSettings oldSettings) 
	{
		// Without previous settings there is nothing to compare, so nothing is refreshed;
		// otherwise only a change of language ID does work, e.g. 1 to 2 relabels the preferences
		// and rebuilds the measurement entries, while a currency change alone does nothing here.
		if(oldSettings != null)
		{
			if(oldSettings.getCultureID() != settings.getCultureID())
			{
				updateUIStrings();
				// Rebuilt after the relabel so the measurement list gets fresh arrays with the
				// automatic label read from resources again.
				setupMeasureSystem();
			}			
		}				
	}
	
	/**
	 * Reapplies titles and summaries from resources so they follow the current language; in the
	 * measurement and language lists only index 0, the automatic option, is overwritten in the
	 * array returned by getEntries.
	 */
	private void updateUIStrings() 
	{
		PreferenceCategory commonSettingsCategory = (PreferenceCategory)getPreferenceScreen().findPreference(COMMON_SETTINGS);
		commonSettingsCategory.setTitle(R.string.preferences_common_settings_category);
		
		ListPreference measureSystemID = (ListPreference)getPreferenceScreen().findPreference("MeasureSystemID");
		measureSystemID.setTitle(R.string.preferences_measurement_title);
		measureSystemID.setSummary(R.string.preferences_measurement_summary);
		
		CharSequence[] entries = measureSystemID.getEntries();
		entries[0] = getResources().getString(R.string.preferences_auto);
		
		ListPreference cultureID = (ListPreference)getPreferenceScreen().findPreference("CultureID");
		cultureID.setTitle(R.string.preferences_language_title);
		cultureID.setSummary(R.string.preferences_language_summary);
		
		entries = cultureID.getEntries();
		entries[0] = getResources().getString(R.string.preferences_auto);
				
		TextView textView = (TextView)findViewById(R.id.PreferensesHeaderTextView);
		
		textView.setText(getResources().getString(R.string.preferences_settings_title));
		
		Resources resources = getResources();
		
		String editorKey = resources.getString(R.string.custom_product_editor_pref_button_key);
		
		Preference pref =  getPreferenceScreen().findPreference(editorKey);
		
		// The null checks cover preferences that setupButtons removed from the hierarchy, such as
		// the ads and promo-code buttons, which findPreference no longer returns.
		if(pref != null)
		{
			pref.setTitle(R.string.preferences_custom_product_editor_title);
			pref.setSummary(R.string.preferences_custom_product_editor_summary);
		}
		
		String disableKey = resources.getString(R.string.ads_disable_pref_button_key);	
		
		pref =  getPreferenceScreen().findPreference(disableKey);
		
		if(pref != null)
		{
			pref.setTitle(R.string.preferences_ads_disable);
			pref.setSummary(R.string.preferences_ads_disable_summary);
		}
		
		String promoKey = resources.getString(R.string.pref_promocode_button_key);
		
		pref = getPreferenceScreen().findPreference(promoKey);
				
		if(pref != null)
		{
			pref.setTitle(R.string.preferences_promocode_title);
			pref.setSummary(R.string.preferences_promocode_summary);
		}
		
		String currencyKey = resources.getString(R.string.pref_currency_button_key);
		
		pref = getPreferenceScreen().findPreference(currencyKey);
		
		if(pref != null)
		{
			pref.setTitle(R.string.preferences_currency_title);
			pref.setSummary(R.string.preferences_currency_summary);
		}

		String showPriceKey = resources.getString(R.string.pref_show_price_key);
		
		pref = getPreferenceScreen().findPreference(showPriceKey);
		
		if(pref != null)
		{
			pref.setTitle(R.string.preferences_show_price_title);
			pref.setSummary(R.string.preferences_show_price_summary);
		}
	}

	/**
	 * Builds parallel label and value arrays: index 0 is the automatic option, then one entry per
	 * measure system keyed by its ID as a string. For two systems with IDs 1 and 2 the values are
	 * AUTOMATIC, 1, 2; capacity is size plus one for the automatic slot.
	 */
	private void setupMeasureSystem() 
	{
		ListPreference listPreference = (ListPreference)getPreferenceScreen().findPreference("MeasureSystemID");
		ArrayList<MeasureSystem> measureSystems = Utils.getDBAdapter(this).getMeasureSystems();
				
		ArrayList<CharSequence> strings = new ArrayList<CharSequence>(measureSystems.size()+1);
		ArrayList<CharSequence> values = new ArrayList<CharSequence>(measureSystems.size()+1);
		
		strings.add(getResources().getString(R.string.preferences_auto));
		values.add(TotebagApplication.AUTOMATIC);
		
		for (MeasureSystem measureSystem : measureSystems) 
		{
			strings.add(measureSystem.getName());
			values.add(String.valueOf(measureSystem.getID()));
		}
		
		listPreference.setDefaultValue(TotebagApplication.AUTOMATIC);		
		
		CharSequence[] entries = strings.toArray(new CharSequence[strings.size()]); 
		listPreference.setEntries(entries);
		
		CharSequence[] entryValues = values.toArray(new CharSequence[values.size()]);		
		listPreference.setEntryValues(entryValues);
	}
	
	private void setupThemes() 
	{
		// The theme choice is removed from the general category, so it never appears on this
		// screen.
		ListPreference themePref = (ListPreference)getPreferenceScreen().findPreference("ThemeType");
		
		((PreferenceGroup)findPreference(COMMON_SETTINGS)).removePreference(themePref);		
	}
	
	/**
	 * Same layout as setupMeasureSystem, labelled with each culture's comment text and keyed by
	 * culture ID.
	 */
	private void setupCultureSettings() 
	{
		ListPreference listPreference = (ListPreference)getPreferenceScreen().findPreference("CultureID");
		ArrayList<Culture> cultures = Utils.getDBAdapter(this).getCultures();
				
		ArrayList<CharSequence> strings = new ArrayList<CharSequence>(cultures.size()+1);
		ArrayList<CharSequence> values = new ArrayList<CharSequence>(cultures.size()+1);
		
		strings.add(getResources().getString(R.string.preferences_auto));
		values.add(TotebagApplication.AUTOMATIC);
		
		for (Culture culture : cultures) 
		{
			strings.add(culture.getComment());
			values.add(String.valueOf(culture.getID()));
		}
		
		listPreference.setDefaultValue(TotebagApplication.AUTOMATIC);		
		
		CharSequence[] entries = strings.toArray(new CharSequence[strings.size()]); 
		listPreference.setEntries(entries);
		
		CharSequence[] entryValues = values.toArray(new CharSequence[values.size()]);		
		listPreference.setEntryValues(entryValues);
	}
	
	/**
	 * Same layout again, labelled with each currency's symbol; this list's key comes from a string
	 * resource rather than a literal.
	 */
	private void setupCurrency() 
	{
		String currencyKey = getResources().getString(R.string.pref_currency_button_key);
		ListPreference listPreference = (ListPreference)getPreferenceScreen().findPreference(currencyKey);
		ArrayList<Currency> currencies = Utils.getDBAdapter(this).getCurrencies();
				
		ArrayList<CharSequence> strings = new ArrayList<CharSequence>(currencies.size()+1);
		ArrayList<CharSequence> values = new ArrayList<CharSequence>(currencies.size()+1);
		
		strings.add(getResources().getString(R.string.preferences_auto));
		values.add(TotebagApplication.AUTOMATIC);
		
		for (Currency currency : currencies) 
		{
			strings.add(currency.getSymbol());
			values.add(String.valueOf(currency.getID()));
		}
		
		listPreference.setDefaultValue(TotebagApplication.AUTOMATIC);		
		
		CharSequence[] entries = strings.toArray(new CharSequence[strings.size()]); 
		listPreference.setEntries(entries);
		
		CharSequence[] entryValues = values.toArray(new CharSequence[values.size()]);		
		listPreference.setEntryValues(entryValues);
	}
	
	
	/**
	 * Must run right after finish or the back navigation so the downward animation replaces the
	 * default one.
	 */
	void onChangeActivity()
	{
		overridePendingTransition(R.anim.movedown2, R.anim.movedown);
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();		
		onChangeActivity();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) 
	{
		// Assumes the application object is a TotebagApplication, or the cast fails. Returning
		// true marks the click as handled.
		TotebagApplication app = (TotebagApplication)getApplicationContext();
		
		app.notifyOnPreferenceClick(preference);
		return true;
	}

	/**
	 * Clearing the screen before reinflating keeps addPreferencesFromResource from adding a second
	 * copy of every preference; all setup and styling then runs again.
	 */
	public void updateScreen() 
	{
		setPreferenceScreen(null);
		updatePreferenses();
	}
}
