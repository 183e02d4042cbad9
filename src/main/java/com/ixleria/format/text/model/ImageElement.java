package com.ixleria.format.text.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * An image kept in a file; the bitmap is decoded on first use.
 */
public class ImageElement extends Element {
	private String path;
	private Bitmap bitmap = null;
	/**
	 * Kept apart from bitmap so a failed decode, which leaves null, is not retried on every call.
	 */
	private boolean decoded = false;
	/** Share of the available size to use; 0 or less keeps the natural size. */
	public double scale = -1;
	/** Drawn inside a text line at line height. */
	public boolean inline = false;

	public ImageElement(String path, long offset, double scale) {
		this.type = 0;
		this.path = path;
		this.offset = offset;
		this.scale = scale;
	}

	/**
	 * Synchronized so two threads never decode the same file twice.
	 */
	public synchronized Bitmap getBitmap() {
		if (!decoded) {
			decoded = true;
			bitmap = BitmapFactory.decodeFile(path);
		}
		return bitmap;
	}

	@Override
	public boolean isBreakable() {
		return true;
	}

	@Override
	public boolean canOverflow() {
		// An image always wraps to the next line instead of running past the edge.
		return false;
	}

	@Override
	public String getContent() {
		return path;
	}
}
