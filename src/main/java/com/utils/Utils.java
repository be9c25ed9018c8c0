package com.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.ralranex.game.wordsearchmalay.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Settings in the default SharedPreferences, sounds, scoring and small helpers the screens share.
 */
public class Utils {

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** Sound is on until the player turns it off. */
	public static boolean getSoundValue(Context context, String key) {
		return getPreferences(context).getBoolean(key, true);
	}

	public static void putSoundValue(Context context, String key, boolean value) {
		// commit writes before returning, so a read straight after sees the new value.
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static void putLong(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	public static void playButtonSound(Context context, boolean isSound) {
		playSound(context, R.raw.button_click, isSound);
	}

	public static void playLevelSound(Context context, boolean isSound) {
		playSound(context, R.raw.level_complete, isSound);
	}

	private static void playSound(Context context, int resId, boolean isSound) {
		// When sound is off, no player is created at all.
		if (!isSound)
			return;
		// create gives null when the sound cannot be played
		MediaPlayer player = MediaPlayer.create(context, resId);
		if (player != null) {
			// Each sound gets its own player, released once it finishes; none is kept.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
	}

	/**
	 * Stars for a puzzle solved in the given seconds, in half steps: 5 up to 30 seconds, half a star
	 * less for every 30 seconds more, never below half a star. A time of 0 is no record and gets 0.
	 */
	public static float getRating(Context context, int time) {
		if (time == 0)
			return 0;
		// Integer division comes before the half step: 30 s gives 29 / 30 = 0, so 5; 31 gives 4.5;
		// 65 gives 64 / 30 = 2, so 4.0; an hour clamps to 0.5.
		return Math.max(0.5f, 5 - (time - 1) / 30 * 0.5f);
	}

	/** Points for a puzzle solved in the given seconds: 1000, less 5 for every second, at least 0. */
	public static int getPoints(int time) {
		// 65 s gives 1000 - 325 = 675; from 200 s on, the result is 0.
		return Math.max(0, 1000 - 5 * time);
	}

	public static byte[] getFileData(Context context, String fileName) throws IOException {
		InputStream in = context.getAssets().open(fileName);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until read returns -1, so the whole asset is held in memory.
		for (int n; (n = in.read(buffer)) != -1;)
			out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}

	public static void loadSiteURL(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static boolean isDeviceOnline(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network, which gives null, counts as offline.
		return info != null && info.isConnected();
	}
}
