package com.ixleria.tools.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

/**
 * Text sizes of the current theme, in pixels.
 */
public class UiUtils {

	/**
	 * The text size of a text appearance attribute of the theme, such as
	 * android.R.attr.textAppearanceMedium; -1 when the appearance sets none.
	 */
	public static int getTextSize(Context context, int attr) {
		TypedValue value = new TypedValue();
		// With references resolved, value.data holds the style that the attribute points to, and
		// its textSize is read next.
		context.getTheme().resolveAttribute(attr, value, true);
		TypedArray a = context.obtainStyledAttributes(value.data, new int[] { android.R.attr.textSize });
		int size = a.getDimensionPixelSize(0, -1);
		// The TypedArray must be recycled after use.
		a.recycle();
		return size;
	}

	/** The smallest reading font size: the theme's small text. */
	public static int getMinFontSize(Context context) {
		return getTextSize(context, android.R.attr.textAppearanceSmall);
	}

	/** The largest reading font size: a third above the theme's large text. */
	public static int getMaxFontSize(Context context) {
		// Integer math: 30 px gives 40 and 20 px gives 26. A missing size of -1 stays -1.
		return getTextSize(context, android.R.attr.textAppearanceLarge) * 4 / 3;
	}
}
