/*
 * Covers the screens reached from the main screen: help pages, the about screen's links and legal
 * texts, the rate prompt, the ruler and the home-screen widget. Each test opens its screen by
 * clicking and following the started activity, then checks the intents started from it, the
 * preferences it writes or the views it shows. helpPage links a help button to its asset: it reads
 * the URL last loaded in the help WebView and opens the same path from the assets.
 */
package com.velrerel.shopping.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velrerel.newborn.list.R;
import com.velrerel.newborn.list.RulerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.InputStream;

/**
 * Help, about, the rate prompt, the ruler and the widget.
 */
public class OtherScreensTest extends AppTestBase {

    private String helpPage(View button, android.app.Activity from) throws Exception {
        button.performClick();
        HelpForm help = follow(from, HelpForm.class);
        String url = shadowOf((WebView) help.findViewById(R.id.webView1)).getLastLoadedUrl();
        try (InputStream page = help.getAssets().open(url.replace("file:///android_asset/", ""))) {
            assertTrue(page.read() > 0);
        }
        return url;
    }

    @Test
    public void helpOfEachScreen() throws Exception {
        startApp();
        // Each screen has its own page: all lists, one list, then the product form.
        assertEquals("file:///android_asset/Help/en/all-lists.html", helpPage(main.findViewById(R.id.ActionBarButton_2), main));

        tap(main, row("Party"));
        assertEquals("file:///android_asset/Help/en/shopping-list.html", helpPage(main.findViewById(R.id.ActionBarButton_2), main));

        // Inside a list the add header opens the product form instead of inserting a row.
        tap(main, main.findViewById(R.id.AddItemHeader));
        AddProductActivity form = follow(main, AddProductActivity.class);
        assertEquals("file:///android_asset/Help/en/product.html", helpPage(form.findViewById(R.id.HelpImageView), form));
    }

    @Test
    public void aboutScreen() {
        startApp();
        main.findViewById(R.id.mainSmileButton).performClick();
        MeetActivity about = follow(main, MeetActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.MeetVersionTextView2)).getText().toString());

        // clickText finds the entry by its visible text; opening the store page also sets rate_out
        // in the AppRater preferences.
        clickText(about, "Rate the app");
        Intent rate = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.velrerel.newborn.list", rate.getDataString());
        assertTrue(about.getSharedPreferences("AppRater", 0).getBoolean("rate_out", false));

        clickText(about, "Share the app");
        Intent share = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must carry the same store link that the rate entry opens.
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(rate.getDataString()));

        clickText(about, "Our social page");
        assertEquals("https://social-page.example/shopping-app", shadowOf(about).getNextStartedActivity().getDataString());
        clickText(about, "Our microblog");
        assertEquals("https://microblog.example/shopping-app", shadowOf(about).getNextStartedActivity().getDataString());

        clickText(about, "E-mail support");
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(MeetActivity.SupportEmail, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Shopping List Android 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        clickText(about, "Terms of use");
        // Each legal text appears in a dialog whose message must equal the asset file's contents.
        assertEquals(Utils.getTextFromAssetsFile(about, "Legal/terms.txt"), shadowOf(dialog()).getMessage().toString());
        clickText(about, "Privacy policy");
        assertEquals(Utils.getTextFromAssetsFile(about, "Legal/policy.txt"), shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void ratePromptFromTheFifthLaunch() {
        // Setting the counter to 4 before starting makes this the fifth launch, as the first start
        // counts 1; the prompt must show, and accepting opens the store and sets rate_out.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppRater", 0).edit().putInt("rate_launch_times", 4).commit();
        startApp();
        assertTrue(dialog().isShowing());
        answer(DialogInterface.BUTTON_POSITIVE);

        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(main.getSharedPreferences("AppRater", 0).getBoolean("rate_out", false));
    }

    @Test
    public void rulerOpensAndCloses() {
        startApp();
        // ActionBarButton_4 opens the ruler, and a click on its header finishes it.
        main.findViewById(R.id.ActionBarButton_4).performClick();
        RulerActivity ruler = follow(main, RulerActivity.class);
        assertEquals(View.VISIBLE, ruler.findViewById(R.id.RulerScrollView).getVisibility());

        ruler.findViewById(R.id.RulerHeader).performClick();
        assertTrue(ruler.isFinishing());
    }

    @Test
    public void widgetShowsOpenProductsAndOpensTheApp() {
        startApp();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main));
        // The widget shows the open products of all lists: completing Party, which has 4 open,
        // takes it from 14 to 10, and the same view updates in place.
        int id = widgets.createWidget(ListWidgetProvider.class, R.layout.widget_layout);
        View widget = widgets.getViewFor(id);
        TextView count = widget.findViewById(R.id.WidgetCountTextView);
        assertEquals("14", count.getText().toString());

        swipe(main, row("Party"), 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("10", count.getText().toString());

        widget.findViewById(R.id.WidgetIconView).performClick();
        // The icon starts the splash screen with the launcher category, read from the application
        // since the widget is not an activity.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
