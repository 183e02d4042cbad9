package com.ixleria.tools.util;

import android.graphics.Paint;
import android.widget.TextView;

import com.belvavo.tools.TxtTools;

/**
 * Text widths and fitting text into a view; the work is done by com.belvavo.tools.TxtTools.
 */
public class TextMeasure {

	/** Estimated width: full-width (CJK) characters count size, others half of it. */
	public static float measureText(String text, float size) {
		// Needs no Paint, as it is estimated from the size alone, so it can differ from the drawn
		// width.
		return TxtTools.getStrLength(text, size);
	}

	/** Width of the text drawn with paint. */
	public static float measureWidth(String text, Paint paint) {
		// Depends on the paint's typeface and size, so pass the paint that will draw the text.
		return TxtTools.getStrWidth(text, paint);
	}

	/**
	 * Sets text on view, shortened with "..." to fit width (the view's width when width <= 0):
	 * middle elided when middle is set, else the tail; clean first when trim is set.
	 */
	public static void fitText(TextView view, String text, boolean middle, boolean trim, int width) {
		// The width <= 0 fallback and the trim are applied by TxtTools.
		TxtTools.setText(view, text, middle, trim, width);
	}

	/** Tabs and ideographic spaces become spaces, runs of spaces one, ends trimmed. */
	public static String clean(String text) {
		return TxtTools.doTrim(text);
	}
}
