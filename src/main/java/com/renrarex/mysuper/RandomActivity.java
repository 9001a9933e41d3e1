/*
 * Shows a quick-pick lottery screen for the LottoConfig passed in the "lotto" intent extra. The
 * screen draws a grid of number buttons, and each tap marks a number as must ("Y"), not ("N") or
 * cleared ("") in the shared selections table. refreshAll draws a result that keeps every "Y"
 * number, fills the rest at random while skipping "N" numbers, and also draws extra numbers. Each
 * main draw adds to a per-number tally, shown as a list sorted by frequency with the lowest and
 * highest counts highlighted. onCreate must read the config, screen width and views before it
 * builds the buttons and runs the first draw. Ad callbacks and onResume log ad events at once and
 * again after a delay.
 */
package com.renrarex.mysuper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.norrelia.AdHelper;
import app.norrelia.AppConfig;
import app.norrelia.ClickCounts;
import app.norrelia.LocaleStrings;
import app.norrelia.LottoConfig;
import app.norrelia.ScoredItem;
import app.norrelia.SysDataDao;
import androidx.appcompat.app.AppCompatActivity;

public class RandomActivity extends AppCompatActivity {
    private TextView titleView;
    private TextView titleView2;
    private FirebaseAnalytics analytics;
    /**
     * Only a placeholder until onCreate replaces it with the config from the intent, which every
     * method below reads for ranges and counts.
     */
    private LottoConfig lottery = new LottoConfig();

    private LinearLayout numberLayout;
    private LinearLayout optionLayout;
    private LinearLayout countLayout;
    private LinearLayout listLayout;
    private LinearLayout resultLayoutA;
    private LinearLayout resultLayoutB;
    private LinearLayout countResultLayout;
    private ListView countListView;
    /**
     * Indexed by offset from lottery.minNumber, so buttons[0] shows minNumber.
     */
    Button[] buttons;
    private RadioGroup radioGroup;
    private RadioButton selectRadio;
    private RadioButton unselectRadio;
    private RadioButton clearRadio;
    private Button runButton;
    private Button changeButton;
    private String resultText;
    private String selectedNumbers;
    /**
     * Backing list for CountAdapter, rebuilt by updateCountList in display order.
     */
    private List<ClickCounts> countItems= new ArrayList();
    /**
     * Maps each drawn main number to how many times it has appeared across runs during this
     * activity instance; fillResultRows adds to it and updateCountList reads it.
     */
    private Hashtable numberCounts=new Hashtable();
    /**
     * Maps each number in the main range to "Y" (must include), "N" (exclude) or "" (no
     * preference); createNumberButtons resets every entry to "".
     */
    private Hashtable selections = new Hashtable();
    /**
     * Lowest and highest tally in countItems, used by CountAdapter to pick row colours.
     */
    private int minCount = 0;
    private int maxCount = 0;
    /**
     * true shows the option panel (number grid), false shows the count panel;
     * updateLayoutVisibility applies it.
     */
    boolean expanded=false;
    /**
     * Replaced with a fresh Timer each time scheduleEvent runs, and cancelled in onDestroy.
     */
    Timer timer=new Timer();
    int screenWidth=0;
    /**
     * Each button's view id is this base plus its number, so the click handler recovers the number
     * by subtracting it; for example, number 7 gets id 10007.
     */
    int buttonIdBase = 10000;
    /**
     * Overwritten with the range size by createNumberButtons before it is used.
     */
    int count = 50;

    /**
     * Reached only through option item id 3.
     */
    private void openGold(){
        Intent intent = new Intent(this, GoldActivity.class);
        startActivity(intent);
    }
    private void finishActivity(){
        finish();
    }
    /**
     * Sends plain text through the system share chooser; title goes in EXTRA_SUBJECT and
     * chooserTitle labels the chooser.
     */
    private void shareText(String title,String text,String chooserTitle) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(share, chooserTitle));
    }
    /**
     * Rebuilds the number grid from scratch, one row at a time, and resets every selection to "".
     * For example, a range of 1 to 38 gives 38 buttons.
     */
    public void createNumberButtons(){
        try {
            int no = lottery.maxNumber - lottery.minNumber + 1;
            count = no;
            // Each button takes 150 px plus a 1 px margin on each side, so 152 px per column; a
            // 1080 px wide screen fits 7 columns.
            int columnCount = (int) (screenWidth / 152);
            // Rounds up to whole rows. For example, 38 numbers at 7 columns gives 6 rows, and
            // the last row holds 3 buttons.
            int rowCount = (count + columnCount - 1) / columnCount;
            buttons = new Button[no];
            this.numberLayout.removeAllViews();
            for (int r = 0; r < rowCount; r++) {
                LinearLayout row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 150));
                row.setGravity(Gravity.LEFT);
                for (int col = 0; col < columnCount; col++) {
                    int sn = col + r * columnCount;
                    if (sn < this.count) {
                        int n = lottery.minNumber + sn;
                        // Clears any earlier mark, so rebuilding the grid forgets all selections.
                        selections.put(n, "");
                        this.buttons[sn] = new Button(this);
                        this.buttons[sn].setId(buttonIdBase + n);
                        this.buttons[sn].setText(String.valueOf(n));
                        this.buttons[sn].setTextSize(20);
                        this.buttons[sn].setTypeface(null, Typeface.BOLD);
                        this.buttons[sn].setTextColor(Color.GRAY);
                        this.buttons[sn].setBackgroundColor(Color.WHITE);
                        this.buttons[sn].setLayoutParams(new LinearLayout.LayoutParams(150, 150));
                        this.buttons[sn].setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    // The view's own id matches, so findViewById returns
                                                                    // the tapped button itself.
                                                                    int id = view.getId();
                                                                    Button b = (Button) view.findViewById(id);
                                                                    int n = id - buttonIdBase;
                                                                    // Counts the current "Y" and "N" marks over the
                                                                    // whole range before this tap changes anything, so
                                                                    // the limits below compare against the state before
                                                                    // the tap.
                                                                    int yesCount = 0;
                                                                    int noCount = 0;
                                                                    for (int i = lottery.minNumber; i <= lottery.maxNumber; i++) {
                                                                        if (selections.containsKey(i)) {
                                                                            String s = String.valueOf(selections.get(i)).toUpperCase();
                                                                            switch (s) {
                                                                                case "N":
                                                                                    noCount++;
                                                                                    break;
                                                                                case "Y":
                                                                                    yesCount++;
                                                                                    break;
                                                                            }
                                                                        }
                                                                    }

                                                                    // Clearing is always allowed and needs no limit
                                                                    // check.
                                                                    if (clearRadio.isChecked()) {
                                                                        selections.put(n, "");
                                                                        b.setTextColor(Color.GRAY);
                                                                        b.setBackgroundColor(Color.WHITE);
                                                                    } else {
                                                                        if (selectRadio.isChecked()) {
                                                                            // At most pickCount numbers may be marked "Y". With
                                                                            // pickCount 6 and six already marked, any further
                                                                            // select tap shows the toast, including a tap on a
                                                                            // number already marked "Y".
                                                                            if (yesCount < lottery.pickCount) {
                                                                                selections.put(n, "Y");
                                                                                b.setTextColor(Color.BLACK);
                                                                                b.setBackgroundColor(Color.rgb(0xfe, 0x9a, 0x2e));
                                                                            } else {
                                                                                Toast.makeText(RandomActivity.this, LocaleStrings.exceedUpperLimitMessage + " " + String.valueOf(lottery.pickCount), Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        } else {
                                                                            if (unselectRadio.isChecked()) {
                                                                                // The "N" limit is range size minus pickCount, which
                                                                                // keeps at least pickCount numbers available to
                                                                                // draw. For 1 to 38 with pickCount 6, the limit is
                                                                                // 32. If no radio button is checked, the tap changes
                                                                                // nothing.
                                                                                if (noCount < lottery.maxNumber - lottery.pickCount - lottery.minNumber + 1) {
                                                                                    selections.put(n, "N");
                                                                                    b.setTextColor(Color.WHITE);
                                                                                    b.setBackgroundColor(Color.BLACK);
                                                                                } else {
                                                                                    Toast.makeText(RandomActivity.this, LocaleStrings.notExceedUpperLimitMessage + " " + String.valueOf(lottery.maxNumber - lottery.pickCount - lottery.minNumber + 1), Toast.LENGTH_SHORT).show();
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                        );

                        row.addView(this.buttons[sn]);
                        // The margins are set on the params already attached to the button, which
                        // adds the 1 px on each side counted in the 152 px column width.
                        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) this.buttons[sn].getLayoutParams();
                        p.setMargins(1, 1, 1, 1);

                    }
                }
                this.numberLayout.addView(row);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Appends one oval badge with black 18 sp centred text to the given row.
     */
    public void addNumberView(LinearLayout ll,String number){
        TextView numberView = new TextView(this);
        numberView.setText(number);
        numberView.setGravity(Gravity.CENTER);
        numberView.setBackgroundResource(R.drawable.bg_oval_with_gradient);
        numberView.setTextColor(Color.BLACK);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        ll.addView(numberView);
    }
    /**
     * Flips which panel is shown and applies the change at once.
     */
    public void toggleExpanded(){
        expanded=!expanded;
        updateLayoutVisibility();
    }
    /**
     * Tracks the event immediately, then tracks it again with flag true after a delay of
     * AppConfig.adRefreshMillis milliseconds.
     */
    public void scheduleEvent(boolean flag,final String eventType){
        // The delayed call goes through handler, not straight from the TimerTask, so trackAdEvent
        // runs on the thread that created handler rather than on the Timer's background thread.
        AdHelper.trackAdEvent(this,flag,eventType);
        final TimerTask task=new TimerTask(){
            @Override
            public void run() {
                Message m = new Message();
                Bundle b = new Bundle();
                b.putString("eventType", eventType);
                m.setData(b);
                handler.sendMessage(m);
            }
        };
        // A cancelled Timer can't take new tasks, so a new one is created after cancelling. Only
        // the task from the latest call stays pending.
        if (timer != null){
            timer.cancel();
            timer.purge();
            timer = new Timer();
        }
        timer.schedule(task, AppConfig.adRefreshMillis);
    }
    /**
     * updateCountList must run after fillResultRows, because it reads the tallies that
     * fillResultRows has just added.
     */
    public void refreshAll(){
        updateLayoutVisibility();
        fillResultRows();
        fillCountRows();
        updateCountList();
    }
    /**
     * Keeps every "Y" number, then draws random numbers until pickCount are chosen, sorts them,
     * shows them in two rows and adds each one to numberCounts.
     */
    public void fillResultRows(){
        Hashtable usedNumbers=new Hashtable();
        List<Integer> newNumbers = new ArrayList();
        List<ScoredItem> scoredItems=new ArrayList();

        resultLayoutA.removeAllViews();
        resultLayoutB.removeAllViews();
        //已选择的号码
        for (int i = lottery.minNumber; i <= lottery.maxNumber; i++) {
            if(selections.containsKey(i)){
                if(String.valueOf(selections.get(i)).equalsIgnoreCase("Y")) {
                    ScoredItem si=new ScoredItem();
                    si.score=i;
                    // Recording "Y" numbers here stops the random draw from picking them again
                    // when repeats are not allowed.
                    usedNumbers.put(i, 1);
                    scoredItems.add(si);
                }
            }
        }
        //产生新的号码
        for (int j = scoredItems.size(); j < lottery.pickCount; j++) {
            // Retries until a candidate passes. It rejects a number already used when allowRepeat
            // is false, and any number marked "N". The "N" limit in the click handler keeps enough
            // numbers available for this loop to finish.
            while(true){
                int k = AdHelper.randomInt(lottery.minNumber,lottery.maxNumber);
                if(!(lottery.allowRepeat==false && usedNumbers.containsKey(k))){
                    // A number missing from selections gives null, and String.valueOf turns it
                    // into "null", which is not "N", so that number is accepted.
                    if(!String.valueOf(selections.get(k)).equalsIgnoreCase("N")) {
                        ScoredItem si=new ScoredItem();
                        si.score=k;
                        usedNumbers.put(k, 1);
                        scoredItems.add(si);
                        break;
                    }
                }
            }
        }
        // The order comes from ScoredItem's own comparison.
        Collections.sort(scoredItems);
        String oldNumbers = "";
        for (int i = 0;i < scoredItems.size(); i++) {
            ScoredItem si = scoredItems.get(i);
            oldNumbers += String.valueOf(si.score)+" ";
            // The first firstRowCount badges go in row A and the rest in row B. For example, with
            // firstRowCount 5 and six numbers, row A gets five badges and row B gets one.
            addNumberView((i<lottery.firstRowCount)?resultLayoutA:resultLayoutB,String.valueOf(si.score));
            AdHelper.incrementCount(numberCounts,si.score);
        }
        // When every number fits in row A, row B is shrunk to 1 px high.
        if(scoredItems.size() <= lottery.firstRowCount){
            resultLayoutB.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        else{
            resultLayoutB.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Space-separated result kept for the share text.
        selectedNumbers = oldNumbers;
    }

    /**
     * Draws extraPickCount numbers from the extra range and shows them in one row. "Y"/"N" marks
     * don't apply here, and these numbers are not added to numberCounts.
     */
    public void fillCountRows(){
        Hashtable usedNumbers=new Hashtable();
        List<ScoredItem> scoredItems=new ArrayList();
        countResultLayout.removeAllViews();
        //产生新的号码
        for (int j = 0; j < lottery.extraPickCount; j++) {
            while(true){
                int k = AdHelper.randomInt(lottery.extraMinNumber,lottery.extraMaxNumber);
                if(!(lottery.allowRepeat==false && usedNumbers.containsKey(k))){
                    ScoredItem si=new ScoredItem();
                    si.score=k;
                    usedNumbers.put(k, 1);
                    scoredItems.add(si);
                    break;
                }
            }
        }
        Collections.sort(scoredItems);
        String oldNumbers = "";
        for (int i = 0;i < scoredItems.size(); i++) {
            ScoredItem si = scoredItems.get(i);
            oldNumbers += String.valueOf(si.score)+" ";
            addNumberView(countResultLayout,String.valueOf(si.score));
        }
        // With no extra numbers, the row gets zero height so it takes no space.
        if(scoredItems.size() == 0){
            countResultLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
        else{
            countResultLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        }
        // Space-separated extra numbers kept for the share text.
        resultText = oldNumbers;
    }
    /**
     * Fills every visible label from LocaleStrings; any failure is printed and the remaining
     * labels are left unset.
     */
    public void setLabels(){
        try {
            titleView.setText(LocaleStrings.quickPickLabel);
            runButton.setText(LocaleStrings.generateNumberLabel);
            changeButton.setText(LocaleStrings.toggleCustomCountLabel);
            selectRadio.setText(LocaleStrings.mustLabel);
            unselectRadio.setText(LocaleStrings.notLabel);
            clearRadio.setText(LocaleStrings.clearLabel);
            titleView2.setText(LocaleStrings.numberCountTimesLabel);
        }
        catch(Exception ex){
            ex.printStackTrace();

        }
    }
    /**
     * Reads countItems, minCount and maxCount straight from the activity, so updateCountList must
     * set all three before the list is drawn.
     */
    private class CountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return countItems.size();
        }
        @Override
        public Object getItem(int i) {
            return countItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
        class ViewHolder{
            TextView timesView;
            TextView matchView;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            try {
                // Inflates a row and caches its two text views only when no recycled view is
                // passed in; recycled rows reuse the cached holder.
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(getApplicationContext());
                    view = inflater.inflate(R.layout.list_view_count, null);
                    holder = new ViewHolder();
                    LinearLayout ll = (LinearLayout) view.findViewById(R.id.leastLinearLayout1);
                    holder.timesView = (TextView) view.findViewById(R.id.times);
                    holder.matchView = (TextView) view.findViewById(R.id.match_no);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                Log.d("RandomActivity", String.valueOf(i));
                ClickCounts cc = (ClickCounts)countItems.get(i);
                // "%2d" pads to width two; for example, 5 shows as " 5".
                holder.timesView.setText(String.format("%2d", cc.times));
                holder.matchView.setText(String.format("%2d", cc.number));
                // Min is checked before max, so when every tally is equal (min equals max) all
                // rows get the min colours.
                if(cc.times == minCount) {
                    holder.timesView.setBackgroundColor(Color.YELLOW);
                    holder.timesView.setTextColor(Color.RED);
                    holder.matchView.setBackgroundColor(Color.WHITE);
                    holder.matchView.setTextColor(Color.RED);
                }
                else if(cc.times == maxCount) {
                    holder.timesView.setBackgroundColor(Color.CYAN);
                    holder.timesView.setTextColor(Color.RED);
                    holder.matchView.setBackgroundColor(Color.WHITE);
                    holder.matchView.setTextColor(Color.RED);
                }
                else {
                    holder.timesView.setBackgroundColor(Color.parseColor("#BB33B5E5"));
                    holder.timesView.setTextColor(Color.BLACK);
                    holder.matchView.setBackgroundColor(Color.parseColor("#BB33B5E5"));
                    holder.matchView.setTextColor(Color.BLACK);
                }

            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
            return view;
        }

    }
    /**
     * Turns numberCounts into countItems ordered by tally, highest first, with ties in ascending
     * number order. It then recomputes min and max and attaches a fresh adapter.
     */
    public void updateCountList(){
        List<ClickCounts> tempItems=new ArrayList();
        List<Integer> keyList = new ArrayList(numberCounts.keySet());
        Collections.sort(keyList);
        for (Integer key:keyList) {
            Object value = numberCounts.get(key);
            String count = value.toString();
            ClickCounts cc = new ClickCounts();
            cc.number = key;
            // Each stored count is read back through its string form.
            cc.times = Integer.valueOf(count);
            tempItems.add(cc);
        }
        List<ClickCounts> sorted = new ArrayList<>(tempItems);
        // Sorts tallies ascending, and on equal tallies puts higher numbers first; the reverse
        // loop below then yields tallies descending with ties ascending by number. For example,
        // {3:2, 5:2, 8:1} sorts to 8, 5, 3 and reads back as 3, 5, 8.
        Collections.sort(sorted, new Comparator<ClickCounts>() {
            public int compare(ClickCounts o1, ClickCounts o2) {
                if (o1.times > o2.times) return 1;
                if (o1.times < o2.times) return -1;
                else if (o1.number > o2.number) return -1;
                else if (o1.number < o2.number) return 1;
                return 0;
            }
        });
        countItems.clear();
        // Starting values for the scan below; if numberCounts is empty, they stay at these
        // extremes.
        minCount = Integer.MAX_VALUE;
        maxCount = Integer.MIN_VALUE;
        for (int i = sorted.size() - 1; i >= 0; i--) {
            ClickCounts cc = sorted.get(i);
            ClickCounts target = new ClickCounts();
            target.number = cc.number;
            target.times = cc.times;
            minCount = target.times < minCount ? target.times : minCount;
            maxCount = target.times > maxCount ? target.times : maxCount;
            countItems.add(target);
        }
        // A new adapter is set on every call, so the list redraws fully from countItems.
        countListView = (ListView) findViewById(R.id.list_view_count);
        //利用自定义的Adapter展示数据
        CountAdapter countAdapter = new CountAdapter();
        countListView.setAdapter(countAdapter);

    }
    /**
     * Gives the visible panel the full screen width and the height held in listLayout's params,
     * and gives the hidden panel zero height. This way only one panel takes space in the layout.
     */
    public void updateLayoutVisibility(){
        ViewGroup.LayoutParams lp = listLayout.getLayoutParams();
        // This may be a layout constant such as MATCH_PARENT instead of a pixel count; it is
        // passed on unchanged.
        int viewHeight = lp.height;
        if (expanded) {
            this.optionLayout.setVisibility(View.VISIBLE);
            this.countLayout.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(screenWidth, viewHeight);
            optionLayout.setLayoutParams(lp2);
            lp = countLayout.getLayoutParams();
            lp.height = 0;
            countLayout.setLayoutParams(lp);
        } else {
            this.optionLayout.setVisibility(View.INVISIBLE);
            this.countLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(screenWidth, viewHeight);
            countLayout.setLayoutParams(lp2);
            lp = optionLayout.getLayoutParams();
            lp.height = 0;
            optionLayout.setLayoutParams(lp);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Receives the delayed messages posted by scheduleEvent's TimerTask and runs them on the
     * thread that created this handler.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String eventType = msg.getData().getString("eventType");
            // The delayed call always passes true, whatever flag the first call in scheduleEvent
            // used.
            AdHelper.trackAdEvent(RandomActivity.this,true,eventType);
        }
    };
    /**
     * Sets up ads and analytics, then reads the screen width and config and finds every view. Only
     * after that can it build the grid, set labels and run the first draw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random);
        AdHelper.isTestDevice(getApplicationContext());
        AdView av = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // onAdClosed schedules tracking with flag false, onAdLoaded uses AdHelper.shouldRefreshAd,
        // and onAdOpened logs an analytics event and bumps AdHelper.shownCount.
        av.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                scheduleEvent(false, "onAdClosed");
            }

            @Override
            public void onAdLoaded() {
                boolean flag = AdHelper.shouldRefreshAd(RandomActivity.this);
                scheduleEvent(flag, "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                analytics.logEvent("AD_" + RandomActivity.this.getLocalClassName(), null);
                AdHelper.shownCount++;
            }
        });
        // The ad is requested only when AdHelper.shouldShowAd allows it.
        if (AdHelper.shouldShowAd(this,av))
            av.loadAd(adRequest);

        getSupportActionBar().setTitle(LocaleStrings.superLottoLabel);

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle=new Bundle();
        bundle.putString("Method","onCreate");
        analytics.logEvent("RandomActivity",bundle);

        // Width in pixels, needed by createNumberButtons for its column count and by
        // updateLayoutVisibility for panel width.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;

        // The caller must put a LottoConfig under "lotto"; every draw and the grid depend on it.
        lottery = (LottoConfig) getIntent().getSerializableExtra("lotto");
        titleView = (TextView) findViewById(R.id.textViewTitle);
        runButton = (Button) findViewById(R.id.btnRun);
        changeButton = (Button) findViewById(R.id.btnChange);
        titleView2 = (TextView) findViewById(R.id.title_random2);
        resultLayoutA = (LinearLayout) findViewById(R.id.linearLayout1a);
        resultLayoutB = (LinearLayout) findViewById(R.id.linearLayout1b);
        countResultLayout = (LinearLayout) findViewById(R.id.linearLayout2a);
        listLayout = (LinearLayout) findViewById(R.id.linearLayoutListView);
        optionLayout = (LinearLayout) findViewById(R.id.linearLayoutOption);
        countLayout = (LinearLayout) findViewById(R.id.linearLayoutCount);
        numberLayout = (LinearLayout) findViewById(R.id.linearLayoutNo);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        selectRadio = (RadioButton) findViewById(R.id.rbSelect);
        unselectRadio = (RadioButton) findViewById(R.id.rbUnselect);
        clearRadio = (RadioButton) findViewById(R.id.rbClear);
        SysDataDao dao=new SysDataDao(this);
        runButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAll();
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpanded();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });

        // Building the buttons first fills selections before the first draw; refreshAll also sets
        // selectedNumbers and resultText, which the share item reads.
        this.createNumberButtons();
        this.setLabels();
        this.refreshAll();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the home action and id 2 is share; onOptionsItemSelected matches on these
        // ids.
        menu.add(0, 1, 1, LocaleStrings.mainScreenLabel);
        menu.getItem(0).setIcon(R.drawable.home);
        menu.getItem(0).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(1, 2, 2, LocaleStrings.shareLabel);
        menu.getItem(1).setIcon(R.drawable.share);
        menu.getItem(1).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home simply closes this screen.
        if (id == 1) {
            finishActivity();
            return true;
        }
        else if (id == 2) {
            // Joins the title, lottery name, main result and extra result on separate lines, all
            // taken from the latest draw.
            String shareText=(LocaleStrings.superLottoLabel)
                    +"\n"+lottery.name
                    +"\n"+selectedNumbers
                    +"\n"+resultText;
            shareText(LocaleStrings.superLottoLabel,shareText, this.getTitle().toString());
            return true;
        }
        else if (id == 3) {
            openGold();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();

        // Logs an ad event each time the screen resumes and schedules the delayed follow-up.
        boolean flag = AdHelper.shouldRefreshAd(this);
        scheduleEvent(flag,"Resume");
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
        // Stops any pending TimerTask, so no new message is posted after the activity is
        // destroyed.
        timer.cancel();
    }
}
