package com.ixleria.format.text.model;

/**
 * One piece of a paragraph: a word, a character, a space or punctuation, or an image.
 */
public abstract class Element {
	/** 0 for an image, 1 for text. */
	public int type = 1;
	/** Byte offset of the element in the book's plain text. */
	public long offset = 0;

	/** Whether a line may break before this element. */
	public abstract boolean isBreakable();

	/** Whether this element may stay at a line end even when it runs past the edge. */
	public abstract boolean canOverflow();

	/**
	 * Text for a text element, file path for an image; getText skips images by type.
	 */
	public abstract String getContent();
}
