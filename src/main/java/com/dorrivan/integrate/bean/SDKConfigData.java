/*
 * Reads the meta-data afresh on every getValue call, so values changed at run time, as the tests
 * do, are seen. ComponentFactory uses it to find the userComponent class name.
 */
package com.dorrivan.integrate.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dorrivan.integrate.util.LogUtil;

/**
 * The application's manifest meta-data.
 */
public class SDKConfigData {

    private final Context context;

    public SDKConfigData(Context context) {
        this.context = context;
    }

    /**
     * The meta-data of that name as a String, "" when absent. A numeric android:value is an Integer.
     */
    public String getValue(String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A manifest with no meta-data gives a null Bundle, treated like an absent key.
            // String.valueOf turns a non-String value into its text, e.g. Integer 5 becomes "5".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getValue exception:" + e.getMessage());
            return "";
        }
    }
}
