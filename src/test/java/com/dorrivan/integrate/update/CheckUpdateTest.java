/*
 * Runs CheckUpdate against StandInServer, with HttpUrl pointed at the server. A newer versionCode
 * must show the update dialog, while an equal versionCode or a mismatched logSecret only calls the
 * listener. It also checks HttpConnectionUtil's fault path, and that UpdateApkIntentService saves
 * the APK and starts an install. Replies come from other threads, so waitFor idles the main looper
 * and polls.
 */
package com.dorrivan.integrate.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.util.ResourceUtil;
import com.dorrivan.stubs.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {

    private static final byte[] APK = "the newest version's APK".getBytes();

    private Activity activity;
    private Application app;
    private StandInServer server;
    /**
     * Counts listener calls; every finished check adds one, whether cancelled, updated or with
     * nothing to offer.
     */
    private final AtomicInteger finished = new AtomicInteger();
    private final CheckUpdate.OnCheckUpdateListener listener = finished::incrementAndGet;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
        SDKDYB.getInstance().init(activity);
        server = new StandInServer();
        // Set again in every setUp, because HttpUrl is a singleton and each test makes a new
        // server.
        HttpUrl.getInstance().setUrl(server.url + "/integration/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The manifest's sample game, with a newest version on the server. */
    private void register(int newestVersionCode) {
        // Only the newest versionCode changes between tests: register(1) offers nothing newer and
        // register(2) offers an update.
        server.registerGame("sampleLogKey", "10001", "sampleLogSecret", newestVersionCode, APK);
    }

    /**
     * Up to 200 rounds 50 ms apart, about 10 seconds. The looper is idled before each check so
     * work posted from network threads runs on the test thread.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    private Dialog checkShowsDialog() throws InterruptedException {
        // Resetting first makes sure the dialog found belongs to this check and not to an earlier
        // one in the same test.
        ShadowDialog.reset();
        new CheckUpdate().check(activity, listener);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionShowsDialogWhoseButtonsFinishOrStartDownload() throws Exception {
        register(2);
        // Cancel finishes the check without starting any service.
        checkShowsDialog().findViewById(ResourceUtil.getId(activity, "btn_cancel")).performClick();
        assertEquals(1, finished.get());
        assertNull(shadowOf(app).getNextStartedService());

        // Update also finishes, shows a toast and starts UpdateApkIntentService with a download
        // URL under the server's /integration/ base.
        checkShowsDialog().findViewById(ResourceUtil.getId(activity, "btn_update")).performClick();
        assertEquals(2, finished.get());
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateApkIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals(server.url + "/integration/download/game.apk", service.getStringExtra("downloadUrl"));
    }

    @Test
    public void noNewerVersionOrWrongSignOnlyFinishes() throws Exception {
        register(1);
        new CheckUpdate().check(activity, listener);
        waitFor(() -> finished.get() == 1);

        register(2);
        // A logSecret that doesn't match the server's ends the check quietly even though a newer
        // version exists: the listener runs and no dialog appears.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("logSecret", "notTheGamesSecret");
        new CheckUpdate().check(activity, listener);
        waitFor(() -> finished.get() == 2);
        assertNull(ShadowDialog.getLatestDialog());

        // A null activity or a null listener throws nothing, and neither call has added to the
        // count by the time of the assertion.
        new CheckUpdate().check(null, listener);
        new CheckUpdate().check(activity, null);
        assertEquals(2, finished.get());
    }

    @Test
    public void keyWithFormCharactersReachesServerWhole() throws Exception {
        // The key holds & and =. If they weren't carried whole, the server would get a different
        // key, wouldn't recognise the game and no dialog would appear.
        server.registerGame("sample&Key=1", "10001", "sampleLogSecret", 2, APK);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("logKey", "sample&Key=1");
        assertNotNull(checkShowsDialog());
    }

    @Test
    public void networkErrorReachesOnFault() throws Exception {
        AtomicInteger faults = new AtomicInteger();
        // A host nothing answers on must make the request fail and reach onFault once.
        HttpConnectionUtil.asyncConnect(StandInServer.deadHost(), null, HttpConnectionUtil.HttpMethod.GET, null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onComplete(String result, Object custom) {
                    }

                    @Override
                    public void onFault() {
                        faults.incrementAndGet();
                    }
                });
        waitFor(() -> faults.get() == 1);
    }

    @Test
    public void serviceDownloadsApkAndStartsInstall() throws Exception {
        register(2);
        // Under Robolectric, startService only records the Intent. The service is then built and
        // onHandleIntent called directly on the test thread, so the download is done when it
        // returns.
        UpdateApkIntentService.startService(activity, server.url + "/integration/download/game.apk");
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UpdateApkIntentService.class, intent).create().get().onHandleIntent(intent);

        // The APK lands at DybDownload/temp.apk under the external cache directory, byte for byte
        // as served.
        File apk = new File(app.getExternalCacheDir(), "DybDownload/temp.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install uses a content URI from the com.dorrivan.integrate.fileprovider authority,
        // with read permission granted, rather than a file URI.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.dorrivan.integrate.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
