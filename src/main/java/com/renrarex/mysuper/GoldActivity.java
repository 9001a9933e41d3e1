/*
 * Shows how long the user's gold status is valid and lets them extend it by watching a rewarded
 * video. onCreate wires a banner ad, looks up the views, opens SysDataDao storage and fills the
 * labels. The reward button loads a rewarded ad and shows it as soon as it loads, and an earned
 * reward adds AppConfig.weekLength days through GoldDateHelper. Banner events and resumes go
 * through scheduleEvent, which tracks the event and re-sends it later from a Timer through
 * eventHandler; the timer field is shared by scheduleEvent and onDestroy.
 */
package com.renrarex.mysuper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Timer;
import java.util.TimerTask;

import app.norrelia.AdHelper;
import app.norrelia.AppConfig;
import app.norrelia.GoldDateHelper;
import app.norrelia.LocaleStrings;
import app.norrelia.SysDataDao;

public class GoldActivity extends AppCompatActivity {

    /**
     * Replaced with a fresh Timer on every scheduleEvent call, because a cancelled Timer rejects
     * new tasks; onDestroy cancels whichever one is current.
     */
    Timer timer = new Timer();

    /**
     * Holds the last loaded rewarded ad, or null after a load failure; each button press loads a
     * new ad rather than reusing this one.
     */
    private RewardedAd rewardedAd;

    private Button rewardButton;

    private TextView titleView;

    private TextView goldDateView;

    private TextView goldView;

    private FirebaseAnalytics analytics;

    /**
     * Storage handle passed to GoldDateHelper both to read the validity date and to extend it; it
     * is created in onCreate, so updateGoldText must not run before that.
     */
    private SysDataDao gold;

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper; Timer
     * tasks run on a background thread and post here so that trackAdEvent runs back on the
     * activity's thread. Delayed repeats are always tracked with the refresh flag true, whatever
     * flag the first call used.
     */
    Handler eventHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            String eventType = msg.getData().getString("eventType");
            AdHelper.trackAdEvent(GoldActivity.this, true, eventType);
        }
    };

    /**
     * Renders the validity period as the label followed by the date in brackets: a stored date D
     * gives label + "[D]", and an empty date gives label + "[" + noLabel + "]".
     */
    private void updateGoldText() {
        String goldDate = GoldDateHelper.getGoldDate(gold);
        if (!goldDate.equals("")) {
            goldDateView.setText(LocaleStrings.validityPeriodLabel + "[" + goldDate + "]");
        } else {
            goldDateView.setText(LocaleStrings.validityPeriodLabel + "[" + LocaleStrings
                    .noLabel + "]");
        }

    }

    private void closeActivity() {
        this.finish();
    }

    /**
     * Loads a new rewarded ad on each call and shows it from the load callback, so the ad appears
     * only after the request completes; on failure nothing is shown and only a debug log is
     * written.
     */
    private void showRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, this.getResources().getString(R.string.rewarded_video_ad_unit_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Handle the error.
                        Log.d("GoldActivity", adError.getMessage());
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        Log.d("GoldActivity", "onAdLoaded");
                        if (rewardedAd != null) {
                            rewardedAd.show(GoldActivity.this, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    // Handle the reward.
                                    rewardItem.getType();
                                    rewardItem.getAmount();
                                    // The reward is granted only in this callback: the event is
                                    // logged, AppConfig.weekLength days are added to the stored
                                    // gold date and a toast reports the same count, e.g. with
                                    // weekLength 7 the toast ends in "7" followed by piecesLabel.
                                    // The date text on screen is not changed here; onResume
                                    // re-reads it.
                                    analytics.logEvent("GOLD_AMT_ADD", null);
                                    GoldDateHelper.addGoldDays(gold, AppConfig
                                            .weekLength);
                                    Toast.makeText(GoldActivity.this, LocaleStrings
                                            .rewardedLabel + ":" + LocaleStrings
                                            .goldCoinsLabel + " " + AppConfig
                                            .weekLength + " " + LocaleStrings
                                            .piecesLabel, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Log.d("TAG", "The rewarded ad wasn't ready yet.");
                        }
                    }
                });
    }

    /**
     * Returns whether AdHelper reports a network connection and shows a network error toast when
     * it does not; onCreate calls it only for the toast and ignores the result.
     */
    public boolean checkNetwork() {
        boolean isLinked = false;

        boolean internetAvailable = AdHelper
                .isNetworkAvailable((ConnectivityManager) getSystemService(Context
                .CONNECTIVITY_SERVICE));
        if (!internetAvailable) {
            Toast.makeText(GoldActivity.this, LocaleStrings
                    .networkErrorMessage, Toast.LENGTH_SHORT).show();
            isLinked = false;
        } else {
            isLinked = true;
        }
        return isLinked;
    }

    /**
     * Tracks the event at once and queues a repeat of it after AppConfig.adRefreshMillis milliseconds.
     * At most one delayed event is pending, because each call drops the previous one.
     */
    public void scheduleEvent(boolean adRefresh, final String eventType) {
        AdHelper.trackAdEvent(this, adRefresh, eventType);
        final TimerTask _31_minutes_delay = new TimerTask() {

            @Override
            public void run() {

                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("eventType", eventType);
                msg.setData(b);
                eventHandler.sendMessage(msg);
            }
        };

        // Stop any running timers and clear this object
        if (timer != null) {
            // Cancelling discards the pending repeat, and a cancelled Timer cannot schedule again,
            // so a new one is created before scheduling.
            timer.cancel();
            timer.purge();
            timer = new Timer();
        }
        timer.schedule(_31_minutes_delay, (AppConfig.adRefreshMillis));
    }

    /**
     * Sets the static localized texts; goldDateView gets only the bare label here and is then
     * overwritten by updateGoldText, which is why onCreate calls this first. Exceptions are
     * printed instead of thrown.
     */
    public void updateLabels() {
        try {
            titleView.setText(LocaleStrings.goldCoinLabel);
            rewardButton.setText(LocaleStrings.watchVideoLabel);
            goldDateView.setText(LocaleStrings.validityPeriodLabel);
            goldView.setText(LocaleStrings.watchVideoAdMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold);

        AdHelper.isTestDevice(getApplicationContext());

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // A closed banner is tracked without a refresh request, while a loaded one asks
                // AdHelper whether to refresh.
                scheduleEvent(false, "onAdClosed");
            }

            @Override
            public void onAdLoaded() {
                boolean refreshAd = AdHelper.shouldRefreshAd(GoldActivity.this);
                scheduleEvent(refreshAd, "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                // Logs an analytics event named after the activity class and counts the impression
                // in the shared AdHelper counter.
                analytics.logEvent("AD_" + GoldActivity.this.getLocalClassName()
                        .toString(), null);
                AdHelper.shownCount++;
            }
        });

        // The banner is requested only when AdHelper allows it for this activity and view.
        if (AdHelper.shouldShowAd(this, adView)) {
            adView.loadAd(adRequest);
        }

        getSupportActionBar().setTitle(LocaleStrings
                .superLottoLabel);
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("Method", "onCreate");

        analytics.logEvent("GoldActivity", bundle);
        gold = new SysDataDao(this);
        rewardButton = (Button) findViewById(R.id.btnReward);
        titleView = (TextView) findViewById(R.id.textViewTitle);
        goldDateView = (TextView) findViewById(R.id.textViewGoldDate);
        goldView = (TextView) findViewById(R.id.textViewGold);
        rewardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRewardedAd();


            }
        });

        // Order matters: labels are set first, then the date text replaces the plain label set on
        // goldDateView.
        updateLabels();
        checkNetwork();
        updateGoldText();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the one onOptionsItemSelected handles by finishing the activity.
        menu.add(0, 1, 1, LocaleStrings.mainScreenLabel);
        menu.getItem(0).setIcon(R.drawable.home);
        menu.getItem(0).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any id other than 1 falls through to the framework's default handling.
        switch (item.getItemId()) {
            case 1:
                closeActivity();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the delayed repeat and re-reads the gold date, so days added by a
        // reward appear once the activity is back in the foreground.
        scheduleEvent(AdHelper.shouldRefreshAd(this), "Resume");
        updateGoldText();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
