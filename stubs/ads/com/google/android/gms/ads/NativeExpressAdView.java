/*
 * Stand-in for Google Mobile Ads (AdMob), which no registry here serves: only the members that
 * the app calls. No ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty view: no ad is ever loaded into it. */
public class NativeExpressAdView extends View {
    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
