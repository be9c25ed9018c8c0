/*
 * Shows the result screen after a finished puzzle. It reads the category, sub-category, colour,
 * image and elapsed seconds from the launching intent, looks up the stored best time for the
 * sub-category, and shows the name, the points, a read-only star rating and that best time. It
 * requests an interstitial ad on creation and shows it once it loads. Its buttons replay the same
 * sub-category, open settings or return to the category list, and Back returns to the sub-category
 * list; the category, colour and image extras are carried into these intents so the next screen
 * can rebuild itself.
 */
package com.ralranex.game.wordsearchmalay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.db.DatabaseAccessor;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.utils.Utils;

public class CongratulationActivity extends Activity implements OnClickListener{

	private boolean isSound = true;
	private TextView subView, timeView, pointView, closeView;
	private RatingBar ratingBar;
	private LinearLayout lobbyLayout, againLayout, newLayout;
	private String category, subcategory, color, image;
	private Context context;
	/**
	 * time is the stored best time in seconds from the database, or -1 when there is none; timeSec
	 * is this run's elapsed seconds from the intent.
	 */
	private int time, timeSec;
	private InterstitialAd interstitial;
	private ImageView settingView;
	private LinearLayout adLayout; private AdView adView;
	private boolean isInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_congratulation);
		loadAd();
		context = this;
		category = getIntent().getStringExtra("key_category");
		subcategory = getIntent().getStringExtra("key_sub_category");
		color = getIntent().getStringExtra("key_color");
		image = getIntent().getStringExtra("key_image");
		time = DatabaseAccessor.getMinTime(subcategory);
		// Defaults to 0 when the extra is missing, and that value then feeds the rating and points
		// below.
		timeSec = getIntent().getIntExtra("key_time", 0);
		
		isSound = Utils.getSoundValue(this, "key_sound");
		Utils.playLevelSound(this, isSound);
		
		settingView = (ImageView) findViewById(R.id.settingView);
		settingView.setOnClickListener(this);
		subView = (TextView) findViewById(R.id.subView);
		timeView = (TextView) findViewById(R.id.timeView);
		pointView = (TextView) findViewById(R.id.pointsView);
		
		againLayout = (LinearLayout) findViewById(R.id.againLayout);
		againLayout.setOnClickListener(this);
		newLayout = (LinearLayout) findViewById(R.id.newLayout);
		newLayout.setOnClickListener(this);
		lobbyLayout = (LinearLayout) findViewById(R.id.lobbyLayout);
		lobbyLayout.setOnClickListener(this);
		
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		// The rating is derived from this run's elapsed seconds, and disabling the bar makes it
		// display-only.
		ratingBar.setRating(Utils.getRating(this, timeSec));
		ratingBar.setEnabled(false);
		
		subView.setText(subcategory);
		pointView.setText(Utils.getPoints(timeSec)+" Points");
		// Worked example: a best time of 125 seconds gives 2 minutes and 5 seconds, shown as 2:05;
		// with -1 the view keeps the text from the layout.
		if(time != -1){
			int mins = Math.abs(time/60);
			int secs = Math.abs(time%60);
			timeView.setText(mins + ":" + String.format("%02d", secs));
		}
	}
	
	private void showAd(){
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adLayout.addView(adView);
        
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
	}

	/**
	 * Loading is asynchronous, so the isLoaded check right after loadAd normally finds nothing
	 * ready, and the listener's onAdLoaded is what shows the ad.
	 */
	private void loadAd() {
		// Create the interstitial.
		interstitial = new InterstitialAd(CongratulationActivity.this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		// Show the ad if it's ready
		if (interstitial.isLoaded()) {
			interstitial.show();
		}

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					Log.i("DREG", "Interstitial ad was not ready to be shown.");
				}
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				String errorReason = getErrorReason(errorCode);
				String errorMessage = String.format("onAdFailedToLoad (%s)",
						errorReason);
			}
		});
	}

	/**
	 * Maps the four listed ad request error codes to short labels; any other code returns an empty
	 * string.
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

	@Override
	public void onClick(View v) {
		// The sound preference is read again on every click, so a change made in settings applies
		// when the user comes back here.
		isSound = Utils.getSoundValue(this, "key_sound");
		Utils.playButtonSound(context, isSound);
		switch (v.getId()) {
		case R.id.settingView:
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			break;
			
		// Both buttons start a new game on the same sub-category with the same extras; CLEAR_TOP
		// removes any activities stacked above an existing WordSearchActivity, this screen
		// included.
		case R.id.newLayout:
		case R.id.againLayout:
			Intent wIntent = new Intent(this, WordSearchActivity.class);
			wIntent.putExtra("key_category", category);
			wIntent.putExtra("key_sub_category", subcategory);
			wIntent.putExtra("key_color", color);
			wIntent.putExtra("key_image", image);
			wIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(wIntent);
			break;
			
		// Returns to the category list and clears this screen, and the game above that list, if
		// the list is still in the back stack.
		case R.id.lobbyLayout:
			Intent lIntent = new Intent(this, CategoryActivity.class);
			lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(lIntent);
			break;
		}
	}
	
    /**
     * Finishes this screen, then opens the sub-category list for the same category; no
     * sub-category extra is passed because that screen lists all of them.
     */
    public void onBackPressed() {       
       super.onBackPressed();
       Intent intent = new Intent(this, SubCategoryActivity.class);
		intent.putExtra("key_category", category);
		intent.putExtra("key_color", color);
		intent.putExtra("key_image", image);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
    }  


}
