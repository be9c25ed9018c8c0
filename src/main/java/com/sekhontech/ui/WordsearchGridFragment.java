package com.sekhontech.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralranex.game.wordsearchmalay.WordSearchActivity;
import com.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The puzzle of WordSearchActivity: a Constants.dimension square of letters hiding the words of
 * Constants.wordList, with the list of words to find below it. A word is found by pressing one of
 * its end letters and dragging along it to the other.
 */
public class WordsearchGridFragment extends Fragment implements OnTouchListener {

	// across, down and diagonal, forwards and backwards
	private static final int[][] DIRECTIONS = { { 0, 1 }, { 1, 0 }, { 1, 1 }, { 1, -1 }, { 0, -1 },
			{ -1, 0 }, { -1, -1 }, { -1, 1 } };
	private static final int WORDS_PER_ROW = 3;

	private Random random = new Random();
	private int dimension, startRow, startCol;
	char[][] letters;
	List<String> words = new ArrayList<String>();
	private List<String> found = new ArrayList<String>();
	private TextView[][] cells;
	private TextView[] wordViews;
	private List<TextView> selected = new ArrayList<TextView>();
	private String selection = "";
	LinearLayout gridLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read once per view, so Constants must be filled before the fragment inflates, and a
		// later change does not resize this grid.
		dimension = Constants.dimension;
		placeWords();
		// Reports words.size() rather than wordList's length, because placeWords leaves out words
		// that fit nowhere.
		WordSearchActivity.setSize(words.size());

		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		gridLayout = new LinearLayout(getActivity());
		gridLayout.setOrientation(LinearLayout.VERTICAL);
		gridLayout.setOnTouchListener(this);
		layout.addView(gridLayout);
		// Indexed [row][col] like letters, so the row and column from onTouch address both arrays.
		cells = new TextView[dimension][dimension];
		for (int row = 0; row < dimension; row++) {
			LinearLayout rowLayout = addRow(gridLayout);
			for (int col = 0; col < dimension; col++)
				cells[row][col] = addCell(rowLayout, String.valueOf(letters[row][col]), 22);
		}
		wordViews = new TextView[words.size()];
		LinearLayout rowLayout = null;
		for (int i = 0; i < words.size(); i++) {
			// A new line every WORDS_PER_ROW words: 8 words give lines of 3, 3 and 2.
			if (i % WORDS_PER_ROW == 0)
				rowLayout = addRow(layout);
			// wordViews[i] shows words.get(i); checkSelection relies on this through indexOf.
			wordViews[i] = addCell(rowLayout, words.get(i), 14);
		}
		return layout;
	}

	/**
	 * Puts each word at a position chosen at random among all those where it fits, leaves out a word
	 * that fits nowhere and fills the empty cells with random letters.
	 */
	private void placeWords() {
		letters = new char[dimension][dimension];
		for (String word : Constants.wordList) {
			// Every start cell and direction is tried: a 9 by 9 grid gives 81 * 8 = 648 candidates
			// per word.
			List<int[]> places = new ArrayList<int[]>();
			for (int row = 0; row < dimension; row++)
				for (int col = 0; col < dimension; col++)
					for (int[] d : DIRECTIONS)
						if (fits(word, row, col, d))
							places.add(new int[] { row, col, d[0], d[1] });
			// Happens for a word longer than dimension, or when earlier words block every line.
			if (places.isEmpty())
				continue;
			int[] place = places.get(random.nextInt(places.size()));
			for (int i = 0; i < word.length(); i++)
				letters[place[0] + place[2] * i][place[1] + place[3] * i] = word.charAt(i);
			words.add(word);
		}
		// A char array starts as 0, which marks an empty cell; fill only after every word is
		// placed, or fits would see filler as letters.
		for (char[] row : letters)
			for (int col = 0; col < dimension; col++)
				if (row[col] == 0)
					row[col] = (char) ('A' + random.nextInt(26));
	}

	/** A word fits where it stays inside the grid and meets other words only on the same letter. */
	private boolean fits(String word, int row, int col, int[] d) {
		for (int i = 0; i < word.length(); i++) {
			int r = row + d[0] * i, c = col + d[1] * i;
			// The bounds test comes first so letters is never indexed outside the grid; a non-zero
			// cell must hold the same letter.
			if (r < 0 || c < 0 || r >= dimension || c >= dimension
					|| letters[r][c] != 0 && letters[r][c] != word.charAt(i))
				return false;
		}
		return true;
	}

	private LinearLayout addRow(LinearLayout parent) {
		LinearLayout row = new LinearLayout(getActivity());
		parent.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		return row;
	}

	private TextView addCell(LinearLayout row, String text, int size) {
		TextView cell = new TextView(getActivity());
		cell.setText(text);
		cell.setTextSize(size);
		cell.setGravity(Gravity.CENTER);
		row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return cell;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// a drag past the edge stays on the last row or column
		int row = Math.max(0, Math.min(dimension - 1, (int) (event.getY() * dimension / v.getHeight())));
		// The position scales to a cell: with width 900 and dimension 9, x = 450 gives column 4.
		int col = Math.max(0, Math.min(dimension - 1, (int) (event.getX() * dimension / v.getWidth())));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRow = row;
			startCol = col;
		// ACTION_DOWN falls through, so the pressed cell alone is selected at once.
		case MotionEvent.ACTION_MOVE:
			select(row, col);
			break;
		case MotionEvent.ACTION_UP:
			checkSelection();
			break;
		}
		// Consuming ACTION_DOWN keeps the later MOVE and UP events coming to this view.
		return true;
	}

	/** Selects the cells from the pressed one to this one, when they lie in a straight line. */
	private void select(int row, int col) {
		int rows = Math.abs(row - startRow), cols = Math.abs(col - startCol);
		// A bent line, such as 2 rows by 1 column, keeps the previous selection.
		if (rows != 0 && cols != 0 && rows != cols)
			return;
		selected.clear();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i <= Math.max(rows, cols); i++) {
			// signum steps -1, 0 or 1 per axis: from (2, 2) to (5, 5) selects 4 cells.
			int r = startRow + Integer.signum(row - startRow) * i, c = startCol + Integer.signum(col - startCol) * i;
			selected.add(cells[r][c]);
			text.append(letters[r][c]);
		}
		selection = text.toString();
		WordSearchActivity.enteredText(selection);
	}

	/** Marks the selection found when it spells, either way, a hidden word not found yet. */
	private void checkSelection() {
		// The reversed text is also tried, so a drag from either end counts.
		String word = words.contains(selection) ? selection : new StringBuilder(selection).reverse().toString();
		// A word already found counts only once, however often it is dragged again.
		if (words.contains(word) && !found.contains(word)) {
			found.add(word);
			for (TextView cell : selected)
				mark(cell);
			mark(wordViews[words.indexOf(word)]);
			WordSearchActivity.setFound(found.size());
			notifyChange("key_found");
			// Complete means every placed word, not every word of wordList.
			if (found.size() == words.size())
				notifyChange("key_game_completed");
		}
		// Cleared on a miss too, so the next drag starts from nothing.
		selected.clear();
		selection = "";
		WordSearchActivity.enteredText(selection);
	}

	private void mark(TextView view) {
		view.setBackgroundColor(Constants.selectedColor);
		view.setTextColor(Color.WHITE);
	}

	/** WordSearchActivity listens for changed keys, so each call stores a new value. */
	private void notifyChange(String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		sp.edit().putInt(key, sp.getInt(key, 0) + 1).commit();
	}
}
