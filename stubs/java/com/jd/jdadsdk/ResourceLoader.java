// Stand-in for the JD ad SDK: it ships no images, so every lookup gives null.
package com.jd.jdadsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceLoader {
    public static Drawable loadDrawable(Context context, String name) {
        return null;
    }
}
