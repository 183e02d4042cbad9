package com.ixleria.tools.util;

import java.util.Locale;

public class LanguageUtils {

	/** True when the device language is Chinese. */
	public static boolean isChinese() {
		return isChinese(Locale.getDefault());
	}

	public static boolean isChinese(Locale locale) {
		// Only the language is compared, so zh_CN, zh_TW and zh_HK all count.
		return locale != null && "zh".equals(locale.getLanguage());
	}

	/** True when the device language is one the app's own speech engines read (Chinese). */
	public static boolean isSupported() {
		return isChinese();
	}
}
