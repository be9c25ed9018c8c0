/*
 * Robolectric tests of the word grid inside WordSearchActivity. Before each test an eleven-letter
 * word is added to Haiwan Darat, the menus are clicked through to that puzzle, and the grid
 * fragment is taken from the started game. The helpers find each placed word in the
 * package-visible letters and replay a drag over it as touch events, so selection, scoring, the
 * clock and the screens after a solve are reached as a player would reach them.
 */
package com.sekhontech.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.db.DatabaseAccessor;
import com.ralranex.game.wordsearchmalay.AppsActivity;
import com.ralranex.game.wordsearchmalay.CategoryActivity;
import com.ralranex.game.wordsearchmalay.CongratulationActivity;
import com.ralranex.game.wordsearchmalay.R;
import com.ralranex.game.wordsearchmalay.SubCategoryActivity;
import com.ralranex.game.wordsearchmalay.WordSearchActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WordsearchGridFragmentTest {

	/**
	 * These are the same eight directions as the fragment's, so find can locate a word along any
	 * line placeWords may use.
	 */
	private static final int[][] DIRECTIONS = { { 0, 1 }, { 1, 0 }, { 1, 1 }, { 1, -1 }, { 0, -1 },
			{ -1, 0 }, { -1, -1 }, { -1, 1 } };

	private WordSearchActivity game;
	private WordsearchGridFragment grid;

	@Before
	public void openHaiwanDarat() {
		DatabaseAccessor.closeDB();
		CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		ContentValues longWord = new ContentValues();
		longWord.put("category", "Haiwan");
		longWord.put("subcategory", "Haiwan Darat");
		longWord.put("word", "BURUNGHANTU");
		// BURUNGHANTU has 11 letters while the grid side is 9, so fits rejects every place and
		// placeWords must leave it out.
		DatabaseAccessor.wdb.insert("words", null, longWord);
		((ListView) categories.findViewById(R.id.listView)).performItemClick(null, 1, 0);
		SubCategoryActivity subcategories = Robolectric.buildActivity(SubCategoryActivity.class,
				shadowOf(categories).getNextStartedActivity()).setup().get();
		((ListView) subcategories.findViewById(R.id.listView)).getChildAt(0).performClick();
		// Row 0 of the Haiwan list is Haiwan Darat, the puzzle the later checks name.
		game = Robolectric.buildActivity(WordSearchActivity.class, shadowOf(subcategories).getNextStartedActivity())
				.setup().get();
		grid = (WordsearchGridFragment) game.getSupportFragmentManager().findFragmentById(R.id.gridFragment);
	}

	/** Finds the word in a straight line of the grid: {start row, start column, end row, end column}. */
	private int[] find(String word) {
		int n = grid.letters.length;
		for (int r = 0; r < n; r++)
			for (int c = 0; c < n; c++)
				for (int[] d : DIRECTIONS) {
					int i = 0;
					// Steps along the line while the cell is inside the grid and holds the next
					// letter; i reaches the word's length only when every letter matched.
					while (i < word.length() && r + d[0] * i >= 0 && r + d[0] * i < n && c + d[1] * i >= 0
							&& c + d[1] * i < n && grid.letters[r + d[0] * i][c + d[1] * i] == word.charAt(i))
						i++;
					// The end cell is start plus direction times (length - 1): a 4-letter word
					// from (2, 3) going {1, -1} ends at (5, 0).
					if (i == word.length())
						return new int[] { r, c, r + d[0] * (i - 1), c + d[1] * (i - 1) };
				}
		return null;
	}

	private void touch(int action, int row, int col) {
		// Touches land mid-cell so the fragment's (int)(x times dimension / width) gives back the
		// column: with width 900 and side 9, column 3 is sent as x = 350, and 350 times 9 / 900 =
		// 3.5 becomes 3.
		float cell = grid.gridLayout.getWidth() / (float) grid.letters.length;
		float height = grid.gridLayout.getHeight() / (float) grid.letters.length;
		grid.gridLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (col + 0.5f) * cell, (row + 0.5f) * height, 0));
	}

	/**
	 * The fragment selects only on DOWN and MOVE, so the MOVE is what extends the selection to the
	 * end cell before UP checks it.
	 */
	private void drag(int[] line) {
		touch(MotionEvent.ACTION_DOWN, line[0], line[1]);
		touch(MotionEvent.ACTION_MOVE, line[2], line[3]);
		touch(MotionEvent.ACTION_UP, line[2], line[3]);
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void wordsLieInStraightLinesAndTooLongOnesAreLeftOut() {
		assertEquals(9, grid.letters.length);
		assertEquals(8, grid.words.size());
		assertFalse(grid.words.contains("BURUNGHANTU"));
		for (String word : grid.words)
			assertNotNull(word, find(word));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0/8", text(R.id.foundView));
	}

	@Test
	public void aSelectionThatSpellsNoWordFindsNothing() {
		int[] line = find(grid.words.get(0));
		touch(MotionEvent.ACTION_DOWN, line[0], line[1]);
		// Moving one cell along the first word selects its first two letters, which the activity
		// shows while dragging.
		touch(MotionEvent.ACTION_MOVE, line[0] + Integer.signum(line[2] - line[0]), line[1] + Integer.signum(line[3] - line[1]));
		assertEquals(grid.words.get(0).substring(0, 2), text(R.id.enteredEdit));
		// UP does not select, so it checks the two letters from the last MOVE, which match no
		// word; nothing is found, key_found is never written and the shown text clears.
		touch(MotionEvent.ACTION_UP, line[0], line[1]);
		assertEquals("", text(R.id.enteredEdit));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(game).contains("key_found"));
	}

	@Test
	public void findingEveryWordSavesTheTimeAndCongratulates() {
		// The clock runs 65 seconds before the words are found, so the solve takes 65 seconds:
		// shown as 1:05, 1000 - 5 times 65 = 675 points, and (65 - 1) / 30 = 2 gives 5 - 1 = 4
		// stars.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		for (String word : grid.words)
			drag(find(word));
		assertEquals(65, DatabaseAccessor.getMinTime("Haiwan Darat"));
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(CongratulationActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(65, intent.getIntExtra("key_time", 0));
		CongratulationActivity end = Robolectric.buildActivity(CongratulationActivity.class, intent).setup().get();
		assertEquals("Haiwan Darat", ((TextView) end.findViewById(R.id.subView)).getText().toString());
		assertEquals("1:05", ((TextView) end.findViewById(R.id.timeView)).getText().toString());
		assertEquals("675 Points", ((TextView) end.findViewById(R.id.pointsView)).getText().toString());
		assertEquals(4f, ((RatingBar) end.findViewById(R.id.ratingBar)).getRating(), 0);
		// Play again restarts the same subcategory, the lobby button goes to CategoryActivity, and
		// back goes to the Haiwan subcategory list.
		end.findViewById(R.id.againLayout).performClick();
		assertEquals("Haiwan Darat", shadowOf(end).getNextStartedActivity().getStringExtra("key_sub_category"));
		end.findViewById(R.id.lobbyLayout).performClick();
		assertEquals(CategoryActivity.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
		end.onBackPressed();
		intent = shadowOf(end).getNextStartedActivity();
		assertEquals(SubCategoryActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Haiwan", intent.getStringExtra("key_category"));
	}

	@Test
	public void aClosedGameStopsItsClockAndNoLongerListens() {
		// A second game on the same intent runs 2 seconds and is closed; 3 more seconds leave its
		// timer at 0:02.
		ActivityController<WordSearchActivity> closed = Robolectric.buildActivity(WordSearchActivity.class, game.getIntent()).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		closed.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("0:02", ((TextView) closed.get().findViewById(R.id.timerView)).getText().toString());
		// Writing key_game_completed directly must start exactly one activity, the open game's,
		// and none from the destroyed one.
		PreferenceManager.getDefaultSharedPreferences(game).edit().putInt("key_game_completed", 1).commit();
		assertNotNull(shadowOf(game).getNextStartedActivity());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void moreAppsPausesTheClockUntilClosed() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		game.findViewById(R.id.appsView).performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(AppsActivity.class.getName(), intent.getComponent().getClassName());
		// The apps screen opened after 5 seconds, and 10 seconds while it is up leave the timer at
		// 0:05.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("0:05", text(R.id.timerView));
		AppsActivity apps = Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
		ListView list = (ListView) apps.findViewById(R.id.listView);
		assertEquals(3, list.getCount());
		assertEquals("Kamus Melayu", ((TextView) list.getChildAt(0).findViewById(R.id.nameView)).getText().toString());
		list.performItemClick(null, 0, 0);
		intent = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/kamus", intent.getDataString());
		apps.findViewById(R.id.closeButton).performClick();
		assertTrue(apps.isFinishing());
		// Closing the apps screen lets the clock run again: 5 + 3 = 8 seconds, shown as 0:08.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("0:08", text(R.id.timerView));
	}
}
