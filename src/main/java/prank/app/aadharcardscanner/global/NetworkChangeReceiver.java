/*
 * Forwards every broadcast it receives to the screen it was built with, calling setNetworkdetail
 * when that screen is a SplashActivity, ExitActivity or TrendingActivity; the intent's contents
 * are never read.
 */
package prank.app.aadharcardscanner.global;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import prank.app.aadharcardscanner.activity.ExitActivity;
import prank.app.aadharcardscanner.activity.SplashActivity;
import prank.app.aadharcardscanner.activity.TrendingActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    Context activity;

    /**
     * With this constructor activity stays null, so no instanceof check matches and onReceive does
     * nothing.
     */
    public NetworkChangeReceiver() {
    }

    public NetworkChangeReceiver(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (activity instanceof SplashActivity) {
            ((SplashActivity) activity).setNetworkdetail();
        }
        if (activity instanceof ExitActivity) {
            ((ExitActivity) activity).setNetworkdetail();
        }
        if (activity instanceof TrendingActivity) {
            ((TrendingActivity) activity).setNetworkdetail();
        }
    }
}
