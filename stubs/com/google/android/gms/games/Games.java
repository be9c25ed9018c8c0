package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play Games' leaderboards, with no server behind it: submitted scores are kept in
 * memory per leaderboard id, and a leaderboard screen is an intent that names its leaderboard.
 */
public final class Games {

	public static final class Leaderboards {

		public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";
		public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
		public static final Map<String, List<Long>> scores = new HashMap<String, List<Long>>();

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return getAllLeaderboardsIntent(client).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}

		/**
		 * Appends every score, repeats included; the real service keeps a player's best score.
		 */
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			if (!scores.containsKey(leaderboardId))
				scores.put(leaderboardId, new ArrayList<Long>());
			scores.get(leaderboardId).add(score);
		}
	}
}
