/*
 * Draws one text element left to right. measureSpan gives its width from the text paint at the
 * current size, and measureCross gives the configured line height. draw paints the selection
 * background, then the text stretched by the item's scale, then the pinyin centred above the text
 * when it is shown.
 */
package com.ixleria.format.layout;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.ixleria.format.text.model.Selection;
import com.ixleria.format.text.model.TextElement;

/*
 * A piece of text drawn left to right.
 */
public class HorizontalTextItem extends LayoutItem {

	public TextElement element = null;

	public HorizontalTextItem(TextElement element, int paraIdx, int wordIdx, RectF rect, RectF touchRect) {
		super(paraIdx, wordIdx, rect, touchRect);
		this.element = element;
	}

	public static float measureSpan(TextElement element, LayoutConfig config) {
		return config.textPaint.measureText(element.getContent());
	}

	public static float measureCross(TextElement element, LayoutConfig config) {
		return config.lineHeight;
	}

	@Override
	public void draw(Canvas canvas, LayoutConfig config, Selection selection) {
		if (selection != null && selection.contains(paragraphIndex, wordIndex))
			canvas.drawRect(contentRect, config.selectPaint);
		// The text sits on the bottom of the line, under the room kept for pinyin.
		float baseline = contentRect.bottom - config.linePadding / 2 - config.fontMetrics.descent;
		// The scale stretches only along x, about the left edge at the baseline, and restore keeps
		// it from affecting later drawing.
		canvas.save();
		canvas.scale(scale, 1, contentRect.left, baseline);
		canvas.drawText(element.getContent(), contentRect.left, baseline, config.textPaint);
		canvas.restore();
		if (config.showPinyin && element.pinyin != null) {
			float width = config.pinyinPaint.measureText(element.pinyin);
			// ascent is negative, so baseline + ascent is the top of the glyphs. Lifting the
			// pinyin baseline by its own descent keeps it clear of the text below.
			canvas.drawText(element.pinyin, contentRect.centerX() - width / 2,
					baseline + config.fontMetrics.ascent - config.pinyinPaint.descent(), config.pinyinPaint);
		}
	}

	@Override
	public boolean isTextual() {
		return true;
	}
}
