/*
 * Static helpers shared across the app. Most of them cast the context's application context to
 * TotebagApplication and forward to it for the database adapter, settings, skin, listeners, ads
 * provider and content, so they depend on that application class. The rest convert units and
 * colors, load bitmaps and text from assets, save view screenshots to external storage, restyle
 * legacy option-menu items and interpret editor key events. Others count unbought list elements
 * and format currency values.
 */
package com.velrerel.shopping.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.os.Handler;
import android.preference.Preference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velrerel.shopping.list.DataBase.DBAdapter;
import com.velrerel.shopping.list.DataBase.Element;
import com.velrerel.shopping.list.DataBase.UserList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * Filled by the first getDisplayMetrics call and returned as-is by every later call.
     */
    static DisplayMetrics metrics;

    //region SYNCHRONIZATION RELATED METHODS

    public static void increaseRevision(Context context)
	{
		// Reads the stored revision and writes it back plus one, so 4 becomes 5.
		PreferencesHelper.setCurrentSyncRevision(context, getCurrentSyncRevision(context) + 1);
	}

    public static int getCurrentSyncRevision(Context context) {
        return PreferencesHelper.getCurrentSyncRevision(context);
    }
    public static long getCurrentSyncTime(Context context) {
        return PreferencesHelper.getCurrentSyncTime(context);
    }
    public static void updateSyncTime(Context context, long time) {
        PreferencesHelper.setCurrentSyncTime(context, time);
    }
	//endregion

    public static DBAdapter getDBAdapter(Context context)
	{
		// The cast throws ClassCastException unless the application object is a
		// TotebagApplication; the same holds for every helper here that casts this way.
		TotebagApplication application = (TotebagApplication) context.getApplicationContext();
		return application.getDBAdapter();
	}

    public static Skin getSkin(Context context)
	{
		TotebagApplication application = (TotebagApplication) context.getApplicationContext();
        return application.getSettings().getSkin();
	}
    public static AppSettings getSettings(Context context)
    {
        TotebagApplication application = (TotebagApplication) context.getApplicationContext();
        return application.getSettings();
    }

    //region SETTINGS CHANGED LISTENERS
    /**
     * Register for Settings changed listener. Remember to unregister
     * @param context Context to send register action
     * @param listener Listener to register for
     */
    public static void addSettingsChangedListener(Context context, SettingsChangedListener listener)
    {
        TotebagApplication application = (TotebagApplication) context.getApplicationContext();
        application.addSettingsChangedListener(listener);
    }
    /**
     * Unregister for Settings changed listener.
     * @param context Context to send register action
     * @param listener Listener to register for
     */
    public static void removeSettingsChangedListener(Context context, SettingsChangedListener listener)
    {
        TotebagApplication application = (TotebagApplication) context.getApplicationContext();
        application.removeSettingsChangedListener(listener);
    }

    //endregion

    //region PREFERENCES
    public static void registerPreferenceButtonClickListener(Context context, Preference.OnPreferenceClickListener listener)
    {
        TotebagApplication application = (TotebagApplication) context.getApplicationContext();
        application.registerPreferenceButtonClickListener(listener);
    }
    public static void unRegisterPreferenceButtonClickListener(Context context, Preference.OnPreferenceClickListener listener)
    {
        TotebagApplication application = (TotebagApplication) context.getApplicationContext();
        application.unRegisterPreferenceButtonClickListener(listener);
    }
    //endregion PREFERENCES

    //region ASSETS
    public static String getStringResource(Context context, int id)
    {
        return context.getResources().getString(id);
    }

    /** Get pixels to sp */
    public static float pixelsToSp(Context context, float px) {
        // Divides by scaledDensity, which includes the user's font scale; for example, 30 px at
        // scaledDensity 1.5 gives 20 sp.
        return px/context.getResources().getDisplayMetrics().scaledDensity;
    }
    /** Get sp to pixels */
    public static float spToPixels(Context context, float sp) {
        // This is the inverse of pixelsToSp: 20 sp at scaledDensity 1.5 gives 30 px.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
    /** Get mm to pixels */
    public static float mmToPixels(Context context, float mm) {
        // applyDimension with millimetres scales by the display's horizontal dpi divided by 25.4,
        // so 25.4 mm equals xdpi pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, context.getResources().getDisplayMetrics());
    }

    /**
     * Blends each ARGB channel separately as start + alpha * (end - start), truncated toward zero.
     * Alpha 0 returns the start color and 1 returns the end color; for example, red 100 to 200 at
     * 0.25 gives 125. Alpha is not clamped to 0..1.
     */
    public static int LerpColor(int start_color, int end_color, float alpha)
    {
        int start_red = Color.red(start_color);
        int start_green = Color.green(start_color);
        int start_blue = Color.blue(start_color);
        int start_alpha = Color.alpha(start_color);

        int end_red = Color.red(end_color);
        int end_green = Color.green(end_color);
        int end_blue = Color.blue(end_color);
        int end_alpha = Color.alpha(end_color);

        int result_red = start_red + (int)(alpha * (end_red - start_red));
        int result_green = start_green + (int)(alpha * (end_green - start_green));
        int result_blue = start_blue + (int)(alpha * (end_blue - start_blue));
        int result_alpha = start_alpha + (int)(alpha * (end_alpha - start_alpha));

        return Color.argb(result_alpha, result_red, result_green, result_blue);
    }
    /**
     * Flips each RGB channel to 255 minus its value and keeps alpha, so red 10 becomes 245.
     */
    public static int InvertColor(int color)
    {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);

        return Color.argb(alpha, 255 - red, 255 - green, 255 - blue);
    }

    /**
     * Returns null when the asset cannot be opened, and decodeStream can also yield null for data
     * it cannot decode.
     */
    public static Bitmap getBitmapFromAssets(Context context, String path)
    {

        Bitmap output = null;
        // using AssetManager to access files from assets folder

        // A Bitmap is just a matrix of pixels
        Bitmap bitmap = null;
        try {

            // To open a file from the assets folder, we need to use the
            // AssetManager class and create a instance
            InputStream stream = context.getAssets().open(path);

            // We will use this to load the image
            BitmapFactory.Options options = new BitmapFactory.Options();

            DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
            // Loading the image with density

            options.inScreenDensity = metrics.densityDpi;
            options.inTargetDensity = metrics.densityDpi;
            options.inDensity = DisplayMetrics.DENSITY_DEFAULT;

            // Loads the bitmap
            bitmap = BitmapFactory.decodeStream(stream, null, options);

            // closes the stream
            stream.close();

            output = bitmap;
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return output;
    }

    /**
     * Counter for screenshot file names; it starts at -1 so the first index handed out is 0.
     */
    static int tempIndex = -1;

    /**
     * Make Screenshot from view
     */
    public static void makeScreenshot(View view)
    {
        // Successive calls produce test_0.png, test_1.png and so on.
        String fileName=String.format("test_%d.png", getTempIndex());
        Bitmap bitmap;

        // The drawing cache is enabled only long enough to copy it; createBitmap makes a copy, so
        // the bitmap survives the cache being turned off on the next step.
        view.setDrawingCacheEnabled(true);

        bitmap = Bitmap.createBitmap(view.getDrawingCache());

        view.setDrawingCacheEnabled(false);

        Utils.saveImageToSdcard(bitmap, fileName);
    }
    public static void saveImageToSdcard(Bitmap bitmap, String fileName)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        // The whole PNG is encoded into memory first; the quality value 100 has no effect because
        // PNG is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        // The file is written to the root of external storage; an existing file of the same name
        // is overwritten because FileOutputStream truncates it.
        File f = new File(Environment.getExternalStorageDirectory()
                + File.separator + fileName);

        try
        {
            f.createNewFile();
            // try-with-resources closes the stream even if write throws; IO failures are only
            // logged.
            try (FileOutputStream fo = new FileOutputStream(f))
            {
                fo.write(bytes.toByteArray());
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Installs a LayoutInflater factory so that legacy icon-menu item views get a state-based
     * background: gray when pressed, dark gray when disabled and black otherwise. It must run
     * before the inflater's factory is set elsewhere, because setFactory may be called only once
     * per inflater.
     */
    public static void setMenuBackground(final Activity activity)
    {
        final ColorDrawable normalDr = new ColorDrawable(Color.BLACK);
        final ColorDrawable pressedDr = new ColorDrawable(Color.GRAY);
        final ColorDrawable disabledDr = new ColorDrawable(Color.DKGRAY);
        activity.getLayoutInflater().setFactory(
                new LayoutInflater.Factory() {

                    @Override
                    public View onCreateView(String name, Context context,
                                             AttributeSet attrs) {

                        if (name
                                .equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
                            try {
                                final StateListDrawable buttonDrawable = new StateListDrawable();

                                // StateListDrawable uses the first entry that matches, so pressed
                                // is checked before disabled and the wildcard catch-all comes
                                // last; the negated attribute means "not enabled".
                                buttonDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDr);
                                buttonDrawable.addState(new int[] { -android.R.attr.state_enabled }, disabledDr);
                                buttonDrawable.addState(StateSet.WILD_CARD, normalDr);


                                final View view = activity.getLayoutInflater().createView(
                                        name, null, attrs);
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setBackgroundDrawable(buttonDrawable);
                                    }
                                });
                                return view;
                            } catch (InflateException e) {
                                // A failed creation also returns null, which defers to the
                                // inflater's default view creation.
                                return null;
                            } catch (ClassNotFoundException e) {
                                return null;
                            }
                        }
                        // Any other view name returns null, letting the inflater create the view
                        // in the usual way.
                        return null;
                    }
                });
    }
    static int getTempIndex()
    {
        // Pre-increment, so the first call returns 0.
        return ++ tempIndex;
    }

    //endregion

    public static DisplayMetrics getDisplayMetrics(Context context)
    {
        if(metrics == null){
            metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        }
        return metrics;
    }
    /**
     * Treats Done, Next, the 9 key or Enter as the end of input. Because && binds tighter than ||,
     * the 9-key test applies only when event is non-null. A null event with any other action id
     * gives false.
     */
    public static  boolean CheckEditorDoneAction(int actionId, KeyEvent event)
    {
        boolean result;
        result = false;
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_9) {
            // the user has finished typing
            result = true;
        } else if (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // the user is done typing.
            result = true;
        }

        return  result;
    }

    /**
     * Register Custom Ads provider, which implements IAdsProvider inteface
     * @param ads Ads provider to register
     */
    public static void registerAdsProvider(Context context, IAdsProvider ads)
    {
        TotebagApplication app =  (TotebagApplication) context.getApplicationContext();
        app.registerAdsProvider(ads);
    }
    public static IAdsProvider getAdsProvider(Context context)
    {
        TotebagApplication app =  (TotebagApplication) context.getApplicationContext();
        return app.getAdsProvider();
    }

    /**
     * The buffer is sized from available() and decoded with the platform's default charset; on
     * IOException the empty string is returned.
     */
    public static String getTextFromAssetsFile(Context context, String path)
    {
        String text = "";
        try {
            InputStream stream = context.getAssets().open(path);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            text = new String(buffer);
        } catch (IOException e) {
            //If Exception -> text will be ""
        }
        return text;
    }

    public static void disableFirstSpaceInput(EditText editText)
    {
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable char_seq) {
                // A leading space is removed; the rest of the text stays.
                if(char_seq.length() > 0 && char_seq.charAt(0)==' ')
                {
                    // Deleting fires this watcher again, so repeated leading spaces are stripped
                    // one per pass; pasted "  a" ends as "a".
                    char_seq.delete(0, 1);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });
    }


    public static void registerContent(Context context, Content content){
        TotebagApplication app =  (TotebagApplication) context.getApplicationContext();
        app.registerContent(content);
    }
    public static Content getContent(Context context){
        TotebagApplication app =  (TotebagApplication) context.getApplicationContext();
        return app.getContent();
    }

    //region DRAG AND DROP
    public static boolean inView(View view, float x, float y)
    {
        // Tests the point against the rectangle returned by ItemView.CalcScreenRect, so x and y
        // must be in that rectangle's coordinate space.
        return ItemView.CalcScreenRect(view).contains(x,y);
    }
    //endregion

    /**
	 * Count all not purchased products
	 * @param context Context to reach the database
	 * @return All not purchased items in Database
	 */
	public static int getNotPurchasedProductsCount(Context context)
	{
		int result;
		
		result = 0;
		
		// Find all not purchased items
		DBAdapter adapter = Utils.getDBAdapter(context);
		List<UserList> lists = adapter.getLists();

		// Every element of every list is checked, so the total spans all lists; two lists with 3
		// and 2 unbought elements give 5.
		for (UserList list : lists) {
			List<Element> products = list.getElements();
			for (Element product : products) {
				if (!product.getIsBought())
					result++;
			}
		}
		
		return result;
	}

    /**
     * Uses the stored format string when settings provide one, and otherwise the default locale's
     * currency format. Any exception, such as a bad format string, falls back to two decimals, so
     * 3.5 becomes "3.50".
     */
    public static String getCurrencyString(Context context, double value)
    {
        String result;

        try{
            TotebagApplication app =  (TotebagApplication) context.getApplicationContext();

            String formatString = app.getSettings().getCurrencyFormat();

            if(formatString != null)
            {
                result = String.format(formatString, value);   //Use recorded currency format
            }else{
                //Use System currency format
                result = NumberFormat.getCurrencyInstance().format(value);
            }

        }catch (Exception e){
            result = String.format(Locale.getDefault(), "%.2f", value);
        }
        return result;
    }

    public static CharSequence getCurrencySymbol(Context context) {
        TotebagApplication app =  (TotebagApplication) context.getApplicationContext();
        return app.getSettings().getCurrencySymbol();
    }

    /**
     * Drops the alpha byte, e.g. 0xFF112233 becomes 0x112233.
     */
    public static int ConvertArgbToRgb(int color){
        return color & 0x00FFFFFF;
    }
    /**
     * Expects a color whose top byte is zero, as ConvertArgbToRgb returns; 0x112233 with alpha 255
     * gives 0xFF112233.
     */
    public static int ConvertRgbToArgb(int color, int alpha){
        return color + (alpha << 24);
    }
}
