package com.velrerel.shopping.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.velrerel.all.AppRater;
import com.velrerel.newborn.list.R;

/**
 * The launcher: counts the launch for the rate prompt, shows the skin's splash for a moment and
 * opens the main screen.
 */
public class SplashScreenActivity extends Activity
{
	private static final long SPLASH_DURATION = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		Skin skin = Utils.getSkin(this);
		findViewById(R.id.SplashLayout).setBackground(skin.getSplashScreenBackground(this));
		((TextView) findViewById(R.id.SplashTitleTextView)).setTextColor(skin.getSplashScreenTitleTextColor());

		// Counted on every onCreate, including recreation after a rotation.
		AppRater.INSTANCE.onAppLaunch(this);

		// The delayed start is not cancelled when the splash goes away.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
				// finish takes the splash off the back stack, so Back from the main screen does
				// not return here.
				finish();
			}
		}, SPLASH_DURATION);
	}
}
