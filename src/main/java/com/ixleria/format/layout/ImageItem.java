/*
 * Draws an image element's bitmap inside its slot on a line and measures how much room an image
 * needs. measureImageSpan gives the size along the line and measureImageCross the size across it.
 * Inline images are sized from config.lineHeight, and other images go through measureImageExtent.
 * That method builds a fitted, centred rectangle with fitImageRect and reads its width or height.
 * LayoutItem's measure methods and computeItemOffset call these static helpers.
 */
package com.ixleria.format.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;

import com.ixleria.format.text.model.ImageElement;
import com.ixleria.format.text.model.Selection;

/*
 * An image placed in a line.
 */
public class ImageItem extends LayoutItem {
	
	private ImageElement image = null;
	
	private static boolean debugEnabled = false;
	
	public ImageItem(ImageElement img, 
			int paraIdx, 
			int wordIdx, 
			RectF rect, 
			RectF touchRect) {
		super(paraIdx, wordIdx, rect, touchRect);
		image = img;		
		// Kind 2 is what LayoutPage.hitTestClickable and findItemForPosition test for, so image
		// items are never returned by either.
		kind = 2;	
	}

	@Override
	public void draw(Canvas canvas, LayoutConfig config, Selection selection) {
		RectF dest = new RectF();
		Bitmap bitmap = image.getBitmap();
		// An element without a bitmap draws nothing, so the line keeps an empty slot of the size
		// already laid out.
		if (bitmap == null) {
			return;
		} else {
			// Half the line padding is taken off the two sides across the line direction. The null
			// source rect in drawBitmap then stretches the whole bitmap into what remains.
			if (config.verticalLayout) {
				dest.set(contentRect.left + config.linePadding / 2, contentRect.top, 
						contentRect.right - config.linePadding / 2, contentRect.bottom);
			} else {
				dest.set(contentRect.left, contentRect.top + config.linePadding / 2, 
						contentRect.right, contentRect.bottom - config.linePadding / 2);
			}
			canvas.drawBitmap(bitmap, null, dest, config.imagePaint);
		}
	}

	/*
	 * Calculate the len of the image along the layout direction 
	 */
	public static float measureImageExtent(ImageElement img, LayoutConfig config, boolean isHorLayout) {
		float result = 0;
		
		// A null image or config gives 0. So does an image that fitImageRect rejects (no bitmap,
		// zero width or height), because the rect is then left empty.
		if (img != null && config != null) {
			RectF rect = new RectF();
			
			fitImageRect(rect,  config, img, img.scale);
			
			if (debugEnabled) {
				Log.i("ShowImage", "after getSize, rect " + rect);
			}
			if (isHorLayout) 
				result = rect.width();
			else 
				result = rect.height();
		}
		
		return result;
	}
	
	private static void fitImageRect(RectF rect, 
			LayoutConfig config, ImageElement img, double ratio) {
		float width; 
		float height;
		Bitmap bmp = img.getBitmap();
		
		if (bmp == null || bmp.getWidth() == 0 || bmp.getHeight() == 0)
			return;
		
		// In vertical layout height is the main constraint and width follows from the aspect
		// ratio; the else branch mirrors this with the axes swapped. A positive ratio scales the
		// available size. Otherwise a smaller bitmap keeps its natural size and is never enlarged.
		if (config.verticalLayout) {
			height = config.getContentHeight() - config.linePadding * 2;
			if (ratio > 0)
				height = (float)(height * ratio);
			else if (bmp.getHeight() <= height)
				height = bmp.getHeight();

			width = ((float)height / (float)bmp.getHeight()) * (float)bmp.getWidth();
			
			width += config.imagePadding;
	
			if (width > config.getContentWidth())	{		
				width = config.getContentWidth();
			}
			
			float currentScale = (width - config.imagePadding) / (float)bmp.getWidth();
			height = (float)currentScale *
					(float)bmp.getHeight();

			float oy = (config.getContentHeight() - height) / 2;
			
			float x = 0;
			float y = oy;
			
			rect.set(x, y, x + width, y + height);		
		} else {
			width = config.getContentWidth() - config.linePadding * 2;
			if (ratio > 0)
				width = (float)(width * ratio);
			else if (bmp.getWidth() <= width)
				width = bmp.getWidth();
				
			height = ((float)width / (float)bmp.getWidth()) * (float)bmp.getHeight();
			
			height += config.imagePadding;
	
			// Capping the padded size can break the aspect ratio, so the scale is recomputed from
			// the capped size minus padding. The other side is derived again from it. Example:
			// content 400x500, linePadding 10, imagePadding 10, ratio 0, bitmap 600x300. That
			// gives width 380, height 190+10=200, scale 0.633, width 380, ox 10, rect
			// (10,0,390,200).
			if (height > config.getContentHeight())	{		
				height = config.getContentHeight();
			}
			
			float currentScale = (height - config.imagePadding) / (float)bmp.getHeight();
			width = (float)currentScale *
					(float)bmp.getWidth();

			float ox = (config.getContentWidth() - width) / 2;
			
			float x = ox;
			float y = 0;	
			
			rect.set(x, y, x + width, y + height);			
		}
	}

	@Override
	public String describe() {
		return "ShowItem: para " + this.paragraphIndex + ", " + "wordIdx " + this.wordIndex
				 + ", item "
				 + this.image.getContent();
	}	

	@Override
	public boolean isTextual() {
		// LayoutLine.shrinkItems relies on this false to give images the non-word scale without
		// casting them to a text item.
		return false;
	}
	
	/**
	 * Calculate the main direction of ImageElement
	 */
	public static float measureImageSpan(ImageElement img, 
			LayoutConfig config) {
		float result = 0;
		
		if (img == null || config == null)
			return result;
		
		// Inline images in horizontal layout keep their aspect ratio at a height of lineHeight.
		// For example, lineHeight 100 with a 30x50 bitmap gives scale 2 and span 60. A missing or
		// zero-sized bitmap falls back to a square of lineHeight.
		if (img.inline) {
			if (config.verticalLayout) {
				result = config.lineHeight;
			} else {
				Bitmap bmp = img.getBitmap();
				if (bmp == null || bmp.getWidth() <= 0 || bmp.getHeight() <= 0) {
					result = config.lineHeight;
				} else {
					float scale = config.lineHeight / bmp.getHeight();
					result = bmp.getWidth() * scale;
				}
			}
		} else {
			// Non-inline images always take the fitted rectangle's width here, whatever the layout
			// direction.
			result = ImageItem.measureImageExtent(img, config, true);
		}
		
		
		return result;
	}
	
	/**
	 * Calculate the cross direction of ImageElement
	 */
	public static float measureImageCross(ImageElement img, 
			LayoutConfig config) {
		float result = 0;
		
		// Mirrors measureImageSpan with the axes swapped. For example, lineHeight 60 with a 30x20
		// bitmap in vertical layout gives scale 2 and a cross size of 40.
		if (img.inline) {
			if (config.verticalLayout) {
				Bitmap bmp = img.getBitmap();
				if (bmp == null || bmp.getWidth() <= 0 || bmp.getHeight() <= 0) {
					result = config.lineHeight;
				} else {
					float scale = config.lineHeight / bmp.getWidth();
					result = bmp.getHeight() * scale;
				}
			} else {
				result = config.lineHeight;
			}
		} else {
			result = ImageItem.measureImageExtent(img, config, false);
		}
		
		return result;	
	}
	
	public ImageElement getImage() {
		return image;
	}
}
