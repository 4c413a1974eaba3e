/*
 * Counts app launches and remembers the first-launch time in a private SharedPreferences file,
 * then offers a rating dialog once enough launches or days have passed and a network is available.
 * onAppLaunch must run first: it updates the stored values and copies them into the singleton's
 * fields, which shouldShowRateDialog reads. Without it, the constructor defaults (now, zero
 * launches) keep the dialog hidden. The dialog's buttons either open the store page and opt out,
 * opt out only, or wipe the counters so the countdown starts again.
 */
package com.velrerel.all;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.velrerel.newborn.list.R;

import java.util.Date;

public class AppRater {

    private final static String PREF_NAME = "AppRater";
    private final static String KEY_INSTALL_DATE = "rate_install_date";
    private final static String KEY_LAUNCH_TIMES = "rate_launch_times";
    private final static String KEY_RATE_OUT = "rate_out";

    /**
     * Either threshold alone is enough: 5 launches or 7 whole days since the first recorded
     * launch, whichever comes first.
     */
    public static final int INSTALL_DAYS = 7;
    public static final int LAUNCH_TIMES = 5;

    private Date installDate;
    private int launchTimes;
    private boolean rateOut;

    public static final AppRater INSTANCE = new AppRater();

    private AppRater() {
        installDate = new Date();
        launchTimes = 0;
        rateOut = false;
    }

    private boolean shouldShowRateDialog(Context context) {

        // A stored opt-out overrides both thresholds.
        if (rateOut) {
            return false;
        }

        if (launchTimes >= LAUNCH_TIMES) {
            return isInternetConnected(context);
        }

        // Turns the millisecond difference into seconds, then into whole days by integer division;
        // 6 days 23 hours gives 6, so the dialog waits until day 7.
        long diff = (new Date().getTime() - installDate.getTime()) / 1000;//convert to seconds
        long days = diff / (60 * 60 * 24);
        if (days >= INSTALL_DAYS) {
            return isInternetConnected(context);
        }
        return false;
    }

    private void showRateDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_rater_dialog_title);
        builder.setMessage(R.string.app_rater_dialog_message);
        builder.setPositiveButton(R.string.app_rater_dialog_positive_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                rateApp(context);
                setRateOutInternal(context, true);
            }
        });

        // The neutral button and a cancel both wipe the install date and launch count but keep the
        // opt-out flag, so both thresholds restart from this moment.
        builder.setNeutralButton(R.string.app_rater_dialog_neutral_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clearRatePreferences(context);
            }
        });

        builder.setNegativeButton(R.string.app_rater_dialog_negative_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setRateOutInternal(context, true);
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                clearRatePreferences(context);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void clearRatePreferences(Context context) {

        SharedPreferences rater = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = rater.edit();
        editor.remove(KEY_INSTALL_DATE);
        editor.remove(KEY_LAUNCH_TIMES);
        editor.commit();

        installDate = new Date();
        launchTimes = 0;
    }

    /**
     * Writes the opt-out flag to preferences and also to the field, so later checks in this
     * session see it without another onAppLaunch.
     */
    private void setRateOutInternal(Context context, boolean rateOut) {
        setRateOut(context, rateOut);
        this.rateOut = rateOut;
    }

    private boolean isInternetConnected(Context ctx) {

        // Any failure reading the connectivity service, including a null manager, leaves the
        // result false; a non-null active network info counts as connected.
        boolean state = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager)
                    ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            state = connectivity.getActiveNetworkInfo() != null;
        } catch (Exception e) {

        }
        return state;
    }

    public void onAppLaunch(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A stored value of 0 means no install date yet, so the first launch records the current
        // time and later launches keep it.
        if (sharedPreferences.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, new Date().getTime());
        }
        // Increments the stored count; the first launch stores 1.
        editor.putInt(KEY_LAUNCH_TIMES, sharedPreferences.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.commit();

        // Reads back after the commit, so the fields match what was just written.
        installDate = new Date(sharedPreferences.getLong(KEY_INSTALL_DATE, 0));
        launchTimes = sharedPreferences.getInt(KEY_LAUNCH_TIMES, 0);
        rateOut = sharedPreferences.getBoolean(KEY_RATE_OUT, false);
    }

    public void showRateDialogIfNeeded(Context context) {
        if (shouldShowRateDialog(context)) {
            showRateDialog(context);
        }
    }

    /**
     * Static so callers can open the store page without the dialog; AppUtils.getAppUrl supplies
     * the target.
     */
    public static void rateApp(final Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, AppUtils.getAppUrl(context)));
    }

    /**
     * Persists only; the singleton's field keeps its old value until the next onAppLaunch reloads
     * it.
     */
    public static void setRateOut(Context context, boolean rateOut) {
        SharedPreferences rater = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = rater.edit();
        editor.putBoolean(KEY_RATE_OUT, rateOut);
        editor.commit();
    }
}
