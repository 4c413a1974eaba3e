/*
 * Hosts the main list screen. It builds a Content object over the database adapter and forwards
 * lifecycle events, touches, back presses, activity results and button clicks to it. It also
 * registers itself as the ads provider, so showAds can show or hide the banner. A ShakeDetector
 * that is handed the Content runs only while the activity is resumed.
 */
package com.velrerel.shopping.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velrerel.all.AppRater;
import com.velrerel.newborn.list.R;
import com.velrerel.newborn.list.RulerActivity;

public class MainActivity extends Activity implements IAdsProvider {
	private ShakeDetector shakeDetector;
	private Content content;
	
	private String mPromoButtonPreferenceKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before setAdMob, because that method finds the ad view with
		// findViewById.
		setContentView(R.layout.main_form);

		Utils.registerAdsProvider(this, this);

		mPromoButtonPreferenceKey = getResources().getString(R.string.pref_promocode_button_key);

        setAdMob(true);
		
		initialize();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		AppRater.INSTANCE.showRateDialogIfNeeded(this);
		
		content.onStart();
	}

	private void initialize() {
		// Content must exist before createShakeDetector runs, because that method passes it to the
		// detector.
		content = new Content(this, Utils.getDBAdapter(this));
		Utils.registerContent(this, content);
		
		createShakeDetector();
	}
	
	private void createShakeDetector(){
		TypedValue value = new TypedValue();
		// The gap is read as a float from a dimension resource; passing true follows resource
		// references to the final value.
		getResources().getValue(R.dimen.shake_detector_gap, value, true);
		float gap = value.getFloat();
		shakeDetector = new ShakeDetector(this, gap, 200L, content);
	}

    private void setAdMob(boolean show) {
        AdView adView = (AdView)findViewById(R.id.adView);
		// A layout without an adView is left as it is.
		if (adView == null)
			return;

        if (show)
            turnOnAdMob(adView);
        else
            turnOffAdMob(adView);
	}

    private void turnOffAdMob(AdView adView) {
        adView.setVisibility(View.GONE);
    }

    private void turnOnAdMob(AdView adView) {
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		content.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Content sees every touch first. When it returns true, the event stops here and no view
        // receives it.
        if (content.onScreenTouch(ev))
            return true;

        return super.dispatchTouchEvent(ev);
    }

	@Override
	public void onBackPressed() {
		// Content returns true when it has handled back itself; only otherwise does the activity
		// close.
		if (!content.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (shakeDetector != null)
			shakeDetector.stop();
		
		// The detector is stopped and Content disposed before super.onDestroy.
		content.dispose();
		
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The detector runs only between onResume and onPause, so shakes are not tracked while the
		// screen is in the background.
		if (shakeDetector != null)
			shakeDetector.start();
		
	}

	@Override
	public void onPause() {
		if (shakeDetector != null)
			shakeDetector.stop();
		super.onPause();
	}

	public void actionRecycleClick(View v) {
		content.onActionRecycleOrSendClick();
	}

	public void actionHelpClick(View v) {
		content.showHelp();
	}	

	public void actionSettings(View v){
		content.onActionSettingsOrRemoveClick();
	}

	public void onMainSmileClick(View v){
		content.onSmileClick();
	}

	public void actionRulerClick(View v) {
		Intent intent = new Intent(this, RulerActivity.class);
		startActivity(intent);
		// Called right after startActivity so the new screen opens with the move-up animations.
		overridePendingTransition(R.anim.moveup, R.anim.moveupper);
	}


    @Override
    public void showAds(boolean show) {
        setAdMob(show);
    }
}
