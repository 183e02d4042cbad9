/*
 * List view that shows each stored record as a row with its date and name, through an inner
 * adapter that reads the store set on the view. setRecords swaps the store and tells the adapter
 * to redraw, so callers refresh by calling it again after a change. Row views are reused through a
 * holder kept in each view's tag.
 */
package com.belvavo.book.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavo.book.MyActivity;
import com.belvavo.book.R;

public class RecordListView extends ListView {

	private RecordStore records = null;
	private Context context = null;
	private RecordAdapter adapter = null;

	public RecordListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		adapter = new RecordAdapter(this.context);
		setAdapter(adapter);
	}

	public void setRecords(RecordStore records) {
		this.records = records;
		adapter.notifyDataSetChanged();
	}

	public class RecordAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public RecordAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// There are no rows until a store is set, so the list is empty before setRecords.
			return records != null ? records.records.size() : 0;
		}

		/**
		 * Returns null for every position; getView reads the store directly by position instead.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A fresh row is inflated and its two text views are cached in a holder on the tag; a
			// reused row takes the holder back from the tag and skips findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_record, null);
				holder.infoText = (TextView) convertView
						.findViewById(R.id.txt_info);
				holder.descText = (TextView) convertView
						.findViewById(R.id.txt_desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.descText
					.setText(((RecordStore.RecordItem) RecordListView.this.records.records
							.get(position)).name);

			holder.infoText
					.setText(((RecordStore.RecordItem) RecordListView.this.records.records
							.get(position)).getDateText());
			// Click and long-click listeners are set again on every bind so they carry this row's
			// current position rather than the one from before reuse.
			convertView.setOnClickListener(new MyActivity.PositionClickListener(
					position, RecordListView.this));
			convertView
					.setOnLongClickListener(new MyActivity.PositionLongClickListener(
							position, RecordListView.this));
			return convertView;
		}
	}

	public final class ViewHolder {
		public TextView infoText;
		public TextView descText;
	}
}
