/*
 * Shows match statistics for a chosen draw over a chosen number of earlier draws. onCreate fills
 * one spinner with cth values from recent WinSuperDao records and another with period counts, then
 * runs the analysis once. runAnalysis reads both selections, remembers their positions and has
 * MatchAnalyzer fill six text views from calculator.findPreviousCth. Moving either spinner off the
 * shown position clears those views until the run button is pressed. A valid gold date in
 * SysDataDao widens both spinners, and ad callbacks go through scheduleEvent, which keeps one
 * pending timer task.
 */
package com.renrarex.mysuper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.norrelia.AdHelper;
import app.norrelia.AppConfig;
import app.norrelia.GoldDateHelper;
import app.norrelia.LocaleStrings;
import app.norrelia.MatchAnalyzer;
import app.norrelia.NumberStats;
import app.norrelia.SysDataDao;
import app.norrelia.WinSuperDao;

public class AnalysisActivity extends AppCompatActivity {

	private FirebaseAnalytics analytics;
	private SysDataDao db;
	/**
	 * The WinSuperDao that supplies both the spinner's draw list and the previous draws passed to
	 * MatchAnalyzer.
	 */
	private WinSuperDao calculator;

	private TextView titleText;
	private TextView listTitleText;
	private TextView toCthText;
	private TextView totalCthText;

	private TextView data1Text;
	private TextView data2Text;
	private TextView data3Text;
	private TextView data4Text;
	private TextView data5Text;
	private TextView data6Text;

	private Spinner toCthSpinner;
	private Spinner totalCthSpinner;
	private Button runButton;
	private ScrollView resultScroll;
	// The spinner positions of the shown results; the first layout reports them as selections.
	private int shownToPosition = -1, shownTotalPosition = -1;

	Timer timer = new Timer();

	Handler eventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String eventType = msg.getData().getString("eventType");

			AdHelper.trackAdEvent(AnalysisActivity.this, true, eventType);

		}

		;
	};

	private void closeActivity() {
		finish();
	}

	/**
	 * Empties all six result views. The selection listeners call it so that old results never sit
	 * beside a new selection.
	 */
	public void clearResults() {
		try {
			data1Text.setText("");
			data2Text.setText("");
			data3Text.setText("");
			data4Text.setText("");
			data5Text.setText("");
			data6Text.setText("");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Tracks the event at once with the given flag, then one repeat with flag true after
	 * AppConfig.adRefreshMillis. The cancelled timer is replaced because a cancelled Timer rejects
	 * new tasks, and cancelling drops any pending repeat.
	 */
	public void scheduleEvent(boolean flag, String eventType) {
		AdHelper.trackAdEvent(this, flag, eventType);

		TimerTask myTask = new TimerTask() {
			@Override
			public void run() {
				//send message to handler
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("eventType", eventType);
				msg.setData(bundle);
				eventHandler.sendMessage(msg);
			}
		};

		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = new Timer();
		}
		timer.schedule(myTask, AppConfig.adRefreshMillis);

	}

	/**
	 * Takes the selected draw as text and parses the selected count, so "20" gives totalCth 20. It
	 * records both positions before filling the views, so the selection listeners stop clearing,
	 * then scrolls the results to the top. An empty draw spinner makes the selected item null, and
	 * the resulting exception is only printed.
	 */
	public void runAnalysis() {
		try {
			// spinner
			String toCth;
			toCth = toCthSpinner.getItemAtPosition(toCthSpinner.getSelectedItemPosition()).toString();
			int totalCth = Integer.valueOf(totalCthSpinner.getItemAtPosition(totalCthSpinner.getSelectedItemPosition()).toString());
			shownToPosition = toCthSpinner.getSelectedItemPosition();
			shownTotalPosition = totalCthSpinner.getSelectedItemPosition();

			MatchAnalyzer.fillMatchViews(this, calculator.findPreviousCth(toCth, totalCth), toCth, totalCth, data1Text, data2Text, data3Text, data4Text, data5Text, data6Text);
			resultScroll.smoothScrollTo(0, 0);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void updateLabels() {
		try {
			titleText.setText(LocaleStrings.dataAnalysisTitle);
			listTitleText.setText(LocaleStrings.scrollHint);
			toCthText.setText(LocaleStrings.prevDrawLabel);
			totalCthText.setText(LocaleStrings.numPeriodLabel);
			runButton.setText(LocaleStrings.runLabel);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Lists recent cth values in the order listRecent returns them, and selects the first. The
	 * count is AppConfig.digitCount normally, or AppConfig.maxRecords while gold is valid.
	 */
	public void populateToCthSpinner() {
		int statsMaxReocrds = AppConfig.digitCount;
		if (GoldDateHelper.isGoldValid(db)) {
			statsMaxReocrds = AppConfig.maxRecords;
		}


		List<NumberStats> list = calculator.listRecent(statsMaxReocrds);

		String[] items = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			NumberStats stats = list.get(i);
			String s = stats.getCth();
			items[i] = s;
		}

		// Each dropdown row is forced visible with a fixed height of 100 pixels.
		ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items) {
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);

				v.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = 100;
				v.setLayoutParams(params);


				return v;
			}
		};
		toCthSpinner.setAdapter(itemsAdapter);
		toCthSpinner.setSelection(0);
	}

	/**
	 * Gold gives 1 to 9 and then 10 to 50, fourteen items; otherwise only 10, 20, 30, 40 and 50.
	 * The selection is getCount() - 3 in both cases. That lands on 30 either way: index 11 of 14,
	 * or index 2 of 5.
	 */
	public void populateTotalCthSpinner() {
		boolean isGold = GoldDateHelper.isGoldValid(db);
		Hashtable numberList = new Hashtable();
		if (isGold) {
			for (int i = 1; i <= 9; i++) {
				// Using the current size as the key gives consecutive keys from 0. The get(i) loop
				// below then reads every entry in insertion order.
				numberList.put(numberList.size(), i);
			}
		}
		for (int i = 1; i <= 5; i++) {
			numberList.put(numberList.size(), i * 10);
		}

		int size = numberList.size();
		String[] items = new String[size];
		for (int i = 0; i < size; i++) {
			String s = numberList.get(i).toString();
			items[i] = s;
		}

		// Dropdown rows get the same forced visibility and 100-pixel height as the draw spinner's
		// rows.
		ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items) {
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);

				v.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = v.getLayoutParams();
				params.height = 100;
				v.setLayoutParams(params);


				return v;
			}
		};

		totalCthSpinner.setAdapter(itemsAdapter);
		if (isGold) {
			totalCthSpinner.setSelection(totalCthSpinner.getCount() - 3);
		} else {
			totalCthSpinner.setSelection(totalCthSpinner.getCount() - 3);
		}
	}


	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis);
		AdHelper.isTestDevice(getApplicationContext());
		AdView adContainer = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adContainer.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				scheduleEvent(false, "onAdClosed");
			}

			@Override
			public void onAdLoaded() {
				boolean flag = AdHelper.shouldRefreshAd(AnalysisActivity.this);
				scheduleEvent(flag, "onAdLoaded");
			}

			@Override
			public void onAdOpened() {
				analytics.logEvent("AD_" + AnalysisActivity.this.getLocalClassName(), null);
				AdHelper.shownCount++;
			}
		});
		boolean flag = AdHelper.shouldShowAd(this, adContainer);
		if (flag) {
			adContainer.loadAd(adRequest);
		}

		getSupportActionBar().setTitle(LocaleStrings.superLottoLabel);
		this.analytics = FirebaseAnalytics.getInstance(this);
		Bundle params = new Bundle();
		params.putString("Method", "onCreate");
		this.analytics.logEvent("AnalysisActivity", params);

		titleText = (TextView) findViewById(R.id.textViewTitle);
		listTitleText = (TextView) findViewById(R.id.textListViewTitle);
		toCthText = (TextView) findViewById(R.id.textToCth);
		totalCthText = (TextView) findViewById(R.id.textTotalCth);

		resultScroll = (ScrollView) findViewById(R.id.ScrollView1);
		data1Text = (TextView) findViewById(R.id.data1);
		data2Text = (TextView) findViewById(R.id.data2);
		data3Text = (TextView) findViewById(R.id.data3);
		data4Text = (TextView) findViewById(R.id.data4);
		data5Text = (TextView) findViewById(R.id.data5);
		data6Text = (TextView) findViewById(R.id.data6);

		toCthSpinner = (Spinner) findViewById(R.id.spinner_to_cth_least);
		totalCthSpinner = (Spinner) findViewById(R.id.spinner_total_cth);
		runButton = (Button) findViewById(R.id.btnRun);
		// Because only a position different from the shown one clears the views, the selections
		// reported by the first layout keep the initial results.
		toCthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				if (position != shownToPosition) {
					clearResults();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		totalCthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				if (position != shownTotalPosition) {
					clearResults();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		// Both DAOs must exist before the spinners are filled, since both populate methods read
		// them.
		db = new SysDataDao(this);
		calculator = new WinSuperDao(this);

		populateToCthSpinner();
		populateTotalCthSpinner();

		runButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				runAnalysis();
			}
		});

		updateLabels();
		// Shows results for the default selections, draw index 0 and count 30, without a button
		// press.
		runAnalysis();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A single item with id 1, always shown as a home icon. onOptionsItemSelected maps id 1 to
		// finishing the activity.
		menu.add(Menu.NONE, 1, 1, LocaleStrings.mainScreenLabel);
		menu.getItem(0).setIcon(R.drawable.home);
		menu.getItem(0).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				closeActivity();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume schedules a fresh delayed ad event, which replaces any pending one.
		boolean flag = AdHelper.shouldRefreshAd(this);
		scheduleEvent(flag, "Resume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the current timer so its pending task cannot post to eventHandler after
		// destruction.
		timer.cancel();
	}
}
