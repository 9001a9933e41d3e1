/*
 * Shows the privacy policy from a bundled HTML asset in a WebView. It loads the page only when
 * AdHelper reports a network connection, and otherwise shows a toast. Links followed inside the
 * page stay in the same WebView. Ad callbacks and onResume go through logEvent, which reports an
 * event at once and repeats it through the handler after AppConfig.adRefreshMillis. onDestroy
 * stops any pending repeat.
 */
package com.renrarex.mysuper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Timer;
import java.util.TimerTask;

import app.norrelia.AdHelper;
import app.norrelia.AppConfig;
import app.norrelia.LocaleStrings;

public class PrivacyActivity extends AppCompatActivity {
    private FirebaseAnalytics analytics;

    private WebView webView;
    private TextView titleView;

    /**
     * logEvent replaces this before scheduling and onDestroy cancels the latest one.
     */
    Timer timer = new Timer();

    /**
     * Runs on the thread that created the activity, not on the Timer thread. It repeats the event
     * report with justLoaded as true.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            String eventType = bundle.getString("eventType");

            AdHelper.trackAdEvent(PrivacyActivity.this, true, eventType);
        }
    };

    private void exit() {
        finish();
    }

    /**
     * Shows a short localized toast when AdHelper finds no network through the
     * ConnectivityManager. The result is returned so onCreate can decide whether to load the page.
     */
    public boolean checkConnection()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = AdHelper.isNetworkAvailable(cm);
        if (!isConnected) {
            Toast.makeText(this, LocaleStrings.networkErrorMessage, Toast.LENGTH_SHORT).show();
        }
        return isConnected;
    }
    /**
     * Runs the same check and ignores the result, so an offline device gets the toast again.
     */
    public void recheckConnection()
    {
        checkConnection();
    }

    /**
     * Tracks the event now and again after a delay in milliseconds taken from
     * AppConfig.adRefreshMillis. Each call cancels the pending report from the previous one, because a
     * cancelled Timer is replaced before scheduling.
     */
    public void logEvent(final boolean justLoaded, final String eventName) {
        AdHelper.trackAdEvent(this, justLoaded, eventName);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("eventType", eventName);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        };

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = new Timer();
        }
        timer.schedule(timerTask, AppConfig.adRefreshMillis);
    };

    /**
     * An exception while setting the title is printed and the screen carries on.
     */
    public void setTitleText() {
        try {
            titleView.setText(LocaleStrings.privacyPolicyLabel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes a View so it fits a click-handler signature; it only runs the connection check with
     * its toast.
     */
    public void check(View v) {
        checkConnection();
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        AdHelper.isTestDevice(getApplicationContext());
        final AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                logEvent(false, "onAdClosed");
            }

            @Override
            public void onAdLoaded() {
                boolean justLoaded = AdHelper.shouldRefreshAd(PrivacyActivity.this);
                logEvent(justLoaded, "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                analytics.logEvent("AD_" + getLocalClassName(), null);
                AdHelper.shownCount++;
            }
        });
        if (AdHelper.shouldShowAd(this, adView)) {
            adView.loadAd(adRequest);
        }
        // Setup the window
        getSupportActionBar().setTitle(LocaleStrings.superLottoLabel);

        analytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("Method", "onCreate");
        analytics.logEvent("PrivacyActivity", params);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        // get the webview
        webView = (WebView) findViewById(R.id.webview);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode fits the page to the screen width. UTF-8 is used when
        // the page declares no charset.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        webView.requestFocus();
        // Loading the URL here and returning true keeps navigation inside this WebView instead of
        // handing the link to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });

        setTitleText();

        // The local asset loads only when checkConnection returns true; offline, nothing is
        // loaded.
        boolean isConnected = checkConnection();
        if (isConnected) {
            if (isConnected) {
                webView.loadUrl("file:///android_asset/privacy_data.html");
            }
        }
        recheckConnection();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Id 1 is the home item that onOptionsItemSelected handles by finishing.
        menu.add(0, 1, 1, LocaleStrings.mainScreenLabel);
        menu.getItem(0).setIcon(R.drawable.home);
        menu.getItem(0).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                exit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reports a Resume event and restarts the delayed repeat.
        boolean justLoaded = AdHelper.shouldRefreshAd(PrivacyActivity.this);
        logEvent(justLoaded, "Resume");
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the current timer so a pending repeat report does not run after the activity is
        // destroyed.
        timer.cancel();
    }
}
