/*
 * Builds and shows an AlertDialog with the given title, message and button labels. Before that, it
 * records the type with InterfaceRecordManager so the exit prompt can tell which calls were made.
 * The positive button always closes the dialog.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.dorrivan.integrate.manager.InterfaceRecordManager;

/**
 * Stands in for a channel's interface until a channel SDK is packaged. Type 8 is exit.
 */
public class SimulateDialog {

    private final Activity activity;
    private final int type;
    private final String title;
    private final String message;
    private final String positive;
    private final String negative;

    public SimulateDialog(Activity activity, int type, String title, String message, String positive, String negative) {
        this.activity = activity;
        this.type = type;
        this.title = title;
        this.message = message;
        this.positive = positive;
        this.negative = negative;
    }

    public void show() {
        // Recorded when shown, not on a button press, so a dialog that is then cancelled still
        // counts as called.
        InterfaceRecordManager.record(type);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (type == 8) {
                            activity.finish();
                        }
                    }
                });
        // With a null or empty label there is only the positive button; DYBUserComponentTest
        // checks that the negative button is GONE for setData.
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }
}
