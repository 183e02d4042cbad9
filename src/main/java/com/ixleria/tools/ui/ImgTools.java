/*
 * Static bitmap helpers that crop by fractions of the size, rotate about the center, and write a
 * bitmap to a file as JPEG or PNG.
 */
package com.ixleria.tools.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImgTools {
	private static boolean DEBUG_LOG = false;
	
	/**
	 * Each argument is a fraction of the width or height. For a 1000x800 image, 0.1, 0.25, 0.5 and
	 * 0.5 give the region at 100,200 sized 500x400. A null image, a zero width or height fraction,
	 * or a zero-sized image returns the input unchanged. Start plus size must stay within 1, or
	 * createBitmap throws.
	 */
	public static Bitmap crop(Bitmap rawImg, float startXPer, float startYPer, float widthPer, float heightPer)
	{
		Bitmap result = rawImg;
		if(rawImg != null && heightPer != 0 && widthPer != 0){
			int tempw = rawImg.getWidth();
			int temph = rawImg.getHeight();
			if(tempw != 0 && temph != 0){
				result = Bitmap.createBitmap(rawImg, (int)(tempw * startXPer), (int)(temph * startYPer), 
						(int)(tempw * widthPer), (int)(temph * heightPer));
			}				
		}

		return result;
	}
	
	public static void save(String path, Bitmap bitmap)
	{
		save(path, bitmap, false);		
	}
	
	/**
	 * Failures are logged as warnings instead of being thrown, and an existing file is
	 * overwritten.
	 */
	public static void save(String path, Bitmap bitmap, boolean supportResume)
	{
		if((path != null) && (bitmap != null))
		{
	        OutputStream os = null;
	        try{
	            File file = new File(path);
	            os = new FileOutputStream(file);
	            // With supportResume, a short fixed text prefix is written before the image bytes.
	            if(supportResume){
	            	os.write(" . . ".getBytes());
	            }
	            if(bitmap != null){
	            	// The suffix check is case-sensitive, so an uppercase .JPG is saved as PNG;
	            	// the quality of 100 is ignored by PNG.
	            	if (path.endsWith(".jpg") || path.endsWith(".jpeg")){
	            		bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
	            	}else{
	            		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
	            	}
	
	            } 
	            if(os != null){
		            os.close();   
	            }          
	            
	        }catch(Exception e){
				Log.w("ImgTools", e);
	        }
	        if(DEBUG_LOG){
	        	Log.d("ImgTools", "save bitmap "+path+", w "+bitmap.getWidth()+", h "+bitmap.getHeight());
	        }
	    }
	}
	
	/**
	 * Rotates about the center; createBitmap sizes the result to the rotated bounds, so 90 degrees
	 * on a 400x300 bitmap gives 300x400. When a new bitmap is made, the source is recycled, so
	 * callers must use only the returned one. With rotation 0 or on OutOfMemoryError, the source
	 * comes back untouched.
	 */
	public static Bitmap rotate(Bitmap srcBitmap, int rotation)
	{
		Bitmap result = srcBitmap;
		if(rotation != 0 && srcBitmap != null){
			Matrix matrix = new Matrix();
			matrix.setRotate(rotation, (float)srcBitmap.getWidth()/2.0f, (float)srcBitmap.getHeight()/2.0f);
			try{
				result = Bitmap.createBitmap(srcBitmap, 0, 0,
						srcBitmap.getWidth(), srcBitmap.getHeight(),
						matrix, true);
				if (srcBitmap != result) {
					srcBitmap.recycle();
				}				
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}
		}
		return result;
	}
}
