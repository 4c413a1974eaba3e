/*
 * Runs the about screen. It colors the header and items from the current skin and shows the app
 * version. It offers actions to rate the app, share it, email support, open social pages, and read
 * the terms and policy texts from assets. Tapping the header or pressing back closes the screen
 * and applies the move-down transition through onChangeActivity.
 */
package com.velrerel.shopping.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrerel.all.AppRater;
import com.velrerel.all.AppUtils;
import com.velrerel.newborn.list.R;

public class MeetActivity extends Activity {
	
	/**
	 * Sole recipient placed in the EXTRA_EMAIL array by onEmailClick.
	 */
	static String SupportEmail = "support@shopping-app.example"; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meet_activity);
		
		setStyle();
		
		setCurrentVersion();
	}

	private void setCurrentVersion() {
		TextView currentVersion = (TextView)findViewById(R.id.MeetVersionTextView2);
		currentVersion.setText(AppUtils.getCurrentVersionName(this));
		// A fixed light gray, set regardless of the skin.
		currentVersion.setTextColor(Color.argb(0xFF, 0xA6, 0xA6, 0xA6));
	}
	
	private void setStyle(){
		Skin skin = Utils.getSkin(this);
		
		// :: Layout
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.MeetLayout);
		layout.setBackgroundColor(skin.getBackgroundColor());
		
		// :: Header
		RelativeLayout header = (RelativeLayout)findViewById(R.id.MeetHeader);
		header.setBackgroundColor(skin.getHeaderBackgroundColor());
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// onChangeActivity runs after finish so its transition replaces the default
				// closing animation.
				onChangeActivity();
			}
		});
		// Tints the header's pressed state with the skin's selector color.
		DrawHelper.setFilteredSelector(header, skin.getHeaderSelectorColor(), false);
		
		TextView headerTextView = (TextView)header.findViewById(R.id.MeetHeaderTextView);
		// The same color also tints the back arrow below, so text and arrow match.
		int headerTextColor = Utils.getSkin(this).getHeaderTextColor();
		headerTextView.setTextColor(headerTextColor);
		
		ImageView backImageView = (ImageView)header.findViewById(R.id.MeetHeaderBackImageView);
		backImageView.setColorFilter(headerTextColor);
		
		// :: Items
		TextView aboutAppTextView = (TextView)findViewById(R.id.MeetAboutAppTextView);
		// All three item labels share the skin's add-new-item text color.
		aboutAppTextView.setTextColor(skin.getAddNewItemTextColor());
		
		TextView contactUsTextView = (TextView)findViewById(R.id.MeetContactUsTextView);
		contactUsTextView.setTextColor(skin.getAddNewItemTextColor());
		
		TextView legalTextView = (TextView)findViewById(R.id.MeetLegalTextView);
		legalTextView.setTextColor(skin.getAddNewItemTextColor());
	}

	//================================================================================
	// :: Dialogs
	//================================================================================
	private void showText(String text){
		// Plain message dialog whose only button just dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(text);
		builder.setPositiveButton(R.string.meet_terms_dialog_ok_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	//================================================================================
	// :: Helpers
	//================================================================================
	private String createSubject() {
		// Builds a subject of the form app name, the word Android, then the current version name.
		return String.format("%s Android %s", getString(R.string.app_name), AppUtils.getCurrentVersionName(this));
	}
	
	private String createShareAppMessage() {
		String message = getString(R.string.meet_share_app_message);
		String appUrl = AppUtils.getAppUrl(this).toString();
		// The message resource holds a format slot that receives an HTML anchor whose text and
		// target are both the app URL. onShareClick turns the result into styled text with
		// Html.fromHtml.
		return String.format(message, String.format("<a href=\"%s\">%s</a>", appUrl, appUrl));
	}
	
	private void goToOurContact(final String url) {
		// Opens the URL in whatever app handles ACTION_VIEW for it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	void onChangeActivity(){
		// Must come after finish or super.onBackPressed to replace the closing animation.
		overridePendingTransition(R.anim.movedown2, R.anim.movedown);
	}
	
	//================================================================================
	// :: Handlers
	//================================================================================
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		onChangeActivity();
	}

	public void onRateAppClick(View view) {
		AppRater.rateApp(this);
		// After the rating page is opened, the rate-out flag is stored as true.
		AppRater.setRateOut(this, true);
	}
	
	public void onShareClick(View view) {
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.meet_share_app_subject));
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(createShareAppMessage()));
		// The MIME type is text/html to match the HTML-built text in EXTRA_TEXT.
		sendIntent.setType("text/html");
		startActivity(sendIntent);
	}
	
	public void onFacebookClick(View view) {
		goToOurContact("https://social-page.example/shopping-app");
	}
	
	public void onTwitterClick(View view) {
		goToOurContact("https://microblog.example/shopping-app");
	}
	
	public void onEmailClick(View view) { 
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// EXTRA_EMAIL expects an array of addresses; here it holds one.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{SupportEmail});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, createSubject());
		emailIntent.setType("text/plain");
		startActivity(emailIntent);
	}
	
	public void onTermsClick(View view) {
		// The asset is read into one string and shown whole in the dialog.
		showText(Utils.getTextFromAssetsFile(this, "Legal/terms.txt"));
	}
	
	public void onPolicyClick(View view) {
		showText(Utils.getTextFromAssetsFile(this, "Legal/policy.txt"));
	}
}
