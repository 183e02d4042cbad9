package com.ixleria.format.text.model;

/**
 * A word (a run of letters or digits), a single CJK character, a space or a punctuation mark.
 */
public class TextElement extends Element {
	public static final int WORD = 0;
	public static final int SPACE = 1;
	public static final int PUNCTUATION = 2;

	private String content;
	private int kind;
	/** Pinyin shown above the text, or null. */
	public String pinyin = null;

	public TextElement(String content, long offset, int kind) {
		this.type = 1;
		this.content = content;
		this.offset = offset;
		this.kind = kind;
	}

	@Override
	public boolean isBreakable() {
		// Only words allow a break before them, so spaces and punctuation stay on the line of the
		// word before.
		return kind == WORD;
	}

	@Override
	public boolean canOverflow() {
		// Spaces and punctuation may hang past the edge rather than begin a line alone.
		return kind != WORD;
	}

	/** A space: it may end a line and takes no room there. */
	public boolean isLineEnd() {
		return kind == SPACE;
	}

	/** Punctuation, which shrinks before words when a line is too full. */
	public boolean isIcon() {
		return kind == PUNCTUATION;
	}

	@Override
	public String getContent() {
		return content;
	}
}
