/*
 * Runs a splash animation on its own drawing thread. A background bitmap is drawn, and a book
 * image is revealed leftwards from its right edge while a mask bitmap slides along the boundary of
 * the revealed part. The surface callbacks start the thread and stop it. doDraw paces each frame
 * so the reveal ends close to the time budget in mTotalTime. It then releases the bitmaps and
 * calls openMainActivity on the attached activity. setFinish, called from outside, shortens that
 * budget or ends the loop at once through the shared mFinish flag.
 */
package com.belvavo.book;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class StartView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/**
	 * Longest time, in ms, that setFinish leaves for the rest of the reveal. It is scaled down by
	 * the share of the budget already used.
	 */
	private static final int MIN_SCROLL_TIME = 2000;
	/**
	 * Floor for the per-frame sleep in ms, also used as the sleep estimate in the pacing formula.
	 */
	private static final int MIN_SLEEP_TIME = 20;
	private boolean mDebug = false;
	private String TAG = "StartView";
	private boolean mIsRunning = false;
	private Canvas mCanvas = null;
	private SurfaceHolder mSurfaceHolder = null;
	private Thread mThread = null;

	private Paint mPaint = null;

	private int mY = 0;
	private int mX = 0;
	private float step = 0;

	private Bitmap mBmpBg = null;
	private Bitmap mBmpBook = null;
	private Bitmap mBmpMask = null;
	private int mWidth = 0;
	private int mHeight = 0;

	private Context mContext = null;

	private StartActivity mActivity = null;
	
	/**
	 * mTotalTime starts equal to mTimeout and can only be shortened by setFinish. mUsedTime and
	 * mUnusedTime are refreshed after every frame.
	 */
	private int mTimeout = 15000; // 15 seconds
	private int mTotalTime = mTimeout;
	private int mUsedTime = 0;
	private int mUnusedTime = mTotalTime;
	
	/**
	 * Fractions of the view width: a 5% left margin and a book 90% wide, so the book's right edge
	 * sits at 95% of the width.
	 */
	private float mBorder = 0.05f;
	private float mContent = 0.9f;

	/**
	 * Set either by the drawing thread when the reveal reaches its end, or by setFinish(true). The
	 * loop checks it once per frame.
	 */
	boolean mFinish = false;
	
	public StartView(Context context, AttributeSet attr) {
		super(context, attr);
		
		mContext = context;

		mPaint = new Paint();
		mPaint.setColor(Color.RED);
		mPaint.setStrokeWidth(3);
		mPaint.setAntiAlias(true);

		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
	}

	public void setTimeout(int timeout) {
		mTimeout = timeout;
		mTotalTime = mTimeout;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag must be true before start() so that the loop in doDraw runs at least once.
		mIsRunning = true;
		mThread = new Thread(this);
		mThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the loop exit after its current frame, and join() blocks until
		// it does, so no canvas is locked after the surface is gone.
		mIsRunning = false;
		try {
			mThread.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		try {
			doDraw();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Per frame: sleep, advance mX by step, lock and draw, then recompute step and sleepTime from
	 * the measured average draw cost and the time left. The loop ends when the surface is
	 * destroyed or the reveal is finished.
	 */
	private void doDraw() {
		int count = 1;
		int step = 1;
		int totalSleepTime = 0;
		int sleepTime = MIN_SLEEP_TIME;
		int range = 0;

		scaleImage();

		// The reveal starts as wide as the mask, so the first frame shows only the mask strip.
		if (mBmpMask != null) {
			mX = mBmpMask.getWidth();
		}

		long startTime = System.currentTimeMillis();
		while (mIsRunning && !mFinish) {
			try {
				Thread.sleep(sleepTime);
				totalSleepTime += sleepTime;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			mX += step;
			if (mWidth > 0) {
				if (range == 0) {
					// The end of the reveal equals the scaled book width, about mWidth * 0.9,
					// computed once when the width is first known.
					range = (int) (mWidth * mContent);
				}
				if (mX > range) {
					mFinish = true;
				}
				if (mFinish) {
					mX = range;
				}
			}
            synchronized (mSurfaceHolder)
            {
            	mCanvas = mSurfaceHolder.lockCanvas();
                // draw something
            	Draw();
               mSurfaceHolder.unlockCanvasAndPost(mCanvas); // 结束锁定绘图，并提交改变。
            }

            mUsedTime = (int) (System.currentTimeMillis() - startTime);
            // Average non-sleep cost of one frame in ms: total elapsed time minus time slept,
            // divided by the number of frames drawn.
            int drawTime = (mUsedTime - totalSleepTime) / count;

    		mUnusedTime = mTotalTime - mUsedTime;

        	// If the remaining pixels, taken one per frame, fit in the time left, the step stays
        	// at 1 and the sleep stretches. Example: 100 px left, 10000 ms left, drawTime 10 gives
        	// 30*100 = 3000 < 10000, so sleepTime = 10000/100 - 10 = 90.
        	if ((drawTime + MIN_SLEEP_TIME) * (range - mX) < mUnusedTime) {
        		step = 1;
        		if ((range - mX) == 0) {
        			sleepTime = MIN_SLEEP_TIME;
        		} else {
        			sleepTime = (mUnusedTime / (range - mX)) - drawTime;
        		}
        	} else {
        		sleepTime = MIN_SLEEP_TIME;
        		// Otherwise the sleep is fixed and pixels per frame grow. Example: 800 px left,
        		// 14960 ms left, drawTime 20 gives times = 14960/40 = 374 frames and step =
        		// 800/374 = 2.
        		int times = mUnusedTime / (drawTime + MIN_SLEEP_TIME);
        		if (times != 0) {
        			step = (range - mX) / times;
        		} else {
        			step = 1;
        		}
        	}
        	if (step < 1) {
        		step = 1;
        	}
        	if (sleepTime < MIN_SLEEP_TIME) {
        		sleepTime = MIN_SLEEP_TIME;
        	}
        	
        	if (mDebug) {
            	Log.d(TAG, "sleepTime " + sleepTime + ", step " + step);
        	}
            
        	count++;
		}
		if (mFinish) {
			mCanvas = null;
			// The activity is opened only after a finished reveal. Leaving because the surface was
			// destroyed skips this block.
			mBmpBg.recycle();
			mBmpBook.recycle();
			mBmpMask.recycle();
			mBmpBg = null;
			mBmpBook = null;
			mBmpMask = null;
			System.gc();
			if (mActivity != null) {
				mActivity.openMainActivity();
			}
		}
	}

	/**
	 * Book and mask are scaled by one factor so the book fills mContent of the view width. The
	 * background is stretched to the full view. It does nothing while the view has no size yet.
	 */
	private void scaleImage() {
		mWidth = getWidth();
		mHeight = getHeight();

		if (mWidth != 0 && mHeight != 0) {
			try {
				Resources res = mContext.getResources();
				// load the origial Bitmap
				Bitmap tmpBmpBg = BitmapFactory.decodeResource(res, R.drawable.start);;
				Bitmap tmpBmpBook = BitmapFactory.decodeResource(res, R.drawable.start_book);;
				Bitmap tmpBmpMask = BitmapFactory.decodeResource(res, R.drawable.start_mask);;
	
				int width = tmpBmpBook.getWidth();
				double scale = mWidth * mContent / width;
				int height = tmpBmpBook.getHeight();
				
				mBmpBg = Bitmap.createScaledBitmap(tmpBmpBg, mWidth, mHeight, false);
				mBmpBook = Bitmap.createScaledBitmap(tmpBmpBook, (int)(width * scale), (int)(height * scale), false);
				mBmpMask = Bitmap.createScaledBitmap(tmpBmpMask, (int) (tmpBmpMask.getWidth() * scale), (int)(height * scale), false);
	
				// release the origial Bitmap
				tmpBmpBg.recycle();
				tmpBmpBook.recycle();
				tmpBmpMask.recycle();
				System.gc();
				
				// Places the book two fifths of the way into the leftover vertical space. The
				// value is computed from the unscaled book height.
				mY = (mHeight - height) * 2 / 5;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void Draw() {
		if (mWidth == 0 || mHeight == 0) {
			// Retries scaling when the view had no size at the time doDraw began.
			scaleImage();
		}
		
		mCanvas.drawBitmap(mBmpBg, 0, 0, null);
		
		// src takes the rightmost mX columns of the book. dst puts them so they end at 95% of the
		// width, which makes the visible part grow leftwards as mX rises.
		Rect src = new Rect(mBmpBook.getWidth() - mX, 0, mBmpBook.getWidth(), mBmpBook.getHeight());
		Rect dst = new Rect((int) (mWidth * mBorder) + mBmpBook.getWidth() - mX, mY,
				(int) (mWidth * (mBorder + mContent)), mY + mBmpBook.getHeight());
		
		mCanvas.drawBitmap(mBmpBook, src, dst, null);
		
		// The mask's left edge is drawn at the same x as the left edge of dst, so it rides on the
		// boundary of the revealed part.
		mCanvas.drawBitmap(mBmpMask, (int) (mWidth * (mBorder + mContent)) - mX, mY, null);
	}

	public void setActivity(StartActivity activity) {
		mActivity = activity;
	}

	public void setFinish(boolean force) {
		// Example: 3000 of 15000 ms used is 20%, so other = 80 * 2000 / 100 = 1600 and mTotalTime
		// becomes 4600. The cap at 99% keeps at least 20 ms for the rest.
		int percent = mUsedTime * 100 / mTotalTime;
		if (percent > 99) {
			percent = 99;
		}
		int other = (100 - percent) * MIN_SCROLL_TIME / 100;
		if (mTotalTime > mUsedTime + other) {
			mTotalTime = mUsedTime + other;
		}

    	if (mDebug) {
        	Log.d(TAG, "after setFinish, mTotalTime " + mTotalTime + ", mUsedTime " + mUsedTime);
    	}
		
		// Without force, only the budget shrinks and the animation still plays to its end at a
		// faster pace.
		if (force) {
			mFinish = true;
		}
	}
}
