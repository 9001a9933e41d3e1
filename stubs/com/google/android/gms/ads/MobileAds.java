package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the ads SDK's start-up call: ads are not rebuilt, so start-up is done at once and
 * the listener is told so.
 */
public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Runs the listener before returning, while the SDK calls it later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
