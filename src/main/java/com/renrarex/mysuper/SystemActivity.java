/*
 * Language settings screen with an ad view and analytics logging. onCreate wires the ad listener,
 * looks up the views and checks the radio button that matches AdHelper.defaultLang. Only then does
 * it attach the change listener, so the initial check is not handled as a user choice. Each later
 * change writes AdHelper.defaultLang, saves it through the SysDataDao and refreshes the labels. Ad
 * callbacks go through scheduleEvent, which reports an event at once and again after a delay,
 * using a Timer thread and the main-thread handler.
 */
package com.renrarex.mysuper;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import app.norrelia.SysDataDao;

public class SystemActivity extends AppCompatActivity {
    Timer timer = new Timer();
    private FirebaseAnalytics analytics;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. Each message carries the eventType set by a TimerTask and is reported with showAd
     * fixed to true, whatever the original call passed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean showAd = true;
            Bundle bundle = msg.getData();
            String eventType = bundle.getString("eventType");
            AdHelper.trackAdEvent(SystemActivity.this, showAd, eventType);
        }
    };

    private void finishActivity() {
        finish();
    }

    /**
     * Returns false and shows a short toast when AdHelper reports no network for the system
     * ConnectivityManager; callers that ignore the result still get the toast.
     */
    public boolean checkNetwork() {
        ConnectivityManager connMgr = (ConnectivityManager)
                this.getSystemService(CONNECTIVITY_SERVICE);
        if (!AdHelper.isNetworkAvailable(connMgr)) {
            Toast.makeText(SystemActivity.this, LocaleStrings.networkErrorMessage, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void checkConnection() {
        checkNetwork();
    }

    /**
     * Reports the event now, then replaces any pending delayed report with a new one. Example:
     * onAdLoaded at time 0 and onAdClosed at time d/2 cancel the first task, so only one delayed
     * onAdClosed report runs, at 1.5d.
     */
    public void scheduleEvent(boolean showAd, final String eventType) {
        AdHelper.trackAdEvent(SystemActivity.this, showAd, eventType);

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

        // Timer.cancel drops every task not yet run and leaves the timer unusable. A new Timer is
        // needed before schedule, which would otherwise throw IllegalStateException.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = new Timer();
        }
        // The delay in milliseconds is taken from AppConfig.adRefreshMillis. A negative value makes
        // schedule throw IllegalArgumentException.
        long d = AppConfig.adRefreshMillis;
        timer.schedule(timerTask, d);
    }

    /**
     * Re-reads the LocaleStrings labels into the action bar and both text views. Exceptions, such
     * as a missing action bar, are caught and printed so the screen keeps running.
     */
    public void updateTexts() {
        try {
            getSupportActionBar().setTitle(LocaleStrings.superLottoLabel);

            titleText.setText(LocaleStrings.systemSetupLabel);

            langText.setText(LocaleStrings.languageLabel);
        }
        catch (Exception ex) {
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
        setContentView(R.layout.activity_system);

        AdHelper.isTestDevice(getApplicationContext());

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest_view =
                new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                scheduleEvent(false, "onAdClosed");
            }

            @Override
            public void onAdLoaded() {
                boolean showAd = AdHelper.shouldRefreshAd(SystemActivity.this);
                scheduleEvent(showAd, "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                analytics.logEvent("AD_" + SystemActivity.this.getLocalClassName(), null);
                // Static counter in AdHelper that WebActivity increments as well.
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
        analytics.logEvent("SystemActivity", bundle);

        titleText = findViewById(R.id.textViewTitle);
        langText = findViewById(R.id.textViewLang);
        langGroup = (RadioGroup) findViewById(R.id.radioGroupLang);

        engButton = (RadioButton) findViewById(R.id.radioButton_ENG);
        jpButton  = (RadioButton) findViewById(R.id.radioButton_JP);
        zhtButton = (RadioButton) findViewById(R.id.radioButton_ZHT);
        zhcButton = (RadioButton) findViewById(R.id.radioButton_ZHC);

        languageHelper = new SysDataDao(this);

        updateTexts();

        // Upper-casing lets a lower-case code still match; a value outside the four codes leaves
        // every button unchecked.
        switch (AdHelper.defaultLang.toUpperCase()) {
            case "JP":
                jpButton.setChecked(true);
                break;
            case "ENG":
                engButton.setChecked(true);
                break;
            case "ZHT":
                zhtButton.setChecked(true);
                break;
            case "ZHC":
                zhcButton.setChecked(true);
                break;
        }

        // Attached after the initial check above, so restoring the saved language does not log or
        // save it again.
        langGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id outside the four buttons, such as -1 when the group is cleared, keeps the
                // previous language but still logs, saves and refreshes.
                switch (checkedId){
                    case R.id.radioButton_ENG:
                        AdHelper.defaultLang = "ENG";
                        break;
                    case R.id.radioButton_JP:
                        AdHelper.defaultLang = "JP";
                        break;
                    case R.id.radioButton_ZHT:
                        AdHelper.defaultLang = "ZHT";
                        break;
                    case R.id.radioButton_ZHC:
                        AdHelper.defaultLang = "ZHC";
                        break;
                }
                analytics.logEvent("LANG_" + AdHelper.defaultLang, null);
                AdHelper.saveLanguage(languageHelper);
                updateTexts();
            }
        });

        checkNetwork();
        checkConnection();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the home entry handled in onOptionsItemSelected; getItem(0) relies on it
        // being the first item in the menu.
        menu.add(Menu.NONE, 1, 1, LocaleStrings.mainScreenLabel);
        menu.getItem(0).setIcon(R.drawable.home);
        menu.getItem(0).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case 1:
                finishActivity();
                return true;
        }

        return super.onOptionsItemSelected(item);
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
        // Drops any pending delayed report so the handler gets no new task after the activity is
        // destroyed.
        timer.cancel();
    }

    private TextView titleText, langText;
    private RadioGroup langGroup;
    private RadioButton  engButton, jpButton, zhtButton, zhcButton;
    /**
     * Created once in onCreate and passed to AdHelper.saveLanguage on each language change.
     */
    private SysDataDao languageHelper;

}
