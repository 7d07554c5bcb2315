/*
 * Points Globals.strURL at a local app-list server before the activity is built, so requests the
 * app makes from that URL hit the data file; the screen is printed only after its grid fills.
 */
package prank.app.aadharcardscanner;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppListServer;
import prank.app.aadharcardscanner.global.Globals;

/**
 * The README's start: Robolectric, the host, launches the manifest's launcher activity with the
 * app-list stand-in serving stubs/server/applist.json, sends the connectivity broadcast and prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppListServer server = new AppListServer(new File("stubs/server/applist.json"));
        Globals.strURL = server.url();
        Application app = RuntimeEnvironment.getApplication();
        // Needs a launcher activity in the manifest; its component gives the class to build.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the activity through create, start, resume and visible before get() returns
        // it.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Screen.connectivityChanged();
        Screen.waitFor(() -> !Screen.grid(activity).isEmpty());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Texts: " + Screen.texts(activity.getWindow().getDecorView()));
        System.out.println("Grid: " + Screen.grid(activity));
        server.stop();
    }
}
