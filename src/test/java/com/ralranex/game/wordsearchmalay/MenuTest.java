/*
 * Robolectric tests of the menu screens reached from CategoryActivity: the category list with its
 * star totals, the subcategory list with times and ratings, quick play, settings and button
 * sounds, and the rating and points in Utils. Each test starts from a CategoryActivity built after
 * closeDB, and times are set through DatabaseAccessor.updateTime.
 */
package com.ralranex.game.wordsearchmalay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.db.DatabaseAccessor;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private ActivityController<CategoryActivity> controller;
	private CategoryActivity categories;

	@Before
	public void start() {
		DatabaseAccessor.closeDB();
		controller = Robolectric.buildActivity(CategoryActivity.class).setup();
		categories = controller.get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static View row(Activity activity, int position) {
		return ((ListView) activity.findViewById(R.id.listView)).getChildAt(position);
	}

	@Test
	public void categoriesOfPackOneWithPuzzlesAndStars() {
		DatabaseAccessor.updateTime("Haiwan Darat", 20);
		DatabaseAccessor.updateTime("Haiwan Laut", 20);
		// The times were stored after the list was built, so the test pauses and resumes the
		// activity and idles the main looper before reading the rows.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ListView) categories.findViewById(R.id.listView)).getCount());
		assertEquals("Buah", text(row(categories, 0), R.id.nameView));
		assertEquals("2 puzzles", text(row(categories, 0), R.id.numberView));
		// Stars are out of 5 per puzzle, so 2 puzzles give /10. Buah has no stored times and shows
		// 0.0, while each Haiwan puzzle at 20 seconds gets getRating 5, and 5 + 5 = 10.0.
		assertEquals("0.0/10", text(row(categories, 0), R.id.starView));
		assertEquals("Haiwan", text(row(categories, 1), R.id.nameView));
		assertEquals("10.0/10", text(row(categories, 1), R.id.starView));
	}

	@Test
	public void categoryOpensSubcategoriesThatOpenTheGame() {
		DatabaseAccessor.updateTime("Haiwan Darat", 95);
		((ListView) categories.findViewById(R.id.listView)).performItemClick(null, 1, 0);
		// Clicking position 1, the Haiwan row, sends its name as key_category to the subcategory
		// screen.
		Intent intent = shadowOf(categories).getNextStartedActivity();
		assertEquals("Haiwan", intent.getStringExtra("key_category"));
		SubCategoryActivity subcategories = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
		assertEquals("Haiwan", text(subcategories, R.id.titleView));
		// 95 seconds shows as 1:35 and rates 3.5: (95 - 1) / 30 is 3 in integer division, and 5 -
		// 3 times 0.5 = 3.5.
		assertEquals("1:35", text(row(subcategories, 0), R.id.numberView));
		assertEquals(3.5f, ((RatingBar) row(subcategories, 0).findViewById(R.id.ratingBar)).getRating(), 0);
		// Haiwan Laut has no stored time, so its time is hidden and getRating(0) gives 0 stars.
		assertEquals(View.GONE, row(subcategories, 1).findViewById(R.id.numberView).getVisibility());
		assertEquals(0f, ((RatingBar) row(subcategories, 1).findViewById(R.id.ratingBar)).getRating(), 0);
		row(subcategories, 1).performClick();
		intent = shadowOf(subcategories).getNextStartedActivity();
		assertEquals(WordSearchActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Haiwan Laut", intent.getStringExtra("key_sub_category"));
	}

	@Test
	public void quickPlayOpensTheFirstSubcategoryOfTheFirstCategory() {
		categories.findViewById(R.id.quickView).performClick();
		Intent intent = shadowOf(categories).getNextStartedActivity();
		assertEquals(WordSearchActivity.class.getName(), intent.getComponent().getClassName());
		// Quick play skips both lists and opens Buah Tempatan, the first subcategory of Buah, the
		// first category.
		assertEquals("Buah", intent.getStringExtra("key_category"));
		assertEquals("Buah Tempatan", intent.getStringExtra("key_sub_category"));
	}

	@Test
	public void settingsToggleSoundResetScoresAndSendFeedback() {
		categories.findViewById(R.id.settingView).performClick();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(categories).getNextStartedActivity()).setup().get();
		View radio = settings.findViewById(R.id.soundRadio);
		// Sound starts on because getSoundValue defaults to true, which the selected radio
		// drawable shows.
		assertEquals(R.drawable.button_radio_selected, shadowOf(((ImageView) radio).getDrawable()).getCreatedFromResId());
		// Each click on the sound row flips the stored key_sound and swaps the radio drawable, so
		// two clicks restore the start.
		settings.findViewById(R.id.soundLayout).performClick();
		assertFalse(Utils.getSoundValue(settings, "key_sound"));
		assertEquals(R.drawable.button_radio_base, shadowOf(((ImageView) radio).getDrawable()).getCreatedFromResId());
		settings.findViewById(R.id.soundLayout).performClick();
		assertTrue(Utils.getSoundValue(settings, "key_sound"));

		DatabaseAccessor.updateTime("Buah Import", 42);
		settings.findViewById(R.id.resetLayout).performClick();
		assertEquals(0, DatabaseAccessor.getMinTime("Buah Import"));
		assertEquals("Score Reset successfully", ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.feedbackLayout).performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent in EXTRA_INTENT, with the feedback address as
		// the first EXTRA_EMAIL entry.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("feedback@wordsearch.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void soundsPlayOnlyWhileSoundIsOn() {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// A 100 ms media info for every data source lets the shadow players prepare and play, and
		// the create listener collects each player made.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		categories.findViewById(R.id.settingView).performClick();
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying());
		Utils.putSoundValue(categories, "key_sound", false);
		categories.findViewById(R.id.settingView).performClick();
		// With key_sound off, playSound returns before creating a player, so the second click
		// leaves the count at 1.
		assertEquals(1, players.size());
	}

	@Test
	public void ratingAndPointsFallWithSlowerTimes() {
		assertEquals(0f, Utils.getRating(categories, 0), 0);
		assertEquals(5f, Utils.getRating(categories, 30), 0);
		// 31 seconds is the first time to lose half a star, since (31 - 1) / 30 = 1. At 3600
		// seconds, 5 - 119 times 0.5 is below zero, so the 0.5 floor holds.
		assertEquals(4.5f, Utils.getRating(categories, 31), 0);
		assertEquals(0.5f, Utils.getRating(categories, 3600), 0);
		// Points drop by 5 a second: 1000 - 50 = 950 at 10 seconds, and 3600 seconds would fall
		// below zero, so it gives 0.
		assertEquals(950, Utils.getPoints(10));
		assertEquals(0, Utils.getPoints(3600));
	}
}
