/*
 * Stand-in for Google Mobile Ads (AdMob), which no registry here serves: only the members that
 * the app calls. No ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
