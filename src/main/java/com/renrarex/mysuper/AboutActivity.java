/*
 * Runs the about screen: a version line with a cached description, rating and privacy links, and
 * five buttons whose labels build a running code string. onCreate loads a banner ad, signs in to
 * Firebase with decrypted settings and, when the network is up, runs r2 on a worker thread. r2
 * hands its text to handler2, which stores it in SysDataDao under AppConfig.contentTag and redraws
 * the about text. In test mode, matching code suffixes open password dialogs or start r with a
 * command in the static cmd, and r's handler stamps the last-update time. Ad callbacks and
 * onResume go through scheduleEvent, which keeps one pending timer task.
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
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Timer;
import java.util.TimerTask;

import app.norrelia.AdHelper;
import app.norrelia.AppConfig;
import app.norrelia.CryptoUtil;
import app.norrelia.DrawInfo;
import app.norrelia.GoldDateHelper;
import app.norrelia.LocaleStrings;
import app.norrelia.LotterySync;
import app.norrelia.SysDataDao;

public class AboutActivity extends AppCompatActivity {

	/**
	 * Command that r passes to LotterySync.loadDraws. check assigns it just before each thread
	 * start. Because it is static, it keeps its last value across instances of this activity.
	 */
	private static String cmd = "";

	/**
	 * Holds both the gold-days data and the cached description row keyed by AppConfig.contentTag.
	 * It is created in onCreate before any method here reads it.
	 */
	private SysDataDao db;
	private TextView titleText;
	private TextView lastUpdateText;
	private TextView aboutText;
	private Button ratingButton, privacyButton;
	/**
	 * Code-entry buttons. Every click goes through check, which appends the button's label to
	 * code.
	 */
	private Button btn1, btn2, btn3, btn4, btn5;
	private FirebaseAnalytics mFirebaseAnalytics;

	private void openPrivacyPolicy() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.appPageUrl));
		startActivity(intent);
	}

	private void openRatingPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.playStoreUrl));
		startActivity(intent);
	}

	private void closeActivity() {
		finish();
	}

	/**
	 * On OK, compares the typed text with the decrypted AppConfig.encryptedDialogPassword. An
	 * exact match opens FirebaseActivity and anything else toasts wrongPasswordMessage. An
	 * exception from decryption is printed and no toast appears.
	 */
	private void showFirebaseDialog() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(AboutActivity.this);
		LayoutInflater inflater = AboutActivity.this.getLayoutInflater();
		builder1.setTitle(LocaleStrings.informationLabel);
		View v = inflater.inflate(R.layout.dialog_firebase, null);
		builder1.setView(v);
		final EditText passwordInput = (EditText) v.findViewById(R.id.passwordEditText);
		builder1.setPositiveButton(LocaleStrings.okLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					String inputPassword = passwordInput.getText().toString();
					String p = CryptoUtil.decryptText(AppConfig.encryptedDialogPassword);
					if (inputPassword.equals(p)) {
						openFirebaseActivity();

					} else {
						Toast.makeText(AboutActivity.this, LocaleStrings.wrongPasswordMessage, Toast.LENGTH_SHORT).show();
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		builder1.setNegativeButton(LocaleStrings.cancelLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});

		builder1.show();
	}

	/**
	 * Uses the same password check as showFirebaseDialog. On a match it adds AppConfig.weekLength
	 * gold days through GoldDateHelper and toasts the gold date read back from db, so the toast
	 * shows the date after the addition.
	 */
	private void showUnlockDialog() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(AboutActivity.this);
		LayoutInflater inflater = AboutActivity.this.getLayoutInflater();
		builder1.setTitle(LocaleStrings.informationLabel);
		View v = inflater.inflate(R.layout.dialog_firebase, null);
		builder1.setView(v);
		final EditText passwordInput = (EditText) v.findViewById(R.id.passwordEditText);
		builder1.setPositiveButton(LocaleStrings.okLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					Toast t = null;
					String inputPassword = passwordInput.getText().toString();
					String p = CryptoUtil.decryptText(AppConfig.encryptedDialogPassword);
					if (inputPassword.equals(p)) {
						GoldDateHelper.addGoldDays(db, AppConfig.weekLength);
						String message = GoldDateHelper.getGoldDate(db);
						t = Toast.makeText(AboutActivity.this, message, Toast.LENGTH_SHORT);

					} else {
						t = Toast.makeText(AboutActivity.this, LocaleStrings.wrongPasswordMessage, Toast.LENGTH_SHORT);
					}
					if (t != null) {
						t.show();
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		builder1.setNegativeButton(LocaleStrings.cancelLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});

		builder1.show();
	}

	public void openFirebaseActivity() {
		Intent intent = new Intent(this, FirebaseActivity.class);
		startActivity(intent);
	}

	/**
	 * r2 runs on a plain new thread, so it must not touch views. Its result reaches the UI only
	 * through handler2.
	 */
	public void startBackgroundTask() {
		new Thread(r2).start();
	}

	/**
	 * Asks AdHelper whether the connectivity service reports a network. When it does not, this
	 * toasts networkErrorMessage and returns false.
	 */
	public boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (!AdHelper.isNetworkAvailable(cm)) {

			Toast.makeText(this, LocaleStrings.networkErrorMessage, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * True when code ends with the decrypted key. For example, code "abcde" with key "cde"
	 * compares the last three characters and gives true. A code shorter than the key gives false,
	 * and so does any exception from decryption.
	 */
	public boolean matchesSuffix(String code, String encrypted) {
		boolean b = false;
		try {
			String k = CryptoUtil.decryptText(encrypted);
			if (code.length() >= k.length() && code.substring(code.length() - k.length()).equals(k)) {
				b = true;
			}
		} catch (Exception ex) {
			b = false;
		}
		return b;
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity. r relies on it to run the view update on that thread after loading finishes.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			//do something on the screen here
			lastUpdateText.setText(AdHelper.getNowDateTime("-"));

			Toast.makeText(AboutActivity.this, LotterySync.lastDate, Toast.LENGTH_SHORT).show();
		}

		;
	};

	/**
	 * Worker for the test commands. It logs CRAWLER_DATA and raises AppConfig.pageLimit to
	 * fetchLimit only for the duration of loadDraws(cmd). It then sets pageLimit to retryCount and
	 * messages handler, because it runs off the main thread.
	 */
	Runnable r = new Runnable() {
		@Override
		public void run() {
			mFirebaseAnalytics.logEvent("CRAWLER_DATA", null);
			//do some work in this thread
			AppConfig.pageLimit = AppConfig.fetchLimit;

			LotterySync.loadDraws(cmd);

			AppConfig.pageLimit = AppConfig.retryCount;
			//send message to handler
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("value", "");
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	};

	/**
	 * Fetches text through AdHelper.translateText for AppConfig.playStoreUrl. An empty result ends
	 * the run without a message, so the stored description and the shown text stay as they were.
	 */
	Runnable r2 = new Runnable() {
		@Override
		public void run() {
			//do some work in this thread
			String cthStatus = AdHelper.translateText(AppConfig.playStoreUrl);
			if (cthStatus.equalsIgnoreCase("")) {
				return;
			}

			//send message to handler
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("appContent", cthStatus);
			msg.setData(bundle);
			handler2.sendMessage(msg);
		}
	};

	/**
	 * Updates or creates the stored row. It reuses the DrawInfo under AppConfig.contentTag, or
	 * creates one with that code, then puts the fetched text in its period and the current time in
	 * its date. It saves the row before updateAboutText, which reads that period back.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String resultString = msg.getData().getString("appContent");
			DrawInfo info = db.findById(AppConfig.contentTag);
			if (info == null) {
				info = new DrawInfo();
				info.setCode(AppConfig.contentTag);
			}
			info.setPeriod(resultString);
			info.setDate(AdHelper.getNowDateTime("-"));
			db.save(info);

			updateAboutText();
		}

		;
	};

	public void refreshNetworkState() {
		checkNetwork();
	}

	/**
	 * Receives the delayed message from scheduleEvent and tracks the same event type again, this
	 * time always with flag true.
	 */
	Handler eventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String eventType = msg.getData().getString("eventType");

			AdHelper.trackAdEvent(AboutActivity.this, true, eventType);

		}

		;
	};
	/**
	 * onStart and onStop attach and detach authListener on this instance, so sign-in changes are
	 * heard only while the activity is started.
	 */
	FirebaseAuth auth;
	FirebaseAuth.AuthStateListener authListener;

	/**
	 * Tracks the event at once with the given flag, then arranges one repeat with flag true after
	 * AppConfig.adRefreshMillis. The old timer is cancelled and replaced first, because a
	 * cancelled Timer rejects new tasks, and cancelling also drops any pending repeat. So with two
	 * calls a second apart and a longer delay, only the second call's repeat fires.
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
	 * Replaced on every scheduleEvent and cancelled in onDestroy. That stops the current timer's
	 * pending task from posting to eventHandler after the activity is gone.
	 */
	Timer timer = new Timer();

	/**
	 * Builds superLottoLabel, then " v" with the version name, a blank line, and the description.
	 * The description is the period of the row under AppConfig.contentTag when db has one, else
	 * LocaleStrings.appDescription. Any exception leaves msg empty, so the view is cleared.
	 */
	public void updateAboutText() {
		String msg = "";
		try {
			String currentVersion = AdHelper.getAppVersionName(this);
			String cthStatus = LocaleStrings.appDescription;
			DrawInfo info = db.findById(AppConfig.contentTag);
			if (info != null) {
				cthStatus = info.getPeriod();
			}

			msg = LocaleStrings.superLottoLabel + " v" + currentVersion + "\n\n" + cthStatus;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		aboutText.setText(msg);

		// Turns on link clicks and web-URL auto-linking for the about view.
		aboutText.setLinksClickable(true);
		aboutText.setAutoLinkMask(Linkify.WEB_URLS);
		aboutText.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Localizes only the title and the two link buttons. The five code buttons keep their layout
	 * labels, which is what check appends.
	 */
	public void updateLabels() {
		try {
			titleText.setText(LocaleStrings.appHelpTitle);
			ratingButton.setText(LocaleStrings.ratingsTitle);
			privacyButton.setText(LocaleStrings.privacyPolicyTitle);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Running sequence of pressed labels. It grows with every press and is reset only when a
	 * suffix matches in test mode.
	 */
	private String code = "";

	/**
	 * Appends the pressed label. Then, only when AppConfig.testMode is set, it tests encrypted
	 * settings 2 to 8 as suffixes in order. Setting 2 sets fetchLimit and toasts it, settings 3 to
	 * 6 start r with a different cmd, and 7 and 8 open the password dialogs. Each match clears
	 * code so a new sequence starts fresh.
	 */
	public void check(View v) {
		try {
			// Looking up the clicked view's own id returns the pressed button, so its label is
			// what gets appended.
			Button el = (Button) findViewById(v.getId());
			String s = el.getText().toString();
			code = code + s;
			if (!AppConfig.testMode) {
				return;
			}

			if (matchesSuffix(code, AppConfig.encryptedSetting2)) {
				code = "";
				// From now on, r sets pageLimit to retryCount both while loading and after.
				AppConfig.fetchLimit = AppConfig.retryCount;
				Toast.makeText(this, String.valueOf(AppConfig.fetchLimit), Toast.LENGTH_SHORT).show();
			}

			if (matchesSuffix(code, AppConfig.encryptedSetting3)) {
				code = "";
				cmd = "L1";
				new Thread(r).start();
			}

			if (matchesSuffix(code, AppConfig.encryptedSetting4)) {
				code = "";
				cmd = "U1";
				new Thread(r).start();
			}

			if (matchesSuffix(code, AppConfig.encryptedSetting5)) {
				code = "";
				cmd = "A1";
				new Thread(r).start();
			}
			if (matchesSuffix(code, AppConfig.encryptedSetting6)) {
				code = "";
				cmd = "AD";
				new Thread(r).start();
			}

			if (matchesSuffix(code, AppConfig.encryptedSetting7)) {
				code = "";
				showFirebaseDialog();
			}

			if (matchesSuffix(code, AppConfig.encryptedSetting8)) {
				code = "";
				showUnlockDialog();
			}
			// only the length is logged, the typed sequence is a secret code
			Log.d("AboutActivity", String.valueOf(code.length()));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * db and the views are set before updateAboutText and before the r2 thread that leads to
	 * handler2. The ad listener's onAdOpened uses mFirebaseAnalytics, which is assigned a few
	 * lines after loadAd.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);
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
				boolean flag = AdHelper.shouldRefreshAd(AboutActivity.this);
				scheduleEvent(flag, "onAdLoaded");
			}

			@Override
			public void onAdOpened() {
				mFirebaseAnalytics.logEvent("AD_" + AboutActivity.this.getLocalClassName(), null);
				// AdHelper's static counter, also raised by AnalysisActivity's listener, so it
				// counts opened ads across screens.
				AdHelper.shownCount++;
			}
		});
		// The listener is attached before the request, and an ad is requested only when
		// AdHelper.shouldShowAd allows it.
		boolean flag = AdHelper.shouldShowAd(this, adContainer);
		if (flag) {
			adContainer.loadAd(adRequest);
		}
		getSupportActionBar().setTitle(LocaleStrings.superLottoLabel);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString("Method", "onCreate");
		this.mFirebaseAnalytics.logEvent("AboutActivity", bundle);

		db = new SysDataDao(this);

		titleText = (TextView) findViewById(R.id.textViewTitle);
		lastUpdateText = (TextView) findViewById(R.id.textViewLastUpdateTime);
		aboutText = (TextView) findViewById(R.id.textViewAbout);
		ratingButton = (Button) findViewById(R.id.btnRating);
		privacyButton = (Button) findViewById(R.id.btnPrivacy);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		btn3 = (Button) findViewById(R.id.btn3);
		btn4 = (Button) findViewById(R.id.btn4);
		btn5 = (Button) findViewById(R.id.btn5);

		ratingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openRatingPage();
			}
		});

		privacyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openPrivacyPolicy();
			}
		});
		btn1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				check(v);
			}
		});
		btn2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				check(v);
			}
		});
		btn3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				check(v);
			}
		});
		btn4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				check(v);
			}
		});
		btn5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				check(v);
			}
		});

		updateAboutText();
		// Starts blank. Only handler, after an r run, fills it with the time.
		lastUpdateText.setText("");

		try {
			// The sign-in email and password come from encryptedSetting1 and encryptedSetting9. An
			// exception here or in getInstance is printed and no sign-in is attempted. The
			// completion result is only logged.
			String email = CryptoUtil.decryptText(AppConfig.encryptedSetting1);
			String password = CryptoUtil.decryptText(AppConfig.encryptedSetting9);
			auth = FirebaseAuth.getInstance();

			auth.signInWithEmailAndPassword(email, password)
					.addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
						@Override
						public void onComplete(Task<AuthResult> task) {
							if (task.isSuccessful()) {
								Log.d("AboutActivity", "signInWithEmail:success");
							} else {
								Log.d("AboutActivity", "signInWithEmail:failure", task.getException());
							}
						}
					});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Only logs the current user's email after loginLabel, or logoutLabel when no user is
		// signed in.
		authListener = new FirebaseAuth.AuthStateListener() {
			@Override
			public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
				FirebaseUser user = firebaseAuth.getCurrentUser();
				if (user != null) {
					Log.d("onAuthStateChanged", LocaleStrings.loginLabel + user.getEmail());
				} else {
					Log.d("onAuthStateChanged", LocaleStrings.logoutLabel);
				}
			}
		};

		updateLabels();
		// The background fetch starts only when the network check passes.
		if (checkNetwork()) {
			startBackgroundTask();
		}
		refreshNetworkState();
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
		timer.cancel();
	}

	@Override
	protected void onStart() {
		super.onStart();
		auth.addAuthStateListener(authListener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		auth.removeAuthStateListener(authListener);
	}
}
