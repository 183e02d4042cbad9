/*
 * Holds the state shared by page-turn renderers: two screen-sized bitmaps with canvases for the
 * current and next page, a touch point, an animation state and a scroller. onDragStart records the
 * start side and onTouch moves the touch point; startAutoTurn hands off to the subclass's
 * startAnimation, updateScroll copies scroller positions into touchPoint, and PageTurnHandler
 * later calls finishAutoTurn. Size changes from onMeasure are debounced through the handler before
 * setScreenSize reallocates the bitmaps. Each state change notifies the PageChangeListener so the
 * host can redraw.
 */
package com.ixleria.format.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;

public abstract class PageTurnBase {
	private boolean debug = false;
	
	protected Context context = null;

	/**
	 * frontBitmap and backBitmap are what drawPage renders; prepareBitmaps points them at
	 * currBitmap and nextBitmap, which are drawn into through the canvases.
	 */
	protected Bitmap frontBitmap = null, backBitmap = null, nextBitmap;
	protected Bitmap currBitmap;
	protected Canvas nextCanvas;
	protected Canvas currCanvas;

	protected int screenWidth = 0, screenHeight = 0, measuredWidth = 0, measuredHeight = 0;
	protected Scroller scroller;
	protected PageChangeListener listener = null;
	/**
	 * Computed while both sizes are zero, so it stays 0 until setScreenSize recalculates it.
	 */
	protected float screenDiagonal = (float) Math.hypot(screenWidth, screenHeight);
	
	/**
	 * MOVE while dragging, BACKWARD or FORWARD during an automatic turn, NONE when idle.
	 */
	protected final static int NONE = 0;
	protected final static int MOVE = 1;
	protected final static int BACKWARD = 2;
	protected final static int FORWARD = 3;
	protected int animState = NONE;	
	protected PointF touchPoint = new PointF();
	protected boolean startedOnRight = false;
	protected int backColor = 0xFFAAAAAA;
	protected Handler animHandler = new PageTurnHandler(this);

	public PageTurnBase(Context context) {
		this.context = context;
		scroller = new Scroller(this.context);
	}
	/**
	 * While the scroller runs, moves touchPoint to the scrolled position and asks the listener to
	 * redraw. It leaves animState unchanged; finishAutoTurn resets it.
	 */
	public void updateScroll() {
		if (scroller.computeScrollOffset()) {
			float x = (float)scroller.getCurrX();
			float y = (float)scroller.getCurrY();
			if (debug) Log.d("TurnBase", "now set touch x:" + x + ", y:" + y
							+ ", screen " + screenWidth + ", " + screenHeight);
			touchPoint.x = x;
			touchPoint.y = y;
			if (listener != null) {
				listener.onPageChanged();
			}
		}
	}
	public void stopAnimation() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
	}
	public void setBackColor(int color) {
		backColor = color;
	}
	//override this if needed
	public void onDragStart(float x, float y) {
		// A touch at exactly half the width counts as the left side, which isTurningForward treats
		// as a forward turn.
		if (x <= screenWidth / 2) {
			startedOnRight = false;
		} else {
			startedOnRight = true;
		}
	}
	public boolean isTurningForward() {
		return !startedOnRight;
	}
	/**
	 * Accepts a drag longer than the limit, a tenth of the width on tablets or a fifth otherwise,
	 * moving rightward after a left-side start or leftward after a right-side one. On a
	 * 1000-pixel-wide phone, a 250-pixel rightward drag from the left half returns true.
	 */
	public boolean canTurnPage(float x, float y, float e_x, float e_y, boolean isTablet){
		boolean turned = false;
		float dis = (float) Math.hypot(e_x - x, e_y - y);
		int limit;
		if (isTablet) {
			limit = screenWidth / 10;
		} else {
			limit = screenWidth / 5;
		}
		if (debug) {
			Log.d("TurnBase", "startX:" + x + ",startY:" + y + ", endX:" + e_x + ", endY:" + e_y + ", dis:" + dis + ", width:" + screenWidth
					+ ", isPad:" + isTablet + ", limit:" + limit);
		}
		if (isTurningForward()) {
			if (e_x - x >= 0 && dis > limit) {
				turned = true;
			}
		} else {
			if (e_x - x <= 0 && dis > limit) {
				turned = true;
			}
		}
		return turned;
	}
	/**
	 * drawPage renders only once this has set both to live bitmaps.
	 */
	public void prepareBitmaps() {
		frontBitmap = currBitmap;
		backBitmap = nextBitmap;
	}
	
	public Canvas getCurrCanvas() {
		return currCanvas;
	}
	public Canvas getNextCanvas() {
		return nextCanvas;
	}
	/**
	 * The canvases are null before setScreenSize runs and after recycleBitmaps.
	 */
	public void clearCanvases() {
		currCanvas.drawColor(Color.WHITE);
		nextCanvas.drawColor(Color.WHITE);
		if (debug) Log.i("TurnBase", "clear");
	}
	public interface PageChangeListener {
		public void onPageChanged();
	}
	public void release(){
		recycleBitmaps();
	}
	public void setListener(PageChangeListener l){
		listener=l;
	}
	/**
	 * frontBitmap and backBitmap may still reference the recycled bitmaps; drawPage checks
	 * isRecycled before using them.
	 */
	protected void recycleBitmaps() {
		currCanvas = null;
		nextCanvas = null;
		if (currBitmap != null && !currBitmap.isRecycled()) {
			currBitmap.recycle();
		}
		currBitmap = null;
		if (nextBitmap != null && !nextBitmap.isRecycled()) {
			nextBitmap.recycle();
		}
		nextBitmap = null;
		System.gc();
		if (debug) Log.d("TurnBase", "PageSupport free bmp");
	}
	/**
	 * Only EXACTLY specs are used; the size is recorded and RESET_SCREEN is re-posted 100 ms
	 * later, replacing any pending one, so a burst of measures causes a single reallocation.
	 */
	public void onMeasure(int widthSpec, int heightSpec){
		int width = measureSize(widthSpec);
		int height = measureSize(heightSpec);
		if (width != -1 && height != -1) {
			if (debug) Log.i("TurnBase", "on Measure " + width + ", " + height);
			measuredWidth = width;
			measuredHeight = height;
				animHandler.removeMessages(PageTurnHandler.RESET_SCREEN);
				animHandler.sendMessageDelayed(animHandler
						.obtainMessage(PageTurnHandler.RESET_SCREEN), 100);
		}
	}
	private int measureSize(int measureSpec) {
		int mode;
		int size;
		mode = View.MeasureSpec.getMode(measureSpec);
		size = View.MeasureSpec.getSize(measureSpec);
		if (mode == View.MeasureSpec.EXACTLY) {
			return size;
		} else
			return -1;
	}
	/**
	 * Ends only automatic turns; a MOVE state from a drag is left alone.
	 */
	void finishAutoTurn(){
		if (animState == BACKWARD || animState == FORWARD) {
			animState = NONE;
			if (listener != null) {
				listener.onPageChanged();
			}
		}
	}
	/**
	 * Ignores non-positive sizes. Otherwise frees the old bitmaps and allocates two ARGB_8888
	 * bitmaps, each with its own canvas; at 1080x1920 each bitmap takes about 8.3 MB.
	 */
	void setScreenSize(int width, int height) {
		if (width > 0&&height>0) {
			
			screenWidth = width;
			screenHeight = height;
			screenDiagonal = (float) Math.hypot(screenWidth, screenHeight);
			recycleBitmaps();
			currBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
			nextBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
			if (debug) Log.i("TurnBase", "new page bitmaps\n");
			currCanvas = new Canvas(currBitmap);
			nextCanvas = new Canvas(nextBitmap);
			}
	}
	//override this if needed
	public void onTouch(float x, float y){
		animState = MOVE;
		touchPoint.x = x;
		touchPoint.y = y;
		if (debug) Log.d("TurnBase", "real touch x:" + x + ", y:" + y
				+ ", screen " + screenWidth + ", " + screenHeight);
		if (listener != null) {
			listener.onPageChanged();
		}
	}
	/**
	 * The 1200 ms duration is fixed here; the subclass decides the path and when AUTO_FLIP fires.
	 */
	public void startAutoTurn(boolean forward) {
		if (forward) {
			animState = FORWARD;
		} else {
			animState = BACKWARD;
		}
		startAnimation(1200, forward);
		if (listener != null) {
			listener.onPageChanged();
		}
	}
	public boolean isAnimating() {
		return animState != NONE;
	}
	public abstract void drawPage(Canvas canvas);
	public abstract void startAnimation(int duration, boolean forward);
}
