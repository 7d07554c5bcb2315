/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members
 * that the app calls. No ad ever loads.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /** No ad loads, so the listener is never called. */
    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Nothing is fetched, so the ad never loads. */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        // Fixed false; in the SDK it turns true once an ad loads.
        return false;
    }

    /** Never reached, since isAdLoaded() is always false. */
    public void show() {
    }
}
