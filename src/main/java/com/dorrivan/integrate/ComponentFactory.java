/*
 * Lazily created singleton that reads manifest meta-data through SDKConfigData and creates the
 * class named there by reflection. SDKDYB.init must have run first, since initComponent takes its
 * context from SDKDYB.
 */
package com.dorrivan.integrate;

import android.content.Context;
import android.text.TextUtils;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.util.LogUtil;

/**
 * Creates a channel's components from the class names in the manifest meta-data.
 */
public class ComponentFactory {

    private static ComponentFactory instance;

    private ComponentFactory() {

    }

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public SDKConfigData getSDKConfigData(Context context) {
        return new SDKConfigData(context);
    }

    /**
     * Type 0 is the user component, named by meta-data userComponent. Null when none is named or it
     * can't be created.
     */
    public Object initComponent(int type) {
        // Any type but 0 gets an empty name and so always yields null. The class needs an
        // accessible no-argument constructor. An unknown class, a constructor that throws or a
        // missing constructor all end in the catch and return null, as the NoSuchAdapter case in
        // DYBUserComponentTest shows.
        String name = type == 0 ? getSDKConfigData(SDKDYB.getInstance().getContext()).getValue("userComponent") : "";
        if (TextUtils.isEmpty(name)) {
            LogUtil.d("no component of type " + type);
            return null;
        }
        try {
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LogUtil.e("initComponent " + name + " exception:" + e);
            return null;
        }
    }
}
