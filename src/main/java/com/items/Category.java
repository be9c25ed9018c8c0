package com.items;

/**
 * One row of the category list: its name, its colour as hex digits without '#', the name of its
 * drawable and how many subcategories (puzzles) it holds.
 */
public class Category {

	/**
	 * A plain holder filled through the setters; the strings stay null and numOfPuzzle stays 0
	 * until set.
	 */
	private String category, color, image;
	private int numOfPuzzle;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getNumOfPuzzle() {
		return numOfPuzzle;
	}

	public void setNumOfPuzzle(int numOfPuzzle) {
		this.numOfPuzzle = numOfPuzzle;
	}
}
