/*
 * Runs the main menu screen of a lottery app. It shows the newest stored draw, buttons that open
 * other screens, a banner ad and a menu with two entries. onCreate prepares the local database and
 * its two DAOs, wires the buttons, lists local data and signs into Firebase. Once the auth
 * listener attached in onStart reports a user, a one-second timer calls syncIfOnline, whose
 * listeners copy the sys_data and win_super nodes into the local tables and redraw the list. Work
 * on background threads and timers reports back to the main thread through the Handler fields, and
 * onDestroy cancels the timers and detaches the listeners.
 */
package com.renrarex.mysuper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.norrelia.AdHelper;
import app.norrelia.AppConfig;
import app.norrelia.CryptoUtil;
import app.norrelia.DatabaseHelper;
import app.norrelia.Draw;
import app.norrelia.DrawInfo;
import app.norrelia.GoldDateHelper;
import app.norrelia.LocaleStrings;
import app.norrelia.LottoConfig;
import app.norrelia.LotterySync;
import app.norrelia.NumberStats;
import app.norrelia.SysDataDao;
import app.norrelia.WinSuperDao;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    private TextView titleView;
    private Button btnHistory;
    private Button btnMatch;
    private Button btnWeb;
    private Button btnLeast;
    private Button btnRandom;
    private Button btnAnalysis;
    private Button btnAbout;

    /**
     * Rows shown by ResultAdapter. refreshList clears and refills this list, then sets a new
     * adapter over it.
     */
    private List<Draw> resultItems = new ArrayList<Draw>();
    private SysDataDao dbHelper;
    private WinSuperDao winSuperDb;
    private DatabaseReference winSuperRef;
    private DatabaseReference sysDataRef;
    private ValueEventListener winSuperListener;
    private ValueEventListener sysDataListener;
    /**
     * Codes seen in the latest sys_data snapshot, used as a set with empty-string values. It is
     * cleared at the start of each onDataChange.
     */
    private Hashtable sysDataKeys = new Hashtable();
    /**
     * Draw numbers (cth) seen in the latest win_super snapshot, used as a set. After the loop, any
     * local row whose cth is absent from it is deleted.
     */
    private Hashtable winSuperKeys = new Hashtable();
    /**
     * Runs exitResetTask two seconds after the first back press. onDestroy cancels it.
     */
    Timer exitTimer = new Timer();
    /**
     * Static, so it is shared by every instance of this activity in the process. Once it is set to
     * true, onKeyDown stops scheduling exitResetTask.
     */
    private static Boolean exitTimeoutExpired = false;
    private static Boolean backPressedOnce = false;
    private FirebaseAnalytics analytics;
    private ListView mainListView;
    /**
     * Set when the activity is constructed and reset by onResume each time the crawler check
     * passes. It is the reference point for the 60-second spacing between checks.
     */
    Calendar lastResumeTime = Calendar.getInstance();
    /**
     * Installed version name, filled by checkAppVersion before the background fetch starts, so
     * versionHandler can compare against it.
     */
    String currentVersion = "";
    /**
     * Holds the single pending delayed ad-event task. recordAdEvent replaces it on each call.
     */
    Timer messageTimer = new Timer();
    FirebaseAuth auth;
    FirebaseAuth.AuthStateListener authListener;
    /**
     * Stays null until scheduleSync runs. The auth listener tests it, so at most one sync is
     * scheduled per activity instance.
     */
    Timer syncTimer;
    /**
     * The most recent full list read from winSuperDb. refreshList and the win_super sync both
     * overwrite it.
     */
    List<NumberStats> records;

    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivity.class);
        startActivity(intent);
    }

    private void openMatch() {
        Intent intent = new Intent(this, MatchActivity.class);
        startActivity(intent);
    }

    private void openWeb() {
        Intent intent = new Intent(this, WebActivity.class);
        startActivity(intent);
    }

    private void openLeast() {
        Intent intent = new Intent(this, LeastActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a LottoConfig from AppConfig values and LocaleStrings.superLottoLabel, then passes it
     * to RandomActivity as a Serializable extra under the key "lotto".
     */
    private void openRandom() {
        LottoConfig lotto = new LottoConfig(AppConfig.powerTag, LocaleStrings.superLottoLabel, 1, AppConfig.maxNumber,
                AppConfig.mainNumberCount(), 6, 1, AppConfig.maxSpecialNumber, 1, 1, false, AppConfig.numbersPerDraw);
        Bundle extras = new Bundle();
        extras.putSerializable("lotto", lotto);
        Intent intent = new Intent(this, RandomActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    private void openAnalysis() {
        Intent intent = new Intent(this, AnalysisActivity.class);
        startActivity(intent);
    }

    private void openAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    private void openSystem() {
        Intent intent = new Intent(this, SystemActivity.class);
        startActivity(intent);
    }

    private void openGold() {
        Intent intent = new Intent(this, GoldActivity.class);
        startActivity(intent);
    }

    public void runCrawlerIfScheduled() {
        DrawInfo flag = dbHelper.findById("is_crawler");
        // Crawling is switched by the sys_data row with code "is_crawler". Only a period equal to
        // "true", in any letter case, enables it, and a missing row disables it.
        boolean enabled = flag != null && flag.period.toLowerCase().equals("true");
        if (!enabled) return;

        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(AppConfig.timeZoneId), Locale.TAIWAN);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 for
        // Sunday through 6 for Saturday. For example, a Tuesday gives 3 - 1 = 2. The result must
        // equal one of the two configured draw weekdays.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (!(dayOfWeek == AppConfig.firstDrawWeekday || dayOfWeek == AppConfig.secondDrawWeekday)) return;
        // Reads one record. The date test below compares it to today's date.
        List<NumberStats> list = winSuperDb.listRecent(1);
        // SimpleDateFormat formats in the device's default time zone, so edate is today's date
        // there rather than in AppConfig.timeZoneId.
        Format formatter = new SimpleDateFormat(AppConfig.dateFormat);
        String edate = formatter.format(new Date());
        // Proceeds only when the newest stored record's edate differs from today's date in
        // AppConfig.dateFormat. An empty table never starts the crawler.
        if (list.size() > 0 && list.get(0).getEdate().compareTo(edate) != 0) {
            Calendar crawlStart = Calendar.getInstance();
            crawlStart.set(Calendar.HOUR_OF_DAY, AppConfig.crawlStartHour);
            crawlStart.set(Calendar.MINUTE, AppConfig.crawlStartMinute);
            Calendar crawlEnd = Calendar.getInstance();
            crawlEnd.set(Calendar.HOUR_OF_DAY, AppConfig.crawlEndHour);
            crawlEnd.set(Calendar.MINUTE, AppConfig.crawlEndMinute);
            // Both differences are in milliseconds. Taking now minus start and end minus now lets
            // a single sign check decide each side of the window.
            long sinceStart = calendar.getTimeInMillis() - crawlStart.getTimeInMillis();
            long untilEnd = crawlEnd.getTimeInMillis() - calendar.getTimeInMillis();
            // sinceStart >= 0 holds once now is at or past crawlStart, and untilEnd >= 0 until now
            // passes crawlEnd; both must hold. The hour and minute of crawlStart and crawlEnd are set in
            // the device's default time zone, while calendar uses AppConfig.timeZoneId. The
            // differences compare instants.
            if (sinceStart >= 0 && untilEnd >= 0) {
                // you have enter the program range.
                new Thread(crawlerTask).start();
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the activity, the main thread. It receives the delayed event from
     * recordAdEvent's timer task and tracks it with the shown flag set to true.
     */
    Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle extras = msg.getData();
            String eventType = extras.getString("eventType");
            AdHelper.trackAdEvent(MainActivity.this, true, eventType);
        }
    };


    Handler valueHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle extras = msg.getData();
            String message = extras.getString("value");
        }
    };

    /**
     * Runs on the plain Thread started by runCrawlerIfScheduled, so the sync call below does not
     * block the main thread. When the sync returns, a message is posted to valueHandler on the
     * main thread.
     */
    Runnable crawlerTask = new Runnable() {

        @Override
        public void run() {

            analytics.logEvent("CRAWLER_DATA", null);
            LotterySync.loadDraws("");
            Message msg = new Message();
            Bundle extras = new Bundle();

            extras.putString("value", "");
            msg.setData(extras);
            valueHandler.sendMessage(msg);

        }

    };

    /**
     * Runs on exitTimer's thread two seconds after the first back press. Clearing backPressedOnce
     * means the next press shows the toast again instead of exiting. Setting exitTimeoutExpired
     * stops onKeyDown from scheduling this same task again.
     */
    TimerTask exitResetTask = new TimerTask() {
        @Override
        public void run() {
            backPressedOnce = false;
            exitTimeoutExpired = true;
        }
    };

    public void checkAppVersion() {
        // The installed version is read on the main thread. The remote lookup runs on a new
        // thread, and versionHandler receives its result.
        currentVersion = AdHelper.getAppVersionName(this);
        new Thread(versionCheckTask).start();
    }

    Handler versionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle extras = msg.getData();
            String newVersion = extras.getString("newVersion");
            // The comparison ignores letter case, so "1.2A" and "1.2a" count as the same version.
            // A dialog appears only when the versions differ and the fetched value is not empty.
            // For example, installed "1.2" against fetched "1.3" shows the dialog.
            boolean matched = currentVersion.equalsIgnoreCase(newVersion);
            if (!matched && (!newVersion.equals(""))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                StringBuilder msgBuilder = new StringBuilder();
                msgBuilder.append(LocaleStrings.oldVersionLabel).append(currentVersion).append("\n");
                msgBuilder.append(LocaleStrings.newVersionLabel).append(newVersion).append("\n\n");
                msgBuilder.append(LocaleStrings.updateAvailableMessage);
                builder.setMessage(msgBuilder.toString())
                        .setPositiveButton(LocaleStrings.okLabel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                analytics.logEvent("UPDATE_APP", null);
                                // Opens AppConfig.playStoreUrl with ACTION_VIEW, so the system
                                // chooses the app that handles the link. Cancel only dismisses the
                                // dialog.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.playStoreUrl));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(LocaleStrings.cancelLabel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.show();
            }
        }
    };

    Runnable versionCheckTask = new Runnable() {
        @Override
        public void run() {
            // Runs off the main thread because fetching the latest version goes over the network.
            // The result travels back in a Bundle under "newVersion".
            String newVersion = AdHelper.fetchLatestVersion(AppConfig.playStoreUrl);
            Message msg = new Message();
            Bundle extras = new Bundle();
            extras.putString("newVersion", newVersion);
            msg.setData(extras);
            versionHandler.sendMessage(msg);
        }
    };

    public boolean isNetworkAvailable() {
        // The check itself is delegated to AdHelper. This method adds a toast when there is no
        // connection.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean canConnect = AdHelper.isNetworkAvailable(connectivityManager);
        if (!canConnect) {
            // isNetworkAvailable is also reached from the sync timer's thread through
            // syncIfOnline. A Toast must be shown from the UI thread, so the toast is posted
            // there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, LocaleStrings.networkErrorMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }
        return canConnect;
    }

    public void syncIfOnline(boolean login) {
        // The connectivity check runs first, so an offline device shows the network toast even
        // when login is false.
        boolean connected = isNetworkAvailable();
        // Both listeners are attached only when the device is online and the caller reports a
        // signed-in user. scheduleSync passes true.
        if (connected && login) {
            syncSysData();
            syncWinSuper();
        }
    }

    public void recordAdEvent(boolean shown, final String eventType) {
        // Tracks the event right away with the caller's flag. The same event is tracked again
        // after the delay, as the existing comment below explains.
        AdHelper.trackAdEvent(this, shown, eventType);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                Bundle extras = new Bundle();
                extras.putString("eventType", eventType);
                msg.setData(extras);
                eventHandler.sendMessage(msg);
            }
        };

        // A cancelled java.util.Timer rejects new tasks, so a fresh Timer is created after cancel.
        // Cancelling also drops a delayed task still pending. If onAdLoaded and then Resume both
        // fire within the delay, only Resume's delayed event is tracked.
        if (messageTimer != null) {
            messageTimer.cancel();
            messageTimer.purge();
            messageTimer = new Timer();
        }
        // The delay is AppConfig.adRefreshMillis milliseconds. Each event is tracked twice: once now
        // with the given flag, and once after the delay with true through eventHandler.
        messageTimer.schedule(task, AppConfig.adRefreshMillis);
    }

    public void resizeButtons() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Sizes are in raw pixels from the display metrics. On a 1080-pixel-wide screen, the six
        // paired buttons get 540 each and btnAbout gets 1080.
        int width = metrics.widthPixels;
        int height = 0;
        // When the banner is shown the buttons are 40 pixels shorter (240 instead of 280), leaving
        // room for the ad.
        boolean shown = AdHelper.shouldShowAd(this, (AdView) findViewById(R.id.adView));
        if (shown) {
            height = 240;
        } else {
            height = 280;
        }
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width / 2, height);
        btnHistory.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width / 2, height);
        btnMatch.setLayoutParams(params2);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(width / 2, height);
        btnWeb.setLayoutParams(params3);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(width / 2, height);
        btnLeast.setLayoutParams(params4);
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(width / 2, height);
        btnRandom.setLayoutParams(params5);
        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(width / 2, height);
        btnAnalysis.setLayoutParams(params6);
        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(width, height);
        btnAbout.setLayoutParams(params7);
    }

    public void applyHolidayTheme() {
        String[] holidayArray = {"01-01", "12-25"};
        // Today's month and day in the device's default time zone, such as "12-25". Matching
        // compares these strings ignoring case.
        String timeAsString = new SimpleDateFormat("MM-dd").format(new Date());
        boolean showBackground = false;
        for (int i = 0; i < holidayArray.length; i++) {
            if (timeAsString.equalsIgnoreCase(holidayArray[i])) showBackground = true;
        }
        // On a matching day, all seven buttons get the gift background. On other days their
        // backgrounds are left as they are.
        if (showBackground) {
            btnHistory.setBackgroundResource(R.drawable.gift);
            btnMatch.setBackgroundResource(R.drawable.gift);
            btnWeb.setBackgroundResource(R.drawable.gift);
            btnLeast.setBackgroundResource(R.drawable.gift);
            btnRandom.setBackgroundResource(R.drawable.gift);
            btnAnalysis.setBackgroundResource(R.drawable.gift);
            btnAbout.setBackgroundResource(R.drawable.gift);
        }
    }

    public void updateLabels() {
        // Runs from onCreate and from every onResume, so the texts are read from LocaleStrings
        // again each time the screen returns. Any exception is printed, and any label not yet set
        // keeps its old text.
        try {
            getSupportActionBar().setTitle(LocaleStrings.superLottoLabel);
            titleView.setText(LocaleStrings.mainScreenTitle);
            btnHistory.setText(LocaleStrings.pastNumbersHeader);
            btnMatch.setText(LocaleStrings.comparePeriodHeader);
            btnWeb.setText(LocaleStrings.specialNumbersHeader);
            btnLeast.setText(LocaleStrings.cardCountHeader);
            btnRandom.setText(LocaleStrings.quickPickHeader);
            btnAnalysis.setText(LocaleStrings.dataAnalysisHeader);
            btnAbout.setText(LocaleStrings.appHelpHeader);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void refreshList() {
        resultItems.clear();
        // Each call reads the whole table again. The loop below keeps only the last element of the
        // list the DAO returns.
        records = winSuperDb.listAll();
        // Runs at most once, with i = size - 1. With 5 records only index 4 is shown; with 0 the
        // list stays empty.
        for (int i = records.size() - 1; i >= 0 && i > records.size() - 2; i--) {
            NumberStats record = records.get(i);
            Draw result = new Draw();
            // Copies one NumberStats into a Draw. Positions are 1-based on the record and 0-based
            // in the arrays, so array slot 0 holds value 1.
            result.drawNumber = record.getCth();
            result.drawDate = record.getEdate();
            result.specialNumber = record.getSn();
            // drawOrder takes the numbers in their stored order (getValue), and sortedNumbers
            // takes the n-th smallest (getNthSmallest). The row view displays sortedNumbers.
            for (int j = 0; j < AppConfig.mainNumberCount(); j++) {
                result.drawOrder[j] = record.getValue(j + 1);
                result.sortedNumbers[j] = record.getNthSmallest(j + 1);
            }
            resultItems.add(result);
        }
        // A new adapter is set on every call. Refreshing therefore rebuilds the view from
        // resultItems rather than notifying an existing adapter.
        mainListView = (ListView) findViewById(R.id.list_view_main);
        final ResultAdapter adapter = new ResultAdapter();
        mainListView.setAdapter(adapter);
    }

    /**
     * Reads the activity's resultItems directly, so its contents change whenever refreshList
     * refills that list. Item ids are the positions themselves.
     */
    private class ResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return resultItems.size();
        }

        @Override
        public Object getItem(int position) {
            return resultItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            try {
                // The ViewHolder pattern: the view lookups run once, when a row is inflated.
                // Recycled rows reuse the holder stored in the view's tag.
                if (view == null) {
                    view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_view_main, null);
                    holder = new ViewHolder();
                    holder.titleText = (TextView) view.findViewById(R.id.textListViewTitle);
                    holder.cthButton = (Button) view.findViewById(R.id.cth);
                    holder.edateButton = (Button) view.findViewById(R.id.edate);
                    holder.s1Button = (Button) view.findViewById(R.id.s1);
                    holder.s2Button = (Button) view.findViewById(R.id.s2);
                    holder.s3Button = (Button) view.findViewById(R.id.s3);
                    holder.s4Button = (Button) view.findViewById(R.id.s4);
                    holder.s5Button = (Button) view.findViewById(R.id.s5);
                    holder.s6Button = (Button) view.findViewById(R.id.s6);
                    holder.snButton = (Button) view.findViewById(R.id.sn);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                Log.d("MainActivity", String.valueOf(position));
                Draw result = resultItems.get(position);
                holder.titleText.setText(LocaleStrings.winnersCountHeader);
                holder.cthButton.setText(LocaleStrings.periodHeader + " " + result.drawNumber);
                // drawDate must be in yyyy-MM-dd form. Its timestamp picks the weekday name shown
                // after the date, and a parse failure lands in the catch below.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date time = formatter.parse(result.drawDate);
                long timeAsNumber = time.getTime();
                String weekdayName = AdHelper.getWeekdayName(timeAsNumber);
                holder.edateButton.setText(result.drawDate + " " + weekdayName);
                holder.s1Button.setText(String.valueOf(result.sortedNumbers[0]));
                holder.s2Button.setText(String.valueOf(result.sortedNumbers[1]));
                holder.s3Button.setText(String.valueOf(result.sortedNumbers[2]));
                holder.s4Button.setText(String.valueOf(result.sortedNumbers[3]));
                holder.s5Button.setText(String.valueOf(result.sortedNumbers[4]));
                holder.s6Button.setText(String.valueOf(result.sortedNumbers[5]));
                holder.snButton.setText(String.valueOf(result.specialNumber));
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
            return view;
        }

        /**
         * Caches the title, period, date, six number and special-number views of one row, so
         * recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView titleText;
            Button cthButton;
            Button edateButton;
            Button s1Button;
            Button s2Button;
            Button s3Button;
            Button s4Button;
            Button s5Button;
            Button s6Button;
            Button snButton;
        }
    }

    /**
     * A one-shot task that runs 1000 ms later on the new Timer's own thread. Assigning syncTimer
     * here is what makes the auth listener's null check stop further scheduling.
     */
    public void scheduleSync() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.d("syncFirebase", "run");
                syncIfOnline(true);
            }
        };

        syncTimer = new Timer();
        syncTimer.schedule(task, 1000);
    }

    public void syncSysData() {
        // addValueEventListener keeps the listener attached, so onDataChange runs for the current
        // data and again on every remote change until onDestroy removes it.
        sysDataRef = FirebaseDatabase.getInstance().getReference("sys_data");
        sysDataListener = sysDataRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {
                    // The key set is rebuilt from scratch for each snapshot. Children that
                    // AdHelper.readSysData turns into null are skipped.
                    sysDataKeys.clear();
                    for (DataSnapshot dataValues : dataSnapshot.getChildren()) {
                        String key = dataValues.getKey();
                        DrawInfo sysData = AdHelper.readSysData(dataValues);
                        if (sysData == null) continue;
                        if (!sysDataKeys.containsKey(sysData.code))
                            sysDataKeys.put(sysData.code, "");
                        // A row is written when it does not exist locally or its stored date
                        // differs from the remote one. With equal dates, the row is left
                        // unchanged, even if its period differs.
                        DrawInfo info = dbHelper.findById(sysData.code);
                        boolean created = false;
                        boolean updated = false;
                        if (info == null) {
                            info = new DrawInfo();
                            created = true;
                        } else if (info.getDate().compareTo(sysData.date) != 0) {
                            updated = true;
                        }

                        if (created || updated) {
                            info.setCode(sysData.code);
                            info.setPeriod(sysData.period);
                            info.setDate(sysData.date);

                            dbHelper.save(info);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // In finally, so the ad settings are reloaded from the local table even when
                    // the loop above throws part-way.
                    AdHelper.loadAdShowList(dbHelper);
                    AdHelper.loadAdViewDelay(dbHelper);
                    AdHelper.loadAesUnlock(dbHelper);
                }
            }
        });
    }

    public void syncWinSuper() {
        winSuperRef = FirebaseDatabase.getInstance().getReference("win_super");
        // Orders children by edate and keeps only the last AppConfig.maxRecords of them, so the
        // snapshot holds the newest draws by that field.
        winSuperListener = winSuperRef.orderByChild("edate").limitToLast(AppConfig.maxRecords).addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {
                    winSuperKeys.clear();
                    for (DataSnapshot dataValues : dataSnapshot.getChildren()) {
                        Draw draw = AdHelper.readCthRecord(dataValues);
                        if (draw == null) continue;
                        // Records each remote draw number before any local comparison. The
                        // deletion pass below needs the complete set.
                        if (!winSuperKeys.containsKey(draw.drawNumber))
                            winSuperKeys.put(draw.drawNumber, "");
                        // A local row is created when its cth is missing and rewritten when its
                        // updateTime differs from the remote one. It is written through
                        // winSuperDb.save in both cases.
                        NumberStats record = winSuperDb.findByCth(draw.drawNumber);
                        boolean created = false;
                        boolean updated = false;
                        if (record == null) {
                            record = new NumberStats();
                            created = true;
                        } else if (record.getUpdateTime().compareTo(draw.updateTime) != 0) {
                            updated = true;
                        }
                        if (created || updated) {
                            record.setCth(draw.drawNumber);
                            record.setEdate(draw.drawDate);
                            record.setR1(draw.drawOrder[0]);
                            record.setR2(draw.drawOrder[1]);
                            record.setR3(draw.drawOrder[2]);
                            record.setR4(draw.drawOrder[3]);
                            record.setR5(draw.drawOrder[4]);
                            record.setR6(draw.drawOrder[5]);
                            record.setSn(draw.specialNumber);
                            record.setUpdateTime(draw.updateTime);
                            winSuperDb.save(record);
                        }
                    }
                    Log.d("syncFirebase:ht", String.valueOf(winSuperKeys.size()));
                    // The list is read again after the saves, so the deletion pass also sees rows
                    // just inserted. Those rows are kept, because their cth is in winSuperKeys.
                    records = winSuperDb.listAll();
                    // Local rows whose cth is not in this snapshot are deleted, so the table
                    // mirrors the remote set. An empty snapshot deletes every local row. An
                    // exception earlier in the try skips this pass.
                    for (NumberStats record : records) {
                        boolean exists = winSuperKeys.containsKey(record.getCth());
                        if (!exists) {
                            winSuperDb.deleteByCth(record.getCth());
                        }
                    }

                    // Redraws the list from the updated table, then confirms with a toast. Both
                    // run only when no exception occurred above.
                    refreshList();
                    Toast.makeText(MainActivity.this, LocaleStrings.updateOkMessage, Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    Log.d("syncWin_Super", "finally");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on crash reporting before anything else in setup runs.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Called before the banner is set up. Its return value is not used here.
        AdHelper.isTestDevice(this.getApplicationContext());
        AdView adView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();

        // Ad callbacks feed recordAdEvent. onAdClosed tracks with false, onAdLoaded uses
        // AdHelper.shouldRefreshAd, and onAdOpened logs an analytics event and increments
        // AdHelper.shownCount.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                recordAdEvent(false, "onAdClosed");
            }

            @Override
            public void onAdLoaded() {
                boolean shown = AdHelper.shouldRefreshAd(MainActivity.this);
                recordAdEvent(shown, "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                analytics.logEvent("AD_" + MainActivity.this.getLocalClassName(), null);
                AdHelper.shownCount++;
            }
        });
        // The ad request is sent only when AdHelper.shouldShowAd allows it. resizeButtons makes
        // the same check to choose button heights.
        boolean shown = AdHelper.shouldShowAd(this, adView);
        if (shown) {
            adView.loadAd(adRequest);
        }

        getSupportActionBar().setTitle(LocaleStrings.superLottoLabel);
        // analytics is assigned here, and the ad listener above and the crawler and update paths
        // use it. The listener's onAdOpened reads this field only when an ad is opened.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("Method", "onCreate");
        analytics.logEvent("MainActivity", params);
        String path = getPackageName();
        Context context = getBaseContext();
        // The database is copied from the app's assets and vacuumed before the two DAOs are
        // created on the next lines.
        DatabaseHelper.copyDatabaseFromAssets(path, context);
        DatabaseHelper.vacuumDatabase(this);
        dbHelper = new SysDataDao(this);
        winSuperDb = new WinSuperDao(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // get titles
        titleView = (TextView) findViewById(R.id.textViewTitle);

        // get buttons
        btnHistory = (Button) findViewById(R.id.btnHistory);
        btnMatch = (Button) findViewById(R.id.btnMatch);
        btnWeb = (Button) findViewById(R.id.btnWeb);
        btnLeast = (Button) findViewById(R.id.btnLeast);
        btnRandom = (Button) findViewById(R.id.btnRandom);
        btnAnalysis = (Button) findViewById(R.id.btnAnalysis);
        btnAbout = (Button) findViewById(R.id.btnAbout);
        // The language is read from and saved through dbHelper before updateLabels runs, so it
        // must follow the DAO setup above.
        AdHelper.defaultLang = AdHelper.getLanguage(dbHelper);
        AdHelper.saveLanguage(dbHelper);
        updateLabels();
        // Passed dbHelper, so it runs after the DAO is created.
        GoldDateHelper.grantSundayGold(dbHelper);
        // set buttons click events
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory();
            }
        });
        btnMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMatch();
            }
        });
        btnWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeb();
            }
        });
        btnLeast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLeast();
            }
        });
        btnRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRandom();
            }
        });
        btnAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnalysis();
            }
        });
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAbout();
            }
        });
        // Both calls use the button fields and the DAOs, so they come after the findViewById calls
        // and the DAO setup above.
        resizeButtons();
        refreshList();
        // Two AppConfig settings are decrypted into the email and password passed to Firebase
        // sign-in. The outcome is only logged. A signed-in user reaches the sync through the auth
        // listener built below.
        try {
            String encryptedText = AppConfig.encryptedSetting9;
            String emailToAuthenticate = CryptoUtil.decryptText(encryptedText);
            encryptedText = AppConfig.encryptedSetting10;
            String passwordToAuthenticate = CryptoUtil.decryptText(encryptedText);
            auth = FirebaseAuth.getInstance();
            auth.signInWithEmailAndPassword(emailToAuthenticate, passwordToAuthenticate)
                    .addOnCompleteListener(MainActivity.this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                Log.d("MainActivity", "signInWithEmail:success");
                            } else {
                                Log.d("MainActivity", "signInWithEmail:failure", task.getException());
                            }

                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Built here but attached in onStart and detached in onStop. Firebase also calls an
            // AuthStateListener when it is attached, so every onStart with a signed-in user
            // reaches the syncTimer check.
            authListener = new FirebaseAuth.AuthStateListener() {
                @Override
                public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                    FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                    if (firebaseUser != null) {
                        String email = firebaseUser.getEmail() + "";
                        Log.d("onAuthStateChanged", LocaleStrings.loginLabel + email);
                        // The null test allows only one scheduled sync per activity. Later auth
                        // events with a user only log.
                        if (syncTimer == null) scheduleSync();
                    } else {
                        Log.d("onAuthStateChanged", LocaleStrings.logoutLabel);
                    }
                }
            };
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The update check runs only when a connection is present. Otherwise isNetworkAvailable
        // has already shown its toast.
        boolean canConnect = isNetworkAvailable();
        if (canConnect) {
            checkAppVersion();
        }

        // Runs last, after the buttons exist, so a holiday background replaces the default one.
        applyHolidayTheme();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 are the cases in onOptionsItemSelected. getItem(0) and getItem(1)
        // follow the order in which the items were added.
        menu.add(0, 1, 1, LocaleStrings.setupLabel);
        menu.getItem(0).setIcon(R.drawable.system);
        menu.getItem(0).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 2, 2, LocaleStrings.goldLabel);
        menu.getItem(1).setIcon(R.drawable.gold);
        menu.getItem(1).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the exit and ad-event timers, and the sync timer if one was scheduled, so none of
        // their tasks run after the activity is gone.
        exitTimer.cancel();
        messageTimer.cancel();
        if (syncTimer != null) syncTimer.cancel();

        // Remove post value event listener
        if (sysDataListener != null) {
            // Detaching stops the database from calling onDataChange, which would otherwise keep
            // writing to the DAOs and refreshing this activity's list.
            sysDataRef.removeEventListener(sysDataListener);
        }
        if (winSuperListener != null) {
            winSuperRef.removeEventListener(winSuperListener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First press: it shows the toast and, while exitTimeoutExpired is false, schedules
            // exitResetTask for 2000 ms. A second press before the reset finishes the activity and
            // ends the process with System.exit(0).
            if (!backPressedOnce) {
                backPressedOnce = true;
                Toast.makeText(this, LocaleStrings.pressAgainToExitMessage, Toast.LENGTH_SHORT).show();
                // After the first reset has run, no task is scheduled again. From then on, the
                // first press only sets the flag, and the next press exits whatever the interval.
                if (!exitTimeoutExpired) {
                    exitTimer.schedule(exitResetTask, 2000);
                }
            } else {
                finish();
                System.exit(0);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids 1 and 2 come from onCreateOptionsMenu and open SystemActivity and GoldActivity.
        // Other ids go to the superclass.
        int id = item.getItemId();
        switch (id) {
            case 1:
                openSystem();
                return true;
            case 2:
                openGold();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disconnects the Realtime Database client while the screen is paused. The listeners stay
        // registered, and onResume reconnects with goOnline.
        if (FirebaseDatabase.getInstance() != null) {
            FirebaseDatabase.getInstance().goOffline();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped while AdHelper.isFirstCheck is set. Otherwise it records a "Resume" ad event and
        // recomputes button sizes, since the ad decision may have changed.
        if (!AdHelper.isFirstCheck) {
            boolean shown = AdHelper.shouldRefreshAd(this);
            recordAdEvent(shown, "Resume");
            resizeButtons();
        }

        if (FirebaseDatabase.getInstance() != null) {
            FirebaseDatabase.getInstance().goOnline();
        }
        // resumeCount is static in AppConfig, so it keeps counting across activity instances for
        // the life of the process.
        AppConfig.resumeCount = AppConfig.resumeCount + 1;
        Log.d("onResume", String.valueOf(AppConfig.resumeCount));
        // Counts resumes in the static AppConfig.resumeCount. Only one resume in ten, where the
        // count mod 10 equals AppConfig.crawlResumeDigit, goes on to the time check.
        boolean shouldCheck = AppConfig.resumeCount % 10 == AppConfig.crawlResumeDigit;
        if (shouldCheck) {
            Calendar currentTime = Calendar.getInstance();
            long diffInMillis = currentTime.getTimeInMillis() - lastResumeTime.getTimeInMillis();
            Log.d("onResume", String.valueOf(diffInMillis));
            long diffInSecs = diffInMillis / 1000;
            // At least 60 s must separate two checks. With a count of 23 and a digit of 3, a
            // resume 90 s after lastResumeTime resets the time and calls runCrawlerIfScheduled,
            // while one 30 s after does nothing.
            if (diffInSecs >= 60) {
                lastResumeTime = Calendar.getInstance();
                runCrawlerIfScheduled();
            }
        }
        updateLabels();
        refreshList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // auth is assigned in onCreate's sign-in block. The listener added here is removed in
        // onStop, keeping registration tied to the visible lifetime.
        auth.addAuthStateListener(authListener);
        Intent intent = getIntent();
        // A "msg" string extra in the launching intent is shown both as a short toast and as a
        // dialog. Both dialog buttons only dismiss it.
        String messageContent = intent.getStringExtra("msg");
        if (messageContent != null) {
            Log.d("MainActivity", "msg:" + messageContent);
            Toast.makeText(MainActivity.this, LocaleStrings.informationLabel + ":" + messageContent, Toast.LENGTH_SHORT).show();
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(messageContent)
                    .setPositiveButton(LocaleStrings.okLabel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    })
                    .setNegativeButton(LocaleStrings.cancelLabel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            builder.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the addAuthStateListener call in onStart, so auth changes while stopped do not
        // schedule a sync.
        auth.removeAuthStateListener(authListener);
    }

}
