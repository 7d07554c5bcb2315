/*
 * Stand-in for Google Mobile Ads (AdMob), which no registry here serves: only the members that
 * the app calls. No ad ever loads.
 */
package com.google.android.gms.ads;

/** A size in dp. */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
