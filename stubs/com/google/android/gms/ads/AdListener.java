/*
 * Has no onAdFailedToLoad, unlike AdMob's AdListener.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's banner listener; every callback does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
