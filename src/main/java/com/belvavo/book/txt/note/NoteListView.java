/*
 * ListView that shows the notes of one NoteStore through its own inner adapter. setNotes swaps in
 * the store and tells the adapter to redraw; until then the list has no rows. Each row shows the
 * numbered extract, the percent and date, and the rating, reusing recycled row views through a tag
 * holder. Every bound row gets click and long-click listeners carrying its position and this list.
 */
package com.belvavo.book.txt.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixleria.tools.ui.NumberFormats;
import com.belvavo.book.MyActivity;
import com.belvavo.book.R;

public class NoteListView extends ListView {
	/**
	 * Store the adapter reads from; null until setNotes, which getCount treats as zero rows.
	 */
	private NoteStore notes = null;
	private Context context = null;
	private NoteAdapter adapter = null;

	public NoteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		adapter = new NoteAdapter(this.context);
		setAdapter(this.adapter);
	}

	public void setNotes(NoteStore list) {
		notes = list;
		adapter.notifyDataSetChanged();
	}

	public class NoteAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public NoteAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return (notes != null) ? notes.notes.size() : 0;
		}

		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			NoteViewHolder holder;
			// A row is inflated and its child views cached in a tag holder only when no recycled
			// view is offered; recycled rows reuse that tag.
			if (convertView == null) {
				holder = new NoteViewHolder();
				convertView = inflater.inflate(R.layout.item_note, null);
				holder.infoText = (TextView) convertView
						.findViewById(R.id.txt_info);
				holder.descText = (TextView) convertView
						.findViewById(R.id.txt_desc);
				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.rating_bar);
				convertView.setTag(holder);
			} else {
				holder = (NoteViewHolder) convertView.getTag();
			}
			// Rows are numbered from 1, e.g. position 0 with extract "abc" shows "1.  abc".
			holder.descText.setText(String.format("%d.  %s", pos + 1,
					notes.notes.get(pos).extract));
			holder.descText.setContentDescription(context
					.getString(R.string.desc_item_1)
					+ (pos + 1)
					+ context.getString(R.string.desc_item_2)
					+ ","
					+ context.getString(R.string.desc_content)
					+ notes.notes.get(pos).extract);
			// Stored percent divided by 100 with two decimals requested, e.g. 4567 is passed as
			// 45.67.
			String percent = NumberFormats
					.format(notes.notes.get(pos).percent / 100.0, 2);
			String line = percent + " | ";
			String date = notes.notes.get(pos).formatTime();
			// Only the part before the first space is kept, e.g. "X Y" keeps "X"; a time with no
			// space is shown whole.
			if (date.indexOf(" ") != -1)
				date = date.substring(0, date.indexOf(" "));
			line += date;
			holder.infoText.setText(line);
			holder.ratingBar.setRating((float) notes.notes.get(pos).level);
			holder.infoText.setContentDescription(percent
					+ context.getString(R.string.desc_date) + date);
			// Listeners are recreated on every bind, so a recycled row reports its current
			// position, not an old one.
			convertView.setOnClickListener(new MyActivity.PositionClickListener(pos, NoteListView.this));
			convertView.setOnLongClickListener(new MyActivity.PositionLongClickListener(pos, NoteListView.this));
			return convertView;
		}
	}

	public final class NoteViewHolder {
		public TextView descText;
		public TextView infoText;
		public RatingBar ratingBar;
	}
}
