/*
 * Builds and shows, for one chosen cth and a chosen period count, a list of numbers with their
 * counts (ShowCounts.number and times). onCreate binds the views, fills both spinners from the
 * repository and the gold state, then runs calculate once; the Run button runs it again. calculate
 * fills the shared items list through MatchAnalyzer, works out the smallest and largest counts and
 * the numbers of the following record, then installs a new NumberAdapter, which reads those fields
 * as it draws each row. Ad events are reported at once and repeated after a delay by a Timer task
 * that posts to the handler.
 */
package com.renrarex.mysuper;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.norrelia.AdHelper;
import app.norrelia.AppConfig;
import app.norrelia.GoldDateHelper;
import app.norrelia.LocaleStrings;
import app.norrelia.MatchAnalyzer;
import app.norrelia.NumberStats;
import app.norrelia.ShowCounts;
import app.norrelia.SysDataDao;
import app.norrelia.WinSuperDao;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LeastActivity extends AppCompatActivity  {

    private FirebaseAnalytics analytics;

    private TextView titleView, listTitleView, toCthView,totalCthView, timesView, matchNoView;
    private Spinner toCthSpinner, totalCthSpinner;
    private Button runButton;
    private ListView listView;
    private WinSuperDao repository;
    private SysDataDao helper;
    /**
     * Shared by calculate, the spinner listeners and NumberAdapter. MatchAnalyzer fills it in
     * place, and clearing it then calling updateList empties the screen until Run is pressed.
     */
    private List<ShowCounts> items = new ArrayList<ShowCounts>();
    /**
     * Together with maxValue, the smallest and largest times among items after calculate. getView
     * compares each row against them, so they must be set before updateList runs.
     */
    private int minValue = 0;
    private int maxValue = 0;
    // The spinner positions of the shown results; the first layout reports them as selections.
    private int shownToPosition = -1, shownTotalPosition = -1;
    /**
     * logEvent replaces this on every call and onDestroy cancels the latest one.
     */
    Timer timer = new Timer();
    private Hashtable matchedNumbers = new Hashtable();

    /**
     * Created with the activity, so handleMessage runs on that thread rather than on the Timer's
     * background thread. It repeats the ad event report, passing justLoaded as true whatever the
     * first report used.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            String eventType = bundle.getString("eventType");

            AdHelper.trackAdEvent(LeastActivity.this, true, eventType);
        }
    };

    private void exit() {
        finish();
    }

    /**
     * Reports the event now with the given flag, then schedules one repeat after the delay.
     * Because the previous timer is cancelled first, a report still pending from an earlier call
     * is dropped, so only the latest event is repeated.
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
            // cancel discards queued tasks, and a cancelled Timer refuses new schedules, which is
            // why a fresh instance takes its place before scheduling.
            timer.cancel();
            timer.purge();
            timer = new Timer();
        }
        // Delay is in milliseconds, taken from AppConfig.adRefreshMillis.
        timer.schedule(timerTask, AppConfig.adRefreshMillis);
    }

    /**
     * Needs both spinners filled, since it reads the selected cth and parses the selected period
     * count as an int. Those entries come from setupTotalCthSpinner and are all digit strings. The
     * counts are built from whatever repository.findPreviousCth returns for that pair, for example
     * the chosen cth with 30.
     */
    public void calculate() {
        String cth = toCthSpinner.getItemAtPosition(toCthSpinner.getSelectedItemPosition())
                .toString();
        int totalCth =  Integer.valueOf(totalCthSpinner.getItemAtPosition(totalCthSpinner.getSelectedItemPosition())
                .toString());
        shownToPosition = toCthSpinner.getSelectedItemPosition();
        shownTotalPosition = totalCthSpinner.getSelectedItemPosition();

        MatchAnalyzer.buildFrequencyList(this, repository.findPreviousCth(cth, totalCth), cth, totalCth, items);

        // Starting from the opposite extremes lets the first row set both bounds. Example: times
        // 4, 7, 2 give min 2 and max 7. With no rows they stay at the extremes and no row can
        // match either one.
        minValue = Integer.MAX_VALUE;//Initialising with Maximum Integer
        maxValue = Integer.MIN_VALUE;//Initialising with Minimum Integer
        for (int i = 0; i < items.size(); i++) {
            ShowCounts original = (ShowCounts) items.get(i);
            ShowCounts c = new ShowCounts();
            c.number = original.number;
            c.times = original.times;
            minValue = (c.times < minValue) ? c.times : minValue;
            maxValue = (c.times <= maxValue) ? maxValue : c.times;
        }

        // Loads the selected record, derives the label of the next one from its cth and date
        // through AppConfig.computeNextNumber, and loads that record too.
        NumberStats previousNumber = repository.findByCth(cth);
        String nextNumberLabel = AppConfig.computeNextNumber(repository,
                previousNumber.getCth(), previousNumber.getEdate());
        NumberStats ps = repository.findByCth(nextNumberLabel);
        // Used as a set: only the keys matter. Lookups use equals, so the key type must match the
        // boxed type of ShowCounts.number.
        matchedNumbers.clear();
        // A null record, or one whose smallest number is 0, leaves matchedNumbers empty, so no row
        // gets the match highlight.
        if ((ps != null) && (ps.getNthSmallest(1) != 0)) {
            // Adds the 1st through mainNumberCount()-th smallest numbers and then the getSn value.
            // With 5 main numbers that is 6 keys, fewer if values repeat, since a repeated put
            // replaces the same key.
            for (int i = 0; i < AppConfig.mainNumberCount(); i++) {
                matchedNumbers.put(ps.getNthSmallest(i + 1), "");
            }
            matchedNumbers.put(ps.getSn(), "");
        }
        Log.d("LeastActivity", "ok");
        // Rebuilding the adapter last makes the rows repaint with the new bounds and matches.
        updateList();
    }

    /**
     * All labels share one try, so an exception is printed and the labels after the failing one
     * keep their layout text.
     */
    public void setLabels() {
        try {
            titleView.setText(LocaleStrings.numberOfCardsLabel);
            listTitleView.setText(LocaleStrings.sortByOccurrenceLabel);
            toCthView.setText(LocaleStrings.prevDrawHeader);
            totalCthView.setText(LocaleStrings.numPeriodHeader);
            timesView.setText(LocaleStrings.timesHeader);
            matchNoView.setText(LocaleStrings.numberHeader);
            runButton.setText(LocaleStrings.runHeader);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Installs a fresh adapter on each call instead of notifying the old one. The adapter reads
     * items, minValue, maxValue and matchedNumbers as it draws, so those must be current before
     * this runs.
     */
    public void updateList() {
        listView = (ListView) findViewById(R.id.list_view_least);
        listView.setAdapter(new NumberAdapter());
    }

    /**
     * Asks for AppConfig.digitCount rows when gold is not valid and AppConfig.retryCount rows when
     * it is. Each row contributes its cth in the order listRecent returns them, and position 0 is
     * selected.
     */
    public void setupToCthSpinner() {
        int searchCount = 0;
        if (!GoldDateHelper.isGoldValid(helper)) {
            searchCount = AppConfig.digitCount;
        } else {
            searchCount = AppConfig.retryCount;
        }
        List<NumberStats> statsRecents = repository.listRecent(searchCount);
        // Sized to the rows returned, which may be fewer than searchCount.
        String cthList[] = new String[statsRecents.size()];
        for (int ii = 0; ii < statsRecents.size(); ii++) {
            cthList[ii] = statsRecents.get(ii).getCth();
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                cthList) {
            // Reuses the base row view, forces it visible and sets its height to 100 pixels.
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                mView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = mView.getLayoutParams();
                params.height = 100;
                mView.setLayoutParams(params);
                return mView;
            }
        };
        toCthSpinner.setAdapter(arrayAdapter);
        toCthSpinner.setSelection(0);
    }

    /**
     * Builds the period choices. With gold valid they are 1 to 9 followed by 10, 20, 30, 40, 50,
     * which makes 14 entries. Otherwise only the 5 multiples of ten appear.
     */
    public void setupTotalCthSpinner() {
        boolean goldActive = false;
        goldActive = GoldDateHelper.isGoldValid(helper);
        Hashtable cThDict = new Hashtable();
        if (goldActive) {
            for (int ii=1; ii <= 9;ii++) {
                // Keys are the current size, so entries get consecutive Integer indexes from 0 and
                // the Hashtable serves as an ordered list.
                cThDict.put(cThDict.size(), ii);
            }
        }
        for (int ii=1; ii <= 5;ii++) {
            cThDict.put(cThDict.size(), ii * 10);
        }
        String cthList[] = new String[cThDict.size()];
        for (int ii = 0; ii < cThDict.size(); ii++) {
            // get(ii) boxes ii to Integer, matching the keys put above.
            String c =cThDict.get(ii).toString();
            cthList[ii] = c;
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                cthList) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                mView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = mView.getLayoutParams();
                params.height = 100;
                mView.setLayoutParams(params);
                return mView;
            }
        };
        totalCthSpinner.setAdapter(arrayAdapter);
        // Selects the third entry from the end, which is 30 in both cases: index 11 of 14 with
        // gold, index 2 of 5 without.
        totalCthSpinner.setSelection(totalCthSpinner.getCount() - 3);
    }

    /**
     * Reads the activity's fields directly rather than holding its own copy, so each getView call
     * draws whatever items holds at that moment. Item ids are the positions.
     */
    private class NumberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder;
                // Inflates a row only when the ListView offers no recycled view. The ViewHolder
                // kept in the tag saves both TextViews, so recycled rows skip findViewById.
                if (convertView == null) {
                    convertView = LayoutInflater.from(LeastActivity.this.getApplicationContext()).inflate(R.layout.list_view_least, null);
                    holder = new ViewHolder();
                    LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.leastLinearLayout1);
                    holder.timesText = (TextView) convertView.findViewById(R.id.times);
                    holder.matchNoText = (TextView) convertView.findViewById(R.id.match_no);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                Log.d("LeastActivity", String.valueOf(position));

                ShowCounts s = (ShowCounts) items.get(position);

                // %2d pads to width two, so 7 shows as " 7" and 12 as "12".
                holder.timesText.setText(String.format("%2d", s.times));
                holder.matchNoText.setText(String.format("%2d", s.number));

                // The min check comes first. When every row has the same count, min equals max and
                // all rows take the min style. Each branch sets all four colors, so a recycled row
                // never keeps an earlier row's styling.
                if (s.times == minValue) {
                    holder.timesText.setBackgroundColor(Color.YELLOW);
                    holder.timesText.setTextColor(Color.RED);
                    holder.matchNoText.setBackgroundColor(Color.WHITE);
                    holder.matchNoText.setTextColor(Color.RED);
                } else if (s.times == maxValue) {
                    holder.timesText.setBackgroundColor(Color.CYAN);
                    holder.timesText.setTextColor(Color.RED);
                    holder.matchNoText.setBackgroundColor(Color.WHITE);
                    holder.matchNoText.setTextColor(Color.RED);
                } else {
                    holder.timesText.setBackgroundColor(Color.parseColor("#BB33B5E5"));
                    holder.timesText.setTextColor(Color.BLACK);
                    holder.matchNoText.setBackgroundColor(Color.parseColor("#BB33B5E5"));
                    holder.matchNoText.setTextColor(Color.BLACK);
                }
                // Checked after the count styling, so it overrides only the number cell's
                // background and leaves both text colors as set above.
                if (matchedNumbers.containsKey(s.number)) {
                    holder.matchNoText.setBackgroundColor(Color.parseColor("#FFBF00"));
                }
                return convertView;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        class ViewHolder {
            TextView timesText;
            TextView matchNoText;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Order matters here. Views and listeners are bound before the spinners are filled, and both
     * DAOs exist before the spinner setup methods query them. calculate runs last, once both
     * spinners have a selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_least);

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
                boolean justLoaded = AdHelper.shouldRefreshAd(LeastActivity.this);
                logEvent(justLoaded, "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                analytics.logEvent("AD_" + getLocalClassName(), null);
                // Static counter on AdHelper, raised each time an ad opens.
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
        analytics.logEvent("LeastActivity", params);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        listTitleView = (TextView) findViewById(R.id.textListViewTitle);
        toCthView = (TextView) findViewById(R.id.textToCth);
        totalCthView = (TextView) findViewById(R.id.textTotalCth);
        timesView = (TextView) findViewById(R.id.textViewtimes);
        matchNoView = (TextView) findViewById(R.id.textViewmatch_no);

        toCthSpinner = (Spinner) findViewById(R.id.spinner_to_cth_least);
        totalCthSpinner = (Spinner) findViewById(R.id.spinner_total_cth);

        runButton = (Button) findViewById(R.id.btnRun);
        // Changing either spinner away from the shown results clears them until Run is pressed again.
        toCthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                if (position != shownToPosition) {
                    items.clear();
                    updateList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        totalCthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                if (position != shownTotalPosition) {
                    items.clear();
                    updateList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        helper = new SysDataDao(this);
        // Bind the Repository
        repository = new WinSuperDao(this);

        setupToCthSpinner();
        setupTotalCthSpinner();

        runButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        calculate();
                    }
                }
        );
        setLabels();
        // First run with the default selections: position 0 of the cth spinner and period 30.
        calculate();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Id 1 is the one onOptionsItemSelected matches to close the screen.
        menu.add(0, 1, 1, LocaleStrings.mainScreenLabel);
        menu.getItem(0).setIcon(R.drawable.home);
        menu.getItem(0).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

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
        boolean justLoaded = AdHelper.shouldRefreshAd(LeastActivity.this);
        logEvent(justLoaded, "Resume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the current timer so its pending repeat report does not run after the activity
        // is destroyed.
        timer.cancel();
    }
}
