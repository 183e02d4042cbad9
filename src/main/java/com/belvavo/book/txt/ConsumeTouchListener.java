/*
 * Swallows every touch on the view it is attached to by always returning true from onTouch.
 */
package com.belvavo.book.txt;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

	final TxtReader owner;

	ConsumeTouchListener(TxtReader owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
