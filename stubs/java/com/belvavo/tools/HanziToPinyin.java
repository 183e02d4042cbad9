// Stand-in for AOSP Contacts' HanziToPinyin (outside code): the sort key comes from ICU's Han-Latin transliterator of the Android API.
package com.belvavo.tools;

import android.icu.text.Transliterator;

public class HanziToPinyin {
    private static HanziToPinyin sInstance;
    private final Transliterator mLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    /** The name with each Chinese character spelt in toneless pinyin; other text stays. */
    public synchronized String getSortKey(String name) {
        return name == null ? null : mLatin.transliterate(name);
    }
}
