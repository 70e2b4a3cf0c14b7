/*
 * Reads application meta-data and writes log lines under a single tag.
 */
package com.dorrivan.sdk.domain;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

class Utils {
    private static final String LOG_TAG = "DybSdk";

    /**
     * Any exception, including one from a null metaData bundle, is caught and turned into "", so
     * callers only need an emptiness check.
     */
    static String getConfigParam(Activity activity, String key) {
        try {
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Debug messages appear only when the caller's debug flag is set; errors are always logged.
     */
    static void logDebug(String msg, boolean debug) {
        if (debug) {
            Log.d(LOG_TAG, msg);
        }
    }

    static void logErr(String msg) {
        Log.e(LOG_TAG, msg);
    }

}
