package com.ixleria.tools.ui;

import java.util.Locale;

public class NumberFormats {

	/**
	 * Formats a fraction as a percentage with the given number of decimals: 0.425 with 2 gives
	 * "42.50%".
	 */
	public static String format(double fraction, int decimals) {
		// Locale.US keeps '.' as the decimal mark on any device. 0.5 with 0 decimals gives "50%".
		return String.format(Locale.US, "%." + decimals + "f%%", fraction * 100);
	}
}
