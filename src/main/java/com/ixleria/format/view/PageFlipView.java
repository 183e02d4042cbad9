/*
 * Draws a sliding page turn: the two page bitmaps inherited from PageTurnBase sit side by side,
 * joined at touchPoint.x. startAnimation starts the scroller toward a screen edge and posts
 * message 1 to animHandler once the scaled time has passed.
 */
package com.ixleria.format.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

public class PageFlipView extends PageTurnBase {

	private Paint paint = new Paint();
	private boolean logEnabled = false;

	public PageFlipView(Context context) {
		super(context);
	}

	@Override
	public void drawPage(Canvas canvas) {
		// Recycled bitmaps can't be drawn, so a missing or recycled page, or no animation, gives a
		// transparent canvas.
		if (animState == NONE || frontBitmap == null || backBitmap == null || frontBitmap.isRecycled()
				|| backBitmap.isRecycled()) {
			canvas.drawColor(Color.TRANSPARENT);
			return;
		}
		canvas.drawColor(backColor);
		if (logEnabled) {
			Log.i("TurnMove", "TurnNext " + startedOnRight);
		}
		if (startedOnRight) { /* next page flip */
			// With screenWidth 480 and touch x 300, the left bitmap starts at -180 and the right
			// one at 300.
			canvas.drawBitmap(frontBitmap, touchPoint.x - screenWidth, 0, paint);
			canvas.drawBitmap(backBitmap, touchPoint.x, 0, paint);
			if (logEnabled) {
				Log.i("TurnMove", "cur page " + (touchPoint.x - screenWidth));
			}
		} else { /* prev page flip */
			canvas.drawBitmap(backBitmap, touchPoint.x - screenWidth, 0, paint);
			canvas.drawBitmap(frontBitmap, touchPoint.x, 0, paint);
			if (logEnabled) {
				Log.i("TurnMove", "next page " + (touchPoint.x - screenWidth));
			}
		}
		if (logEnabled) {
			Log.i("TurnMove", "mTouchX is " + touchPoint.x);
		}

	}

	@Override
	public void startAnimation(int duration, boolean bComplete) {
		int dx;
		float alignX;

		if (bComplete) {
			if (startedOnRight) {
				alignX = screenWidth;
			} else {
				alignX = 0;
			}
		} else {
			if (startedOnRight) {
				alignX = 0;
			} else {
				alignX = screenWidth;
			}
		}

		dx = (int) (alignX - touchPoint.x);

		scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, dx, 0, duration);
		// short distances finish proportionally earlier
		int tDuration = duration;
		if (Math.abs(dx) <= screenWidth) {
			// Example: duration 400 and dx 300 with screenWidth 480 give 400*300/480 = 250 ms.
			tDuration = (int) (tDuration * Math.abs(dx) / screenWidth);
		}
		animHandler.sendMessageDelayed(animHandler.obtainMessage(1), tDuration);
	}

}
