/*
 * Holds the lines of one page and lays them out from a document position. layoutFrom walks
 * paragraphs from the given one and asks a PageLine to lay each into the content rect, the page
 * minus the margin on every side. It stacks them downward, or leftward in vertical layout, until
 * one reports no room, then sets cursor from the first line's start to the last line's end.
 * findPageStart walks paragraphs backward, measuring them, to find where a page ending at a
 * position would begin. draw paints the background, lines, selection handles and a progress
 * percentage. The lookup methods map points or positions to items through the lines list.
 */
package com.ixleria.format.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.Log;

import com.ixleria.format.text.model.BookData;
import com.ixleria.format.text.model.Paragraph;
import com.ixleria.format.text.model.Position;
import com.ixleria.format.text.model.Selection;

import java.util.ArrayList;

/*
 * A page of laid-out paragraphs.
 */
public class LayoutPage {
		
	/**
	 * Set by layoutFrom to span the page. getProgress and getCharOffset read its start.
	 */
	public Selection cursor = new Selection();
	
	protected ArrayList lineCache = null;
	
	/**
	 * PageLine objects in layout order, filled by layoutFrom and cleared by findPageStart and
	 * reset.
	 */
	private ArrayList lines = new ArrayList();
		
	private LayoutConfig config = null;
	
	private BookData document = null;
	
	private boolean debugEnabled = false;
	
	public LayoutPage(LayoutConfig config, BookData document) {
		this.config = config;
		this.document = document;
	}

	private RectF getContentRect() {
		// For example, a 480x800 page with margin 20 gives (20, 20, 460, 780).
		return new RectF(config.pageMargin, config.pageMargin, 
				config.pageWidth - config.pageMargin, 
				config.pageHeight - config.pageMargin);
	}

	/**
	 * @return the pageRect
	 */
	public RectF getPageRect() {
		return new RectF(0, 0, config.pageWidth, 
							config.pageHeight);
	}
	
	/*
	 * Get the progress of current layout page
	 */
	public float getProgress() {
		return document.getProgress(cursor.getStart());
	}
	
	public long getCharOffset() {
		
		if (this.debugEnabled) {
			Log.i("ShowPage", "AAAA BBBB" + cursor.describe());
		}
		return document.getCharOffset(cursor.getStart());
	}


	public Position findPageStart(Position pos) {
		
		// Clearing the lines means draw shows no text until layoutFrom runs again.
		this.lines.clear();
		
		Position posResult = new Position();
		int paraIdx = pos.getParagraphIndex();
		RectF rect = getContentRect();
		
		float limitPage = 0;
		
		// The page's room is the content width in vertical layout, where paragraphs are stacked
		// sideways, and the height otherwise.
		if (config.verticalLayout) {
			limitPage = rect.width(); 
		} else {
			limitPage = rect.height(); 
		}
		
		PageLine pLine = new PageLine(config);
		// The starting paragraph is measured only from element 0 up to the position's word index.
		// Earlier paragraphs are then measured whole, with -1 as the end.
		pLine.measure(
				(Paragraph)document.getParagraphs().get(paraIdx),
				paraIdx, 
				0, 
				pos.getWordIndex());					
		
		while (true) { 
			
			// The walk stops at the first paragraph that no longer fits in the remaining room.
			// Stepping past paragraph 0 also stops it on the next check, because the loop
			// continues straight to this test.
			if (limitPage - pLine.getExtent(config.verticalLayout) <= 0 || paraIdx < 0) {
				break;
			} else {
				limitPage -= pLine.getExtent(config.verticalLayout);
				if ( this.debugEnabled) {
					Log.i("ShowPage", "limitPage is " + limitPage 
							+ ", para " + paraIdx
							+ " rect height " + pLine.getExtent(config.verticalLayout));
				}
			}
			paraIdx --;
			if (paraIdx < 0) {
				continue;
			} else {
				pLine.measure(
						(Paragraph)document.getParagraphs().get(paraIdx),
						paraIdx, 0, 
						-1);			
			}
		}		
		
		// If every earlier paragraph fit, the page starts at the very beginning of the document.
		// Otherwise it starts after the paragraph that did not fit. pLine still holds that
		// paragraph's measurement and receives the leftover room.
		if (paraIdx < 0) { 
			posResult.set(0, 0);
		} else {
			posResult.set(paraIdx + 1, 0);
			pLine.adjustStart(posResult, limitPage);
		}

		return posResult;			
	}
	
	public void draw(Canvas canvas, 
			Selection cursor,
			Bitmap sIcon, Bitmap tIcon, 
			boolean showTabs) {
		
		if ( this.debugEnabled) {
			Log.i("ShowPage", "CCCC draw " + showTabs);
		}
		
		// A transparent background needs PorterDuff CLEAR to wipe the pixels, since drawing a
		// transparent colour normally leaves old content visible.
		if (config.backgroundColor == Color.TRANSPARENT) {
			canvas.drawColor(config.backgroundColor, PorterDuff.Mode.CLEAR); 			
		} else {
			canvas.drawColor(config.backgroundColor); 		
		}

		RectF rect = getContentRect();
		RectF rect2 = getPageRect();

		if (config.drawBounds) {
			config.boundsPaint.setStrokeWidth(3);
			canvas.drawRect(rect, config.boundsPaint);
		}
		
		for (int i = 0; i < this.lines.size(); i++) {		
			PageLine md = (PageLine)lines.get(i);
			md.draw(canvas, cursor);
		}
		
		// Handles are drawn only when asked for, with a non-empty selection and both icons given.
		// Each side is skipped if its item is not on this page or is an image.
		if (showTabs && cursor != null && !cursor.isEmpty()
				&& sIcon != null && tIcon != null) {
				
			
			LayoutItem itemS = this.findItemForPosition(cursor.getStart());
			LayoutItem itemT = this.findItemForPosition(cursor.getEnd());
			
			if (itemS != null) { 
		
				// The icon is scaled to the item's hit rect height while keeping its aspect ratio.
				// For example, a 40-high hit rect with a 20x40 icon gives width 20. The start icon
				// sits left of the item and the end icon right of it, both shifted down by half
				// that width.
				float width = itemS.hitRect.height() * sIcon.getWidth()
						/ sIcon.getHeight();
				canvas.drawBitmap(sIcon, 
						null, 
						new RectF(itemS.hitRect.left - width, 
								itemS.hitRect.top + width / 2, 
								itemS.hitRect.left,
								itemS.hitRect.bottom + width / 2), 
						config.textPaint);
			}
			
			if (itemT != null) {

				float width = itemT.hitRect.height() * tIcon.getWidth()
						/ tIcon.getHeight();
				
				canvas.drawBitmap(tIcon, null, 
						new RectF(
								itemT.hitRect.right, 
								itemT.hitRect.top + width / 2, 
								itemT.hitRect.right + width,
								itemT.hitRect.bottom + width / 2), 
						config.textPaint);
			}
		}
		
		// Progress is printed with two decimals, for example 42.5 as "42.50%". It is anchored at
		// the page's right edge, with the baseline raised by the font's bottom metric.
		canvas.drawText(String.format("%.2f%%",
					getProgress()),
					rect2.right,
					(float)rect2.bottom - config.fontMetrics.bottom,
					config.textPaint);
	}
	
	/**
	 * Returns the first item hit on any line, not the line itself, or null when no line has an
	 * item at the point.
	 */
	public LayoutItem findLineAt(float x, float y) {
		
		for (int i = 0; i < this.lines.size(); i++) {
			PageLine line = (PageLine)lines.get(i);
			LayoutItem inner = line.findItemAt(x, y);
			if (inner != null)
				return inner;
		}
		
		return null;
	}
	
	public LayoutItem hitTestClickable(float x, float y) {
		LayoutItem clickLine = findLineAt(x, y);
		// Image items (kind 2) do not count as clickable and give null.
		if (clickLine != null && clickLine.kind == 2)
			return null;
		return clickLine;
	}		
	
	/**
	 * Lays out the page starting at the given position.
	 */
	public void layoutFrom(Position inputPos) {
		
		RectF rect = getContentRect();
		
		// An empty position or an empty content rect returns at once, leaving the previous lines
		// and cursor as they were.
		if (inputPos.isEmpty() || rect.isEmpty()) 
			return;
		
		if (this.debugEnabled) {
			Log.i("ShowPage", "calc next " + inputPos.describe());
		}
		
		lines.clear();
		
		if (config.verticalLayout) {
			
			float lineRight = rect.right; 
			
			//for each paragraph
			for (int i = inputPos.getParagraphIndex();
				i < document.getParagraphs().size(); 
				i++) {
				
				PageLine tl = new PageLine(config);
				
				// Only the first paragraph starts at the position's word index; each later one
				// starts at element 0.
				if (i == inputPos.getParagraphIndex()) {		
					if (!tl.layout(
						(Paragraph)document.getParagraphs().get(i),
						i, 
						inputPos.getWordIndex(), 
						lineRight, 
						rect)) {
						// A false result from layout means there is no room left, which ends the
						// page.
						break;
					}					
				} else {
					if (!tl.layout(
						(Paragraph)document.getParagraphs().get(i),
						i, 0, 
						lineRight, 
						rect)) {
						break;
					}
				}
				
				// Empty lines are not kept and do not move the next placement edge.
				if (!tl.isEmpty())
				{
					lines.add(tl);
					// In vertical layout the next paragraph goes to the left of this one.
					lineRight = tl.bounds.left;
				}
			}
		} else {
			float top = rect.top; 
			
			//for each paragraph
			for (int i = inputPos.getParagraphIndex();
				i < document.getParagraphs().size(); 
				i++) {
				
				PageLine tl = new PageLine(config);
				
				if (i == inputPos.getParagraphIndex()) {							
					if (!tl.layout(
						(Paragraph)document.getParagraphs().get(i),
						i, 
						inputPos.getWordIndex(),
						top, 
						rect)) {
						break;
					}
				} else {
					if (!tl.layout(
						(Paragraph)document.getParagraphs().get(i),
						i, 
						0,
						top, 
						rect)) {
						break;
					}
				}
				
				if (!tl.isEmpty())
				{
					lines.add(tl);
					top = tl.bounds.bottom;
				}
			}
		}

		cursor.set(getStart(), getEnd()); 		
	}
	
	public void reset() {
		cursor.clear();
		this.lines.clear();
	}
	
	public Position getStart() {
		Position posResult = new Position();
		// With no lines both getStart and getEnd return a fresh, unset Position. getEnd uses the
		// last line's inclusive end index.
		if (lines.size() > 0) {
			posResult.set(
					((PageLine)lines.get(0)).paragraphIndex, 
					((PageLine)lines.get(0)).startIndex);
		}
		return posResult;
	}
	
	public Position getEnd() {
		Position posResult = new Position();
		
		if (this.debugEnabled) {
			Log.i("ShowPage", "now getEnd total para " + lines.size());	
		}
		
		if (lines.size() > 0) {
			posResult.set(
					((PageLine)lines.get(lines.size() - 1)).paragraphIndex, 
					((PageLine)lines.get(lines.size() - 1)).endIndex);
		}
		return posResult;
		
	}
		
	public LayoutItem findItemForPosition(Position pos) {
		
		for (int i=0; i < lines.size(); i++) {
			PageLine line = (PageLine)lines.get(i);
			// Only lines of the same paragraph are searched. The first non-image item found is
			// returned, so a position on an image gives null.
			if (pos.getParagraphIndex() == line.paragraphIndex) {
				LayoutItem inner = line.findItem(pos);
				if (inner != null 
						&& inner.kind != 2)
					return inner;
			}
		}
		
		return null;
	}
}
