/*
 * A ListView that shows the bookmarks of a NoteStore, one row per entry in its notes list. The
 * inner adapter reads the outer notes and context fields directly, so setNotes only swaps the
 * store and tells the adapter to redraw. Each row shows the entry's extract and a line with its
 * percent and date, both with spoken descriptions. Clicks and long clicks go through MyActivity's
 * position listeners.
 */
package com.belvavo.book.txt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.tools.ui.NumberFormats;
import com.belvavo.book.MyActivity;
import com.belvavo.book.R;
import com.belvavo.book.txt.note.NoteStore;

/**
 * 书签视图
 */
public class BookmarksListView extends ListView {
	// 书签仓库
	private NoteStore notes = null;
	private Context context = null;
	private BookmarksAdapter adapter = null;

	public BookmarksListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		adapter = new BookmarksAdapter(this.context);
		this.setAdapter(adapter);
	}

	/**
	 * 设置书签仓库
	 * 
	 * @param notes
	 */
	public void setNotes(NoteStore notes) {
		this.notes = notes;
		// Without this call the list keeps the row count and views of the previous store.
		adapter.notifyDataSetChanged();
	}

	// 定制列表适配器
	public class BookmarksAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public BookmarksAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null store gives an empty list, so the view can be shown before setNotes is
			// called.
			return notes != null ? notes.notes.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BookmarkViewHolder holder;
			// A recycled row already carries its holder in the tag, so child views are looked up
			// only when a row is first inflated.
			if (convertView == null) {
				holder = new BookmarkViewHolder();
				convertView = inflater.inflate(R.layout.item_bookmarks, null);
				holder.infoView = (TextView) convertView
						.findViewById(R.id.txt_info);
				holder.descView = (TextView) convertView
						.findViewById(R.id.txt_desc);
				convertView.setTag(holder);
			} else {
				holder = (BookmarkViewHolder) convertView.getTag();
			}
			holder.descView.setText(notes.notes.get(position).extract);
			holder.descView.setContentDescription(context
					.getString(R.string.desc_item_1) + (position + 1) + (context.getString(R.string.desc_item_2)) 
					+ "," + context.getString(R.string.desc_content) + notes.notes.get(position).extract);
			// The stored percent is divided by 100 before formatting, so a stored 4567 becomes
			// 45.67.
			String percentStr = NumberFormats.format((float) notes.notes.get(position).percent / 100.0, 2);
			String infoText = percentStr + " | ";
			String dateStr = notes.notes.get(position).formatTime();
			// Only the text before the first space of formatTime is kept; a string without a space
			// is used whole.
			if (dateStr.indexOf(" ") != -1) {
				dateStr = dateStr.substring(0, dateStr.indexOf(" "));
			}
			infoText += dateStr;
			holder.infoView.setText(infoText);
			holder.infoView.setContentDescription(percentStr 
					+ context.getString(R.string.desc_date) + dateStr);
			// Listeners are set again on every bind, so a recycled row reports its current
			// position and not the one it was created for.
			convertView.setOnClickListener(new MyActivity.PositionClickListener(position, BookmarksListView.this));
			convertView.setOnLongClickListener(new MyActivity.PositionLongClickListener(position, BookmarksListView.this));
			return convertView;
		}
	}

	// 书签句柄
	public final class BookmarkViewHolder {
		public TextView infoView;
		public TextView descView;
	}
}
