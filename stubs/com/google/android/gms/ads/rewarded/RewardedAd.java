package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for AdMob's rewarded video. Gold is an expiry check, so this stand-in has no ad to
 * give: every load answers onAdFailedToLoad on the main thread, and no reward is ever paid.
 */
public class RewardedAd {

    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError("No ad to show."));
            }
        });
    }

    /**
     * Does nothing and never calls the listener, where AdMob shows the ad.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
    }
}
