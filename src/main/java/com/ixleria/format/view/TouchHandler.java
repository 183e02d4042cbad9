/*
 * Turns touch events into selection-handle drags while the engine is in select mode, returning
 * false otherwise so other handling can run. A down event picks the nearer of two selection
 * rectangles, moves are throttled into handleDrag, and up sends a final position. Holding a handle
 * inside an edge band for a second turns the page through EdgeTurnHandler, which reads dragSide,
 * cornerX, targetX, touchY and dragging from this object.
 */
package com.ixleria.format.view;

import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import com.ixleria.format.FormatEngine2;

public class TouchHandler { 
	private static final String TAG = TouchHandler.class.getSimpleName();
	private static boolean DEBUG = false;
	
	// 0: no handle dragged, 1: first selection rect, 2: second selection rect
	int dragSide = 0;
	FormatView view = null;
	private long lastMoveTime = -1;
	/**
	 * Set only while a drag is inside an edge band: the drag position there and the x where the
	 * selection is reset after the edge turn; -1 before the first such drag.
	 */
	float cornerX = -1, targetX = -1, touchY = -1;
	boolean dragging = false;
	
	private Handler edgeHandler = new EdgeTurnHandler(this);
	
	public TouchHandler(FormatView docView) {
		view = docView;
	}
	
	final FormatEngine2 getController() {
		return view.controller;
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		if (DEBUG) Log.i(TAG, "on mytouch event type " + event.getAction() + ", selectmode " + getController().inSelectMode());
		if (getController().inSelectMode()) {
			switch(event.getAction() & MotionEvent.ACTION_MASK) {
			// The nearer rectangle wins, the first on ties; 10000 marks out of reach, and when
			// both are out of reach select mode ends and the selection is cleared. dragging is set
			// in every case.
			case MotionEvent.ACTION_DOWN :
				edgeHandler.removeMessages(0);
				RectF r1 = getController().getReadRangeRect(true);
				RectF r2 = getController().getReadRangeRect(false);
				double dis1 = distanceToRect(r1, event.getX(), event.getY());
				double dis2 = distanceToRect(r2, event.getX(), event.getY());
				if (dis1 != 10000f && dis1 <= dis2) {
					dragSide = 1;
				} else if (dis2 != 10000f && dis2 <=dis1) {
					dragSide = 2;
				} else {
					dragSide = 0;
					getController().setSelectMode(false);
					if (DEBUG) Log.i(TAG, "now setselectmode false");
					getController().resetSelect(-1, -1, -1);
				}
				dragging = true;
				break;
			case MotionEvent.ACTION_UP:
				dragging = false;
				edgeHandler.removeMessages(0);
				dispatchMove(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE :
				// Moves closer than 100 ms to the last handled one are dropped; ACTION_UP still
				// delivers the final position.
				long t = System.currentTimeMillis();
				if (t - lastMoveTime > 100) {
					handleDrag(event.getX(), event.getY());
					lastMoveTime = t;
				}
				break;
			}	
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The edge band is 5% of the view height in either orientation, such as 96 pixels for a
	 * 1920-pixel-tall view, and targetX sits 1.2 band widths inside the edge, 115.2 here. In the
	 * left band with a backward turn allowed, a one-second message with arg1 1 is posted, on the
	 * right with a forward turn arg1 0; a pending message is kept rather than restarted, and
	 * leaving the bands cancels it.
	 */
	final void handleDrag(float x, float y) {
		float rightEdge = 0;
		
		if (view.getWidth() > view.getHeight()) {
			rightEdge = view.getHeight() * 0.05f;
		} else {
			rightEdge = view.getHeight() * 0.05f;
		}
		if (x < rightEdge&&canTurnBackward()) {
			if (!edgeHandler.hasMessages(0)) {
				edgeHandler.sendMessageDelayed(edgeHandler.obtainMessage(0, 1, 0), 1000);
			}
			cornerX = x;
			targetX = rightEdge * 1.2f;
			touchY = y;
		} else if (x > view.getWidth() - rightEdge&&canTurnForward()) {
			if (!edgeHandler.hasMessages(0)) {
				edgeHandler.sendMessageDelayed(edgeHandler.obtainMessage(0, 0, 0), 1000);
			}
			cornerX = x;
			targetX = view.getWidth() - rightEdge * 1.2f;
			touchY = y;
		} else {
			edgeHandler.removeMessages(0);
		}
		getController().resetSelect(dragSide, x, y);
	}
	
	/**
	 * Dragging the first handle always allows a backward turn; the second only when
	 * checkSelectInCurrentPage(1) is false.
	 */
	private boolean canTurnBackward() {
		boolean canTurn = false;
		if (dragSide == 1) {
			canTurn = true;
		} else if (dragSide == 2) {
			canTurn = !getController().checkSelectInCurrentPage(1);
		}
		return canTurn;
	}
	private boolean canTurnForward() {
		boolean canTurn = false;
		if (dragSide == 2) {
			canTurn = true;
		} else if (dragSide == 1) {
			canTurn = !getController().checkSelectInCurrentPage(2);
		}
		return canTurn;
	}
	/**
	 * Enters or leaves the engine's select mode.
	 */
	public void setActive(boolean active) {
		if (getController() != null) {
			getController().setSelectMode(active);
		}
	}
	/**
	 * Drops the handle being dragged and any pending edge turn.
	 */
	public void reset() {
		dragSide = 0;
		dragging = false;
		edgeHandler.removeMessages(0);
	}
	private void dispatchMove(float x, float y) {
		getController().resetSelect(dragSide, x, y);
	}

	/**
	 * Returns 0 inside r, the distance to r's centre within a margin of one rect height on the
	 * top, right and bottom and two heights on the left, and 10000 otherwise or for a null r. The
	 * point is truncated to ints before both containment tests.
	 */
	private static double distanceToRect(RectF r, float x, float y) {
		double dis = 10000;
		if (r != null) {
			if (r.contains((int)x, (int)y)) {
				dis = 0;
			} else {
				float width = r.height();
				RectF r2 = new RectF(r.left - width * 2, r.top - width, r.right + width,  r.bottom + width);
				if (r2.contains((int)x, (int)y)) {
					dis = Math.sqrt( (x - r.centerX()) * (x - r.centerX()) + (y - r.centerY()) * (y - r.centerY()));
				}
			}
		}
		return dis;
	}
}
