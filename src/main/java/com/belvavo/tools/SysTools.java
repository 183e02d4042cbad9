/*
 * Caches the external storage path and the screen's diagonal size in inches for callers.
 */
package com.belvavo.tools;

import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;

public class SysTools {

    private static final String SDCARD_DEFAULT_PATH = "/sdcard/";
    private static final String TAG = "SysTools";
    private static final boolean mDebug = false;

    private static String mSdPath = null;
    private static double mScreenSize = 0;

    /**
     * Cached after the first call; "/sdcard/" is the fallback when no path is cached.
     */
    public static String getSdPath() {
        if (mSdPath == null) {
            mSdPath = Environment.getExternalStorageDirectory().getPath(); 
        }
        return (mSdPath == null ? SDCARD_DEFAULT_PATH : mSdPath);
    }

    /**
     * A diagonal over 6 inches counts as a tablet; the size is computed once and reused until
     * clearData resets it.
     */
    public static boolean isPad(Activity activity) {
        if(mScreenSize == 0 ) {
            getScreenSize(activity);
        }
        return mScreenSize>6;
    }
    
    private static void getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(dm.widthPixels,2);
        double y =Math.pow(dm.heightPixels,2);
        double diagonalPixels = Math.sqrt(x+y);
        // Pixels divided by density times 160 gives inches, e.g. 1280x800 at density 1.0: about
        // 1509 px / 160 ≈ 9.4.
        mScreenSize = diagonalPixels/(dm.density*160);
    }

    public static void clearData() {
        mScreenSize = 0;
    }
    
}
