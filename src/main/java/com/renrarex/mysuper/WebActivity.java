/*
 * Shows the configured blog page inside a WebView, with back, forward and open-in-browser buttons,
 * home and share menu entries, and the same ad and analytics handling as the language screen.
 * onCreate wires the ad listener, buttons and WebView settings, then loads AppConfig.blogUrl only
 * if the network check passes. Links containing the blogging-service address are sent back to the
 * blog page, and other links load inside the WebView. Ad callbacks and each onResume call
 * scheduleEvent, which reports the event at once and again after AppConfig.adRefreshMillis through
 * a Timer thread and the main-thread handler.
 */
package com.renrarex.mysuper;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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

public class WebActivity extends AppCompatActivity {
    Timer timer = new Timer();
    private FirebaseAnalytics analytics;
    /**
     * Runs on the main thread it was created on and reports the eventType carried by a TimerTask
     * message, always with showAd true.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean showAd = true;
            Bundle bundle = msg.getData();
            String eventType = bundle.getString("eventType");
            AdHelper.trackAdEvent(WebActivity.this, showAd, eventType);
        }
    };

    /**
     * Hands the blog address to whichever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if no app does.
     */
    private void openInBrowser() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.blogUrl));
        startActivity(i);
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Wraps the ACTION_SEND intent in a chooser titled smsTitle, so the user picks the target app
     * each time. The subject extra is read by apps that have a subject field.
     */
    private void shareText(String title, String content, String smsTitle) {
        Intent calIntent = new Intent(Intent.ACTION_SEND);
        calIntent.setType("text/plain");

        calIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        calIntent.putExtra(Intent.EXTRA_TEXT, content);

        startActivity(Intent.createChooser(calIntent, smsTitle));
    }

    public boolean checkNetwork() {
        ConnectivityManager connMgr = (ConnectivityManager)
                this.getSystemService(CONNECTIVITY_SERVICE);
        if (!AdHelper.isNetworkAvailable(connMgr)) {
            Toast.makeText(WebActivity.this, LocaleStrings.networkErrorMessage, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Uses the WebView's own history; when there is nothing to go back to, a toast is shown
     * instead.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            Toast.makeText(WebActivity.this, LocaleStrings.noPrevPageMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void goForward() {
        if (webView.canGoForward()) {
            webView.goForward();
        } else {
            Toast.makeText(WebActivity.this, LocaleStrings.noNextPageMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Example: onResume schedules a Resume report. If the ad loads before the delay ends,
     * onAdLoaded cancels that report, so only the onAdLoaded report fires, a full delay after
     * loading.
     */
    public void scheduleEvent(boolean showAd, final String eventType) {
        AdHelper.trackAdEvent(WebActivity.this, showAd, eventType);

        // Re-sends the event to the main thread after the configured delay
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("eventType", eventType);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        };

        // A cancelled Timer rejects new tasks with IllegalStateException, so it is replaced before
        // schedule. The cancel also drops the older pending task, which keeps at most one pending.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = new Timer();
        }
        // The delay in milliseconds comes from AppConfig.adRefreshMillis; a negative value makes
        // schedule throw.
        long d = AppConfig.adRefreshMillis;
        timer.schedule(timerTask, d);
    }

    /**
     * Exceptions are caught and printed, so a call made before onCreate assigns the buttons does
     * not crash.
     */
    public void updateTexts() {
        try {
            backButton.setText(LocaleStrings.prevLabel);
            forwardButton.setText(LocaleStrings.nextLabel);
            webButton.setText(LocaleStrings.browserLabel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        AdHelper.isTestDevice(getApplicationContext());

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest_view =
                new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                scheduleEvent(false, "onAdClosed");
            }

            @Override
            public void onAdLoaded() {
                boolean showAd = AdHelper.shouldRefreshAd(WebActivity.this);
                scheduleEvent(showAd, "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                analytics.logEvent("AD_" + WebActivity.this.getLocalClassName(), null);
                // Shared static counter, also incremented by the language screen.
                AdHelper.shownCount++;
            }

        });
        if (AdHelper.shouldShowAd(this, mAdView)) {
            mAdView.loadAd(adRequest_view);
        }

        getSupportActionBar().setTitle(LocaleStrings.superLottoLabel);

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("Method", "onCreate");
        analytics.logEvent("WebActivity", bundle);

        backButton = (Button) findViewById(R.id.btnBack);
        forwardButton = (Button) findViewById(R.id.btnForward);
        webButton = (Button) findViewById(R.id.btnWeb);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goForward();
            }
        });

        webButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInBrowser();
            }
        });

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for page scripts. The wide viewport and overview mode start the
        // page zoomed out to fit the screen width, and utf-8 is used when a page declares no
        // encoding.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.requestFocus();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links to the blogging service lead back to the blog page
                if (url.indexOf("https://www.blogger.com") >= 0) {
                    // indexOf matches the address anywhere in the URL, query strings included;
                    // returning true tells the WebView this load has been handled.
                    webView.loadUrl(AppConfig.blogUrl);
                    return true;
                }
                // False lets the WebView load every other URL itself, so navigation stays inside
                // the app.
                return false;
            }
        });

        updateTexts();

        // When offline, nothing is loaded and only the network toast appears, so back and forward
        // find no history.
        if (checkNetwork()) {
            webView.loadUrl(AppConfig.blogUrl);
            Toast.makeText(WebActivity.this, LocaleStrings.dataLoadingMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, 1, LocaleStrings.mainScreenLabel);
        menu.getItem(0).setIcon(R.drawable.home);
        menu.getItem(0).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Group 1, id 2 and order 2 place share after home; getItem(1) assumes these two are the
        // menu's only items at this point.
        menu.add(1, 2, 2, LocaleStrings.shareLabel);
        menu.getItem(1).setIcon(R.drawable.share);
        menu.getItem(1).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String title;
        String content;
        String smsTitle;
        int id = item.getItemId();
        switch (id) {
            case 1:
                finishActivity();
                return true;
            case 2:
                title = LocaleStrings.superLottoLabel;
                // Gives the title, a blank line, then the URL. If nothing has loaded, getUrl
                // returns null and the blog address is shared instead.
                content = title + "\n\n" + (webView.getUrl() != null ? webView.getUrl() : AppConfig.blogUrl);
                analytics.logEvent("SHARE", null);
                // The chooser is titled with the activity's current title.
                smsTitle = this.getTitle().toString();
                shareText(title, content, smsTitle);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private Button backButton, forwardButton, webButton;
    private WebView webView;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including right after onCreate, so each resume
        // restarts the delayed report.
        boolean showAd = AdHelper.shouldRefreshAd(WebActivity.this);
        scheduleEvent(showAd, "Resume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed report so the handler gets no new task after destruction.
        timer.cancel();
    }
}
