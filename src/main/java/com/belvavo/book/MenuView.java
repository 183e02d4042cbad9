/*
 * Builds a grid menu of icon buttons in a TableLayout, three per row, white text on black. Each
 * click reports the id given to add through the listener set by setCallBack.
 */
package com.belvavo.book;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

public class MenuView {
	private static final String TAG = "MenuView";
	private boolean mDebug = false;

	private Context mContext = null;
	private TableLayout mTable = null;
	private final int PER_LINE = 3;
	private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	private int mTotal = 0;
	/**
	 * Room for ten rows, which is 30 buttons at three per row.
	 */
	private TableRow[] mRow = new TableRow[10];
	private OnMenuListener mListener = null;
	private int mWidth = 0, mHeight = 0;

	public MenuView(TableLayout table, Context context, int width, int height) {
		mTable = table;
		mContext = context;
		mTable.setStretchAllColumns(true);
		mWidth = width;
		mHeight = height;
	}

	public void add(int id, String str, int resId) {
		// Row index of the new button: the fourth add (mTotal 3) gives row 1, and since 3 % 3 is 0
		// it also creates that row.
		int total = mTotal / PER_LINE;
		TableRow row;

		if (mTotal % PER_LINE == 0) {
			mRow[total] = new TableRow(mContext);
			mTable.addView(mRow[total], new TableLayout.LayoutParams(WC, WC));
			mRow[total].setBackgroundColor(Color.BLACK);
		}
		row = mRow[total];

		Button btn = new Button(mContext);
		btn.setCompoundDrawablesWithIntrinsicBounds(null, mContext
				.getResources().getDrawable(resId), null, null);
		btn.setTextColor(Color.WHITE);
		btn.setBackgroundColor(Color.BLACK);
		btn.setOnClickListener(new MyClickListener(id));
		btn.setText(str);
		// 80% of the given width split three ways: 1080 gives 288 px per button.
		btn.setWidth((int) (mWidth * 0.8 / PER_LINE));
		row.addView(btn);

		mTotal++;
	}

	public void setCallBack(OnMenuListener listener) {
		mListener = listener;
	}

	// @@@@@@@@@@@@@@@@@@@@@@@ class MyClickListener

	class MyClickListener implements View.OnClickListener {
		public int mId;

		public MyClickListener(int id) {
			mId = id;
		}

		@Override
		public void onClick(View v) {
			Log.d(TAG, "id " + mId);

			// setCallBack must be called before any button is clicked.
			mListener.onClick(mId);
		}
	}

	// @@@@@@@@@@@@@@@@@@@@@@ OnMenuListener

	public interface OnMenuListener {
		void onClick(int id);
	}
}
