/*
 * Lazily created singleton that keeps the application context rather than the activity passed to
 * init, so it holds no activity alive. getContext returns null until init has run.
 */
package com.dorrivan.integrate.api;

import android.content.Context;

/**
 * Holds the application context. The game calls init before any other SDK call.
 */
public class SDKDYB {

    private static SDKDYB instance;

    private Context context;

    private SDKDYB() {

    }

    public static SDKDYB getInstance() {
        if (instance == null) {
            instance = new SDKDYB();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
