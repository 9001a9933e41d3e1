/*
 * Shows the draw records stored under the Firebase Realtime Database node "win_super" as rows of
 * editable buttons, and writes edits back to that node. A value listener ordered by edate fills
 * entries; rebuildList then turns them into Draw records and installs a RecordAdapter. Each row's
 * Update or Delete button calls setValue or removeValue, which fires the listener again. A row
 * click stores the target cell and input mode in static fields, which the number pad and date
 * picker dialogs then read and write. Ad events go through reportState, which logs at once and
 * again after a delay through eventHandler.
 */
package com.renrarex.mysuper;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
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
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.norrelia.AdHelper;
import app.norrelia.AppConfig;
import app.norrelia.Draw;
import app.norrelia.LocaleStrings;
import app.norrelia.LotterySync;
import app.norrelia.NumberStats;
import app.norrelia.SavedDraw;
import app.norrelia.WinSuperDao;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class FirebaseActivity extends AppCompatActivity {
    /**
     * The Buttons and flags from here to pendingInsert are static, so every instance of this
     * activity shares them and they keep their last values after an instance is destroyed;
     * onCreate reassigns refreshButton and insertButton.
     */
    static Button refreshButton;
    static Button insertButton;
    /**
     * The cell most recently clicked in a row; each cell's click handler sets it before opening a
     * dialog, and both dialogs' OK handlers write the chosen text into it and mark it yellow.
     */
    static Button editButton;
    /**
     * Holds the text last confirmed in either dialog, which is copied into editButton straight
     * away.
     */
    static String selectedValue = "";
    /**
     * When true, appendDigit range-checks each new value; the main-number and sn cells set it and
     * the draw-number cell clears it, while the date cell leaves it as it was because the date
     * picker does not read it.
     */
    static boolean numericInput = false;
    static boolean altLimit = false;
    /**
     * Set when the number pad opens so that the first digit pressed replaces the shown value
     * instead of extending it; appendDigit clears it after every press.
     */
    static boolean replaceOnNextDigit = false;
    /**
     * Set by the Insert confirmation and cleared at the end of rebuildList, so only the next
     * rebuild appends the blank row.
     */
    static boolean pendingInsert = false;
    private ListView listView;
    private FirebaseAnalytics analytics;
    private WinSuperDao dbHelper;
    private DatabaseReference databaseRef;
    private ValueEventListener valueListener;
    /**
     * The rows the adapter shows, rebuilt from entries on every rebuildList call; they may include
     * one unsaved placeholder row.
     */
    private List<Draw> records = new ArrayList<>();
    /**
     * NumberStats parsed from the latest database snapshot; onDataChange replaces its contents,
     * and the Refresh button rebuilds from it without querying again.
     */
    List<NumberStats> entries = new ArrayList<>();
    /**
     * Year picker index 0 maps to this year; the 31 labels cover 2000 to 2030, so a parsed year of
     * 2024 selects index 24.
     */
    private int baseYear = 2000;
    /**
     * reportState replaces this Timer rather than reusing it, because a cancelled Timer cannot
     * schedule new tasks; onDestroy cancels it.
     */
    Timer timer = new Timer();
    /**
     * Record count above which rebuildList shows a notice dialog; rows beyond it are still listed.
     */
    private int displayLimit = 150;
    /**
     * Created on the thread that constructs the activity, the main thread, so the TimerTask from
     * reportState can post here and have trackAdEvent run on that thread; the event type travels
     * in the message bundle under the key eventType.
     */
    Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String msgData = msg.getData().getString("eventType");
            AdHelper.trackAdEvent(FirebaseActivity.this, true, msgData);
        }
    };

    private void closeScreen() {
        finish();
    }

    /**
     * Opens a year/month/day picker seeded from editButton's text and, on OK, writes the picked
     * yyyy-MM-dd text back to editButton; call it only after a cell handler has set editButton.
     */
    private void showDatePicker() {
        AlertDialog.Builder alertBox1 = new AlertDialog.Builder(this);
        LayoutInflater inflater1 = this.getLayoutInflater();
        alertBox1.setTitle(LocaleStrings.inputDateLabel);
        View dialogView1 = inflater1.inflate(R.layout.dialog_date, null);
        alertBox1.setView(dialogView1);
        final NumberPicker numberPicker1 = dialogView1.findViewById(R.id.year1);
        final NumberPicker numberPicker2 = dialogView1.findViewById(R.id.month1);
        final NumberPicker numberPicker3 = dialogView1.findViewById(R.id.day1);
        final Button todayBtn = dialogView1.findViewById(R.id.btnToday);
        final TextView resultLabel2 = dialogView1.findViewById(R.id.resultTextView);

        int year1, month1, day1;
        String currentValue = editButton.getText().toString();

        // An empty cell, or text that SimpleDateFormat cannot parse, falls back to
        // AdHelper.getTodayDate with a dash separator.
        if (currentValue.equals("")) {
            currentValue = AdHelper.getTodayDate("-");
        } else {
            try {
                SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                localDateFormat.parse(currentValue);
            } catch (Exception e) {
                currentValue = AdHelper.getTodayDate("-");
            }
        }

        // The fixed offsets assume a yyyy-MM-dd layout: "2024-03-15" gives year 2024, month 3 and
        // day 15.
        year1 = Integer.parseInt(currentValue.substring(0, 4));
        month1 = Integer.parseInt(currentValue.substring(5, 7));
        day1 = Integer.parseInt(currentValue.substring(8, 10));

        List<String> rowList1 = new ArrayList<String>();
        List<String> rowList2 = new ArrayList<String>();
        List<String> rowList3 = new ArrayList<String>();
        // Year labels run from baseYear to baseYear + 30, month labels from 1 to 12 and day labels
        // from 1 to 31, with no link between month and day.
        for (int i = 0; i <= 30; i++) rowList1.add((baseYear + i) + "年");
        for (int i = 1; i <= 12; i++) rowList2.add(i + "月");
        for (int i = 1; i <= 31; i++) rowList3.add(i + "日");

        String[] finalList1 = new String[rowList1.size()];
        String[] finalList2 = new String[rowList2.size()];
        String[] finalList3 = new String[rowList3.size()];
        String[] displayedValues1 = rowList1.toArray(finalList1);
        String[] displayedValues2 = rowList2.toArray(finalList2);
        String[] displayedValues3 = rowList3.toArray(finalList3);

        // The year picker stores an index starting at 0, while the month and day pickers store the
        // month and day themselves, so only the year needs baseYear added back when it is read.
        numberPicker1.setMaxValue(displayedValues1.length - 1);
        numberPicker1.setMinValue(0);
        numberPicker1.setValue(year1 - baseYear);
        numberPicker1.setDisplayedValues(displayedValues1);
        numberPicker2.setMaxValue(displayedValues2.length);
        numberPicker2.setMinValue(1);
        numberPicker2.setValue(month1);
        numberPicker2.setDisplayedValues(displayedValues2);
        numberPicker3.setMaxValue(displayedValues3.length);
        numberPicker3.setMinValue(1);
        numberPicker3.setValue(day1);
        numberPicker3.setDisplayedValues(displayedValues3);
        numberPicker1.setValue(year1 - baseYear);
        numberPicker2.setValue(month1);
        numberPicker3.setValue(day1);

        // Fills the result label before any change, so pressing OK without touching the pickers
        // returns the seeded date.
        updateDateText(numberPicker1, numberPicker2, numberPicker3, resultLabel2);

        // Calling setValue on a NumberPicker does not fire its value-change listener, so this
        // handler sets the result label itself as well as moving the pickers.
        todayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String currentValue1 = AdHelper.getTodayDate("-");
                int year1 = Integer.parseInt(currentValue1.substring(0, 4));
                int month1 = Integer.parseInt(currentValue1.substring(5, 7));
                int day1 = Integer.parseInt(currentValue1.substring(8, 10));

                resultLabel2.setText(currentValue1);
                numberPicker1.setValue(year1 - baseYear);
                numberPicker2.setValue(month1);
                numberPicker3.setValue(day1);
            }
        });


        numberPicker1.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%04d", (value));
            }
        });

        numberPicker2.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", (value));
            }
        });

        numberPicker3.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", (value));
            }
        });

        // Any picker change rebuilds the label from all three pickers, keeping the label in step
        // with the wheels.
        numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDateText(numberPicker1, numberPicker2, numberPicker3, resultLabel2);
            }
        });
        numberPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDateText(numberPicker1, numberPicker2, numberPicker3, resultLabel2);
            }
        });
        numberPicker3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDateText(numberPicker1, numberPicker2, numberPicker3, resultLabel2);
            }
        });


        numberPicker1.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker picker, int scrollState) {
            }
        });
        numberPicker2.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker picker, int scrollState) {
            }
        });
        numberPicker3.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker picker, int scrollState) {
            }
        });


        // Copies the label to the edited cell and turns the cell yellow; nothing is saved until
        // the row's Update button is confirmed, and Cancel leaves the cell unchanged.
        alertBox1.setPositiveButton(LocaleStrings.okLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedValue = resultLabel2.getText().toString();
                editButton.setText(selectedValue);
                editButton.setBackgroundColor(Color.YELLOW);
            }
        });


        alertBox1.setNegativeButton(LocaleStrings.cancelLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });


        alertBox1.show();
    }


    /**
     * Opens a digit keypad whose result label starts with editButton's text; on OK the label text,
     * which may be a single space after Clear, becomes the cell text. Digits go through
     * appendDigit, which applies numericInput and altLimit as the clicked cell set them.
     */
    private void showNumberPad() {
        final Button clrBtn;
        final Button bkBtn;

        AlertDialog.Builder alertBox1 = new AlertDialog.Builder(this);
        LayoutInflater inflater1 = this.getLayoutInflater();
        alertBox1.setTitle(LocaleStrings.inputNumberLabel);
        View dialogView1 = inflater1.inflate(R.layout.dialog_number, null);
        alertBox1.setView(dialogView1);
        clrBtn = dialogView1.findViewById(R.id.btnClear);
        bkBtn = dialogView1.findViewById(R.id.btnBack);
        final Button noBtn0 = dialogView1.findViewById(R.id.btnNo0);
        final Button noBtn1 = dialogView1.findViewById(R.id.btnNo1);
        final Button noBtn2 = dialogView1.findViewById(R.id.btnNo2);
        final Button noBtn3 = dialogView1.findViewById(R.id.btnNo3);
        final Button noBtn4 = dialogView1.findViewById(R.id.btnNo4);
        final Button noBtn5 = dialogView1.findViewById(R.id.btnNo5);
        final Button noBtn6 = dialogView1.findViewById(R.id.btnNo6);
        final Button noBtn7 = dialogView1.findViewById(R.id.btnNo7);
        final Button noBtn8 = dialogView1.findViewById(R.id.btnNo8);
        final Button noBtn9 = dialogView1.findViewById(R.id.btnNo9);
        final TextView resultLabel1 = dialogView1.findViewById(R.id.resultTextView);
        resultLabel1.setText(editButton.getText());

        clrBtn.setText(LocaleStrings.clearButtonLabel);
        bkBtn.setText(LocaleStrings.backButtonLabel);

        clrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single space, not an empty string; appendDigit and Back trim the text, so
                // there it behaves as empty.
                resultLabel1.setText(" ");
            }
        });

        bkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so the placeholder space counts as empty and Back
                // does nothing; removing the last character of "7" leaves "", which is shown as a
                // space again.
                String currentValue = resultLabel1.getText().toString().trim();
                if (currentValue.length() >= 1) {
                    String newValue = currentValue.substring(0, currentValue.length() - 1);
                    if (newValue.equals("")) {
                        newValue = " ";
                    }
                    resultLabel1.setText(newValue);
                }
            }
        });


        noBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit(v, resultLabel1);
            }
        });
        noBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit(v, resultLabel1);
            }
        });
        noBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit(v, resultLabel1);
            }
        });
        noBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit(v, resultLabel1);
            }
        });
        noBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit(v, resultLabel1);
            }
        });
        noBtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit(v, resultLabel1);
            }
        });
        noBtn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit(v, resultLabel1);
            }
        });
        noBtn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit(v, resultLabel1);
            }
        });
        noBtn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit(v, resultLabel1);
            }
        });
        noBtn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit(v, resultLabel1);
            }
        });

        // Set just before the dialog shows, so the first digit replaces the seeded value: a label
        // of "12" becomes "5" after pressing 5, then "53" after pressing 3. Clear and Back leave
        // this flag alone.
        replaceOnNextDigit = true;
        alertBox1.setPositiveButton(LocaleStrings.okLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The cell turns yellow as an unsaved edit; getView resets only the number cells'
                // colours on rebinding, and Update resets only the draw-number and date cells.
                selectedValue = resultLabel1.getText().toString();
                editButton.setText(selectedValue);
                editButton.setBackgroundColor(Color.YELLOW);
            }
        });


        alertBox1.setNegativeButton(LocaleStrings.cancelLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertBox1.show();
    }

    /**
     * Applies one keypad press to the label; each digit button of showNumberPad calls it with the
     * pressed view and the pad's result label.
     */
    public void appendDigit(View vw, TextView labelView) {
        // findViewById on a view checks the view's own id first, so this returns the pressed
        // button itself.
        final Button mainBtn = vw.findViewById(vw.getId());
        String currentValue = labelView.getText().toString().trim();
        String buttonValue = mainBtn.getText().toString().trim();
        // Leading zeros stay in the label: "0" followed by "7" gives "07", which passes the range
        // check as 7.
        String newValue = (!replaceOnNextDigit) ? (currentValue + buttonValue) : buttonValue;

        // Numeric cells accept only 0..limit. The limit is AppConfig.maxNumber, or
        // AppConfig.maxSpecialNumber when altLimit is set (the sn cell). An out-of-range value shows a
        // toast and leaves the label unchanged. Text that is not an integer throws and is caught,
        // also leaving the label unchanged.
        if (numericInput) {
            try {
                Integer iValue = Integer.valueOf(newValue);
                int maxValue = (!altLimit) ? AppConfig.maxNumber : AppConfig.maxSpecialNumber;
                if (iValue >= 0 && iValue <= maxValue) {
                    labelView.setText(newValue);
                } else {
                    Toast.makeText(FirebaseActivity.this, LocaleStrings.noMatchNumberMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            labelView.setText(newValue);
        }
        // Cleared even when the value was rejected, so after a rejected first press the next digit
        // extends the old value.
        replaceOnNextDigit = false;
    }

    /**
     * Returns whether AdHelper reports a network and shows a toast when it does not, so callers
     * need no message of their own.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isOnline = AdHelper.isNetworkAvailable(cm);

        if (!isOnline) {
            Toast.makeText(FirebaseActivity.this, LocaleStrings.networkErrorMessage, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Attaches the database listener only when online; in this class only onCreate calls it, so
     * being offline at creation means no listener until the activity is created again.
     */
    public void refreshIfOnline() {
        if (isOnline()) {
            fetchFromFirebase();
        }
    }


    /**
     * Logs the event at once, then schedules a second report through eventHandler after
     * AppConfig.adRefreshMillis milliseconds. Each call replaces the pending one, so only the latest
     * event's delayed report fires. The delayed report always passes true, whatever shown was.
     */
    public void reportState(boolean shown, String eventType) {
        AdHelper.trackAdEvent(FirebaseActivity.this, shown, eventType);
        // Runs on the Timer's background thread, so it only packs the event into a Message for
        // eventHandler instead of calling AdHelper directly.
        TimerTask timerTask1 = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("eventType", eventType);
                msg.setData(bundle);
                eventHandler.sendMessage(msg);
            }
        };

        // Cancelling drops any task still waiting from an earlier call; a cancelled Timer rejects
        // schedule, hence the new one.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = new Timer();
        }

        long delay = AppConfig.adRefreshMillis;
        timer.schedule(timerTask1, delay);
    }

    /**
     * Writes yyyy-MM-dd from the three pickers into the label: index 24, month 3 and day 15 give
     * "2024-03-15". Month and day are not checked against each other, so February with day 31
     * yields "2024-02-31".
     */
    public void updateDateText(NumberPicker yearPicker, NumberPicker monthPicker, NumberPicker dayPicker, TextView resultLabel) {
        String dateText =
                String.format("%04d-%02d-%02d",
                        (yearPicker.getValue() + baseYear),
                        monthPicker.getValue(),
                        dayPicker.getValue());

        Calendar ca = new GregorianCalendar();
        ca.set(Calendar.YEAR, (yearPicker.getValue() + baseYear));
        ca.set(Calendar.MONTH, (monthPicker.getValue() - 1));
        ca.set(Calendar.DAY_OF_MONTH, dayPicker.getValue());
        long datetimeInMillis = ca.getTimeInMillis();
        AdHelper.getWeekdayName(datetimeInMillis);
        resultLabel.setText(dateText);
    }

    /**
     * Rebuilds records from entries, appends a blank draw when pendingInsert is set, sorts them
     * and installs a fresh RecordAdapter while keeping the scroll position. The listener, the
     * Refresh confirmation and the Insert confirmation call it, all as main-thread callbacks.
     */
    public void rebuildList() {
        // Ends up as the last entry; the query orders by edate, so that is the entry with the
        // greatest edate. With no entries it stays a new Draw, and computeNextNumber receives that
        // fresh Draw's fields.
        Draw dr = new Draw();
        List<NumberStats> entries = this.entries;
        records.clear();

        for (int i = 0; i < entries.size(); i++) {
            NumberStats stats = entries.get(i);
            Draw rec = new Draw();
            // Each record keeps the numbers in draw order in drawOrder and, separately, the values
            // from getNthSmallest for positions 1 to mainNumberCount in sortedNumbers.
            rec.drawNumber = stats.getCth();
            rec.drawDate = stats.getEdate();
            rec.specialNumber = stats.getSn();
            // The loop bound is AppConfig.mainNumberCount(), and it must not exceed the length
            // of drawOrder and sortedNumbers. NumberStats is read with 1-based positions, hence j
            // + 1.
            for (int j = 0; j < AppConfig.mainNumberCount(); j++) {
                rec.drawOrder[j] = stats.getValue((j + 1));
                rec.sortedNumbers[j] = stats.getNthSmallest((j + 1));
            }
            rec.updateTime = stats.getUpdateTime();
            records.add(rec);
            if (i == (entries.size() - 1)) dr = rec;
        }

        // The placeholder gets the next draw number, today's date and zeros, and exists only in
        // records: a later rebuild drops it unless Update has first saved it to the database.
        if (pendingInsert) {
            String nextNumber = AppConfig.computeNextNumber(dbHelper, dr.drawNumber, dr.drawDate);
            Draw rec1 = new Draw();
            rec1.drawNumber = nextNumber;
            rec1.drawDate = AdHelper.getTodayDate("-");
            // getView turns every cell showing "0" yellow, so this new row's seven number cells
            // all appear highlighted.
            rec1.specialNumber = 0;
            for (int i = 0; i < AppConfig.mainNumberCount(); i++) {
                rec1.drawOrder[i] = 0;
                rec1.sortedNumbers[i] = 0;
            }
            rec1.updateTime = AdHelper.getNowDateTime("-");
            records.add(rec1);
        }

        // The order comes from Draw's natural ordering, reversed so the greatest record comes
        // first.
        Collections.sort(records, Collections.reverseOrder());
        listView = (ListView) findViewById(R.id.list_view_firebase);
        // Read before the new adapter replaces the old one so the list returns to the same row;
        // after an insert it jumps to the top instead.
        int pos = listView.getFirstVisiblePosition();
        listView.setAdapter(new RecordAdapter());
        listView.setSelection((pendingInsert) ? 0 : pos);

        // The count includes the placeholder row when one was just added.
        String refreshLabel = "REFRESH : " + records.size();
        refreshButton.setText(refreshLabel);
        if (records.size() > displayLimit)
            AdHelper.showDialog(this, "# > " + String.valueOf(displayLimit));
        // Cleared only after the list is built, so only this rebuild adds the placeholder.
        if (pendingInsert) pendingInsert = false;
    }

    /**
     * Attaches a persistent listener to win_super ordered by edate. Firebase calls onDataChange
     * once with the current data and again after every change, including this activity's own
     * writes and removals. The reference is kept for the row buttons' setValue and removeValue,
     * and the listener for onDestroy.
     */
    public void fetchFromFirebase() {
        databaseRef = FirebaseDatabase.getInstance().getReference("win_super");

        valueListener = databaseRef.orderByChild("edate").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Cleared first so that each snapshot replaces the list instead of extending
                    // it.
                    entries.clear();
                    Iterable<DataSnapshot> snapshots1 = dataSnapshot.getChildren();

                    // drop entries that fail the sync check
                    for (DataSnapshot snapshot1 : snapshots1) {
                        // Children for which lacksSyncFlag returns false are removed from the
                        // database. The snapshot itself does not change, so the loop below still
                        // reads them, and each removal fires onDataChange again with the smaller
                        // set.
                        if (!LotterySync.lacksSyncFlag(snapshot1)) {
                            DatabaseReference subRef = databaseRef.child(snapshot1.getKey());
                            subRef.removeValue();
                        }
                    }

                    Iterable<DataSnapshot> snapshots2 = dataSnapshot.getChildren();
                    for (DataSnapshot snapshot2 : snapshots2) {
                        // Only drawOrder indexes 0 to 5 are copied; a shorter array throws, the
                        // catch below prints it, and the list is not rebuilt.
                        Draw dr = AdHelper.readCthRecord(snapshot2);
                        NumberStats stats = new NumberStats();
                        stats.setCth(dr.drawNumber);
                        stats.setEdate(dr.drawDate);
                        stats.setR1(dr.drawOrder[0]);
                        stats.setR2(dr.drawOrder[1]);
                        stats.setR3(dr.drawOrder[2]);
                        stats.setR4(dr.drawOrder[3]);
                        stats.setR5(dr.drawOrder[4]);
                        stats.setR6(dr.drawOrder[5]);
                        stats.setSn(dr.specialNumber);
                        stats.setUpdateTime(dr.updateTime);
                        entries.add(stats);
                    }

                    // Logs the snapshot's child count, which still includes children removed
                    // above.
                    Log.d("syncFirebase:check", String.valueOf(dataSnapshot.getChildrenCount()));
                    rebuildList();
                    Toast.makeText(FirebaseActivity.this, LocaleStrings.updateOkMessage, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    // Any failure while parsing or rebuilding leaves the previous list on screen
                    // and shows no toast.
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Sets up the ad view, analytics, the DAO passed to computeNextNumber, and the Insert and
     * Refresh buttons, then goes online and attaches the database listener if a network is
     * available.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firebase);

        AdHelper.getDeviceHash(this.getApplicationContext());
        final AdView adView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A closed ad reports false at once; the delayed report from reportState still
                // passes true.
                reportState(false, "onAdClosed");
                return;
            }

            @Override
            public void onAdLoaded() {
                boolean b = AdHelper.shouldRefreshAd(FirebaseActivity.this);
                reportState(b, "onAdLoaded");
                return;
            }

            @Override
            public void onAdOpened() {
                // Logs an event named after this activity class and raises the static counter held
                // in AdHelper.
                analytics.logEvent("AD_" + getLocalClassName(), null);
                AdHelper.shownCount++;
                return;
            }
        });

        // The ad is requested only when AdHelper allows it; the listener is attached first so that
        // loading callbacks reach it.
        if (AdHelper.shouldShowAd(this, adView)) {
            adView.loadAd(adRequest);
        }

        this.getSupportActionBar().setTitle(LocaleStrings.superLottoLabel);
        analytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString("Method", "onCreate");
        analytics.logEvent("FirebaseActivity", bundle);

        // In this class it is only passed as the first argument to computeNextNumber when a blank
        // row is inserted.
        dbHelper = new WinSuperDao(this);
        insertButton = (Button) findViewById(R.id.btnInsert);
        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(FirebaseActivity.this);
                builder1.setTitle(LocaleStrings.informationLabel);
                builder1.setMessage(LocaleStrings.confirmInsertMessage);
                builder1.setPositiveButton(LocaleStrings.okLabel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The flag tells rebuildList to append a blank row; the row is not
                                // stored until its Update button is confirmed.
                                pendingInsert = true;
                                rebuildList();
                                Toast.makeText(FirebaseActivity.this, LocaleStrings.insertOkMessage, Toast.LENGTH_SHORT).show();
                            }
                        });

                builder1.setNegativeButton(LocaleStrings.cancelLabel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                builder1.show();
            }
        });


        refreshButton = (Button) findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(FirebaseActivity.this);
                builder2.setTitle(LocaleStrings.informationLabel);
                builder2.setMessage(LocaleStrings.confirmRefreshMessage);
                builder2.setPositiveButton(LocaleStrings.okLabel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Rebuilds from the cached entries only and does not query the
                                // database; the listener keeps entries current while online.
                                rebuildList();
                                Toast.makeText(FirebaseActivity.this, LocaleStrings.refreshOkMessage, Toast.LENGTH_SHORT).show();
                            }
                        });

                builder2.setNegativeButton(LocaleStrings.cancelLabel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                builder2.show();
            }
        });

        // Going online here undoes a goOffline from an earlier onStop or onDestroy, since
        // getInstance returns the same shared default database.
        if (FirebaseDatabase.getInstance() != null)
            FirebaseDatabase.getInstance().goOnline();
        refreshIfOnline();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // onOptionsItemSelected matches item id 1 to close this screen.
        menu.add(0, 1, 1, LocaleStrings.mainScreenLabel);
        menu.getItem(0).setIcon(R.drawable.home);
        menu.getItem(0).setShowAsActionFlags(2); // SHOW_AS_ACTION_ALWAYS
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels any pending delayed ad report so none fires after the activity is gone, takes the
     * shared database offline and detaches the listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        if (FirebaseDatabase.getInstance() != null)
            FirebaseDatabase.getInstance().goOffline();
        // Only fetchFromFirebase sets valueListener, together with databaseRef, so this check also
        // covers databaseRef being null when no fetch ran. The removal builds the edate query
        // again, equal to the one the listener was added on.
        if (valueListener != null)
            databaseRef.orderByChild("edate").removeEventListener(valueListener);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != 1)
            return super.onOptionsItemSelected(item);
        closeScreen();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop goes offline, so coming back goes online again.
        if (FirebaseDatabase.getInstance() != null)
            FirebaseDatabase.getInstance().goOnline();
        // Reports a Resume event; like every reportState call, it replaces the delayed report
        // scheduled by an earlier call.
        boolean b = AdHelper.shouldRefreshAd(this);
        reportState(b, "Resume");
    }

    @Override
    protected void onStop() {
        // The listener stays attached while offline and receives changes again after onResume
        // calls goOnline.
        super.onStop();
        if (FirebaseDatabase.getInstance() != null)
            FirebaseDatabase.getInstance().goOffline();
    }


    /**
     * Serves records by position; rebuildList creates a new instance each time, so it reads the
     * current list.
     */
    private class RecordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder h;
                // Listeners are attached only when a row view is inflated. They read the cell
                // texts at click time through the holder, so once the view is recycled for another
                // position they act on whichever record is bound to it now.
                if (convertView == null) {
                    convertView = LayoutInflater.from(FirebaseActivity.this.getApplicationContext()).inflate(R.layout.list_view_firebase, null);
                    h = new ViewHolder();
                    h.cthButton = (Button) convertView.findViewById(R.id.cth);
                    h.edateButton = (Button) convertView.findViewById(R.id.edate);
                    h.r1Button = (Button) convertView.findViewById(R.id.r1);
                    h.r2Button = (Button) convertView.findViewById(R.id.r2);
                    h.r3Button = (Button) convertView.findViewById(R.id.r3);
                    h.r4Button = (Button) convertView.findViewById(R.id.r4);
                    h.r5Button = (Button) convertView.findViewById(R.id.r5);
                    h.r6Button = (Button) convertView.findViewById(R.id.r6);
                    h.snButton = (Button) convertView.findViewById(R.id.sn);
                    h.updateTimeButton = (Button) convertView.findViewById(R.id.update_time);
                    h.updateButton = (Button) convertView.findViewById(R.id.btnUpdate);
                    h.deleteButton = (Button) convertView.findViewById(R.id.btnDelete);

                    final ViewHolder th = h;
                    h.cthButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The draw-number cell takes any number of digits with no range check,
                            // because numericInput is false.
                            editButton = th.cthButton;
                            numericInput = false;
                            altLimit = false;
                            showNumberPad();
                        }
                    });

                    h.edateButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The date cell opens the picker; numericInput and altLimit stay as
                            // the last number cell set them.
                            editButton = th.edateButton;
                            showDatePicker();
                        }
                    });

                    h.r1Button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The main-number cells r1 to r6 check against AppConfig.maxNumber.
                            editButton = th.r1Button;
                            numericInput = true;
                            altLimit = false;
                            showNumberPad();
                        }
                    });

                    h.r2Button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            editButton = th.r2Button;
                            numericInput = true;
                            altLimit = false;
                            showNumberPad();
                        }
                    });

                    h.r3Button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            editButton = th.r3Button;
                            numericInput = true;
                            altLimit = false;
                            showNumberPad();
                        }
                    });

                    h.r4Button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            editButton = th.r4Button;
                            numericInput = true;
                            altLimit = false;
                            showNumberPad();
                        }
                    });

                    h.r5Button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            editButton = th.r5Button;
                            numericInput = true;
                            altLimit = false;
                            showNumberPad();
                        }
                    });

                    h.r6Button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            editButton = th.r6Button;
                            numericInput = true;
                            altLimit = false;
                            showNumberPad();
                        }
                    });

                    h.snButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            editButton = th.snButton;
                            numericInput = true;
                            // Only the sn cell sets altLimit, which switches the check to
                            // AppConfig.maxSpecialNumber.
                            altLimit = true;
                            showNumberPad();
                        }
                    });

                    h.updateButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            AlertDialog.Builder builder3 = new AlertDialog.Builder(FirebaseActivity.this);
                            builder3.setTitle(LocaleStrings.informationLabel);
                            builder3.setMessage(LocaleStrings.confirmUpdateMessage + " [" + th.cthButton.getText().toString() + "]");
                            builder3.setPositiveButton(LocaleStrings.okLabel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Builds the record from the cells as they read now,
                                            // including unsaved yellow edits; parseIntOrZero turns
                                            // each number cell's text into an Integer.
                                            SavedDraw itemRec = new SavedDraw();
                                            itemRec.drawNumber = th.cthButton.getText().toString();
                                            String itemDate = th.edateButton.getText().toString();
                                            Integer r1 = AdHelper.parseIntOrZero(th.r1Button.getText().toString());
                                            Integer r2 = AdHelper.parseIntOrZero(th.r2Button.getText().toString());
                                            Integer r3 = AdHelper.parseIntOrZero(th.r3Button.getText().toString());
                                            Integer r4 = AdHelper.parseIntOrZero(th.r4Button.getText().toString());
                                            Integer r5 = AdHelper.parseIntOrZero(th.r5Button.getText().toString());
                                            Integer r6 = AdHelper.parseIntOrZero(th.r6Button.getText().toString());
                                            Integer r7 = AdHelper.parseIntOrZero(th.snButton.getText().toString());
                                            String updateTime = AdHelper.getNowDateTime("-");
                                            itemRec.fill(itemRec.drawNumber, itemDate, r1, r2, r3, r4, r5, r6, r7, updateTime);

                                            // Written under the draw-number text as key, replacing
                                            // any node with that key; if that text was edited, the
                                            // node under the old number is left in place. The
                                            // write fires onDataChange, which rebuilds the list
                                            // from the database.
                                            databaseRef.child(itemRec.drawNumber).setValue(itemRec);
                                            // Only these two cells are reset to white here; the
                                            // number cells get their colours back when getView
                                            // rebinds the row.
                                            th.cthButton.setBackgroundColor(Color.WHITE);
                                            th.edateButton.setBackgroundColor(Color.WHITE);

                                        }
                                    });

                            builder3.setNegativeButton(LocaleStrings.cancelLabel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });

                            builder3.show();
                        }
                    });


                    h.deleteButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            AlertDialog.Builder builder4 = new AlertDialog.Builder(FirebaseActivity.this);
                            builder4.setTitle(LocaleStrings.informationLabel);
                            builder4.setMessage(LocaleStrings.confirmDeleteMessage + " [" + th.cthButton.getText().toString() + "]");
                            builder4.setPositiveButton(LocaleStrings.okLabel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SavedDraw itemRec = new SavedDraw();
                                            itemRec.drawNumber = th.cthButton.getText().toString();
                                            // Removes the node keyed by the cell's current text,
                                            // so an unsaved edit to the draw number targets the
                                            // edited key; the listener then rebuilds the list.
                                            DatabaseReference itemDoc = databaseRef.child(itemRec.drawNumber);
                                            itemDoc.removeValue();

                                        }
                                    });

                            builder4.setNegativeButton(LocaleStrings.cancelLabel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });

                            builder4.show();
                        }
                    });

                    // The holder is stored in the tag so that a recycled view skips the lookups
                    // and the listener setup.
                    convertView.setTag(h);
                } else {
                    h = (ViewHolder) convertView.getTag();
                }


                String LOG_TAG = "FirebaseActivity";
                Log.d(LOG_TAG, String.valueOf(position));

                // The six drawOrder slots map to r1 to r6, and specialNumber and updateTime fill
                // the remaining cells.
                Draw r = records.get(position);
                h.cthButton.setText(r.drawNumber);
                h.edateButton.setText(r.drawDate);
                h.r1Button.setText(String.valueOf(r.drawOrder[0]));
                h.r2Button.setText(String.valueOf(r.drawOrder[1]));
                h.r3Button.setText(String.valueOf(r.drawOrder[2]));
                h.r4Button.setText(String.valueOf(r.drawOrder[3]));
                h.r5Button.setText(String.valueOf(r.drawOrder[4]));
                h.r6Button.setText(String.valueOf(r.drawOrder[5]));
                h.snButton.setText(String.valueOf(r.specialNumber));
                h.updateTimeButton.setText(String.valueOf(r.updateTime));
                // A number cell showing "0" turns yellow to mark it as unfilled, so the
                // placeholder row shows all seven this way. Draw-number and date cells keep
                // whatever colour they last had on this view.
                h.r1Button.setBackgroundColor((h.r1Button.getText().equals("0")) ? Color.YELLOW : Color.WHITE);
                h.r2Button.setBackgroundColor((h.r2Button.getText().equals("0")) ? Color.YELLOW : Color.WHITE);
                h.r3Button.setBackgroundColor((h.r3Button.getText().equals("0")) ? Color.YELLOW : Color.WHITE);
                h.r4Button.setBackgroundColor((h.r4Button.getText().equals("0")) ? Color.YELLOW : Color.WHITE);
                h.r5Button.setBackgroundColor((h.r5Button.getText().equals("0")) ? Color.YELLOW : Color.WHITE);
                h.r6Button.setBackgroundColor((h.r6Button.getText().equals("0")) ? Color.YELLOW : Color.WHITE);
                h.snButton.setBackgroundColor((h.snButton.getText().equals("0")) ? Color.YELLOW : Color.WHITE);

            } catch (Exception e) {
                e.printStackTrace();
                convertView = null;
            }

            return convertView;
        }

        /**
         * Caches one row's buttons so that getView looks them up only once per inflated view.
         */
        class ViewHolder {
            Button cthButton;
            Button edateButton;
            Button r1Button;
            Button r2Button;
            Button r3Button;
            Button r4Button;
            Button r5Button;
            Button r6Button;
            Button snButton;
            Button updateTimeButton;
            Button updateButton;
            Button deleteButton;
        }
    }
}
