/*
 * Draws and hit-tests a horizontal row of text items centred across a given width. layoutItems
 * must run before draw or handleTouch to size the bar and each item's rectangle, and draw paints
 * nothing until setEnabled(true). A press inside the bar claims the gesture and highlights the
 * item under it; releasing over an item reports its index to the listener.
 */
package com.belvavo.book.txt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ixleria.tools.ui.UiUtils;
import com.ixleria.tools.util.TextMeasure;
import com.belvavo.book.R;

public class TextChoiceBar {
	
	public static interface OnItemSelectListener {
	
		void onSelectionCleared();
		
		void onItemClick(int position);
		
	}
	
	private Paint textPaint = new Paint();
	
	private RectF bounds = new RectF();
	
	private RectF[] itemRects = null;
	
	private String[] items = null;
	
	private float margin = 0;
	
	private OnItemSelectListener listener = null;
	
	private int pressedIndex = -1;
	
	private boolean touching = false;

	private boolean enabled = false;
	
	public TextChoiceBar(Context context) {
		textPaint.setTextSize(UiUtils.getTextSize(context, android.R.attr.textAppearanceSmall));
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		margin = context.getResources().getDimensionPixelSize(R.dimen.ltools_margin_normal);
	}
	
	public void layoutItems(String[] items, int top, int width) {
		pressedIndex = -1;
		
		this.items = items;
		if (this.items == null) {
			itemRects = null;
			bounds.set(0, 0, 0, 0);
		} else {
			// layout items
			itemRects = new RectF[items.length];
			float left = margin;
			
			// Total width is the margin plus each item's text width and a trailing margin, capped
			// at width; the bar is centred, and its height matches getHeight. For example, width
			// 500, margin 10 and items 100 and 80 wide give 210, so bounds run from 145 to 355 and
			// the items start at 155 and 265.
			for (int i = 0 ; i < items.length ; i++) {
				left += (TextMeasure.measureWidth(items[i], textPaint) + margin);
			}
			if (left > width) left = width;
			bounds.set((width - left) / 2, top, left + (width - left) / 2, top + textPaint.getTextSize() + margin * 2);
			
			left = bounds.left + margin;
			for (int i = 0 ; i < itemRects.length ; i++) {
				float itemWidth = TextMeasure.measureWidth(this.items[i], textPaint);
				itemRects[i] = new RectF(left, bounds.top, left + itemWidth, bounds.bottom);
				left += (itemWidth + margin);
			}
		}
	}
	
	public void draw(Canvas canvas) {
		if (items == null || !enabled) return;
		textPaint.setColor(Color.DKGRAY);
		canvas.drawRect(bounds, textPaint);
		
		textPaint.setColor(Color.LTGRAY);
		for (int i = 0 ; i < items.length ; i++) {
			if (i == pressedIndex) {
				textPaint.setColor(Color.GRAY);
				canvas.drawRect(itemRects[i], textPaint);
				textPaint.setColor(Color.LTGRAY);
			}
			// The text baseline sits one margin above the item's bottom, and CENTER alignment
			// centres it on centerX.
			canvas.drawText(items[i], itemRects[i].centerX(), itemRects[i].bottom - margin, textPaint);
		}
	}
	
	public boolean handleTouch(MotionEvent e) {
		boolean handle = false;
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		
		// A release inside an item reports a click and returns true at once; otherwise any
		// highlighted item is cleared and the listener notified.
		case MotionEvent.ACTION_UP:
			touching = false;
			if (bounds.contains(e.getX(), e.getY()) && itemRects != null) {
				for (int i = 0 ; i < itemRects.length ; i++) {
					if (itemRects[i].contains(e.getX(), e.getY())) {
						handle = true;
						if (listener != null) listener.onItemClick(i);
						return handle;
					}
				}
			}
			if (pressedIndex != -1) {
				pressedIndex = -1;
				if (listener != null) listener.onSelectionCleared();
			}
			break;
		
		case MotionEvent.ACTION_MOVE:
			// A move is claimed only while a touch that began inside the bar is in progress.
			handle = touching;
			break;
		
		case MotionEvent.ACTION_DOWN:
			// A press anywhere inside the bar claims the gesture, even between items; pressing an
			// item also highlights it and calls onSelectionCleared.
			pressedIndex = -1;
			if (bounds.contains(e.getX(), e.getY())) {
				handle = touching = true;
				if (itemRects != null) {
					for (int i = 0 ; i < itemRects.length ; i++) {
						if (itemRects[i].contains(e.getX(), e.getY())) {
							pressedIndex = i;
							if (listener != null) listener.onSelectionCleared();
							break;
						}
					}
				}
			} else {
				touching = false;
			}
			break;
		
		}
		
		return handle;
	}
	
	public void setListener(OnItemSelectListener listener) {
		this.listener = listener;
	}
	
	public float getHeight() {
		return textPaint.getTextSize() + margin * 2;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
}
