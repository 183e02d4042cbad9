/*
 * Gives an activity's laid-out content a gesture detector, so that a fling that is faster sideways
 * than up or down finishes the activity.
 */
package com.belvavo.book.lockscreen;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlocks the lock screen: a sideways swipe outside its buttons closes it.
 */
class LockScreenController {
	private Activity activity = null;

	LockScreenController(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Call after the content view is set.
	 */
	void init() {
		final GestureDetector detector = new GestureDetector(activity,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Claiming the down event keeps the rest of the gesture coming to this
						// view; otherwise onFling would never fire.
						return true;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// Example: velocityX -1200 and velocityY 300 count as a sideways swipe and
						// close the screen, while 300 against 1200 returns false.
						if (Math.abs(velocityX) > Math.abs(velocityY)) {
							activity.finish();
							return true;
						}
						return false;
					}
				});
		// The first child of the content frame is the layout that setContentView added.
		View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
	}
}
