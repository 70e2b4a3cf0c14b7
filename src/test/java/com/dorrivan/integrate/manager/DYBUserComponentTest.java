/*
 * Exercises DYBUserComponent under Robolectric in both modes: with no userComponent meta-data,
 * where calls show simulated dialogs or toasts, and with RecordingAdapter named in the manifest,
 * where every call must reach the adapter and show nothing. Dialogs are read through Robolectric's
 * shadows after the main looper is idled. The component singleton and the record set outlive each
 * test, so setUp resets both before each one.
 */
package com.dorrivan.integrate.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.util.ResourceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DYBUserComponentTest {

    private Activity activity;
    /**
     * One singleton shared by every test; setUp runs init again so it re-reads the meta-data each
     * time.
     */
    private final DYBUserComponent user = DYBUserComponent.getInstance();

    @Before
    public void setUp() throws Exception {
        // records is private and static, so reflection is the only way to empty it. Without this,
        // the exit test's missing-call lines would depend on which tests ran before.
        Field records = InterfaceRecordManager.class.getDeclaredField("records");
        records.setAccessible(true);
        ((Set<?>) records.get(null)).clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKDYB.getInstance().init(activity);
        user.init();
        user.init(activity);
    }

    /**
     * Idling first lets dialogs shown through posted work be created before the latest is fetched;
     * the result is null when none was shown.
     */
    private AlertDialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void assertDialog(String title, String message) {
        ShadowAlertDialog dialog = shadowOf(latest());
        assertEquals(title, dialog.getTitle().toString());
        assertEquals(message, dialog.getMessage().toString());
    }

    private static SubmitExtraDataParams params(int type) {
        SubmitExtraDataParams params = new SubmitExtraDataParams();
        params.setSubmitType(type);
        return params;
    }

    @Test
    public void loginAndSwitchAccountShowSimulatedLogin() {
        user.login(activity, "");
        AlertDialog dialog = latest();
        assertEquals("登录接口测试", shadowOf(dialog).getTitle().toString());
        // Buttons are read from the AlertDialog itself and the title from its shadow, since Dialog
        // has no title getter.
        assertEquals("登录", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // switchAccount shows a new dialog of its own, checked by its title on the latest one.
        user.switchAccount(activity);
        assertEquals("切换账号接口测试", shadowOf(latest()).getTitle().toString());
    }

    @Test
    public void setDataShowsEachSubmitType() {
        user.setData(activity, params(1));
        assertDialog("提交信息接口测试(进入游戏)", "以下是提交的信息：\n\n" + params(1));
        // Only the positive button has a label, so the negative button is still in the layout but
        // hidden as GONE.
        assertEquals(View.GONE, latest().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        user.setData(activity, params(2));
        assertDialog("提交信息接口测试(创建角色)", "以下是提交的信息：\n\n" + params(2));
        user.setData(activity, params(4));
        assertDialog("提交信息接口测试(退出游戏)", "以下是提交的信息：\n\n" + params(4));
        // Type 3 shows no dialog: the latest alert dialog is still the one from type 4, and the
        // data appears as a toast instead.
        AlertDialog before = latest();
        user.setData(activity, params(3));
        assertEquals(before, latest());
        assertEquals("角色升级提交数据：\n" + params(3), ShadowToast.getTextOfLatestToast());
        // A type with no known title, such as 7, still shows the data, with an empty title.
        user.setData(activity, params(7));
        assertDialog("", "以下是提交的信息：\n\n" + params(7));
    }

    @Test
    public void exitNamesMissingCallsAndFinishesOnYes() {
        user.exit(activity);
        // With nothing recorded, the prompt lists all three missing calls after its question.
        assertDialog("提示", "是否退出游戏？" + "\n未调用登录接口\n未提交进入游戏数据\n未提交创建角色数据");
        // Button clicks reach their listeners as messages on the main looper, so the listener runs
        // only after idling. Here the negative button closes the dialog and leaves the activity
        // running.
        latest().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(latest().isShowing());
        assertFalse(activity.isFinishing());

        // Showing login and submitting types 1 and 2 records 0, 1 and 2 without any button press,
        // so the next prompt carries only the question.
        user.login(activity, "");
        user.setData(activity, params(1));
        user.setData(activity, params(2));
        user.exit(activity);
        assertDialog("提示", "是否退出游戏？");
        // The positive button of the exit prompt finishes the activity once the looper is idled.
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutAndForumShowPrompts() {
        // Logout and forum share one title; only the messages differ.
        user.logout(activity);
        assertDialog("提示", "是否退出账号？");
        user.openForum(activity);
        assertDialog("提示", "待打包渠道SDK后，跳转至渠道游戏社区");
    }

    @Test
    public void registerRealNameKeepsFilledFields() {
        // Before anything is saved, the report is the not-registered toast.
        user.getRealNameInfo(activity);
        assertEquals("尚未实名注册", ShadowToast.getTextOfLatestToast());

        user.registerRealName(activity);
        // RegisterRealNameDialog is a plain Dialog, not an AlertDialog, so it is fetched through
        // ShadowDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(ResourceUtil.getId(activity, "dyb_et_real_name"));
        EditText idNumber = dialog.findViewById(ResourceUtil.getId(activity, "dyb_et_id_number"));
        // With only the name filled, submit is refused: a toast asks for both fields and the
        // dialog stays open.
        name.setText("张三");
        dialog.findViewById(ResourceUtil.getId(activity, "dyb_btn_submit")).performClick();
        assertEquals("请填写姓名和身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        idNumber.setText("110101199001011234");
        dialog.findViewById(ResourceUtil.getId(activity, "dyb_btn_submit")).performClick();
        // After a complete submit the dialog is closed, and the saved pair comes back through
        // getRealNameInfo in UserManager's two-line format.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        user.getRealNameInfo(activity);
        assertEquals("姓名：张三\n身份证号：110101199001011234", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void defaultsWithoutAdapter() {
        // Without an adapter, isLoginByQQ and isSupportForum default to true and isSupportRealName
        // to false.
        assertTrue(user.isLoginByQQ());
        assertTrue(user.isSupportForum());
        assertFalse(user.isSupportRealName());
        user.submitExtraData(activity, params(1));
        user.setFloatVisible(true);
        user.doAntiAddiction(activity);
        // submitExtraData, setFloatVisible and doAntiAddiction show nothing. Idling first lets any
        // posted dialog or toast appear before the assertions that there was none.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    /** A channel's plug-in, as the manifest meta-data userComponent names it. */
    public static class RecordingAdapter implements DYBUserAdapter {
        /**
         * Static so the test can read the calls made on whichever instance ComponentFactory
         * creates by reflection. The adapter test clears it first.
         */
        static final List<String> calls = new ArrayList<>();
        /**
         * Returned by isSupportRealName, the one method that records nothing, so changing it
         * leaves the expected call list alone.
         */
        static boolean realName;

        public void init(Activity a) { calls.add("init"); }
        public void login(Activity a, String exinfo) { calls.add("login " + exinfo); }
        public void switchAccount(Activity a) { calls.add("switchAccount"); }
        public void submitExtraData(Activity a, SubmitExtraDataParams p) { calls.add("submitExtraData"); }
        public void exit(Activity a) { calls.add("exit"); }
        public void setFloatVisible(boolean v) { calls.add("setFloatVisible " + v); }
        public void setData(Activity a, SubmitExtraDataParams p) { calls.add("setData " + p.getSubmitType()); }
        public void antiAddiction(Activity a) { calls.add("antiAddiction"); }
        public boolean isLoginByQQ() { calls.add("isLoginByQQ"); return false; }
        public void logout(Activity a) { calls.add("logout"); }
        public void openForum(Activity a) { calls.add("openForum"); }
        public boolean isSupportForum() { calls.add("isSupportForum"); return false; }
        public void getRealNameInfo(Activity a) { calls.add("getRealNameInfo"); }
        public void registerRealName(Activity a) { calls.add("registerRealName"); }
        public boolean isSupportRealName() { return realName; }
    }

    /**
     * Puts the class name into the package's meta-data, then re-runs both inits, in setUp's order,
     * so ComponentFactory reads the new name.
     */
    private void useComponent(String name) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("userComponent", name);
        user.init();
        user.init(activity);
    }

    @Test
    public void adapterNamedInManifestTakesEveryCall() {
        RecordingAdapter.calls.clear();
        RecordingAdapter.realName = false;
        useComponent(RecordingAdapter.class.getName());
        user.login(activity, "x");
        user.switchAccount(activity);
        user.submitExtraData(activity, params(1));
        user.exit(activity);
        user.setFloatVisible(true);
        user.setData(activity, params(2));
        user.doAntiAddiction(activity);
        assertFalse(user.isLoginByQQ());
        user.logout(activity);
        user.openForum(activity);
        assertFalse(user.isSupportForum());
        shadowOf(Looper.getMainLooper()).idle();
        // Every call went to the adapter, so the SDK showed no alert dialog of its own.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // While isSupportRealName is false, getRealNameInfo skips the adapter and shows the SDK's
        // toast. That is why getRealNameInfo appears in the expected list only once, from the call
        // after realName is set true.
        user.getRealNameInfo(activity);
        assertEquals("尚未实名注册", ShadowToast.getTextOfLatestToast());
        RecordingAdapter.realName = true;
        user.getRealNameInfo(activity);
        user.registerRealName(activity);
        // The list starts with init, from useComponent, and shows every call reached the adapter
        // once and in order, with exinfo and the submit type unchanged.
        assertEquals(List.of("init", "login x", "switchAccount", "submitExtraData", "exit", "setFloatVisible true",
                "setData 2", "antiAddiction", "isLoginByQQ", "logout", "openForum", "isSupportForum",
                "getRealNameInfo", "registerRealName"), RecordingAdapter.calls);

        // A class that can't be loaded leaves no adapter, so logout falls back to the simulated
        // prompt.
        useComponent("com.example.NoSuchAdapter");
        user.logout(activity);
        assertDialog("提示", "是否退出账号？");
    }
}
