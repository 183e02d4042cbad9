/*
 * Text helpers for views: readable byte sizes, measured string widths, whitespace trimming, and
 * fitting a string into a TextView's width by cutting it and inserting "...". The setText
 * overloads pick a target width and hand off to regularStr or realSetText, which both measure
 * through getStrWidth with the view's Paint.
 */
package com.belvavo.tools;

import android.graphics.Paint;
import android.widget.TextView;

public class TxtTools {

    @SuppressWarnings("unused")
    private static final String TAG = "TxtTools";
    private static final boolean mDebug = false;

    /**
     * Thresholds are strict, so exactly 1024 prints "1024 Bytes". Integer division runs before the
     * final float step, e.g. 1610612736 → 1536 → "1.50 GB".
     */
    public static String getSizeStr(long size) {
        String sizeStr = null;
        if (size > (1 << 30)) {
            sizeStr = String.format("%.2f GB", size / 1024 / 1024 / 1024f);
        } else if (size > (1 << 20)) {
            sizeStr = String.format("%.2f MB", size / 1024 / 1024f);
        } else if (size > (1 << 10)) {
            sizeStr = String.format("%.2f KB", size / 1024f);
        } else if (size > 1) {
            sizeStr = String.valueOf(size) + " Bytes";
        } else {
            sizeStr = String.valueOf(size) + " Byte";
        }
        return sizeStr;
    }

    @SuppressWarnings("unused")
    public static float getStrWidth(String str, Paint paint) {
        float length = 0;

        if (str != null && str.length() != 0) {
            float widths[] = new float[str.length()];
            paint.getTextWidths(str, widths);

            for (int i = 0; i < str.length(); i++) {
                length += widths[i];
            }
        }

        return length;
    }

    /**
     * Rough width without a Paint: characters from U+0391 to U+FFE5 count a full size and all
     * others half, e.g. "ab" plus one such character at size 20 gives 40.
     */
    public static float getStrLength(String str, float size) {
        String chinese = "[\u0391-\uffe5]";
        float l = 0;

        for (int i = 0; i < str.length(); i++) {
            String temp = str.substring(i, i + 1);
            if (temp.matches(chinese)) {
                l += size;
            } else {
                l += (size / 2);
            }
        }

        return l;
    }

    /**
     * A width of 0 or less falls back to the view's current width, which is 0 before layout;
     * regularStr then returns the text unchanged.
     */
    public static void setText(TextView view, String str, boolean here, boolean trim, int widthInput) {
        if (view == null || str==null) {
            return;
        }
        if (trim) {
            str = doTrim(str);
        }
        str = widthInput <= 0 ? regularStr(view, str, view.getWidth(), here) : regularStr(view, str, widthInput, here);
        view.setText(str);
    }

    /**
     * Uses minWidth when the view has not been laid out yet and reports a width of 0.
     */
    public static void setText(TextView view, String str, boolean here, int minWidth) {
        if (view == null || str==null) {
            return;
        }

        if (view.getWidth() > 0) {
            realSetText(view, str, here, view.getWidth());
        } else {
            realSetText(view, str, here, minWidth);
        }
    }

    public static void setText(TextView view, String str, boolean here) {
        if (view == null || str==null) {
            return;
        }
        realSetText(view, str, here, view.getWidth());
    }

    /**
     * Does nothing when the font size is 0, leaving the old text. It guesses how many characters
     * to drop from the excess width divided by the font size, then shortens by one character per
     * pass until the text fits. E.g. 20 characters measuring 140 px in 100 px at size 10: less is
     * 4 and n starts at 17; the first pass with here keeps 6 leading and 8 trailing characters
     * around "...", and without here it keeps the first 15. If left drops below 1, the last
     * candidate stays, or an empty string if none was built.
     */
    private static void realSetText(TextView view, String str, boolean here, int width) {
        float fontsize = view.getTextSize();
        Paint p = view.getPaint();
        if (fontsize != 0) {
            float f = getStrWidth(str, p);
            String s = "";
            if (width < f) {
                f = f - width;
                int less = (int) (f / fontsize); //calc the fonts number should not output
                int n = str.length() - less + 1;
                if (here) {
                    do {
                        n--;
                        int left = (n - 1) / 2;
                        if (left < 1)
                            break;
                        s = str.substring(0, left - 1);
                        s = s + "...";
                        s = s + str.substring(str.length() - left - 1);
                    } while (getStrWidth(s, p) > width);
                } else {
                    do {
                        n--;
                        int left = n - 1;
                        if (left < 1)
                            break;
                        s = str.substring(0, left);
                        s = s + "...";
                    } while (getStrWidth(s, p) > width);

                }
                view.setText(s);
            } else {
                view.setText(str);
            }
        }
    }

    /**
     * Reinterprets the UTF-8 bytes as ISO-8859-1, one char per byte, so each non-ASCII character
     * becomes several chars; null when encoding fails.
     */
    public static String convert(String s) {
        if (s == null) {
            return null;
        }
        String ret = null;
        try {
            ret = new String(s.getBytes("UTF-8"), "8859_1");
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Same cutting as realSetText, but it returns the string instead of setting it, and returns it
     * unchanged when the width or font size is 0.
     */
    private static String regularStr(TextView view, String str, int width, boolean here) {
        float fontsize = view.getTextSize();
        Paint p = view.getPaint();
        if (width == 0 || fontsize == 0) {
            return str;
        }

        float f = getStrWidth(str, p);
        String s = "";
        if (width < f) {
            f = f - width;
            int less = (int) (f / fontsize);
            int n = str.length() - less + 1;
            if (here) {
                do {
                    n--;
                    int left = (n - 1) / 2;
                    if (left < 1)
                        break;
                    s = str.substring(0, left - 1);
                    s = s + "...";
                    s = s + str.substring(str.length() - left - 1);
                } while (getStrWidth(s, p) > width);
            } else {
                do {
                    n--;
                    int left = n - 1;
                    if (left < 1)
                        break;
                    s = str.substring(0, left);
                    s = s + "...";
                } while (getStrWidth(s, p) > width);

            }
        } else {
            return str;
        }
        return s;
    }

    public static String doTrim(String str) {
        // Tabs and U+3000 ideographic spaces become spaces, runs of spaces collapse to one, and
        // both ends are trimmed.
        return str == null ? null : str.replaceAll("\t", " ").replaceAll("\u3000", " ").replaceAll("( )+", " ").trim();
    }

}
