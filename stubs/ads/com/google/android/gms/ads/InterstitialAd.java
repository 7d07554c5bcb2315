/*
 * Stand-in for Google Mobile Ads (AdMob), which no registry here serves: only the members that
 * the app calls. No ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad loads, so the listener is never called. */
    public void setAdListener(AdListener listener) {
    }

    /** Nothing is fetched, so the ad never loads. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Fixed false; in the SDK it turns true once an ad loads.
        return false;
    }

    /** Never reached, since isLoaded() is always false. */
    public void show() {
    }
}
