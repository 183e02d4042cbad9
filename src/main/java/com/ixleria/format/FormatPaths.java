/*
 * Keeps process-wide base and temp directories in static fields and creates each directory as it
 * is set or read, and builds square list icons. composeIcon stacks up to three layers on a
 * transparent canvas: a background drawable scaled to the full square, a content bitmap centered
 * in an inner box, and a flag drawable centered on top. setBasePath must run before getReadPath or
 * getTmpPath, because both append a subfolder name directly to the base path string.
 */
package com.ixleria.format;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixleria.tools.util.FileUtils;

public class FormatPaths {
    private static String basePath = null;
    private static String tempPath = null;

    private static boolean checked = false;
    
    public static String getReadPath() {
        // The base must end with a separator: "/sdcard/app/" gives "/sdcard/app/read/".
        String path = getBasePath() + "read/";
        FileUtils.makeDirs(path);
        
        return path;
    }
    
    public static String getTmpPath() {
        String path = getBasePath() + "tmp/";
        FileUtils.makeDirs(path);
        
        return path;
    }
    
    public static String getBasePath() {
        if (null != basePath) {
            // makeDirs runs on every call, so the base directory is created again if it was
            // removed after being set.
            FileUtils.makeDirs(basePath);
        }
        
        return basePath;
    }
    
    public static void setBasePath(String path) {
        basePath = path;
    }
    
    public static void setTempPath(String path) {
        tempPath = path;
        
        // The temp directory is created when it is set, not when it is read.
        FileUtils.makeDirs(tempPath);
    }
    
    public static String getTempPath() {
        return tempPath;
    }
    
    /**
     * Returns a new square bitmap whose side is the lformat_icon_size dimension. Passing -1 for bg
     * or flag, or null for bitmap, skips that layer. The bitmap passed in is recycled, so the
     * caller must not use it afterwards.
     */
    public static Bitmap composeIcon(Context context, Bitmap bitmap, int flag, int bg) {
        Bitmap dstBitmap = null;
        Paint paint = new Paint();
        int outerSize = (int)context.getResources().getDimension(ResourceIds.DimenRes.lformat_icon_size);
        
        // ARGB_8888 keeps the areas no layer covers transparent.
        dstBitmap = Bitmap.createBitmap(outerSize, outerSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);

        // draw background
        if (-1 != bg) {
            Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), bg);
            Rect dstRect = new Rect(0, 0, dstBitmap.getWidth(), dstBitmap.getHeight());
            // A null source rect draws the whole background, scaled to fill the square.
            canvas.drawBitmap(bgBitmap, null, dstRect, paint);
            
            bgBitmap.recycle();
        }
        
        // draw content
        if (null != bitmap) {
            int innerWidth = (int)context.getResources().getDimension(ResourceIds.DimenRes.lformat_icon_inner_width);
            int innerHeight = (int)context.getResources().getDimension(ResourceIds.DimenRes.lformat_icon_inner_height);
            // With an outer size of 96 and inner width 64, the padding is 16 and the content box
            // runs from 16 to 80.
            int widthPadding = (outerSize - innerWidth) / 2;
            int heightPadding = (outerSize - innerHeight) / 2;
            
            Rect dstRect = new Rect(widthPadding, heightPadding, outerSize - widthPadding, outerSize - heightPadding);
            canvas.drawBitmap(bitmap, null, dstRect, paint);
            
            // The content is recycled here, so a cached bitmap must never be passed in as the
            // content.
            bitmap.recycle();
        }
        
        // draw flag
        if (-1 != flag) {
            int width = (int)context.getResources().getDimension(ResourceIds.DimenRes.lformat_icon_flag_width);
            int height = (int)context.getResources().getDimension(ResourceIds.DimenRes.lformat_icon_flag_height);
            
            int widthPadding = (outerSize - width) / 2;
            int heightPadding = (outerSize - height) / 2;
            
            // The flag is centered the same way and drawn last, so it lies over the content.
            Rect dstRect = new Rect(widthPadding, heightPadding, outerSize - widthPadding, outerSize - heightPadding);
            
            Bitmap bmpFlag = BitmapFactory.decodeResource(context.getResources(), flag);
            canvas.drawBitmap(bmpFlag, null, dstRect, paint);
            
            // The background and flag bitmaps are decoded for each call and recycled after
            // drawing, so only dstBitmap remains.
            bmpFlag.recycle();
        }

        // Asks the runtime to collect garbage after the decode and recycle steps above.
        System.gc();
        return dstBitmap;
    }
}
