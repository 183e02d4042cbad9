/*
 * Shows the bookshelf as a list whose rows come from maps with path, name, desc and percent keys,
 * padded with empty shelf rows so the shelf background fills the screen. initSizes should run
 * before setBooks; until it does, minCount and textWidth stay 0, so no padding rows appear and
 * titles are fitted to a width of 0. setBooks stores the list and tells the adapter to redraw. The
 * inner adapter reads the enclosing view's books, minCount and textWidth directly and fills a
 * cached holder for each row.
 */
package com.belvavo.book;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixleria.tools.ui.NumberFormats;
import com.ixleria.tools.util.TextMeasure;
import com.belvavo.book.support.BookPaths;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class ShelfListView extends ListView {
	
	private static boolean debug = false;
	final int modeOne = 1;
	final int modeTwo = 2;
	final int modeThree = 3;
	
	/**
	 * List of Map rows; while it is null, getCount returns 0.
	 */
	private List books = null;
	private ShelfAdapter adapter = null;
	/**
	 * Least number of rows shown, set in initSizes from how many background images fit on the
	 * screen.
	 */
	private int minCount = 0;
	private int screenWidth = 0;
	/**
	 * Set to 60 percent of the screen width; titles and descriptions are fitted into it.
	 */
	private int textWidth = 0;
	
	private Context context = null;
	
	public ShelfListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		adapter = new ShelfAdapter(this.context);
		this.setAdapter(adapter);
	}
	
	/**
	 * Reads the status bar height resource id from the platform's internal dimension class by
	 * reflection and converts it to pixels; any failure falls back to 38 pixels.
	 */
	private int getStatusBarHeight(Context context) {  
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");  
            Object obj = c.newInstance();  
            Field field = c.getField("status_bar_height");  
            int x = Integer.parseInt(field.get(obj).toString());  
            return context.getResources().getDimensionPixelSize(x);  
        } catch (Exception e) {  
            e.printStackTrace();
            return 38;
        }  
    }
	
	/**
	 * Derives minCount from how many background images fit into the display height minus the title
	 * bar and status bar; count stays 4 if the bitmap cannot be decoded or anything throws.
	 */
	public void initSizes(Activity act) {
		screenWidth = act.getWindowManager().getDefaultDisplay().getWidth();
		float count = 4;
		try {
			int height = act.getWindowManager().getDefaultDisplay().getHeight();
			Bitmap bg = BitmapFactory.decodeResource(this.getResources(), R.drawable.bookshelf_bg);
			
			int barHeight = this.getContext().getResources().getDimensionPixelSize(R.dimen.title_height); 
			
			int staHeight = getStatusBarHeight(act);  
			if (debug) Log.i("ShelfListView", "aaa height " + barHeight + ", " + staHeight);
			if (bg != null && bg.getHeight() > 0) {
				if (debug) Log.i("ShelfListView", "aaa bg " + bg.getHeight() + ", " + bg.getWidth());
				// For example, a display 1280 high with a 96 title bar, a 50 status bar and a 200
				// high background gives (1280 - 96 - 50) / 200 = 5.67.
				count = (float)(height - barHeight - staHeight) / bg.getHeight();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Adding 0.9 and truncating rounds count up to cover a partly visible shelf, unless its
		// fraction is at most about 0.1: 5.67 gives 6, 4.05 gives 4, and the fallback 4 gives 4.
		minCount = (int)(count - 0.1 + 1);
		textWidth = screenWidth * 60 / 100;
	}
	
	/**
	 * The list must not be null, since its size is read right after the swap; a non-empty list
	 * scrolls back to the first row.
	 */
	public void setBooks(List list) {
		if (debug) Log.i("ShelfListView", "ABCD loadList" + System.currentTimeMillis());
		books = list;
		adapter.notifyDataSetChanged();
		if (books.size() > 0) {
			this.setSelection(0);
		}
		
		System.gc();
	}
	
	/**
	 * Caches the child views of one row layout, so getView looks them up only when it inflates a
	 * new row.
	 */
	public final class ShelfViewHolder {
		public ImageView cover;
		public ProgressBar progress;
		public TextView nameView;
		public TextView descView;
		public TextView percentView;
	}

	public class ShelfAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public ShelfAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Never returns less than minCount, so short lists are padded with filler rows: with
		 * minCount 6 and two books it returns 6, and rows 2 to 5 are empty shelves.
		 */
		public int getCount() {
			if (books == null) return 0;
			return books.size() < minCount ? minCount : books.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses the holder tagged on a recycled row or inflates a new one, then fills it as
		 * either a filler or a book row; since rows are recycled, each branch must reset every
		 * text, description, visibility and listener the other branch sets.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ShelfViewHolder holder = null;
				if (convertView == null) {
					holder = new ShelfViewHolder();
					convertView = inflater.inflate(R.layout.item_bookshelf,
							null);
					convertView.requestLayout();
					holder.cover = (ImageView) convertView.findViewById(R.id.img);
					holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
					holder.nameView = (TextView) convertView.findViewById(R.id.name);
					holder.descView = (TextView) convertView.findViewById(R.id.desc);
					holder.percentView = (TextView) convertView.findViewById(R.id.percent);
					convertView.setTag(holder);
				} else {
					holder = (ShelfViewHolder)convertView.getTag();
			}
				if (position >= books.size()) {
					// Empty shelf row used to fill the screen
					holder.cover.setImageResource(R.drawable.ltools_none);
					holder.nameView.setText("");
					holder.nameView.setContentDescription("");
					holder.descView.setText("");
					holder.descView.setContentDescription("");
					holder.percentView.setText("");
					holder.percentView.setContentDescription("");
					
					holder.progress.setVisibility(View.GONE);
					convertView.setOnClickListener(null);
					convertView.setOnLongClickListener(null);
				} else {
					// The stored percent is divided by 100 before formatting, and the bar gets it
					// back times 100, truncated: a stored 42.5 becomes 0.425 and a progress of 42.
					// A missing percent key throws when the Float is unboxed.
					float percent = (Float)((Map)books.get(position)).get("percent") / 100;
					String percentString = NumberFormats.format(percent, 2);
					String path = (String)((Map)books.get(position)).get("path");
					String name = (String)((Map)books.get(position)).get("name");
					
					BookPaths.showCover(holder.cover, path, context);
					TextMeasure.fitText(holder.nameView, name, false, true, textWidth);
					holder.nameView.setContentDescription(context.getString(R.string.desc_bookname) + name);
					
					// A null or empty cleaned description clears both the text and its spoken
					// description, so a recycled row does not keep the old text.
					String read = TextMeasure.clean((String)((Map)books.get(position)).get("desc"));
					if (read != null && read.length() > 0) {
						TextMeasure.fitText(holder.descView, read, false, true, textWidth);
						holder.descView.setContentDescription(context.getString(R.string.desc_recent_read) + read);
					} else {
						holder.descView.setText("");
						holder.descView.setContentDescription("");
					}
					
					if (debug)	Log.i("ShelfListView", "percent is " + percent);
					holder.percentView.setText(percentString);
					holder.percentView.setContentDescription(context.getString(R.string.desc_read_percent) + percentString);
					holder.progress.setVisibility(View.VISIBLE);
					holder.progress.setProgress((int)(percent * 100));	
					// The spoken description holds the 1-based row number between two string
					// resources, so position 0 is read as item 1.
					holder.cover.setContentDescription(context.getString(R.string.desc_item_1) + (position + 1) + context.getString(R.string.desc_item_2));
					// Click listeners are set only on book rows; filler rows clear them.
					convertView.setOnClickListener(new MyActivity.PositionClickListener(position, ShelfListView.this));
					convertView.setOnLongClickListener(new MyActivity.PositionLongClickListener(position, ShelfListView.this));
				}
				if (debug) Log.i("ShelfListView", "ABCD getview  " + position + ", " + System.currentTimeMillis());
			return convertView;
		}
	}
}
