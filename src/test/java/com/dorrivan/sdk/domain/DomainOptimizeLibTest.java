/*
 * Checks which host DomainOptimizeLib reports when its default host answers, when it doesn't, and
 * when the host list can't be had. Three local HTTP servers stand for the list's CDN and two live
 * hosts. request blocks until the listener's answer reaches the results queue.
 */
package com.dorrivan.sdk.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorrivan.stubs.StandInServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DomainOptimizeLibTest {

    private Activity activity;
    private StandInServer cdn;
    private StandInServer heavy;
    private StandInServer light;
    private String dead;
    /**
     * Answers go in one-element arrays because LinkedBlockingQueue rejects null, and null is an
     * answer the tests expect.
     */
    private final BlockingQueue<String[]> results = new LinkedBlockingQueue<>();
    private final DomainOptListener listener = host -> results.add(new String[] {host});

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        cdn = new StandInServer();
        heavy = new StandInServer();
        light = new StandInServer();
        dead = StandInServer.deadHost();
        cdnUrl(cdn.url + "/md5.txt");
    }

    @After
    public void tearDown() {
        cdn.stop();
        heavy.stop();
        light.stop();
    }

    /**
     * The list address is set in this manifest metadata entry before each test, and a later call
     * within a test replaces it, which changes what the library reports.
     */
    private void cdnUrl(String url) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("DYB_CDN_URL", url);
    }

    private static String host(String url, int weight) {
        return "{\"host\":\"" + url + "\",\"weight\":" + weight + "}";
    }

    private String request(String defaultUrl, int type) throws InterruptedException {
        new DomainOptimizeLib(defaultUrl, type).request(activity, listener);
        // A timed-out poll gives null, so indexing it throws and fails the test.
        return results.poll(20, TimeUnit.SECONDS)[0];
    }

    @Test
    public void liveDefaultHostIsKept() throws Exception {
        assertEquals(heavy.url, request(heavy.url, DomainOptimizeLib.TYPE_GW));
    }

    @Test
    public void deadDefaultPicksHeaviestLiveHostOfTheTypesList() throws Exception {
        // The dead host outweighs the rest of list b (9 against 5 and 1), so the expected answers
        // require skipping hosts that don't answer. Light is heaviest only in list c, so TYPE_AD
        // reads c.
        cdn.hostList("[" + host(heavy.url, 2) + "]",
                "[" + host(light.url, 1) + "," + host(dead, 9) + "," + host(heavy.url, 5) + "]",
                "[" + host(dead, 1) + "," + host(light.url, 3) + "]");
        assertEquals(heavy.url, request(dead, DomainOptimizeLib.TYPE_GW));
        assertEquals(light.url, request(dead, DomainOptimizeLib.TYPE_AD));
        assertEquals(heavy.url + "/integration/", request(dead, DomainOptimizeLib.TYPE_RH));
    }

    @Test
    public void failuresReportEmptyOrNullOrNothing() throws Exception {
        cdn.hostList("[]", "[" + host(dead, 1) + "]", "[]");
        // No list holds a live host, which gives an empty string rather than null.
        assertEquals("", request(dead, DomainOptimizeLib.TYPE_GW));
        cdnUrl(StandInServer.deadHost() + "/md5.txt");
        // An unreadable list source gives null: first a refused connection, then check.html's
        // plain ok, which is not an encrypted list.
        assertNull(request(dead, DomainOptimizeLib.TYPE_GW));
        cdnUrl(light.url + "/check.html");
        assertNull(request(dead, DomainOptimizeLib.TYPE_GW));

        // None of these three calls may answer, which the short poll below checks.
        new DomainOptimizeLib(heavy.url, DomainOptimizeLib.TYPE_GW).request(null, listener);
        new DomainOptimizeLib("", DomainOptimizeLib.TYPE_GW).request(activity, listener);
        new DomainOptimizeLib(heavy.url, DomainOptimizeLib.TYPE_GW).request(activity, null);
        assertNull(results.poll(500, TimeUnit.MILLISECONDS));
    }
}
