/*
 * Stand-in for Google Mobile Ads' listener (an ad service that can't be had here): no ad ever
 * loads, so it is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
