package com.velrerel.all;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppUtils {

    /**
     * The app's page in the store.
     */
    public static Uri getAppUrl(Context context) {
        // The store link is keyed by the package name, so a renamed package links to another page.
        return Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    /**
     * The manifest's versionName, or "" when the package cannot be read.
     */
    public static String getCurrentVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get an empty string rather than null or an exception.
            return "";
        }
    }
}
