package com.utils;

/**
 * The puzzle WordSearchActivity sets up before it inflates the grid: the grid's side in cells, the
 * colour found words are marked in and the words to hide.
 */
public class Constants {

	/**
	 * Static and without defaults: 0 and null until assigned, and each new puzzle overwrites the
	 * last.
	 */
	public static int dimension;
	public static int selectedColor;
	public static String[] wordList;
}
