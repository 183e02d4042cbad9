/*
 * Draws the element as a column, one character per row, each row centred horizontally. The
 * column's length is the number of characters times the text size plus verticalItemSpacing. The
 * selection background is painted the same way as for horizontal text.
 */
package com.ixleria.format.layout;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.ixleria.format.text.model.Selection;
import com.ixleria.format.text.model.TextElement;

/*
 * A piece of text drawn top to bottom, one character under another.
 */
public class VerticalTextItem extends HorizontalTextItem {

	public VerticalTextItem(TextElement element, int paraIdx, int wordIdx, RectF rect, RectF touchRect) {
		super(element, paraIdx, wordIdx, rect, touchRect);
	}

	/**
	 * Example: three characters at text size 20 with spacing 4 need 3 × 24 = 72.
	 */
	public static float measureCross(TextElement element, LayoutConfig config) {
		return element.getContent().length() * config.getVerticalLineHeight();
	}

	@Override
	public void draw(Canvas canvas, LayoutConfig config, Selection selection) {
		if (selection != null && selection.contains(paragraphIndex, wordIndex))
			canvas.drawRect(contentRect, config.selectPaint);
		String text = element.getContent();
		float step = config.getVerticalLineHeight();
		canvas.save();
		// Stretches only along y, measured from the top of the item.
		canvas.scale(1, scale, contentRect.centerX(), contentRect.top);
		for (int i = 0; i < text.length(); i++) {
			String ch = text.substring(i, i + 1);
			float width = config.textPaint.measureText(ch);
			// Subtracting the negative ascent puts the first glyph's top at contentRect.top, and
			// each following character is drawn one step lower.
			canvas.drawText(ch, contentRect.centerX() - width / 2,
					contentRect.top - config.fontMetrics.ascent + i * step, config.textPaint);
		}
		canvas.restore();
	}
}
