// Stand-in for AOSP Contacts' HanziToPinyin of Android 4 (outside code): the same ICU transliteration as HanziToPinyin.
package com.belvavo.tools;

public class HanziToPinyin4 {
    public static HanziToPinyin getInstance() {
        return HanziToPinyin.getInstance();
    }
}
