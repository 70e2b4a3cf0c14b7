/*
 * Drives the SDK the way a game would, under Robolectric and against StandInServer. It initialises
 * SDKDYB and DYBUserComponent, prints the simulated login and exit dialogs, points HttpUrl at the
 * server to run CheckUpdate, and then makes DomainOptimizeLib choose between an unreachable host
 * and the live one. SDKDYB.init comes first because ComponentFactory takes its context from it.
 */
package com.dorrivan.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.manager.DYBUserComponent;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.update.CheckUpdate;
import com.dorrivan.sdk.domain.DomainOptimizeLib;
import com.dorrivan.stubs.StandInServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays a game's part under Robolectric against StandInServer, and prints what the SDK showed or returned.
 * An example, not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        // The newest versionCode of 2 is above the game's own, so CheckUpdate offers an update.
        StandInServer server = new StandInServer()
                .registerGame("sampleLogKey", "10001", "sampleLogSecret", 2, "APK".getBytes());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        SDKDYB.getInstance().init(game);
        // Both init overloads run, the no-argument one first, as DYBUserComponentTest does. No
        // userComponent meta-data is set, so login and exit show the simulated dialogs.
        DYBUserComponent.getInstance().init();
        DYBUserComponent.getInstance().init(game);
        DYBUserComponent.getInstance().login(game, "");
        printDialog("login");
        DYBUserComponent.getInstance().exit(game);
        printDialog("exit");

        HttpUrl.getInstance().setUrl(server.url + "/integration/");
        // Forgets earlier dialogs so the polling below waits for CheckUpdate's dialog and doesn't
        // stop at the exit prompt.
        ShadowDialog.reset();
        new CheckUpdate().check(game, () -> System.out.println("CheckUpdate: onFinish"));
        // Polls up to 100 times, 50 ms apart (about 5 seconds). The dialog appears only after the
        // response arrives and the main looper is idled.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("CheckUpdate showed: " + ShadowDialog.getLatestDialog().getClass().getSimpleName()
                + " with dyb_update_layout (newest versionCode on the server: 2, the game's: 1)");

        String dead = StandInServer.deadHost();
        // Only the second list is filled: the unreachable host with weight 9 and the server with
        // weight 1.
        server.hostList("[]", "[{\"host\":\"" + dead + "\",\"weight\":9},{\"host\":\"" + server.url + "\",\"weight\":1}]", "[]");
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("DYB_CDN_URL", server.url + "/md5.txt");
        // The callback may come on another thread, so the latch keeps play() waiting up to 20
        // seconds before the server stops.
        CountDownLatch chosen = new CountDownLatch(1);
        new DomainOptimizeLib(dead, DomainOptimizeLib.TYPE_GW).request(game, host -> {
            System.out.println("DomainOptimizeLib (default host down, list: dead 9, live 1) returned: " + host);
            chosen.countDown();
        });
        chosen.await(20, TimeUnit.SECONDS);
        server.stop();
    }

    private static void printDialog(String call) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        System.out.println(call + " showed: title \"" + dialog.getTitle() + "\", message \"" + dialog.getMessage() + "\"");
    }
}
