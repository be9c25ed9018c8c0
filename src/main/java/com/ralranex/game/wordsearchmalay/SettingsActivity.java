/*
 * Settings screen with three actions: a sound toggle stored through Utils under key_sound, a score
 * reset that clears stored times through DatabaseAccessor, and a feedback email sent through a
 * chooser. The toggle's icon is set from the stored value on creation and swapped on every click,
 * so the icon and the preference stay in step. A banner ad is added once at the end of onCreate.
 */
package com.ralranex.game.wordsearchmalay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.db.DatabaseAccessor;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.utils.Utils;

public class SettingsActivity extends Activity {

	private ImageView soundView;
	private boolean isSound = true;
	/**
	 * The only recipient placed in the feedback intent's EXTRA_EMAIL array.
	 */
	private String emailAddress = "feedback@wordsearch.example";
	private static Context context;
	private LinearLayout adLayout; private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_settings);

		context = this;
		
		soundView = (ImageView) findViewById(R.id.soundRadio);
		
		// The initial icon mirrors the stored preference: selected when sound is on, base when it
		// is off.
		isSound  = Utils.getSoundValue(this, "key_sound");
		
		if(isSound)
			soundView.setImageResource(R.drawable.button_radio_selected);
		else
			soundView.setImageResource(R.drawable.button_radio_base);
		
		findViewById(R.id.soundLayout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click sound plays with the value from before the toggle, so it is heard when
				// turning sound off but not when turning it on.
				isSound  = Utils.getSoundValue(SettingsActivity.this, "key_sound");
				Utils.playButtonSound(SettingsActivity.this, isSound);
				
				// Stores the opposite of the value just read; for example, true becomes false and
				// the base icon is shown.
				if(isSound){
					Utils.putSoundValue(SettingsActivity.this, "key_sound", false);
					soundView.setImageResource(R.drawable.button_radio_base);
				}else{
					Utils.putSoundValue(SettingsActivity.this, "key_sound", true);
					soundView.setImageResource(R.drawable.button_radio_selected);
				}

			}
		});
		
		findViewById(R.id.resetLayout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isSound  = Utils.getSoundValue(SettingsActivity.this, "key_sound");
				Utils.playButtonSound(SettingsActivity.this, isSound);
				// On success the reset moment is stored in milliseconds under key_reset and a
				// toast is shown; a false result changes nothing and shows no message.
				boolean isReset = DatabaseAccessor.resetTime();
				if(isReset){
					Utils.putLong(SettingsActivity.this, "key_reset", System.currentTimeMillis());
					Toast.makeText(SettingsActivity.this, "Score Reset successfully", Toast.LENGTH_SHORT).show();
				}

			}
		});
		
		findViewById(R.id.feedbackLayout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendEmail();
			}
		});
		
		showAd();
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
	 * Builds a send intent with recipient and subject, then wraps it in a chooser so the user
	 * picks the app that sends it.
	 */
	public void sendEmail() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {emailAddress});

		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Word Search Game Feedback");
		sendIntent.setType("vnd.android.cursor.dir/email");
		Intent email = Intent.createChooser(sendIntent, "Email:");
		startActivity(email);
	}

}
