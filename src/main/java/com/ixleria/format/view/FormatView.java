package com.ixleria.format.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixleria.format.FormatEngine2;
import com.ixleria.format.FormatSettings;

/**
 * Shows the engine's current page bitmap. A tap on the right or left third turns the page, as does
 * a horizontal fling; a long press selects (the engine draws the selection and its handles), and
 * TouchHandler then drags the handles. The turn is animated by the page-turn view the turn type
 * setting names ("flip", "none", otherwise the curl).
 */
public class FormatView extends View implements PageTurnBase.PageChangeListener, GestureDetector.OnGestureListener {

	public FormatEngine2 controller = null;
	/**
	 * Drags the selection handles while the engine is in select mode.
	 */
	public TouchHandler choiceBar = new TouchHandler(this);
	protected FormatViewListener listener = null;
	protected PageTurnBase turnBase = null;
	protected int bgColor = 0xffffffff;
	private FormatSettings settings = null;
	private GestureDetector gestures = null;
	/**
	 * 0 none, 1 back, 2 forward: a turn whose new page the engine has yet to draw.
	 */
	private int pendingTurn = 0;
	/**
	 * Set from a long press that selected until its finger lifts, so the lift moves no handle.
	 */
	private boolean selectGesture = false;

	public FormatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		settings = new FormatSettings(context);
		gestures = new GestureDetector(context, this);
		String type = settings.getTurnType();
		if ("flip".equals(type)) {
			turnBase = new PageFlipView(context);
		} else if (!"none".equals(type)) {
			turnBase = new CurlPageTurn(context);
		}
		if (turnBase != null) {
			turnBase.setListener(this);
		}
	}

	public interface FormatViewListener {
		boolean onPrevPage(boolean showAnim);

		boolean onNextPage(boolean showAnim);

		void onViewUpdated();
	}

	public void setCallback(FormatViewListener l) {
		listener = l;
	}

	/**
	 * Turns one page through the listener; with anim the old page is kept and the turn is played
	 * once the engine has drawn the new one (see onContentChanged).
	 */
	public void turnPage(boolean back, boolean anim) {
		if (listener == null) {
			return;
		}
		Bitmap bmp = controller != null ? controller.getCurrentBitmap() : null;
		// Animates only with a turn view whose canvases exist and a drawn page to keep as the old
		// sheet.
		boolean animate = anim && turnBase != null && turnBase.getCurrCanvas() != null && bmp != null;
		if (animate) {
			// the old page is the lower sheet of a backward turn and the upper one of a forward turn
			(back ? turnBase.getNextCanvas() : turnBase.getCurrCanvas()).drawBitmap(bmp, 0, 0, null);
		}
		boolean turned = back ? listener.onPrevPage(anim) : listener.onNextPage(anim);
		// Pending only when the page turned and the old sheet was drawn; otherwise 0, so
		// onContentChanged plays nothing.
		pendingTurn = (turned && animate) ? (back ? 1 : 2) : 0;
		invalidate();
	}

	/**
	 * Called when the engine reports a new page: starts a pending turn animation.
	 */
	protected void onContentChanged() {
		Bitmap bmp = controller != null ? controller.getCurrentBitmap() : null;
		// pendingTurn is set only when turnBase exists, so it is not null here.
		if (pendingTurn != 0 && bmp != null && turnBase.getNextCanvas() != null) {
			boolean back = pendingTurn == 1;
			(back ? turnBase.getCurrCanvas() : turnBase.getNextCanvas()).drawBitmap(bmp, 0, 0, null);
			// Both sheets must be drawn before this call.
			turnBase.prepareBitmaps();
			turnBase.setBackColor(bgColor);
			int w = getWidth();
			// The drag begins at the bottom right corner.
			turnBase.onDragStart(w - 1, getHeight() - 1);
			// A backward curl starts a full width off the left edge, a flip at 0; a forward turn
			// at the right edge.
			float x = back ? (turnBase instanceof CurlPageTurn ? -w : 0) : w - 1;
			turnBase.onTouch(x, getHeight() - 1);
			turnBase.startAutoTurn(back);
		}
		// Cleared even when nothing played, so an old turn never fires on a later page change.
		pendingTurn = 0;
		if (listener != null) {
			listener.onViewUpdated();
		}
		invalidate();
	}

	/**
	 * Releases the page-turn bitmaps.
	 */
	public void recycle() {
		if (turnBase != null) {
			turnBase.stopAnimation();
			turnBase.release();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (turnBase != null) {
			turnBase.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero sizes during layout are not passed on.
		if (controller != null && w > 0 && h > 0) {
			controller.setLayoutSize(w, h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// While a turn plays, the turn view draws the page instead of the engine bitmap.
		if (turnBase != null && turnBase.isAnimating()) {
			turnBase.updateScroll();
			turnBase.drawPage(canvas);
			return;
		}
		canvas.drawColor(bgColor);
		Bitmap bmp = controller != null ? controller.getCurrentBitmap() : null;
		// Drawing a recycled bitmap throws, so it is skipped.
		if (bmp != null && !bmp.isRecycled()) {
			canvas.drawBitmap(bmp, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (controller == null) {
			return false;
		}
		// Swallows the rest of a selecting long press up to UP or CANCEL, so its lift moves no
		// handle and makes no tap.
		if (selectGesture) {
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			selectGesture = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
			return true;
		}
		// Handle drags come before taps and flings.
		if (choiceBar.onTouchEvent(event)) {
			invalidate();
			return true;
		}
		return gestures.onTouchEvent(event);
	}

	@Override
	public void onPageChanged() {
		invalidate();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Claiming the down keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The engine takes the tap first (an image or link); otherwise the side thirds turn the
		// page when press turning is on.
		if (controller.click(e.getX(), e.getY(), false)) {
			invalidate();
		} else if (settings.isPressTurn()) {
			// Integer thirds: at width 1080, x past 720 turns forward, x under 360 back, the
			// middle does nothing.
			if (e.getX() > getWidth() * 2 / 3) {
				turnPage(false, true);
			} else if (e.getX() < getWidth() / 3) {
				turnPage(true, true);
			}
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		selectGesture = startSelect(e.getX(), e.getY());
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// e1 can be null when the down was not seen.
		if (e1 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		// Mostly horizontal and longer than a fifth of the width; a rightward fling turns back.
		if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(dx) > getWidth() / 5) {
			turnPage(dx > 0, true);
			return true;
		}
		return false;
	}

	/**
	 * Selects at the pressed point; subclasses show their selection menu on true.
	 */
	protected boolean startSelect(float x, float y) {
		choiceBar.reset();
		// True only when the engine took the press and entered select mode.
		boolean selected = controller.click(x, y, true) && controller.inSelectMode();
		invalidate();
		return selected;
	}
}
