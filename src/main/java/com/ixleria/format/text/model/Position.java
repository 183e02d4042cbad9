package com.ixleria.format.text.model;

/**
 * A place in the book: paragraph index and element index; empty until set.
 */
public class Position {
	/**
	 * -1 marks an empty position; isEmpty looks only at the paragraph.
	 */
	private int paragraphIndex = -1;
	private int wordIndex = -1;

	public Position() {
	}

	public Position(int paragraphIndex, int wordIndex) {
		set(paragraphIndex, wordIndex);
	}

	public void set(int paragraphIndex, int wordIndex) {
		this.paragraphIndex = paragraphIndex;
		this.wordIndex = wordIndex;
	}

	/**
	 * Copies the values; the positions share no object.
	 */
	public void set(Position pos) {
		set(pos.paragraphIndex, pos.wordIndex);
	}

	public int getParagraphIndex() {
		return paragraphIndex;
	}

	public int getWordIndex() {
		return wordIndex;
	}

	public boolean isEmpty() {
		return paragraphIndex < 0;
	}

	/** Negative, zero or positive as this comes before, at or after the given position. */
	public int compareTo(int paragraph, int word) {
		// Paragraph first, then word; an empty (-1, -1) sorts before every set position.
		if (paragraphIndex != paragraph)
			return paragraphIndex < paragraph ? -1 : 1;
		return wordIndex < word ? -1 : (wordIndex == word ? 0 : 1);
	}

	public int compareTo(Position pos) {
		return compareTo(pos.paragraphIndex, pos.wordIndex);
	}

	public String describe() {
		return "(para " + paragraphIndex + ", word " + wordIndex + ")";
	}
}
