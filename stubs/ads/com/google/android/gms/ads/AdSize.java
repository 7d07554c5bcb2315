/*
 * Stand-in for Google Mobile Ads (AdMob), which no registry here serves: only the members that
 * the app calls. No ad ever loads.
 */
package com.google.android.gms.ads;

/** A size in dp; the empty ad view ignores it. */
public class AdSize {
    public AdSize(int width, int height) {
    }
}
