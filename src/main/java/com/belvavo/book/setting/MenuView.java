/*
 * Builds a table of icon buttons, three per row, and forwards each tap to one registered listener
 * as the item's id. addItem starts a new TableRow every third item. It sizes each icon from the
 * width of a sample string at the small text size, so icons scale with the text. getTable exposes
 * the layout so it can be placed in a view hierarchy.
 */
package com.belvavo.book.setting;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ixleria.tools.ui.UiUtils;
import com.ixleria.tools.util.TextMeasure;
import com.belvavo.book.R;

public class MenuView {
	private boolean debugMode = false;

	private TableLayout table = null;
	private Activity activity;

	private final int columns = 3;
	private int count = 0;

	/**
	 * Fixed at ten rows, so at most thirty items fit with three columns.
	 */
	private TableRow[] rows = new TableRow[10];
	private OnMenuItemClickListener itemListener = null;
	private int width = 0;

	public MenuView(Activity activity) {
		table = new TableLayout(activity);
		this.activity = activity;

		table.setStretchAllColumns(true);

		// The screen width is read once, at construction, and later caps each button at width /
		// 3.5.
		width = this.activity.getWindowManager().getDefaultDisplay()
				.getWidth();
	}

	public TableLayout getTable() {
		return table;
	}

	public void addItem(int id, String title, int iconId) {
		int line = count / columns;
		if (count % columns == 0) {
			rows[line] = new TableRow(activity);
			table.addView(rows[line], new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			rows[line].setBackgroundColor(0);
		}
		Button button = new Button(activity);

		Resources res = activity.getResources();
		Drawable img = res.getDrawable(iconId);
		String test = activity.getString(R.string.read_font_3);
		// The icon's side equals the measured width of the sample string, which makes the icon
		// square.
		int sz = (int) TextMeasure.measureText(test, UiUtils.getTextSize(activity,
				android.R.attr.textAppearanceSmall));
		img.setBounds(0, 0, sz, sz);
		button.setCompoundDrawables(null, img, null, null);
		button.setTextColor(Color.BLACK);
		button.setBackgroundColor(0);

		button.setOnClickListener(new MenuItemClickListener(id));

		button.setText(title);
		button.setTextAppearance(activity,
				android.R.style.TextAppearance_Small);

		button.setMaxWidth((int) (width / 3.5));

		rows[line].addView(button, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		count++;
	}

	class MenuItemClickListener implements View.OnClickListener {

		public int itemId;

		public MenuItemClickListener(int itemId) {
			this.itemId = itemId;
		}

		@Override
		public void onClick(View view) {
			if (debugMode) {
				Log.d("MenuView", "id " + itemId);
			}

			// There is no null check, so setOnMenuItemClickListener must be called before any
			// button is tapped.
			itemListener.onMenuItemClick(this.itemId);
		}

	};

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.itemListener = listener;
	}

	public interface OnMenuItemClickListener {
		public void onMenuItemClick(int id);
	}
}
