/*
 * Robolectric tests of GoogleLeaderBoardActivity, launched with a LEADERBOARD_ID extra and an
 * optional HIGH_SCORE. A given score is recorded in Games.Leaderboards.scores under that board,
 * then the leaderboard is shown and, in the first test, the activity finishes. The last test
 * reaches the activity from CategoryActivity's trophy button, which starts it only while a network
 * is active.
 */
package com.alrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.db.DatabaseAccessor;
import com.google.android.gms.games.Games;
import com.ralranex.game.wordsearchmalay.CategoryActivity;
import com.ralranex.game.wordsearchmalay.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleLeaderBoardActivityTest {

	/**
	 * setup takes the activity through create, start and resume, so its submit and show have run
	 * by the time this returns.
	 */
	private GoogleLeaderBoardActivity start(Intent intent) {
		return Robolectric.buildActivity(GoogleLeaderBoardActivity.class, intent).setup().get();
	}

	@Test
	public void submitsTheGivenScoreThenShowsTheLeaderboardAndFinishes() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleLeaderBoardActivity.class);
		GoogleLeaderBoardActivity activity = start(intent.putExtra("HIGH_SCORE", 675).putExtra("LEADERBOARD_ID", "board1"));
		// The int extra 675 comes back as the single long score recorded for board1.
		assertEquals(Arrays.asList(675L), Games.Leaderboards.scores.get("board1"));
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(Games.Leaderboards.ACTION_SHOW, shown.getAction());
		assertEquals("board1", shown.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutAScoreItOnlyShowsTheLeaderboard() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleLeaderBoardActivity.class);
		GoogleLeaderBoardActivity activity = start(intent.putExtra("LEADERBOARD_ID", "board2"));
		// Each test uses its own board id, so a score left by the first test cannot make this key
		// present.
		assertFalse(Games.Leaderboards.scores.containsKey("board2"));
		assertEquals("board2", shadowOf(activity).getNextStartedActivity()
				.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
	}

	@Test
	public void trophyOpensTheLeaderboardOnlyWhenOnline() {
		DatabaseAccessor.closeDB();
		CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		categories.findViewById(R.id.trophyView).performClick();
		assertEquals(GoogleLeaderBoardActivity.class.getName(),
				shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
		// With no active network the second click must start nothing and only show the toast.
		shadowOf((ConnectivityManager) categories.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		categories.findViewById(R.id.trophyView).performClick();
		assertEquals(null, shadowOf(categories).getNextStartedActivity());
		assertEquals("You need to go online to show leaderboard", ShadowToast.getTextOfLatestToast());
	}
}
