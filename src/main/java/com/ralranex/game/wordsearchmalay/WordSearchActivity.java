/*
 * Runs one word-search game. It reads the sub-category and styling from the intent, loads the word
 * list into the shared Constants, sizes the grid from the screen width, and runs a clock that
 * counts up on a CountDownTimer. Progress reaches it through static setters and through a listener
 * on the default SharedPreferences: key_found refreshes the found counter with a sound,
 * key_time_start restarts the clock from its saved remaining time, and key_game_completed stops
 * the clock, saves the elapsed seconds and opens the result screen. The static found, size and
 * enteredEdit fields are shared across instances, so initVariables resets found, and initViews
 * must run before enteredText is called.
 */
package com.ralranex.game.wordsearchmalay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.db.DatabaseAccessor;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.sekhontech.ui.WordsearchGridFragment;
import com.utils.Constants;
import com.utils.Utils;

public class WordSearchActivity extends FragmentActivity implements
		OnClickListener {

	private CountDownTimer timer;
	private TextView timerView, foundView;
	/**
	 * Remaining milliseconds of the clock; it starts at Long.MAX_VALUE and is updated on each
	 * tick, so showTimer can restart from where the clock stopped.
	 */
	private long total = Long.MAX_VALUE;
	private LinearLayout titleLayout;
	private WordsearchGridFragment fragment;
	/**
	 * Static, so it outlives the activity; initVariables sets it back to zero for each new game.
	 */
	private static int found = 0;
	private String color, image, category, subcategory;
	private static EditText enteredEdit;
	private static int size;
	private boolean isSound = true;
	private int mins, secs, totalTime;
	private SharedPreferences sp;
	private OnSharedPreferenceChangeListener ospcl;
	private LinearLayout adLayout; private AdView adView;
	private boolean isInterstitial;
	private int pixelWidth, dpWidth;
	private float density; private DisplayMetrics metrics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// layout init
		initVariables();
		// initVariables needs no views, so it can run before the layout is set; initViews needs
		// the views and must come after.
		setContentView(R.layout.layout_wordsearch);
		initViews();
		// Screens 320 pixels tall or less get no banner, and initViews also hides the text field
		// on them.
		if (metrics.heightPixels > 320)
			showAd();
		else {
			adLayout = (LinearLayout) findViewById(R.id.adLayout);
			adLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the static field set in initViews; calling this before any instance has run initViews
	 * throws NullPointerException.
	 */
	public static void enteredText(String enteredText) {
		enteredEdit.setText(enteredText);
		enteredEdit.setTextColor(Constants.selectedColor);
	}

	private void initVariables() {
		found = 0;
		
		metrics = getResources().getDisplayMetrics();
		density = metrics.density;
		pixelWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Worked example: 1080 pixels at density 3.0 is 360 dp, which gives a grid 9 wide; 1440
		// pixels at density 3.5 is 411 dp, which gives 10.
		dpWidth = (int)(pixelWidth / density);

		if(dpWidth >= 370)
			Constants.dimension = 10;
		else
			Constants.dimension = 9;
		
		color = getIntent().getStringExtra("key_color");
		image = getIntent().getStringExtra("key_image");
		category = getIntent().getStringExtra("key_category");
		subcategory = getIntent().getStringExtra("key_sub_category");
		isInterstitial = getIntent().getBooleanExtra("key_interestitial", false);
		Log.i("DREG", "Is interestitial =" + isInterstitial);
		// A missing or invalid colour extra makes parseColor throw IllegalArgumentException.
		Constants.selectedColor = Color.parseColor("#" + color);
		Constants.wordList = DatabaseAccessor.getWordList(this, subcategory);
	}

	private void showAd() {
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adLayout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private void initViews() {
		titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
		titleLayout.setBackgroundColor(Color.parseColor("#" + color));

		timerView = (TextView) findViewById(R.id.timerView);
		showTimer();

		enteredEdit = (EditText) findViewById(R.id.enteredEdit);
		if (metrics.heightPixels <= 320)
			enteredEdit.setVisibility(View.GONE);

		findViewById(R.id.appsView).setOnClickListener(this);

		foundView = (TextView) findViewById(R.id.foundView);
		// Posted so the counter text is set after onCreate returns, using the static found and
		// size values at that moment.
		foundView.post(new Runnable() {

			@Override
			public void run() {
				foundView.setText(found + "/" + getSize());
			}
		});

		sp = PreferenceManager.getDefaultSharedPreferences(this);
		ospcl = new OnSharedPreferenceChangeListener() {

			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				if ("key_found".equals(key)) {
					isSound = Utils.getSoundValue(WordSearchActivity.this, "key_sound");
					Utils.playLevelSound(WordSearchActivity.this, isSound);
					foundView.setText(found + "/" + getSize());
				}

				// Reads the elapsed time back from the clock text: "1:05" splits into 1 and 05,
				// giving 65 seconds, which is saved and passed on as key_time.
				if ("key_game_completed".equals(key)) {
					timer.cancel();
					String[] timeS = timerView.getText().toString().split(":");
					int time = Integer.parseInt(timeS[0]) * 60 + Integer.parseInt(timeS[1]);
					DatabaseAccessor.updateTime(subcategory, time);

					Intent intent = new Intent(WordSearchActivity.this, CongratulationActivity.class);
					intent.putExtra("key_category", category);
					intent.putExtra("key_image", image);
					intent.putExtra("key_color", color);
					intent.putExtra("key_sub_category", subcategory);
					intent.putExtra("key_interestitial", isInterstitial);
					intent.putExtra("key_time", time);
					startActivity(intent);
				}
				
				// Restarts the clock from the current total, so the shown time continues from
				// where it stopped instead of starting again at zero.
				if ("key_time_start".equals(key)) {
					timer.cancel();
					showTimer();
				}
			}
		};
		// Registered here and removed in onDestroy.
		sp.registerOnSharedPreferenceChangeListener(ospcl);
	}

	public static void setFound(int value) {
		found = value;
	}

	private int getFound() {
		return found - 1;
	}

	/**
	 * Number of words in the game, used as the denominator of the found counter.
	 */
	public static void setSize(int value) {
		Log.i("DREG", " sz =" + value);
		size = value;
	}

	private int getSize() {
		return size;
	}

	private void showTimer() {
		// Counts down from total in one-second ticks; starting near Long.MAX_VALUE it never
		// finishes in practice, so onFinish is empty and the display shows time counting up.
		timer = new CountDownTimer(total, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				total = millisUntilFinished;
				// the int cast of the huge remaining time gives the negated elapsed time
				secs = (int) millisUntilFinished / 1000;
				mins = Math.abs(secs / 60);
				secs = Math.abs(secs % 60);
				timerView.setText(mins + ":" + String.format("%02d", secs));
			}

			@Override
			public void onFinish() {
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		isSound = Utils.getSoundValue(this, "key_sound");
		Utils.playButtonSound(this, isSound);
		// Stops the clock before opening the apps screen; total keeps the remaining time from the
		// last tick.
		timer.cancel();
		startActivity(new Intent(this, AppsActivity.class));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session start here is paired with its stop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops preference callbacks into a destroyed activity, and cancelling stops
		// ticks that would update its views.
		sp.unregisterOnSharedPreferenceChangeListener(ospcl);
		timer.cancel();
	}
}
