package com.ralranex.game.wordsearchmalay;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does and prints each row of the category list. Not a test: run it
 * with mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// getChildCount covers only the rows the list has built, which can be fewer than its item
		// count.
		ListView listView = (ListView) Robolectric.buildActivity(CategoryActivity.class).setup().get()
				.findViewById(R.id.listView);
		for (int i = 0; i < listView.getChildCount(); i++) {
			View row = listView.getChildAt(i);
			System.out.println(((TextView) row.findViewById(R.id.nameView)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.numberView)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.starView)).getText() + " stars");
		}
	}
}
