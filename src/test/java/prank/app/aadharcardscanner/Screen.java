/*
 * Test helpers that act for the Android system under Robolectric. They send the connectivity
 * broadcast, set whether the device reads as online, start the activity another one asked for, and
 * read the texts a view tree shows. Work posted to the main looper, such as broadcast delivery and
 * fetch callbacks, runs only when a test idles the looper, which waitFor and connectivityChanged
 * do. grid builds on texts, so it lists only visible, non-empty text views in child order.
 */
package prank.app.aadharcardscanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start and the tests: the system's connectivity broadcast, the main
 * looper that Robolectric keeps paused, and reading what a screen shows.
 */
public final class Screen {
    private Screen() {
    }

    /** Idles the main looper until done holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms make the 10 s cap; if done never holds, the loop just ends, and the
        // caller's own assertion reports it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs anything posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the system sends when connectivity changes (Robolectric sends none by itself). */
    public static void connectivityChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Receivers run only when the looper idles, so the broadcast is delivered before this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Online, as in Robolectric's default, is a connected mobile network. */
    public static void online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // A null active network is what reads as offline; the mobile network stays set either way.
        shadowOf(cm).setActiveNetworkInfo(online ? mobile : null);
    }

    /** Starts the activity that from asked for, as the system would, and checks its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the started activity is of another class; the same intent, with its
        // extras, starts the new one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the shown text views below view, in screen order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden views and everything below them are skipped, so a hidden grid reads as empty.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out, so blank labels do not appear in the result.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The app names that the screen's grid shows. */
    public static List<String> grid(Activity activity) {
        return texts(activity.findViewById(R.id.rv_Applist));
    }

    public static View gridItem(Activity activity, int position) {
        // Counts only children that are laid out, so the position is among the items on screen.
        return ((RecyclerView) activity.findViewById(R.id.rv_Applist)).getChildAt(position);
    }
}
