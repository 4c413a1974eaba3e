/*
 * Stand-in for the ad service's banner view (the real SDK is not used here): a grey bar that
 * shows where the banner goes and says "Ad" once an ad request was made. It loads and shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
    }

    /**
     * Unlike the SDK, this accepts a missing ad size or unit ID.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
