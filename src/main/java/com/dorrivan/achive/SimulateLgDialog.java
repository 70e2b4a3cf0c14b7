/*
 * A SimulateDialog with an empty message; type, title and button labels pass through unchanged.
 */
package com.dorrivan.achive;

import android.app.Activity;

/**
 * The simulated login dialog.
 */
public class SimulateLgDialog extends SimulateDialog {

    public SimulateLgDialog(Activity activity, int type, String title, String positive, String negative) {
        super(activity, type, title, "", positive, negative);
    }
}
