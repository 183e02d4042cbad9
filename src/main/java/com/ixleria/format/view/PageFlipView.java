package com.ixleria.format.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

public class PageFlipView extends BasePageView {

	private Paint paint = new Paint();
	private boolean logEnabled = false;

	public PageFlipView(Context context) {
		super(context);
	}

	@Override
	public void drawPage(Canvas canvas) {
		if (drawMode == 0 || curPageBitmap == null || nextPageBitmap == null || curPageBitmap.isRecycled()
				|| nextPageBitmap.isRecycled()) {
			canvas.drawColor(Color.TRANSPARENT);
			return;
		}
		canvas.drawColor(bgColor);
		if (logEnabled) {
			Log.i("TurnMove", "TurnNext " + turnNext);
		}
		if (turnNext) { /* next page flip */
			canvas.drawBitmap(curPageBitmap, touchPoint.x - pageWidth, 0, paint);
			canvas.drawBitmap(nextPageBitmap, touchPoint.x, 0, paint);
			if (logEnabled) {
				Log.i("TurnMove", "cur page " + (touchPoint.x - pageWidth));
			}
		} else { /* prev page flip */
			canvas.drawBitmap(nextPageBitmap, touchPoint.x - pageWidth, 0, paint);
			canvas.drawBitmap(curPageBitmap, touchPoint.x, 0, paint);
			if (logEnabled) {
				Log.i("TurnMove", "next page " + (touchPoint.x - pageWidth));
			}
		}
		if (logEnabled) {
			Log.i("TurnMove", "mTouchX is " + touchPoint.x);
		}

	}

	@Override
	public void animatePage(int duration, boolean bComplete) {
		int dx;
		float alignX;

		if (bComplete) {
			if (turnNext) {
				alignX = pageWidth;
			} else {
				alignX = 0;
			}
		} else {
			if (turnNext) {
				alignX = 0;
			} else {
				alignX = pageWidth;
			}
		}

		dx = (int) (alignX - touchPoint.x);

		scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, dx, 0, duration);
		// short distances finish proportionally earlier
		int tDuration = duration;
		if (dx <= scrollRange) {
			tDuration = (int) (tDuration * dx / scrollRange);
		}
		animHandler.sendMessageDelayed(animHandler.obtainMessage(1), tDuration);
	}

}
