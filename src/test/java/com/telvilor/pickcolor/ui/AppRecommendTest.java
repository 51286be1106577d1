/*
 * Tests the AppRecommend page opened from MineTab. A JSON list in the cache dir, together with its
 * download time in Myapp.mSettings, decides whether the page shows the cached list or downloads it
 * again. HTTPS traffic is sent through system properties to a local socket, which records each
 * request line and then fails the download. The tests cover a fresh list without this app, buttons
 * that depend on install state, the twelve-hour limit and the channel-dependent address.
 */
package com.telvilor.pickcolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.telvilor.pickcolor.MineTab;
import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppRecommendTest {

    /**
     * One hour in milliseconds, 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The list's address is fixed and outside. Every HTTPS request goes to this local proxy
     * instead, which notes the request line and, once released, hangs up: the download fails
     * without any outside contact.
     */
    private ServerSocket proxy;
    /**
     * The proxy thread appends while the test thread reads, hence a thread-safe list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * A single count holds each connection open until the test releases it. After that, await
     * returns at once and every later connection closes right after its first line is read.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void startProxy() throws Exception {
        // Port 0 takes any free port; the socket is bound to loopback only, with a backlog of 5.
        proxy = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket socket = proxy.accept()) {
                    // Reads only the first line; a client going through a proxy for HTTPS sends a
                    // CONNECT line.
                    requests.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
                    release.await();
                } catch (Exception e) {
                    // accept fails once stopProxy closes the socket, which ends the loop.
                    return;
                }
            }
        });
        // A daemon thread cannot keep the JVM alive if it is still blocked when the tests finish.
        thread.setDaemon(true);
        thread.start();
        // These standard properties send Java's HTTPS connections through the given proxy.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + proxy.getLocalPort());
    }

    @After
    public void stopProxy() throws Exception {
        // Releases first, so a thread waiting on the latch leaves before the socket is closed.
        release.countDown();
        proxy.close();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /**
     * appurl and appurl_hw differ only in host, so a test can tell which address a button used.
     */
    private static String app(String pkg, String intro) {
        return "{\"appname\":\"应用\",\"apppackage\":\"" + pkg + "\",\"appintroduce\":\"" + intro
                + "\",\"appurl\":\"https://apps.example/" + pkg + "\",\"appurl_hw\":\"https://hw.example/" + pkg
                + "\",\"appsize\":\"5M\"}";
    }

    /** The cached list as an earlier download left it, fetched the given time ago. */
    private void cacheList(long age) throws Exception {
        // The middle entry is this app's own package; the fresh-list test shows only two rows, so
        // the page leaves it out.
        String json = "{\"app\":[" + app("com.example.one", "一号应用") + ","
                + app(app.getPackageName(), "本应用") + "," + app("com.example.two", "二号应用") + "]}";
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), ".app_file"))) {
            out.write(json.getBytes("UTF-8"));
        }
        // commit() writes synchronously, so the page reads the time when it opens.
        Myapp.mSettings.edit().putLong(AppRecommend.RECOMMEND_DOWN_TIME, System.currentTimeMillis() - age).commit();
    }

    private static AppRecommend open() throws Exception {
        return (AppRecommend) MineTab.open(R.id.recommend_layout);
    }

    private static ListView list(AppRecommend page) {
        return page.findViewById(R.id.app_recommend);
    }

    private static String rowText(AppRecommend page, int row) {
        return ((TextView) list(page).getChildAt(row).findViewById(R.id.app_text)).getText().toString();
    }

    private static void clickButton(AppRecommend page, int row) {
        list(page).getChildAt(row).findViewById(R.id.app_btn).performClick();
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
        // results posted from the download thread can run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void freshListShowsOtherAppsAndButtonsOpenTheAppOrItsAddress() throws Exception {
        // Eleven hours is inside the twelve-hour limit, so the cached list is used and nothing is
        // requested.
        cacheList(11 * HOUR);
        PackageManager pm = app.getPackageManager();
        PackageInfo one = new PackageInfo();
        one.packageName = "com.example.one";
        one.applicationInfo = new ApplicationInfo();
        one.applicationInfo.packageName = one.packageName;
        shadowOf(pm).installPackage(one);
        ComponentName main = new ComponentName("com.example.one", "com.example.one.Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher activity makes com.example.one count as installed and launchable.
        shadowOf(pm).addIntentFilterForActivity(main, launcher);

        AppRecommend page = open();
        assertEquals(2, list(page).getChildCount());
        // Each row shows the intro indented by eight spaces.
        assertEquals("        一号应用", rowText(page, 0));
        assertEquals("        二号应用", rowText(page, 1));
        assertTrue(requests.isEmpty());

        clickButton(page, 0);
        // The installed app's button launches its main activity.
        assertEquals(main, shadowOf(page).getNextStartedActivity().getComponent());
        clickButton(page, 1);
        // The app that is not installed opens its appurl with ACTION_VIEW.
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://apps.example/com.example.two", web.getDataString());
    }

    @Test
    public void withoutAListItIsDownloadedAndAFailureOnlyClosesTheDialog() throws Exception {
        AppRecommend page = open();
        waitFor(() -> requests.size() == 1);
        // A CONNECT to the list's host on port 443 shows the download went through the local
        // proxy.
        assertEquals("CONNECT apps.example:443 HTTP/1.1", requests.get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("加载中…", ((TextView) dialog.findViewById(R.id.progress_message)).getText().toString());

        // Releasing makes the proxy hang up, so the download fails.
        release.countDown();
        waitFor(() -> !dialog.isShowing());
        assertEquals(0, list(page).getChildCount());
        assertFalse(page.isFinishing());
        // A failed download stores no download time, so the next visit tries again.
        assertFalse(Myapp.mSettings.contains(AppRecommend.RECOMMEND_DOWN_TIME));
    }

    @Test
    public void listOlderThanTwelveHoursIsFetchedAgain() throws Exception {
        cacheList(13 * HOUR);
        // Released in advance, so the forced fetch fails at once.
        release.countDown();
        AppRecommend page = open();
        waitFor(() -> requests.size() == 1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Thirteen hours is past the limit, so the list is fetched again; once that fetch fails,
        // no rows are shown even though a cached list existed.
        assertEquals(0, list(page).getChildCount());
    }

    @Test
    public void huaweiChannelOpensTheHuaweiAddress() throws Exception {
        cacheList(HOUR);
        // This channel value in the app's metadata makes the button open the appurl_hw address
        // instead of appurl.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "huawei");
        AppRecommend page = open();
        clickButton(page, 1);
        assertEquals("https://hw.example/com.example.two", shadowOf(page).getNextStartedActivity().getDataString());
    }
}
