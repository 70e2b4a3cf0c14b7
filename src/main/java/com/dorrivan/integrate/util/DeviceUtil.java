/*
 * Two lookups: the package's versionCode through PackageManager and the ANDROID_ID secure setting.
 */
package com.dorrivan.integrate.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    /**
     * The app's versionCode, 0 when unknown.
     */
    public static int getVersionCode(Context context) {
        try {
            // Any exception, not only an unknown package name, gives 0, so a 0 result can't be
            // told apart from a real versionCode of 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LogUtil.e("getVersionCode exception:" + e.getMessage());
            return 0;
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
