/*
 * Stores the real-name details in the private SharedPreferences file dyb_real_name and reports
 * them back as a toast. RegisterRealNameDialog writes through setRealNameInfo, and getRealNameInfo
 * reads the same two keys.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Keeps the real name and ID number registered through the simulated dialog.
 */
public class UserManager {

    private static final String PREFS = "dyb_real_name";
    private static final String KEY_NAME = "name";
    private static final String KEY_ID_NUMBER = "idNumber";

    private static UserManager instance;

    private UserManager() {

    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void setRealNameInfo(Context context, String name, String idNumber) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an immediate getRealNameInfo already sees the new values.
        getPrefs(context).edit().putString(KEY_NAME, name).putString(KEY_ID_NUMBER, idNumber).apply();
    }

    public void getRealNameInfo(Activity activity) {
        SharedPreferences prefs = getPrefs(activity);
        String name = prefs.getString(KEY_NAME, "");
        // An empty stored name counts as not registered, whatever the ID number holds. Otherwise
        // both lines are shown, with the ID number defaulting to "".
        String text = name.isEmpty() ? "尚未实名注册"
                : "姓名：" + name + "\n身份证号：" + prefs.getString(KEY_ID_NUMBER, "");
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
