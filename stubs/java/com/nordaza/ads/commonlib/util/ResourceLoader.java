// Stand-in for the Shunfei (nordaza) ad SDK: it ships no images, so every lookup gives null.
package com.nordaza.ads.commonlib.util;

import android.content.Context;
import android.graphics.Bitmap;

public class ResourceLoader {
    public static Bitmap loadBitmap(Context context, String name) {
        return null;
    }
}
