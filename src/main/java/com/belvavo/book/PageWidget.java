package com.belvavo.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

/**
 * Page turn layer of ReadActivity. It lies over the page and draws nothing until a turn starts:
 * then the current page (fg) follows the finger off to the left over the next page (bg), or the
 * previous page (bg) follows it in from the left over the current one (fg). turnAuto finishes or
 * undoes the turn as an animation, after which the layer is empty again.
 */
public class PageWidget extends View {
	private int mWidth = 0;
	private int mHeight = 0;
	private Bitmap mFgBitmap = null;
	private Bitmap mBgBitmap = null;
	/**
	 * Opaque white until setBackColor.
	 */
	private int mBackColor = 0xFFFFFFFF;
	private PointF mStart = new PointF();
	private PointF mTouch = new PointF();
	private boolean mToRight = false;
	private boolean mTurning = false;
	private boolean mAnimating = false;
	private Scroller mScroller;
	private Paint mPaint = new Paint();

	public PageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	public void setScreen(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public void setBitmaps(Bitmap fg, Bitmap bg) {
		mFgBitmap = fg;
		mBgBitmap = bg;
		// Setting the bitmaps starts the turn. onDraw draws nothing until both are non-null and a
		// turn is running.
		mTurning = true;
	}

	public void setBackColor(int color) {
		mBackColor = color;
	}

	/**
	 * The turn starts from this point; a start on the left half turns back to the previous page.
	 */
	public void calcCornerXY(float x, float y) {
		mStart.set(x, y);
		mTouch.set(x, y);
		// Integer half of the width: 1080 gives 540. If setScreen was never called, mWidth is 0
		// and every turn goes forward.
		mToRight = x < mWidth / 2;
	}

	public boolean isDragToRight() {
		return mToRight;
	}

	public void turnTouch(float x, float y) {
		mTouch.set(x, y);
		invalidate();
	}

	/**
	 * A turn is kept when the finger went a quarter of the width the turning way (an eighth on a
	 * tablet).
	 */
	public boolean dragEnough(float x1, float y1, float x2, float y2, boolean isPad) {
		// Distance in the turning direction. A drag the other way is negative and never enough.
		float dx = mToRight ? x2 - x1 : x1 - x2;
		// Integer division: width 1080 needs more than 270 px, or 135 px on a tablet.
		return dx > mWidth / (isPad ? 8 : 4);
	}

	/**
	 * back: the page returns to where it was; otherwise the turn runs to its end.
	 */
	public void turnAuto(boolean back) {
		// Example, forward on 1080 px, started at 800 and released at 500: to is 800-1080 = -280,
		// so the scroll covers -780 px. When going back, to is 800, so +300 px.
		int from = (int) mTouch.x;
		int to = (int) mStart.x;
		if (!back) {
			to = mToRight ? (int) mStart.x + mWidth : (int) mStart.x - mWidth;
		}
		// Only x moves; the animation takes 300 ms.
		mScroller.startScroll(from, 0, to - from, 0, 300);
		// computeScroll does nothing unless this flag is set.
		mAnimating = true;
		invalidate();
	}

	public void abortAnimation() {
		// Clears the layer at once without finishing the turn. The caller decides which page is
		// shown.
		mScroller.abortAnimation();
		mAnimating = false;
		mTurning = false;
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!mAnimating) {
			return;
		}
		if (mScroller.computeScrollOffset()) {
			mTouch.x = mScroller.getCurrX();
			// Each frame asks for another, so computeScroll runs again until the scroller ends.
			postInvalidate();
		} else {
			// the animation has ended: nothing more to draw
			mAnimating = false;
			mTurning = false;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!mTurning || mFgBitmap == null || mBgBitmap == null) {
			return;
		}
		float dx = mTouch.x - mStart.x;
		float edge;
		if (mToRight) {
			// Kept within 0..width, so the previous page never passes either edge. With dx 200 on
			// 1080, it is drawn at -880 and the edge is at 200.
			dx = Math.max(0, Math.min(dx, mWidth));
			canvas.drawBitmap(mFgBitmap, 0, 0, null);
			canvas.drawBitmap(mBgBitmap, dx - mWidth, 0, null);
			edge = dx;
		} else {
			// Kept within -width..0. With dx -300 on 1080, the current page is drawn at -300 and
			// the edge is at 780.
			dx = Math.min(0, Math.max(dx, -mWidth));
			canvas.drawBitmap(mBgBitmap, 0, 0, null);
			canvas.drawBitmap(mFgBitmap, dx, 0, null);
			edge = mWidth + dx;
		}
		// the page's edge, in the colour of its back
		mPaint.setColor(mBackColor);
		// A 4 px strip centred on the edge, across the height given by setScreen.
		canvas.drawRect(edge - 2, 0, edge + 2, mHeight, mPaint);
	}
}
