package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the AdMob banner: ads are not rebuilt. It is a view usable in layouts; loadAd only
 * tells the listener onAdLoaded on the main thread and never shows an ad.
 */
public class AdView extends LinearLayout {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored, unlike in AdMob. The listener is read when the post runs, so a
     * destroy() before then silences it.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    /** Destroys the banner: it is cleared and tells nobody any more. */
    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
