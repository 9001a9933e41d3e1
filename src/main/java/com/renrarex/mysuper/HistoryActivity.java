/*
 * Shows the stored draw history as a list, with the same banner ad and delayed event tracking as
 * GoldActivity. onCreate sets up the banner, finds the title views, opens WinSuperDao and calls
 * loadHistory, which converts each NumberStats record into a Draw holding the draw number, date,
 * special number and the main numbers in both drawn and sorted order. HistoryAdapter binds each
 * Draw to a row of buttons, showing the sorted numbers and the drawn order side by side, each
 * followed by the special number. scheduleEvent re-sends events from a Timer through eventHandler,
 * and onDestroy cancels the current timer.
 */
package com.renrarex.mysuper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.norrelia.AdHelper;
import app.norrelia.AppConfig;
import app.norrelia.Draw;
import app.norrelia.LocaleStrings;
import app.norrelia.NumberStats;
import app.norrelia.WinSuperDao;

public class HistoryActivity extends AppCompatActivity {

    /**
     * Rows the adapter displays, in the order loadHistory appends them; loadHistory is the only
     * code that fills it.
     */
    private List<Draw> historyRows = new ArrayList<Draw>();


    private TextView titleView;

    private TextView listTitleView;


    private WinSuperDao history;


    /**
     * List view of program.
     */
    private ListView listView;


    /**
     * Raw records from the last listAll call, kept after loadHistory has converted them.
     */
    List<NumberStats> records;


    private FirebaseAnalytics analytics;
    /**
     * Recreated by each scheduleEvent call because a cancelled Timer cannot take new tasks.
     */
    Timer timer = new Timer();

    /**
     * Bound to the thread that constructs the activity, so repeats posted from the Timer's
     * background thread are tracked back on that thread, always with the refresh flag true.
     */
    Handler eventHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            String eventType = msg.getData().getString("eventType");
            AdHelper.trackAdEvent(HistoryActivity.this, true, eventType);
        }
    };

    private void closeActivity() {
        this.finish();
    }


    /**
     * Tracks the event now and repeats it after AppConfig.adRefreshMillis milliseconds. Each call
     * cancels the previous pending repeat.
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
            // Cancelling drops the pending repeat; a new Timer is needed because the cancelled one
            // rejects further scheduling.
            timer.cancel();
            timer.purge();
            timer = new Timer();
        }
        timer.schedule(_31_minutes_delay, (AppConfig.adRefreshMillis));
    }

    /**
     * Sets the localized title texts; exceptions are printed instead of thrown.
     */
    public void updateLabels() {
        try {
            titleView.setText(LocaleStrings.pastNumbersTitle);
            listTitleView.setText(LocaleStrings.officialDataNoticeMessage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sorts the records by NumberStats' own ordering and walks them from the last index down, so
     * historyRows holds them in reverse of that ordering: sorted records A, B, C become rows C, B,
     * A.
     */
    public void loadHistory() {
        records = history.listAll();

        Collections.sort(records);
        for (int i = records.size() - 1; i >= 0; i--) {
            NumberStats d = records.get(i);
            Draw draw = new Draw();
            draw.drawNumber = d.getCth();
            draw.drawDate = d.getEdate();
            draw.specialNumber = d.getSn();

            // NumberStats accessors are 1-based while the Draw arrays are 0-based: with
            // mainNumberCount 6, j runs 0 to 5, drawOrder[0] gets getValue(1) and sortedNumbers[0]
            // gets getNthSmallest(1), the smallest number.
            for (int j = 0; j < AppConfig.mainNumberCount(); j++) {
                draw.drawOrder[j] = d.getValue(j + 1);
                draw.sortedNumbers[j] = d.getNthSmallest(j + 1);
            }
            historyRows.add(draw);
        }
        // The adapter is attached only after historyRows is filled, and it reads that list
        // directly on every call.
        listView = (ListView) findViewById(R.id.list_view_history);
        listView.setAdapter(new HistoryAdapter());
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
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
                boolean refreshAd = AdHelper.shouldRefreshAd(HistoryActivity.this);
                scheduleEvent(refreshAd, "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                // Logs an analytics event named after the activity class and counts the impression
                // in the shared AdHelper counter.
                analytics.logEvent("AD_" + HistoryActivity.this.getLocalClassName()
                        .toString(), null);
                AdHelper.shownCount++;
            }
        });

        // The banner is requested only when AdHelper allows it for this activity and view.
        if (AdHelper.shouldShowAd(this, adView)) {
            adView.loadAd(adRequest);
        }


        getSupportActionBar().setTitle
                (LocaleStrings.superLottoLabel);
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("Method", "onCreate");
        analytics.logEvent("HistoryActivity", bundle);

        // Must exist before loadHistory, which reads all records through it.
        history = new WinSuperDao(this);
        titleView = (TextView) findViewById(R.id.textViewTitle);
        listTitleView = (TextView) findViewById(R.id.textListViewTitle);


        // Labels are set before the list is built; both rely on views looked up just above.
        updateLabels();
        loadHistory();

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
    public boolean onOptionsItemSelected(MenuItem item) {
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
    public void onResume() {
        super.onResume();
        // Each resume restarts the delayed repeat with AdHelper's current refresh decision.
        scheduleEvent(AdHelper.shouldRefreshAd(this), "Resume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    /**
     * List view Adapter.
     */
    private class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Count and items come straight from historyRows, and getItemId simply returns the
            // position as the id.
            return HistoryActivity.this.historyRows.size();
        }

        @Override
        public Object getItem(int position) {
            return HistoryActivity.this.historyRows.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            try {
                ViewHolder h;
                View view;

                // A row is inflated only when the list has none to recycle; its buttons are looked
                // up once and kept in a ViewHolder stored as the view's tag, and recycled rows
                // take the holder back from the tag instead of searching again.
                if (convertView == null) {
                    view = LayoutInflater.from(HistoryActivity.this.getApplicationContext())
                            .inflate(R.layout.list_view_history, null);
                    h = new ViewHolder();
                    h.btnCth = (Button) view.findViewById(R.id.btnCth);
                    h.cth = (Button) view.findViewById(R.id.cth);
                    h.edate = (Button) view.findViewById(R.id.edate);
                    h.s1 = (Button) view.findViewById(R.id.s1);
                    h.s2 = (Button) view.findViewById(R.id.s2);
                    h.s3 = (Button) view.findViewById(R.id.s3);
                    h.s4 = (Button) view.findViewById(R.id.s4);
                    h.s5 = (Button) view.findViewById(R.id.s5);
                    h.s6 = (Button) view.findViewById(R.id.s6);
                    h.sn1 = (Button) view.findViewById(R.id.sn1);


                    h.r1 = (Button) view.findViewById(R.id.r1);
                    h.r2 = (Button) view.findViewById(R.id.r2);
                    h.r3 = (Button) view.findViewById(R.id.r3);
                    h.r4 = (Button) view.findViewById(R.id.r4);
                    h.r5 = (Button) view.findViewById(R.id.r5);
                    h.r6 = (Button) view.findViewById(R.id.r6);
                    h.sn2 = (Button) view.findViewById(R.id.sn2);


                    view.setTag(h);


                } else {
                    view = convertView;
                    h = (ViewHolder) view.getTag();
                }

                Log.d("HistoryActivity", String.valueOf(position));
                // Every field is set on each call because a recycled row still shows the previous
                // row's values. The s buttons show sortedNumbers and the r buttons show drawOrder
                // at indices 0 to 5, so each row shows six main numbers twice; sn1 and sn2 both
                // show the special number, once beside each set.
                Draw row = (Draw) historyRows.get(position);
                h.btnCth.setText(LocaleStrings
                        .periodLabel);
                h.cth.setText(row.drawNumber);
                // The date text is followed by the weekday name AdHelper derives from that same
                // date.
                h.edate.setText(row.drawDate + " " + AdHelper.getWeekdayNameFromDate
                        (row.drawDate));
                h.s1.setText(String.valueOf(row.sortedNumbers[0]));
                h.s2.setText(String.valueOf(row.sortedNumbers[1]));
                h.s3.setText(String.valueOf(row.sortedNumbers[2]));
                h.s4.setText(String.valueOf(row.sortedNumbers[3]));
                h.s5.setText(String.valueOf(row.sortedNumbers[4]));
                h.s6.setText(String.valueOf(row.sortedNumbers[5]));
                h.sn1.setText(String.valueOf(row.specialNumber));
                h.r1.setText(String.valueOf(row.drawOrder[0]));
                h.r2.setText(String.valueOf(row.drawOrder[1]));
                h.r3.setText(String.valueOf(row.drawOrder[2]));
                h.r4.setText(String.valueOf(row.drawOrder[3]));
                h.r5.setText(String.valueOf(row.drawOrder[4]));
                h.r6.setText(String.valueOf(row.drawOrder[5]));
                h.sn2.setText(String.valueOf(row.specialNumber));

                return view;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        /**
         * Holds the seventeen buttons of one inflated row so getView can rebind them without
         * calling findViewById again.
         */
        class ViewHolder {
            Button btnCth;
            Button cth;
            Button edate;
            Button s1;
            Button s2;
            Button s3;
            Button s4;
            Button s5;
            Button s6;
            Button sn1;
            Button r1;
            Button r2;
            Button r3;
            Button r4;
            Button r5;
            Button r6;
            Button sn2;
        }

    }
}
