/*
 * Routes the game's account calls to a DYBUserAdapter from ComponentFactory, or stands in for it
 * when there is none. init() must run first to load the adapter. Until then, login, switchAccount,
 * exit, logout, setData and openForum show local dialogs or a toast, and real-name calls go to
 * UserManager or RegisterRealNameDialog. The other calls do nothing.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;
import android.widget.Toast;

import com.dorrivan.achive.RegisterRealNameDialog;
import com.dorrivan.achive.SimulateDialog;
import com.dorrivan.achive.SimulateLgDialog;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;

public class DYBUserComponent {

    /**
     * Null until init() gets a non-null result from the factory; every public method checks it to
     * pick between forwarding and the fallback.
     */
    private DYBUserAdapter userComponent;

    private static DYBUserComponent instance;

    private DYBUserComponent() {

    }

    public static DYBUserComponent getInstance() {
        if (instance == null) {
            instance = new DYBUserComponent();
        }
        return instance;
    }

    public void init() {
        // Asks the factory for component 0 and casts it, so a result of another type throws
        // ClassCastException here, while null keeps every fallback active.
        userComponent = (DYBUserAdapter) ComponentFactory.getInstance().initComponent(0);
    }

    /**
     * Without a loaded adapter this returns with no effect, so init() has to be called before it.
     */
    public void init(final Activity activity) {
        if (userComponent != null) {
            userComponent.init(activity);
        }
    }

    /**
     * When there is no adapter, exinfo is ignored and a simulated login dialog is shown instead.
     */
    public void login(Activity activity, String exinfo) {
        if (userComponent == null) {
            SimulateLgDialog loginDialog = new SimulateLgDialog(activity, 0, "登录接口测试", "登录", "取消");
            loginDialog.show();
        } else {
            userComponent.login(activity, exinfo);
        }
    }

    public void switchAccount(Activity activity) {
        if (userComponent == null) {
            SimulateLgDialog loginDialog = new SimulateLgDialog(activity, 0, "切换账号接口测试", "登录", "取消");
            loginDialog.show();
        } else {
            userComponent.switchAccount(activity);
        }
    }

    public void submitExtraData(Activity activity, SubmitExtraDataParams params) {
        if (userComponent != null) {
            userComponent.submitExtraData(activity, params);
        }
    }

    /**
     * The fallback appends the text returned by InterfaceRecordManager.check() to the exit prompt.
     */
    public void exit(Activity activity) {
        if (userComponent == null) {
            String uncalledInterfaces = InterfaceRecordManager.check();

            SimulateDialog simulateDialog = new SimulateDialog(activity, 8, "提示", "是否退出游戏？" + uncalledInterfaces, "是的", "再玩玩");
            simulateDialog.show();
        } else {
            userComponent.exit(activity);
        }
    }


    public void setFloatVisible(boolean isNeedVisible) {
        if (userComponent != null) {
            userComponent.setFloatVisible(isNeedVisible);
        }
    }

    public void setData(Activity activity, SubmitExtraDataParams params) {
        if (userComponent == null) {
            showSetDataDialog(activity, params);
        } else {
            userComponent.setData(activity, params);
        }
    }

    public void doAntiAddiction(Activity activity) {
        if (userComponent != null) {
            userComponent.antiAddiction(activity);
        }
    }

    /**
     * Submit types 1, 2 and 4 choose a dialog title, and type 3 shows only a toast. Any other
     * value leaves type -1 and an empty title, so submitType 7 still opens a dialog of type -1
     * with no title. A null params throws at getSubmitType.
     */
    private void showSetDataDialog(Activity activity, SubmitExtraDataParams params) {
        int type = -1;
        String title = "";
        switch (params.getSubmitType()) {
            case 1:
                type = 1;
                title = "提交信息接口测试(进入游戏)";
                break;
            case 2:
                type = 2;
                title = "提交信息接口测试(创建角色)";
                break;
            case 3:
                type = 3;
                Toast.makeText(activity, "角色升级提交数据：\n" + params.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                type = 4;
                title = "提交信息接口测试(退出游戏)";
                break;
        }

        // Type 3 is left out because its toast was already shown inside the switch.
        if (type != 3) {
            SimulateDialog simulateDialog = new SimulateDialog(activity, type, title, "以下是提交的信息：\n\n" + params.toString(), "知道了", "");
            simulateDialog.show();
        }
    }

    /**
     * Reports true when no adapter is loaded.
     */
    public boolean isLoginByQQ() {
        return userComponent != null ? userComponent.isLoginByQQ() : true;
    }

    public void logout(Activity activity) {
        if (userComponent == null) {
            SimulateDialog simulateDialog = new SimulateDialog(activity, 12, "提示", "是否退出账号？", "确定", "取消");
            simulateDialog.show();
        } else {
            userComponent.logout(activity);
        }
    }

    public void openForum(Activity activity) {
        if (userComponent != null) {
            userComponent.openForum(activity);
        } else {
            SimulateDialog simulateDialog = new SimulateDialog(activity, 13, "提示", "待打包渠道SDK后，跳转至渠道游戏社区", "知道了", "");
            simulateDialog.show();
        }
    }

    /**
     * Also reports true when no adapter is loaded, the same default as isLoginByQQ.
     */
    public boolean isSupportForum() {
        return userComponent != null ? userComponent.isSupportForum() : true;
    }

    /**
     * The adapter is used only when it also reports real-name support. In every other case,
     * including no adapter, the request goes to UserManager.
     */
    public void getRealNameInfo(Activity activity) {
        if (userComponent != null && isSupportRealName()) {
            userComponent.getRealNameInfo(activity);
        } else {
            UserManager.getInstance().getRealNameInfo(activity);
        }
    }

    /**
     * Follows the same rule as getRealNameInfo, with RegisterRealNameDialog as the local fallback.
     */
    public void registerRealName(Activity activity) {
        if (userComponent != null && isSupportRealName()) {
            userComponent.registerRealName(activity);
        } else {
            RegisterRealNameDialog dialog = new RegisterRealNameDialog(activity);
            dialog.show();
        }
    }

    /**
     * Returns false without an adapter, which sends both real-name methods to their fallbacks.
     */
    public boolean isSupportRealName() {
        return userComponent != null ? userComponent.isSupportRealName() : false;
    }

}
