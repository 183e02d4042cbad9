package com.ixleria.format.layout;

import android.graphics.Color;
import android.graphics.Paint;

/*
 * Page size, spacing and paints shared by the layout classes.
 */
public class LayoutConfig {

	public int pageWidth = 0;
	public int pageHeight = 0;
	public float pageMargin = 16;
	/** Room of one text line across the reading direction, without padding. */
	public float lineHeight = 0;
	public float linePadding = 0;
	public float itemSpacing = 0;
	public float verticalItemSpacing = 0;
	public float imagePadding = 4;
	/** Lines run top to bottom and are placed right to left. */
	public boolean verticalLayout = false;
	public boolean verticalText = false;
	public boolean drawBounds = false;
	/** Leaves room above each line for pinyin and draws it. */
	public boolean showPinyin = false;
	public int backgroundColor = Color.WHITE;

	public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint pinyinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	public Paint boundsPaint = new Paint();
	public Paint selectPaint = new Paint();
	public Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

	public LayoutConfig() {
		boundsPaint.setStyle(Paint.Style.STROKE);
		boundsPaint.setColor(Color.GRAY);
	}

	/**
	 * Sets the font size and derives the line sizes from it.
	 */
	public void setTextSize(float size) {
		// Set showPinyin and the typeface before calling this, since both change the sizes worked
		// out here.
		textPaint.setTextSize(size);
		pinyinPaint.setTextSize(size / 2);
		textPaint.getFontMetrics(fontMetrics);
		// Ascent is negative, so this is the full glyph height, raised to the size when smaller. A
		// height of 24 gives lineHeight 36 with pinyin or 24 without, and padding 7.2.
		float height = fontMetrics.descent - fontMetrics.ascent;
		if (height < size)
			height = size;
		lineHeight = showPinyin ? height * 1.5f : height;
		linePadding = height * 0.3f;
		// The margin follows the size and replaces the default of 16.
		pageMargin = size;
	}

	public float getContentWidth() {
		return pageWidth - pageMargin * 2;
	}

	public float getContentHeight() {
		return pageHeight - pageMargin * 2;
	}

	/** Height of a line of upright characters placed one under another. */
	public float getVerticalLineHeight() {
		return textPaint.getTextSize() + verticalItemSpacing;
	}
}
