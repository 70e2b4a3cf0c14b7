/*
 * An implementation needs a public no-argument constructor, because ComponentFactory creates it by
 * reflection from the userComponent meta-data. DYBUserComponentTest shows that every listed call
 * reaches it, except that getRealNameInfo goes to it only while isSupportRealName returns true.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.bean.SubmitExtraDataParams;

/**
 * A channel's user plug-in. DYBUserComponent hands each user call to it.
 */
public interface DYBUserAdapter {

    void init(Activity activity);

    void login(Activity activity, String exinfo);

    void switchAccount(Activity activity);

    void submitExtraData(Activity activity, SubmitExtraDataParams params);

    void exit(Activity activity);

    void setFloatVisible(boolean isNeedVisible);

    void setData(Activity activity, SubmitExtraDataParams params);

    void antiAddiction(Activity activity);

    boolean isLoginByQQ();

    void logout(Activity activity);

    void openForum(Activity activity);

    boolean isSupportForum();

    void getRealNameInfo(Activity activity);

    void registerRealName(Activity activity);

    boolean isSupportRealName();
}
