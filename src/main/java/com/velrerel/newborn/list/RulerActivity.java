/*
 * Shows a static ruler screen whose header and scrollable body are tinted from the current skin
 * returned by Utils.getSkin. Leaving by a header tap or by the back key finishes the activity and
 * then applies the movedown transition pair, replacing the default exit animation.
 */
package com.velrerel.newborn.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrerel.shopping.list.DrawHelper;
import com.velrerel.shopping.list.Utils;

public class RulerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ruler_activity);
        setHeaderStyle();
        setBodyColor();
    }

    private void setBodyColor(){
        final ScrollView body = (ScrollView)this.findViewById(R.id.RulerScrollView);
        body.setBackgroundColor(Utils.getSkin(this).getBackgroundColor());
    }

    private void setHeaderStyle(){
        RelativeLayout header = (RelativeLayout) findViewById(R.id.RulerHeader);
        header.setBackgroundColor(Utils.getSkin(this).getHeaderBackgroundColor());

        TextView headerText = (TextView) findViewById(R.id.RulerHeaderTextView);
        headerText.setText(this.getResources().getString(R.string.ruler_activity_header));

        // The whole header acts as a back button.
        header.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
                // The transition override has to follow finish() to affect this exit.
                onChangeActivity();
            }
        });

        // One color serves both the title text and the back arrow's tint, so they match on every
        // skin.
        int headerTextColor = Utils.getSkin(this).getHeaderTextColor();
        headerText.setTextColor(headerTextColor);
        ((ImageView)header.findViewById(R.id.RulerHeaderBackImageView)).setColorFilter(headerTextColor);
        DrawHelper.setFilteredSelector(header, Utils.getSkin(this).getHeaderSelectorColor(), false);
    }

    void onChangeActivity(){
        this.overridePendingTransition(R.anim.movedown2, R.anim.movedown);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onChangeActivity();
    }
}
