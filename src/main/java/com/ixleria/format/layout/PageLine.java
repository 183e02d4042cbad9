package com.ixleria.format.layout;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.ixleria.format.text.model.Paragraph;
import com.ixleria.format.text.model.Position;
import com.ixleria.format.text.model.Selection;

import java.util.ArrayList;

/*
 * The lines of one paragraph on a page, or the measured lines of a paragraph.
 */
public class PageLine {

	private LayoutConfig config = null;
	/**
	 * Holds LayoutLine objects in order.
	 */
	private ArrayList lines = new ArrayList();

	public RectF bounds = new RectF();
	public int paragraphIndex = -1;
	public int startIndex = 0;
	/** Last element placed; below startIndex when nothing is. */
	public int endIndex = -1;

	public PageLine(LayoutConfig config) {
		this.config = config;
	}

	/**
	 * A line is a horizontal band below pos, or in vertical layout a column to the left of pos.
	 */
	private RectF lineRect(float pos, float extent, RectF rect) {
		if (config.verticalLayout)
			return new RectF(pos - extent, rect.top, pos, rect.bottom);
		return new RectF(rect.left, pos, rect.right, pos + extent);
	}

	private RectF getPageContentRect() {
		return new RectF(config.pageMargin, config.pageMargin,
				config.pageWidth - config.pageMargin, config.pageHeight - config.pageMargin);
	}

	/**
	 * Breaks the elements from start to before end (the whole paragraph when end is -1) into lines
	 * without placing them; the extent is then the room they need.
	 */
	public void measure(Paragraph para, int paraIdx, int start, int end) {
		lines.clear();
		paragraphIndex = paraIdx;
		startIndex = start;
		endIndex = start - 1;
		// last is inclusive: an end of -1 means the last element, otherwise end - 1.
		int last = (end < 0 ? para.getElementCount() : end) - 1;
		float extent = LayoutItem.computeItemOffset(config, para);
		RectF rect = getPageContentRect();
		float pos = config.verticalLayout ? rect.right : rect.top;
		int i = start;
		// Measuring ignores the page bottom, so the bounds can be larger than the page.
		while (i <= last) {
			LayoutLine line = new LayoutLine(para, paraIdx, i, last, lineRect(pos, extent, rect), config, false);
			// An empty line means no element fits; stopping here avoids an endless loop.
			if (line.isEmpty())
				break;
			lines.add(line);
			i = line.endIndex + 1;
			pos += config.verticalLayout ? -extent : extent;
		}
		endIndex = i - 1;
		// All lines share one extent, so three lines of 30 give 90.
		float size = lines.size() * extent;
		if (config.verticalLayout)
			bounds.set(rect.right - size, rect.top, rect.right, rect.bottom);
		else
			bounds.set(rect.left, rect.top, rect.right, rect.top + size);
	}

	/**
	 * Places the lines of the paragraph from the given element on, starting at pos (the top, or
	 * the right edge in vertical layout), while they fit in rect. Returns false when no line fits.
	 * A paragraph that does not fit to its end takes the rest of the rect, so nothing follows it.
	 */
	public boolean layout(Paragraph para, int paraIdx, int start, float pos, RectF rect) {
		lines.clear();
		paragraphIndex = paraIdx;
		startIndex = start;
		endIndex = start - 1;
		int count = para.getElementCount();
		// Nothing is left to place: the paragraph gets a zero-sized band and still counts as laid
		// out.
		if (start >= count) {
			bounds.set(lineRect(pos, 0, rect));
			return true;
		}
		float extent = LayoutItem.computeItemOffset(config, para);
		// This is an exact float compare: only a pos given as the very edge of rect counts as the
		// page start.
		boolean atPageStart = pos == (config.verticalLayout ? rect.right : rect.top);
		float cur = pos;
		int i = start;
		while (i < count) {
			RectF lr = lineRect(cur, extent, rect);
			boolean overflow = config.verticalLayout ? lr.left < rect.left : lr.bottom > rect.bottom;
			// A line bigger than the whole page is still placed, so every page shows something.
			if (overflow && !(atPageStart && lines.isEmpty()))
				break;
			LayoutLine line = new LayoutLine(para, paraIdx, i, count - 1, lr, config, true);
			if (line.isEmpty())
				break;
			lines.add(line);
			i = line.endIndex + 1;
			cur = config.verticalLayout ? lr.left : lr.bottom;
		}
		endIndex = i - 1;
		if (lines.isEmpty())
			return false;
		// An unfinished paragraph claims the space up to the rect edge, so nothing follows it.
		if (config.verticalLayout)
			bounds.set(i < count ? rect.left : cur, rect.top, pos, rect.bottom);
		else
			bounds.set(rect.left, pos, rect.right, i < count ? rect.bottom : cur);
		return true;
	}

	/**
	 * Moves pos to the first measured line from which the rest of the measured lines fit into
	 * space; leaves it as it is when not even the last line fits.
	 */
	public void adjustStart(Position pos, float space) {
		float extent = lines.size() > 0 ? getExtent(config.verticalLayout) / lines.size() : 0;
		float used = 0;
		for (int i = lines.size() - 1; i >= 0; i--) {
			used += extent;
			if (used > space)
				break;
			pos.set(paragraphIndex, ((LayoutLine) lines.get(i)).startIndex);
		}
	}

	/**
	 * Start element of the measured line that holds the given element.
	 */
	public int getLineStart(int wordIndex) {
		// Lines are kept in order, so the last one that starts at or before wordIndex holds it; 0
		// when none does.
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (((LayoutLine) lines.get(i)).startIndex <= wordIndex)
				return ((LayoutLine) lines.get(i)).startIndex;
		}
		return 0;
	}

	public float getExtent(boolean vertical) {
		return vertical ? bounds.width() : bounds.height();
	}

	public boolean isEmpty() {
		return lines.size() == 0 || endIndex < startIndex;
	}

	public LayoutItem findItem(Position pos) {
		for (int i = 0; i < lines.size(); i++) {
			LayoutLine line = (LayoutLine) lines.get(i);
			if (pos.getWordIndex() >= line.startIndex && pos.getWordIndex() <= line.endIndex)
				return line.findItemByWordIndex(pos);
		}
		return null;
	}

	public LayoutItem findItemAt(float x, float y) {
		for (int i = 0; i < lines.size(); i++) {
			LayoutItem item = ((LayoutLine) lines.get(i)).findItemAt(x, y);
			if (item != null)
				return item;
		}
		return null;
	}

	public void draw(Canvas canvas, Selection selection) {
		for (int i = 0; i < lines.size(); i++)
			((LayoutLine) lines.get(i)).draw(canvas, selection);
	}
}
