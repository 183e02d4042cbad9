/*
 * Abstract base of the format plugins, holding the context, settings and callback given to the
 * constructor, the widget size from init or resetLayout, and the BookData that open creates for
 * the path. Subclasses fill mSupportList and the OptionData flags, and they read mBookData after
 * calling super.open. The selection hooks default to "no selection", and the page, find and
 * chapter work is left to the abstract methods.
 */
package com.ixleria.format;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.ixleria.cache.ChapterList;
import com.ixleria.format.text.model.BookData;
import com.ixleria.tools.util.FileUtils;

import java.io.File;

/**
 * Base of the format plugins that FormatEngine2 drives: one plugin per group of file types.
 */
public abstract class FormatEngine {
	protected Context mContext = null;
	protected FormatSettings mSettings = null;
	public CallbackHolder.FormatCallback mCallback = null;
	/** Feature flags answered by isSupport, numbered as in FormatEngine2.isSupport2. */
	protected OptionData mOptData = new OptionData();
	/** File extensions this plugin opens, lower case and without the dot. */
	protected String[] mSupportList = null;
	/**
	 * Widget size in pixels, set by init and resetLayout and 0 until then.
	 */
	protected int mWidgetWidth = 0;
	protected int mWidgetHeight = 0;
	protected BookData mBookData = null;
	protected boolean mSelectMode = false;

	public FormatEngine(Context context, FormatSettings settings, CallbackHolder.FormatCallback callback) {
		mContext = context;
		mSettings = settings;
		mCallback = callback;
	}

	public void init(int width, int height) {
		mWidgetWidth = width;
		mWidgetHeight = height;
	}

	public void destroy() {
		mBookData = null;
		mSelectMode = false;
	}

	/**
	 * Each call replaces any earlier BookData with a new one for the path and always returns true,
	 * so a subclass judges success only after its own checks.
	 */
	public boolean open(String path) {
		mBookData = new BookData(path);
		return true;
	}

	/**
	 * The extension is compared with each entry ignoring case, so "TXT" matches a list entry
	 * "txt". A null extension or a null list gives false.
	 */
	public boolean isSupportType(String filename) {
		String ext = FileUtils.getExtension(filename);
		if (ext == null || mSupportList == null)
			return false;
		for (int i = 0; i < mSupportList.length; i++) {
			if (mSupportList[i].equalsIgnoreCase(ext))
				return true;
		}
		return false;
	}

	/**
	 * True only for an existing regular file this process can read, so directories and missing
	 * paths fail.
	 */
	public boolean checkFile(String filename) {
		File file = new File(filename);
		return file.isFile() && file.canRead();
	}

	/**
	 * By default a plugin needs no extra data, and installData does nothing.
	 */
	public boolean needInstallData(String filename) {
		return false;
	}

	public void installData(Context context, String filename) {
	}

	/**
	 * Reads one bit of mOptData, which is false until a subclass sets it.
	 */
	public boolean isSupport(int type) {
		return mOptData.getOption(type);
	}

	public String[] getSupport() {
		return mSupportList;
	}

	public boolean doClick(float x, float y, boolean longClick) {
		return false;
	}

	public void resetLayout(int width, int height) {
		mWidgetWidth = width;
		mWidgetHeight = height;
	}

	public String getSelectedString() {
		return null;
	}

	public void setSelectMode(boolean enable) {
		mSelectMode = enable;
	}

	public boolean inSelectMode() {
		return mSelectMode;
	}

	/**
	 * Where a menu of the given height goes for the current selection; the base has no selection
	 * and puts it at the top.
	 */
	public int getDialogPosition(int height, int startx, int starty) {
		return 0;
	}

	/** Rect of the selection start (true) or end (false), or null without a selection. */
	public RectF getReadRangeRect(boolean start) {
		return null;
	}

	public void resetSelect(int side, float x, float y) {
	}

	/**
	 * With no selection there is nothing off the page, so the base always answers true.
	 */
	public boolean checkSelectInCurrentPage(int side) {
		return true;
	}

	public BookData getBookData() {
		return mBookData;
	}

	public abstract boolean canPrev();

	public abstract boolean canNext();

	public abstract boolean canForward();

	public abstract boolean canBackward();

	public abstract void doPrev(boolean stat);

	public abstract void doNext(boolean stat);

	public abstract void doForward();

	public abstract void doBackward();

	public abstract void invalidate();

	public abstract void doZoom(float scale);

	public abstract int getPos();

	public abstract boolean setPos(int pos);

	public abstract double getPercent();

	public abstract boolean setPercent(double percent);

	public abstract int getPages();

	public abstract String getSentence(boolean next);

	public abstract String getPageText();

	public abstract Bitmap getCurrentBitmap();

	public abstract boolean drawPageBitmap(int pageNo, Canvas canvas);

	public abstract int getReverseColor();

	public abstract int getBackgroundColor();

	public abstract int doFind(String str, boolean next);

	public abstract void cancelFind();

	public abstract ChapterList calcChapter();

	public abstract ChapterList getChapter();

	public abstract void cancelChapter();

	public abstract void clearChapter();

	public abstract boolean setParams(String key, Object value, boolean runtime);

	public abstract boolean needRefresh(String filename);

	/**
	 * On/off flags by number.
	 */
	public static class OptionData {
		/**
		 * Bit n of this int holds option n. For example, setOption(3, true) makes flags 8, and
		 * getOption(3) then returns true. Java shifts an int by type mod 32, so type 32 reads and
		 * writes the same bit as type 0.
		 */
		private int flags = 0;

		public void setOption(int type, boolean value) {
			if (value)
				flags |= (1 << type);
			else
				flags &= ~(1 << type);
		}

		public boolean getOption(int type) {
			return (flags & (1 << type)) != 0;
		}
	}
}
