/*
 * Builds one line from a run of a paragraph's elements inside a given rect. The constructor adds
 * each element's layout size along the line direction and stops once the next element would
 * overflow and a break is allowed. endIndex records the last element accepted. It then sets the
 * content bounds and, on request, layoutItems creates the LayoutItem objects. Those items are
 * shrunk when they overflow and spread evenly over the line with content and hit rects.
 * findItemAt, findItemByWordIndex and draw work only on the items that layoutItems added.
 */
package com.ixleria.format.layout;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;

import com.ixleria.format.text.model.Element;
import com.ixleria.format.text.model.ImageElement;
import com.ixleria.format.text.model.Paragraph;
import com.ixleria.format.text.model.Position;
import com.ixleria.format.text.model.Selection;
import com.ixleria.format.text.model.TextElement;

import java.util.ArrayList;

/*
 * A line of laid-out items taken from one paragraph.
 */
public class LayoutLine {

	/**
	 * LayoutItem objects in element order, filled only by layoutItems.
	 */
	private ArrayList items = new ArrayList();
	
	private int paragraphIndex = 0;
	private LayoutConfig config = null;
	
	private boolean debugEnabled = false;
	
	protected int startIndex = 0;
	/**
	 * startIndex and endIndex form an inclusive element range. endIndex is -1 until the first
	 * element is accepted, and that is what isEmpty tests.
	 */
	protected int endIndex = 0;
	
	private RectF contentBounds = new RectF(0, 0, 0, 0);	
	/**
	 * lineBounds is the whole rect given to the constructor. contentBounds leaves out the line
	 * padding and is what the items are placed in.
	 */
	private RectF lineBounds = new RectF(0, 0, 0, 0);
	
	/**
	 * When the needed shrink ratio is above this, every item is scaled alike. At or below it,
	 * shrinkItems splits the room between words and other items.
	 */
	private float minShrinkRatio = 0.9F;
	
	public LayoutLine(
			Paragraph inputPara, 
			int inputParaIndex,
			int start, 
			int end, 
			RectF rect, 
			LayoutConfig config, 
			boolean doLayout
			) {
		this.config = config;
		
		float pos = 0;

		// pos marks where the next element starts: the top in vertical layout, the left otherwise,
		// after the leading padding.
		if (config.verticalLayout) {
			pos = rect.top + config.linePadding;
		} else {
			pos = rect.left + config.linePadding;
		}
		
		paragraphIndex = inputParaIndex;

		startIndex = start;

		endIndex = -1;
		RectF itemRect = new RectF();
		if (debugEnabled) {
			Log.i("ShowLine", "from " + start + " to " + end);
		}

		for (int i = start; i <= end; i++) {
			if (debugEnabled) {
				Log.i("ShowLine", "from " + start + " to " + end + ", i is " + i);
			}
			Element wordItem = inputPara.getElement(i);
			float size = 0;

			// Calculate the space occupied by current element
			if (config.verticalLayout) {
				size = LayoutItem.measureItemCross(wordItem, config, true);
				if (pos + size > rect.bottom - config.linePadding) {
					// An overflow can only end the line once at least one element is accepted. The
					// first element is therefore always taken, even when it alone is too large.
					if (endIndex >= startIndex) {
						// In vertical layout only a breakable element ends the line; a
						// non-breakable one is accepted even though it overflows.
						if (wordItem.isBreakable()) {
							break;
						}
					}
				}
			} else {
				size = LayoutItem.measureItemSpan(wordItem, config, true);				
				if (debugEnabled) {
					Log.i("ShowLine", "pos + size is " + (pos + size));
				}
				if (pos + size > rect.right - config.linePadding) {
					if (endIndex >= startIndex) {
						// Horizontal overflow also breaks on a non-breakable element that cannot
						// overflow. The exception is a line-end element followed by no element or
						// a non-line-end one, which stays on this line past the edge.
						if (wordItem.isBreakable() ||
								(!wordItem.canOverflow() && 
									(!isBreakAllowed(inputPara, i) || 
											isBreakAllowed(inputPara, i + 1)))) {
							break;
						}
					}
				}
			}

			// Accumulate the space occupied by current element
			pos += size;
			endIndex = i;
		}

		lineBounds.set(rect);
		if (config.verticalLayout) {
			// If every element up to end fit, the content bounds stop at pos, the length actually
			// used. Otherwise they run to the far padding, so layoutItems spreads the spare room
			// across the full line.
			if (endIndex == end) {
				contentBounds.set(rect.left, rect.top + config.linePadding, rect.right,
						pos);
			} else {
				contentBounds.set(rect.left, rect.top + config.linePadding, rect.right,
						rect.bottom - config.linePadding);
			}
		} else {
			if (endIndex == end) {
				contentBounds.set(rect.left + config.linePadding, rect.top, pos,
						rect.bottom);
			} else {
				contentBounds.set(rect.left + config.linePadding, rect.top, rect.right
						- config.linePadding, rect.bottom);
			}
		}

		// calculate each element's bounds
		if (doLayout) {
			// verticalLayout is passed as layoutItems' horLayout flag, so true there means items
			// are stacked top to bottom.
			layoutItems(inputPara, contentBounds, config.verticalLayout);
		}
		if (debugEnabled) {
			Log.i("ShowLine", "??? empty " + this.isEmpty() + ", start " + startIndex + ", end " + endIndex + ", paraidx " + inputParaIndex);
		}
	}
	
	private boolean isBreakAllowed(Paragraph inputPara, int index) {

		// An index past the last element gives false, which the constructor relies on when it
		// checks the element after the final one.
		if (inputPara == null || index >= inputPara.getElementCount())
			return false;

		Element wordItem = inputPara.getElement(index);
		return isLineEndItem(wordItem);
	}
	
	public String describe() {
		return "(line: para " + this.paragraphIndex + ", start " 
				 + this.startIndex 
				 + ", end "
				 + this.endIndex + ")";
	}	
	
	public boolean isEmpty() {
		// True whenever no element was accepted, that is when endIndex is still below startIndex.
		if ((startIndex == 0 && endIndex == -1) 
				|| endIndex < startIndex)
			return true;
		
		return false;
	}
	
	public float getExtent(boolean horLayout) {
		// horLayout true gives the width of the whole line rect, padding included, and false gives
		// its height.
		if (horLayout) {
			return lineBounds.width();			
		} else {
			return lineBounds.height();
		}
	}

	public LayoutItem findItemAt(float x, float y) {
		
		for (int i = 0; i < items.size(); i++) {
			LayoutItem item = (LayoutItem) this.items.get(i);
			if (item.hitRect.contains(x, y)) {
				return item;
			}
		}
		// A point inside the line but right of the last item's hit rect returns the last item, so
		// taps after the end of a short line land on its final element.
		if (lineBounds.contains(x, y)
				&& items.size() > 0
				&& x > ((LayoutItem) this.items.get(items.size() - 1)).hitRect.right) {
			return (LayoutItem) this.items.get(items.size() - 1);
		} else {
			return null;		
		}
	}

	public LayoutItem findItemByWordIndex(Position pos) {
		for (int i = 0; i < items.size(); i++) {
			LayoutItem item = (LayoutItem) this.items.get(i);
			if (item.wordIndex == pos.getWordIndex()) {
				return item;
			}
		}
		return null;
	}
		
	private boolean isLineEndItem(Element wc) {
		// Images (type 0) are never line-end elements; anything else is treated as a TextElement.
		if (wc.type == 0)
			return false;
		TextElement wrWi = (TextElement) wc;
		return wrWi.isLineEnd();
	}

	public void layoutItems(Paragraph inputWP, RectF rect, boolean horLayout) {
		
		Element wordItem;
		RectF tempRect = new RectF();
		
		if (debugEnabled) {
			Log.i("ShowLine", "now create line " + rect + ", paraIdx " + paragraphIndex);
		}
		
		float len;
		// len is the room along the line: the content height when items are stacked vertically,
		// the width otherwise.
		if (horLayout) {
			len = rect.height();
		} else {
			len = rect.width();
		}
		
		float sum = 0;
		RectF lastItemRect = new RectF();
		float itemSpan;
		RectF hitRect = new RectF();
		
		for (int i = startIndex; i <= endIndex; i++) {
			wordItem = inputWP.getElement(i);
			
			if (debugEnabled) {
				Log.i("ShowLine", "    add Item " + wordItem.getContent() 
						+ ", wordidx " + i
						+ ", type " + wordItem.type + ", rect " + lastItemRect);
			}
			
			if (config.verticalLayout) {				
				// A line-end element that closes the line gets zero size, so it takes no room and
				// adds nothing to sum.
				if (isLineEndItem(wordItem) && i == endIndex)
					itemSpan = 0;
				else
					itemSpan = LayoutItem.measureItemCross(wordItem, config, false);
				
				// Only the item's size is set here, from 0 to itemSpan along the line. The real
				// position is assigned in the placement pass below. hitRect is still empty and is
				// replaced there too.
				lastItemRect.set(
							contentBounds.left, 
							0, 
							contentBounds.right,
							itemSpan);									
			} else {
				if (isLineEndItem(wordItem) && i == endIndex)
					itemSpan = 0;
				else
					itemSpan = LayoutItem.measureItemSpan(wordItem, config, false);
				lastItemRect.set(
						0, 
						contentBounds.top, 
						itemSpan,
						contentBounds.bottom);				
			}

			sum += itemSpan;
			
			if (wordItem.type == 0) {
				ImageElement img = (ImageElement)wordItem;
				items.add(new ImageItem(img, paragraphIndex, i, 
							lastItemRect, hitRect));
			} else {
				if (config.verticalText) {
					items.add(new 
							VerticalTextItem((TextElement)wordItem, 
								paragraphIndex, i,
								lastItemRect, hitRect));
				} else {
					items.add(new HorizontalTextItem((TextElement)wordItem, 
							paragraphIndex, i,
							lastItemRect, hitRect));
				}
			}
		}
		
		// When the bare sizes exceed the room, shrinkItems sets per-item scales and sum is treated
		// as exactly len, so no gap is added.
		if (sum > len) {
			shrinkItems(sum, len);
			sum = len;		
		} 
				
		float dim = 0;
		
		// Calculate the interval
		if (items.size() > 1) {
			// Spare room is split into equal gaps between items. For example, len 300 and sum 270
			// over 4 items gives dim 10. A single item gets all of the slack, and a negative
			// result is clamped to 0 below.
			dim = (len - sum) / (items.size() - 1); 	
		} else {
			dim = (len - sum);
		}
		
		if (debugEnabled) {
			Log.i("ShowLine", "list size " + items.size() + ", rect width " + rect.width() 
					+ ", width " + len + ", interval " + dim);
		}
		
		if (dim < 0)
			dim = 0;

		if (horLayout) {
			//Layout Items vertically 
			float ny = rect.top;

			for (int i = 0; i < this.items.size(); i++) {
				tempRect.set(((LayoutItem) this.items.get(i)).contentRect);
				float itemTop = tempRect.top;
				float height = tempRect.height();
				float neededHeight = height * ((LayoutItem) this.items
						.get(i)).scale;
				tempRect.bottom = itemTop + neededHeight;
				
				((LayoutItem) this.items.get(i)).contentRect.set(tempRect.left,
						ny, tempRect.right, ny + tempRect.height());

				// Every hit rect except the last reaches half a gap before and after its item.
				// Advancing by the hit rect's size puts each item one gap after the previous one,
				// so neighbouring hit rects meet. For example, with dim 10 and a first item 50
				// long at 0, its hit rect is -5 to 55 and the next item starts at 60. The last
				// item's hit rect equals its content rect.
				if (i == this.items.size() - 1) {
					((LayoutItem) this.items.get(i)).hitRect
							.set(((LayoutItem) this.items.get(i)).contentRect);
				} else {
					((LayoutItem) this.items.get(i)).hitRect.set(
							tempRect.left,
							ny - (float) dim / 2,
							tempRect.right,
							ny + tempRect.height() + (float) dim / 2);
				}

				ny += ((LayoutItem) this.items.get(i)).hitRect.height();
			}
		} else {
			// Layout items horizontally
			float nx = rect.left;
			for (int i = 0; i < items.size(); i++) {
				tempRect.set(((LayoutItem) items.get(i)).contentRect);
				
				float itemLeft = tempRect.left;
				float width = tempRect.width();
				float neededWidth = width * ((LayoutItem) items.get(i)).scale;
				tempRect.right = itemLeft + neededWidth;
				
				((LayoutItem) this.items.get(i)).contentRect.set(nx, tempRect.top,
						nx + tempRect.width(), tempRect.bottom
						);
				if (i == items.size() - 1) {
					((LayoutItem) items.get(i)).hitRect
							.set(((LayoutItem) items.get(i)).contentRect);
				} else {
					((LayoutItem) items.get(i)).hitRect.set(nx - (float) dim / 2,
							tempRect.top, nx + tempRect.width() + (float) dim / 2,
							tempRect.bottom);
				}

				nx += ((LayoutItem) items.get(i)).hitRect.width();
			}
		}
	}
	
	private void shrinkItems(float sum, float len) {
		
		// Zero or negative room or size, or an empty item list, leaves every scale unchanged.
		if (len <= 0 || sum <= 0) {
			return;
		}
		if (this.items.size() <= 0) {
			return;
		}
		
		float scaleWords = 1;
		float scaleS = 1;
		float iconArea = 0;
		float wordArea = 0;
		float wordTotalPers = 0;
		float scale = len / sum;
		if (scale > minShrinkRatio) {
			scaleWords = scale;
			scaleS = scale;
		} else {
			// wordArea adds the content widths of textual items that are not icons; images and
			// icons make up iconArea. Words are allowed a share of 1 - 1/items, but never below
			// 0.9 of len.
			for (int i = 0; i < this.items.size(); i++) {
				if (((LayoutItem) this.items.get(i)).isTextual()) {
					HorizontalTextItem wItem = (HorizontalTextItem) this.items.get(i);
					if (!wItem.element.isIcon())
						wordArea += wItem.contentRect.width();
				}
			}
			iconArea = sum - wordArea;
			wordTotalPers = 1 - (float)1 / this.items.size();
			if (wordTotalPers < 0.9F)
				wordTotalPers = 0.9F;
			
			// If the words fit within their share, they keep scale 1 and only images and icons
			// shrink to fill the rest. For example, with len 200, sum 250, wordArea 150 and
			// iconArea 100, words need 150 < 180, so scaleS is 50/100 = 0.5. With no images or
			// icons, words take len/sum. Otherwise words are squeezed into their share and the
			// others into the remainder.
			if (wordArea < len * wordTotalPers) {
				scaleS = (len - wordArea) / iconArea;
				scaleWords = 1;
			} else if (iconArea == 0){
				scaleWords = len / sum;
			} else if (wordArea > 0) {
				scaleWords = (float)len * (float)wordTotalPers / wordArea;
				scaleS = (float)len * (1-wordTotalPers) / iconArea;
			}
			
			if (debugEnabled) {
				Log.i("ShowLine","ListSize " + this.items.size() 
						+ ", wordp " + (float)wordTotalPers 
						+ ", scale word " + scaleWords
						+ ", scale s " + scaleS);
			}
		}
	
		// Non-icon text gets the word scale. Icons and non-textual items such as images get
		// scaleS.
		for (int i = 0; i < this.items.size(); i++) { 		
			if (((LayoutItem) this.items.get(i)).isTextual()) {
				if (!((HorizontalTextItem)this.items.get(i)).element.isIcon())
					((LayoutItem)this.items.get(i)).setScale(scaleWords);
				else {
					((LayoutItem)this.items.get(i)).setScale(scaleS);
				}
			} else {
				((LayoutItem)this.items.get(i)).setScale(scaleS);
			}
		}
		
		if (debugEnabled) {
			Log.i("ShowLine","scale " + scaleWords 
					+ ",  " + scaleS);
		}
	}
		
	/*
	 * Render the line into canvas
	 */
	public void draw(Canvas canvas, Selection cursor) {
		// Debug outline of the whole line rect, drawn before the items so they paint over it.
		if (config.drawBounds)
		{
			config.boundsPaint.setStrokeWidth(1);
			
			canvas.drawRect(lineBounds, config.boundsPaint);
		}
		
		if (debugEnabled) {
			Log.i("ShowLine", "now draw line, element size " + items.size() + 
					",. " + contentBounds);
		}
		
		for (int i = 0; i < items.size(); i++) {
			((LayoutItem) this.items.get(i)).draw(canvas, config, cursor);
		}
	}
}
