/*
 * Shows a web page in a WebView under a skin-styled header. The URL comes from the "help-uri"
 * extra of the launching intent. Tapping the header or pressing back closes the screen with the
 * same slide-down transition.
 */
package com.velrerel.shopping.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrerel.newborn.list.R;

public class HelpForm extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_form);
        setStyle();
        Intent intent = getIntent();
        // Read from the intent's "help-uri" extra and passed on unchanged.
        String uri = intent.getStringExtra("help-uri");

        setBrowserData(uri);
    }

    private void setBrowserData(String uri) {
        WebView wv = (WebView) findViewById(R.id.webView1);
        // Overview mode together with a wide viewport zooms the page out so its full width fits on
        // the screen.
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        wv.loadUrl(uri);
    }

    private void setStyle() {
        RelativeLayout header = (RelativeLayout) findViewById(R.id.HelpHeader);
        header.setBackgroundColor(Utils.getSkin(this).getHeaderBackgroundColor());

        TextView headerTxt = (TextView) findViewById(R.id.HelpHeaderTextView);
        headerTxt.setText(getResources().getString(R.string.help_activity_header));
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpForm.this.finish();
                onChangeActivity();
            }
        });

        int color = Utils.getSkin(this).getHeaderTextColor();
        headerTxt.setTextColor(color);

        ImageView backArrow =
                (ImageView) header.findViewById(R.id.HelpHeaderBackImageView);
        backArrow.setColorFilter(color);

        // With consume false, the tint listener leaves touches unconsumed, so the header click
        // listener set above still runs.
        DrawHelper.setFilteredSelector
                (header, Utils.getSkin(this).getHeaderSelectorColor(), false);
    }

    /**
     * Called right after finish or super.onBackPressed, so the custom animation replaces the
     * default one.
     */
    void onChangeActivity() {
        overridePendingTransition(R.anim.movedown2, R.anim.movedown);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onChangeActivity();
    }
}
