// Stand-in for the talveto ad SDK: the screen size.
package net.talveto.utils;

import android.content.Context;

public class ScreenInfo {
    private final Context context;

    private ScreenInfo(Context context) {
        this.context = context;
    }

    public static ScreenInfo getInstance(Context context) {
        return new ScreenInfo(context);
    }

    public int getWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
