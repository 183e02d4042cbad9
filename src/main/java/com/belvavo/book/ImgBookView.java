/*
 * Shows one page of a picture book built from the image files in a directory, fitted to the view,
 * with zoom and with dragging while zoomed. load builds a name-sorted list of image paths. prepare
 * decodes a page into the staging ImageData, and realUpdate moves that data into the displayed
 * ImageData, so prepare must come before realUpdate. Each ImageData works out a fit scale from the
 * view size. Scaling, fitting and dragging all pass their matrix through adjustMatrix, which
 * limits panning and centres a page smaller than the view.
 */
package com.belvavo.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImgBookView extends ImageView{
	private static final String TAG = "XYBook.ImgBookView";
	private boolean mDebug = false;

	/**
	 * Set only in onSizeChanged; until the first layout they are zero, so fit scales and pan
	 * limits come out as zero.
	 */
	private int mHeight = 0, mWidth = 0;
	/**
	 * mIdx is the page on screen; mPrepareIdx is the staged page until realUpdate copies it over.
	 */
	private int mIdx = 0, mPrepareIdx = 0;
	private ImageData mData = new ImageData();
	private ImageData mPrepareData = new ImageData();
	private Context mContext = null;
	private List<String> mFileList = new ArrayList<String>();

	public ImgBookView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setOnTouchListener(new MulitPointTouchListener());
		mContext = context;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (mDebug)
			Log.d(TAG, "onSizeChanged " + w + ", " + h);

		mWidth = w;
		mHeight = h;
		// Recomputing the fit for the new size also throws away any zoom.
		if (!mData.empty())
			mData.resize();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void doIn() {
		doScale(1.25f);
	}

	public void doOut() {
		doScale(0.8f);
	}

	/**
	 * Multiplies the current scale about the view centre, but never below the fit scale: with fit
	 * 0.5, current 0.55 and factor 0.8 the result 0.44 is too small, so the factor becomes
	 * 0.5/0.55 ≈ 0.909 and the page lands on exactly 0.5.
	 */
	private void doScale(float scale) {
		if (mData.empty())
			return;

		float[] desc = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		Matrix matrix = new Matrix();
		matrix.set(mData.mMatrix);
		matrix.getValues(desc);

		if (desc[0] * scale < mData.mScale) {
			if (desc[0] != 0)
				scale = mData.mScale / desc[0];
		}

		matrix.postScale(scale, scale, mWidth / 2, mHeight / 2);
		adjustMatrix(mData.mBmp, matrix, 0, 0);
		mData.mMatrix = matrix;

		if (mDebug)
			Log.d(TAG, "doScale " + scale);

		// Back at fit scale, the fitted matrix is rebuilt so the page is centred again and the
		// touch listener stops dragging.
		if (mData != null && mData.isFix())
			mData.resize();
		invalidate();
	}

	/**
	 * x,y is a requested pan. It is clamped so the left and top edges stay at or before 0 and the
	 * right and bottom edges at or past the view edge; then a centring offset is added. For a 600
	 * px wide page in a 1000 px view, x is first pushed to 400, then pulled back to 0 by the later
	 * check, and basex 200 centres it.
	 */
	private void adjustMatrix(Bitmap bmp, Matrix matrix, float x, float y) {
		float[] desc = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		int basex = 0, basey = 0;

		if (bmp != null && matrix != null) {
			matrix.getValues(desc);
			float lx = 0;
			float sx = this.mWidth - desc[0] * bmp.getWidth();
			float ly = 0;
			float sy = this.mHeight - desc[4] * bmp.getHeight();

			if (desc[2] + x < sx) {
				x = sx - desc[2];
			}
			if (desc[5] + y < sy) {
				y = sy - desc[5];
			}

			if (desc[2] + x > lx) {
				x = lx - desc[2];
			}
			if (desc[5] + y > ly) {
				y = ly - desc[5];
			}

			int showw = (int) (desc[0] * bmp.getWidth());
			int showh = (int) (desc[4] * bmp.getHeight());
			if (showw < this.mWidth) {
				basex = (this.mWidth - showw) / 2;
			}
			if (showh < this.mHeight) {
				basey = (this.mHeight - showh) / 2;
			}
			matrix.postTranslate(basex + x, basey + y);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		realOnDraw(canvas, mData, true);
	}

	private void realOnDraw(Canvas canvas, ImageData data, boolean fix) {
		if (data == null || data.mBmp == null)
			return;

		// With no matrix the bitmap is drawn unscaled at the top-left corner.
		if (data.mMatrix == null)
			canvas.drawBitmap(data.mBmp, 0, 0, null);
		else
			canvas.drawBitmap(data.mBmp, data.mMatrix, null);
	}

	private String getFilePath(int idx) {
		return idx >= 0 && idx < mFileList.size() ? mFileList.get(idx) : null;
	}

	/**
	 * Holds one page's bitmap, its fit scale and its current matrix. mHasData is false when there
	 * is no bitmap or only the placeholder.
	 */
	class ImageData {
		public float mScale = 0;
		public Bitmap mBmp = null;
		public Matrix mMatrix = null;
		public boolean mHasData = false;

		/**
		 * Recycles its own bitmap and then takes the other instance's bitmap and matrix
		 * references. After realUpdate both instances point to the same Bitmap, so clearing the
		 * staged data then recycles the bitmap on screen.
		 */
		private void setData(ImageData data) {
			clear();

			this.mBmp = data.mBmp;
			this.mScale = data.mScale;
			this.mMatrix = data.mMatrix;
			this.mHasData = data.mHasData;
		}

		/**
		 * If loading fails, the placeholder drawable is shown with mHasData false, so empty() is
		 * true and zoom and drag stay off.
		 */
		private boolean setData(String str) {
			boolean ok = true;

			this.mBmp = loadBitmap(str);
			if (mBmp != null) {
				this.mHasData = true;
				this.resize();
			} else {
				this.mBmp = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.none);
				this.mHasData = false;
				ok = false;
			}

			return ok;
		}

		public void clear() {
			if (mBmp != null && !mBmp.isRecycled())
				mBmp.recycle();
			mBmp = null;
			this.mHasData = false;
			System.gc();

			if (mDebug)
				Log.d(TAG, "@@@@@@@@@@@@@@@@@@@@ now clear bitmap");
		}

		/**
		 * Takes the smaller of the two ratios so the whole page fits: a 1080x1920 view and a
		 * 2000x2000 bitmap give 0.54 and 0.96, so 0.54. Returns 0 for the placeholder or a
		 * zero-sized bitmap.
		 */
		private float calcFixScale(Bitmap bmp) {
			float scale = 0;

			if (bmp == null || bmp.getWidth() <= 0 || bmp.getHeight() <= 0
					|| !this.mHasData)
				return scale;

			float scalew = (float) mWidth / bmp.getWidth();
			float scaleh = (float) mHeight / bmp.getHeight();

			scale = scalew > scaleh ? scaleh : scalew;

			return scale;
		}

		private Matrix calcMatrix(float scale) {
			Matrix matrix = new Matrix();

			matrix.postScale(scale, scale, 0, 0);
			adjustMatrix(mBmp, matrix, 0, 0);
			return matrix;
		}

		private void resize() {
			if (mBmp == null || !this.mHasData) {
				this.mScale = 0;
				this.mMatrix = null;

				return;
			}

			this.mScale = calcFixScale(mBmp);
			if (mDebug)
				Log.d(TAG, "scale " + this.mScale);
			this.mMatrix = calcMatrix(this.mScale);
		}

		/**
		 * Large files are subsampled by their byte size: over 1,000,000 bytes at a quarter of
		 * width and height, over 500,000 bytes at half. A decode error or running out of memory
		 * shows a toast and returns null.
		 */
		private Bitmap loadBitmap(String fn) {
			Bitmap bmp = null;
			BitmapFactory.Options options = null;

			if (mDebug)
				Log.d(TAG, "loadBitmap " + fn);

			if (fn == null)
				return bmp;

			File file = new File(fn);
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;

			if (file.length() > 1000000)
				options.inSampleSize = 4;
			else if (file.length() > 500000)
				options.inSampleSize = 2;

			try {
				bmp = BitmapFactory.decodeFile(fn, options);
			} catch (Exception | OutOfMemoryError e) {
				Toast.makeText(mContext,
						mContext.getString(R.string.read_out_memory),
						Toast.LENGTH_LONG).show();
			}

			return bmp;
		}

		/**
		 * True while there is no matrix or the x scale is within 0.001 of the fit scale; the
		 * margin absorbs float error from doScale snapping back to the fit.
		 */
		public boolean isFix() {
			boolean ok = true;
			float array[] = new float[9];

			if (mMatrix != null) {
				mMatrix.getValues(array);
				if (mDebug)
					Log.d(TAG, "scale x is " + array[0] + ", base is "
							+ mScale);
				if (array[0] > mScale + 0.001)
					ok = false;
			}

			return ok;
		}

		public boolean empty() {
			return mBmp == null || !this.mHasData;
		}
	}

	/**
	 * Drags only while the page is zoomed; otherwise it returns false so the touch passes on. DOWN
	 * saves the matrix and the start point. Each MOVE restarts from that saved matrix with the
	 * total offset since DOWN, so the offsets do not pile up. The listener's own Matrix object
	 * becomes mData.mMatrix and later moves change it in place.
	 */
	public class MulitPointTouchListener implements OnTouchListener {
		Matrix matrix = new Matrix();
		Matrix savedMatrix = new Matrix();
		PointF start = new PointF();
		float dx, dy;
		float desc[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = true;

			if (mData.empty() || mData.isFix())
				return false;

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(mData.mMatrix);
				start.set(event.getX(), event.getY());
				break;

			case MotionEvent.ACTION_MOVE:
				savedMatrix.getValues(desc);
				matrix.set(savedMatrix);
				dx = event.getX() - start.x;
				dy = event.getY() - start.y;
				adjustMatrix(mData.mBmp, matrix, dx, dy);
				mData.mMatrix = matrix;
				invalidate();
				break;
			}

			return handled;
		}
	}

	// @@@@@@@@@@@@@@@@@@@@ book data

	private void sort(File[] files) {
		if (files == null)
			return;

		for (int i = 0; i < files.length; i++) {
			for (int j = files.length - 1; j > i; j--) {
				if (files[j].getName().compareTo(files[j - 1].getName()) < 0) {
					File f = files[j];
					files[j] = files[j - 1];
					files[j - 1] = f;
				}
			}
		}
	}

	/**
	 * Keeps entries that are not directories and that Tools.isImgBook accepts. mIdx becomes fn's
	 * position among the kept files, or 0 if fn is not among them; an unreadable directory leaves
	 * the list empty.
	 */
	public void load(String path, String fn) {
		int count = 0;
		mFileList.clear();
		File fdir = new File(path);
		File[] file = fdir.listFiles();
		String name;
		sort(file);

		mIdx = 0;
		if (file == null)
			return;
		for (int i = 0; i < file.length; i++) {
			name = file[i].getName();
			if (file[i].isDirectory() || !Tools.isImgBook(name, mContext))
				continue;

			if (file[i].getAbsolutePath().equals(fn))
				mIdx = count;
			mFileList.add(file[i].getAbsolutePath());
			count++;
		}
	}

	/**
	 * With an empty list this returns -1, getFilePath gives null, and the staged page becomes the
	 * placeholder.
	 */
	private int adjust(int idx) {
		if (idx < 0)
			idx = 0;
		else if (idx > mFileList.size() - 1)
			idx = mFileList.size() - 1;

		return idx;
	}

	public void setPercent(double percent) {
		// Turns a percentage into a 0-based index: 10 files at 35% gives 3.5, cut to 3, minus 1,
		// which is index 2. 0% gives -1, which adjust turns into 0.
		int idx = (int) (mFileList.size() * percent / 100.) - 1;

		prepare(idx);
		realUpdate();
	}

	public double getPercent() {
		// Inverse of setPercent: index 2 of 10 reports 30.
		return mFileList.size() == 0 ? 0 : (mIdx + 1.0) * 100. / mFileList.size();
	}

	public int getCount() {
		return mFileList.size();
	}

	public int getIdx() {
		return mIdx;
	}

	public void setIdx(int idx) {
		mIdx = idx;
	}

	/**
	 * Returns true even when the page fails to load; a failed page shows as the placeholder.
	 */
	public boolean prepare(int idx) {
		mPrepareIdx = adjust(idx);
		String path = getFilePath(mPrepareIdx);
		mPrepareData.setData(path);

		return true;
	}

	public boolean prepareCurrent() {
		return prepare(mIdx);
	}

	/**
	 * Returns false at the first or last page without touching the staged data.
	 */
	public boolean prepareTurn(boolean prev) {
		int idx = 0;

		if (prev) {
			if (mIdx <= 0)
				return false;
			idx = mIdx - 1;
		} else {
			if (mIdx + 1 >= mFileList.size())
				return false;
			idx = mIdx + 1;
		}

		return prepare(idx);
	}

	public void clearPrepareData() {
		mPrepareData.clear();
	}

	/**
	 * Commits the staged page: index and data both move to the display.
	 */
	public void realUpdate() {
		if (mDebug)
			Log.d(TAG, "now realUpdate from " + mIdx + ", to " + mPrepareIdx);

		mIdx = mPrepareIdx;
		mData.setData(mPrepareData);
		invalidate();
	}

	public void drawPrepare(Canvas canvas) {
		realOnDraw(canvas, mPrepareData, true);
	}

	public void drawCurrent(Canvas canvas) {
		realOnDraw(canvas, mData, true);
	}
}
