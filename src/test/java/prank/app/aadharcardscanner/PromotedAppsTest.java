/*
 * Drives the splash, trending, exit and privacy screens under Robolectric against an AppListServer
 * that serves a temporary JSON file. That file holds lists keyed first by app id, then by list
 * name. Before each test, Globals is pointed at the server with app id 72 and its lists are
 * emptied, because the screens keep their lists in that shared static state. A screen fetches only
 * when Screen.connectivityChanged sends the broadcast. Each test then idles the main looper
 * through Screen.waitFor until the grid or the logs show the result.
 */
package prank.app.aadharcardscanner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppListServer;
import prank.app.aadharcardscanner.activity.ExitActivity;
import prank.app.aadharcardscanner.activity.SplashActivity;
import prank.app.aadharcardscanner.activity.TrendingActivity;
import prank.app.aadharcardscanner.activity.WebActivity;
import prank.app.aadharcardscanner.global.Globals;
import prank.app.aadharcardscanner.global.NetworkChangeReceiver;
import prank.app.aadharcardscanner.model.AppList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, exit, trending and privacy-policy screens, fed by the app-list stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromotedAppsTest {
    private static final String LIST = "{\"privacy_link\":\"http://localhost/privacy\",\"ac_link\":\"\",\"data\":[%s]}";
    private static final String APP = "{\"application_name\":\"%s\",\"application_link\":\"market://details?id=%s\",\"icon_link\":\"\"}";
    private static AppListServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File data = File.createTempFile("applist", ".json");
        data.deleteOnExit();
        // App 72 has a splash list of Alpha then Beta and an exit list of Exit App; app 73 has a
        // splash list with an empty data array; app 0 has no entry.
        String splash = String.format(LIST, String.format(APP, "Alpha", "a") + "," + String.format(APP, "Beta", "b"));
        String exit = String.format(LIST, String.format(APP, "Exit App", "x"));
        Files.write(data.toPath(), String.format("{\"72\":{\"prankeditor_splash1\":%s,\"prankeditor_exit1\":%s},"
                + "\"73\":{\"prankeditor_splash1\":%s}}", splash, exit, String.format(LIST, "")).getBytes(StandardCharsets.UTF_8));
        // One server for the whole class, stopped in stopServer.
        server = new AppListServer(data);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void reset() {
        // Also called in the middle of the offline test, where it clears the Globals lists but
        // leaves the preferences cache alone.
        Globals.strURL = server.url();
        Globals.APP_ID = "72";
        Globals.privacyPolicy = "";
        Globals.splashAppLists = new ArrayList<>();
        Globals.exitAppLists = new ArrayList<>();
    }

    private static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Sends the broadcast, waits until the grid shows something, and then needs exactly these
     * names in this order.
     */
    private static void fetched(Activity screen, String... names) throws InterruptedException {
        Screen.connectivityChanged();
        Screen.waitFor(() -> !Screen.grid(screen).isEmpty());
        assertEquals(Arrays.asList(names), Screen.grid(screen));
    }

    @Test
    public void splashGridOpensTappedAppOrToastsWhenNothingCanOpenIt() throws Exception {
        SplashActivity splash = splash();
        fetched(splash, "Alpha", "Beta");
        Screen.gridItem(splash, 1).performClick();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("market://details?id=b"), view.getData());

        // With checkActivities on, startActivity fails for an intent that nothing resolves, so
        // this click takes the toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Screen.gridItem(splash, 0).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectivityBroadcastMakesTheShowingScreenFetch() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // After reset and before any broadcast, onCreate has nothing to show.
        assertTrue(Screen.grid(controller.get()).isEmpty());
        fetched(controller.get(), "Alpha", "Beta");
        // Once paused, the screen no longer holds a NetworkChangeReceiver, so later broadcasts do
        // not reach it.
        controller.pause();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof NetworkChangeReceiver));
    }

    private static Activity[] screens() {
        return new Activity[]{splash(), Robolectric.buildActivity(TrendingActivity.class).setup().get(),
                Robolectric.buildActivity(ExitActivity.class).setup().get()};
    }

    @Test
    public void offlineScreensShowTheCopyTheirFetchCached() throws Exception {
        // First run offline with no cache: every grid stays empty. Then run online so that each
        // screen fetches and caches a copy.
        Screen.online(false);
        Activity[] uncached = screens();
        Screen.connectivityChanged();
        for (Activity screen : uncached) {
            assertTrue(Screen.grid(screen).isEmpty());
        }
        Screen.online(true);
        Screen.connectivityChanged();
        // Waits until every one of the three screens has filled its grid.
        Screen.waitFor(() -> Arrays.stream(uncached).noneMatch(screen -> Screen.grid(screen).isEmpty()));

        // Clears the in-memory lists, so the offline screens can only show what the preferences
        // cache kept.
        reset();
        Screen.online(false);
        Activity[] cached = screens();
        Screen.connectivityChanged();
        assertEquals(Arrays.asList("Alpha", "Beta"), Screen.grid(cached[0]));
        // The trending screen shows the splash list, not a list of its own.
        assertEquals(Arrays.asList("Alpha", "Beta"), Screen.grid(cached[1]));
        assertEquals(Collections.singletonList("Exit App"), Screen.grid(cached[2]));
    }

    @Test
    public void failedOrEmptyFetchKeepsTheCurrentGrid() throws Exception {
        // Pre-filled shared list, so onCreate shows Kept before any fetch.
        AppList kept = new AppList();
        kept.setAppName("Kept");
        Globals.splashAppLists.add(kept);
        SplashActivity splash = splash();
        // App id 0 has no entry in the data file; the failed fetch is seen through a log under the
        // tag Error.
        Globals.APP_ID = "0";
        Screen.connectivityChanged();
        Screen.waitFor(() -> !ShadowLog.getLogsForTag("Error").isEmpty());
        assertEquals(Collections.singletonList("Kept"), Screen.grid(splash));

        // App 73 answers with an empty data array; the logged response shows that the fetch
        // finished, and Kept still shows.
        Globals.APP_ID = "73";
        Screen.connectivityChanged();
        Screen.waitFor(() -> !ShadowLog.getLogsForTag("reponse alex splash").isEmpty());
        assertEquals(Collections.singletonList("Kept"), Screen.grid(splash));
    }

    @Test
    public void exitScreenClosesTheAppOnlyOnTwoBacksWithinTwoSeconds() throws Exception {
        SplashActivity splash = splash();
        splash.onBackPressed();
        // Keeps the pending request so its intent can be handed back to splash through
        // receiveResult.
        ShadowActivity.IntentForResult forResult = shadowOf(splash).peekNextStartedActivityForResult();
        ExitActivity exit = Screen.follow(splash, ExitActivity.class);
        fetched(exit, "Exit App");

        // The screen times back presses by the wall clock.
        exit.onBackPressed();
        Screen.waitFor(() -> Screen.texts(exit.getWindow().getDecorView()).contains("Press Again For Exit App!!"));
        assertTrue(Screen.texts(exit.getWindow().getDecorView()).contains("Press Again For Exit App!!"));
        assertFalse(exit.isFinishing());
        // Longer than the two-second window, so the next press counts as a first press again and
        // the second one then finishes.
        Thread.sleep(2100);
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());

        // Returns RESULT_OK for the exit request, which is the one case in which splash finishes.
        shadowOf(splash).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void trendingScreenShowsSplashListOpensPolicyAndSkips() throws Exception {
        SplashActivity splash = splash();
        splash.findViewById(R.id.btn_Trending).performClick();
        TrendingActivity trending = Screen.follow(splash, TrendingActivity.class);
        fetched(trending, "Alpha", "Beta");
        // Opened through the splash button, which adds the isTrendinng extra, and the skip row is
        // visible.
        assertEquals(View.VISIBLE, trending.findViewById(R.id.rlSkip).getVisibility());

        trending.findViewById(R.id.txtPrivacyPolicy).performClick();
        WebActivity web = Screen.follow(trending, WebActivity.class);
        // The privacy_link from the fetched response is what loads, not the empty value that reset
        // set.
        assertEquals("http://localhost/privacy", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        trending.findViewById(R.id.btn_Skip).performClick();
        assertTrue(trending.isFinishing());
    }

    @Test
    public void privacyLinkOfflineToastsInsteadOfOpening() {
        // Offline: the privacy link starts nothing and only toasts.
        Screen.online(false);
        TrendingActivity trending = Robolectric.buildActivity(TrendingActivity.class).setup().get();
        trending.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(trending).getNextStartedActivity());
    }
}
