/*
 * Base type for everything placed on a laid-out line. Each item keeps a content rect for drawing,
 * a hit rect for touch, the paragraph and element indices it came from, a kind tag and a scale
 * factor. LayoutLine.shrinkItems sets the scale and layoutItems applies it. The static measure
 * methods choose a measurement by element type: type 0 is an image measured by ImageItem, and text
 * goes to VerticalTextItem or HorizontalTextItem. Spacing is added only when the caller asks for
 * layout sizes. computeItemOffset gives the room a paragraph's first line needs, raised to fit a
 * paragraph image.
 */
package com.ixleria.format.layout;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.ixleria.format.text.model.Element;
import com.ixleria.format.text.model.ImageElement;
import com.ixleria.format.text.model.Paragraph;
import com.ixleria.format.text.model.Selection;
import com.ixleria.format.text.model.TextElement;

/*
 * A laid-out piece of a line, such as a word or an image.
 */
public abstract class LayoutItem {
	
	//The rect used to drawing
	protected RectF contentRect = new RectF(0, 0, 0, 0);
	//The rect used to support click
	public RectF hitRect = new RectF(0, 0, 0, 0);
	public int paragraphIndex = -1;	// which paragraph does it belongs to
	/**
	 * Index of the element within its paragraph; LayoutLine.findItemByWordIndex matches on this
	 * value alone.
	 */
	public int wordIndex = -1;		
	public int kind = 0;			// 2 for images
	/**
	 * layoutItems multiplies the content rect's size along the line by this factor, so 1 leaves
	 * the measured size unchanged.
	 */
	protected float scale = 1;		//zoom ratio	

	public LayoutItem(int paraIdx, int wordIdx, RectF rect, RectF touchRect) {
		// The rects are copied by value, which matters because LayoutLine.layoutItems reuses the
		// same two RectF objects for every item it creates.
		contentRect.set(rect);	
		hitRect.set(touchRect);
		paragraphIndex = paraIdx;
		wordIndex = wordIdx;
	}
	
	public abstract void draw(Canvas canvas, LayoutConfig config, Selection selection);
	public abstract boolean isTextual();
	
	public String describe() {
		return "ShowItem: para " + this.paragraphIndex + ", " + "wordIdx " + this.wordIndex;
	}
	


	/**
	 * Calculate the cross direction of Element
	 */
	public static float measureItemCross(Element wItem, LayoutConfig config, boolean isLayout) {
		float result = 0;
		
		if (wItem == null)
			return result;
		
		// Type 0 is cast to ImageElement and anything else to TextElement. Without vertical text,
		// only type 1 is measured, and any other type returns 0.
		if (wItem.type == 0) {
			ImageElement img = (ImageElement)wItem;	
			result = ImageItem.measureImageCross(img, config);
			// isLayout true adds the inter-item spacing, which is the size LayoutLine uses to
			// decide line breaks. False gives the bare size used when placing items.
			if (isLayout)
				result += config.itemSpacing;
		} else {
			if (config.verticalText) {
				result = VerticalTextItem.measureCross((TextElement)wItem, config);
				if (isLayout) {					
					result += config.verticalItemSpacing;
				}
			} else {
				if (wItem.type == 1) {
					result = HorizontalTextItem.measureCross((TextElement)wItem, config);
					if (isLayout)
						result += config.itemSpacing;
				}
			}			
		}
		
		return result;
	}
	
	/**
	 * Calculate the main direction of Element
	 */
	public static float measureItemSpan(Element wItem, LayoutConfig config, boolean isLayout) {
		float result = 0;
		
		if (wItem == null)
			return result;
	
		if (wItem.type == 0) {
			ImageElement img = (ImageElement)wItem;	
			result = ImageItem.measureImageSpan(img, config);
			if (isLayout)
				result += config.itemSpacing;
		} else {
			if (config.verticalText) {
				result = HorizontalTextItem.measureSpan((TextElement)wItem, config);
				if (isLayout) {					
					result += config.verticalItemSpacing;
				}
			} else {
				if (wItem.type == 1) {
					//word item 
					result = HorizontalTextItem.measureSpan((TextElement)wItem, config);
					if (isLayout)
						result += config.itemSpacing;
				}
			}			
		}
		
		return result;
	}

	public static float computeItemOffset(
		LayoutConfig config,
		Paragraph wp) {
		float result = 0;
		
		// Both vertical-layout branches give lineHeight. Only horizontal layout with vertical text
		// and a paragraph switches to getVerticalLineHeight.
		if (config.verticalLayout) {
			if (wp != null) {
				result = config.lineHeight;
			} else {
				result = config.lineHeight;
			}
		} else {
			if (wp != null && config.verticalText) {
				result = config.getVerticalLineHeight();		
			} else {
				result = config.lineHeight;
			}
		}
		result += config.linePadding;
		
		// A paragraph image raises the result to its full extent. For example, lineHeight 30 plus
		// linePadding 6 gives 36, and an image extent of 120 replaces it with 120.
		if (wp != null) {
			ImageElement wi = wp.getImage();
			if (wi != null) {
				//If it is image, then adjust the start x.
				float imgOffset = ImageItem.measureImageExtent(wi, config, config.verticalLayout);
				if (imgOffset > result) {
					result = imgOffset;
				}			
			}
		}
		
		return result;
	}
	
	public void setScale(float scale) {
		this.scale = scale;
	}

}
