/*
 * A ListView that shows a ChapterList, one row per chapter with its indented title and a percent.
 * The inner adapter reads the outer chapters and context fields, so setChapters swaps the list and
 * notifies the adapter to rebuild its rows. Rows reuse a view holder stored in their tag, and
 * clicks and long clicks go through MyActivity's position listeners.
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

import com.ixleria.cache.ChapterList;
import com.ixleria.tools.ui.NumberFormats;
import com.belvavo.book.MyActivity;
import com.belvavo.book.R;

/**
 * 章节视图
 */
public class ChapterListView extends ListView {
	// 章节仓库
	private ChapterList chapters = null;
	private Context context = null;
	private ChapterAdapter adapter = null;

	public ChapterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		adapter = new ChapterAdapter(this.context);
		this.setAdapter(adapter);
	}

	/**
	 * 设置章节仓库
	 * 
	 * @param chapters
	 */
	public void setChapters(ChapterList chapters) {
		this.chapters = chapters;
		adapter.notifyDataSetChanged();
	}

	// 定制列表适配器
	public class ChapterAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ChapterAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Both the ChapterList and its inner list may be null; either case gives zero rows.
			if (chapters != null && chapters.chapters != null) {
				return chapters.chapters.size();
			}
			return 0;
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
			ChapterViewHolder holder;
			// A row is inflated without a parent only when no recycled view is offered; later
			// binds reuse the holder from the tag.
			if (convertView == null) {
				holder = new ChapterViewHolder();
				convertView = inflater.inflate(R.layout.item_chapter, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.txt_info);
				holder.percentView = (TextView) convertView.findViewById(R.id.txt_desc);
				convertView.setTag(holder);
			} else {
				holder = (ChapterViewHolder) convertView.getTag();
			}
			holder.titleView.setText(chapters.chapters.get(position).getIndentedText());
			float percent = new Float(chapters.chapters.get(position).percent).floatValue();
			// A negative percent leaves the second line empty; 0 and above are passed to
			// NumberFormats.format with 2.
			if (percent >= 0) {
				holder.percentView.setText(NumberFormats.format(percent, 2));
			} else {
				holder.percentView.setText("");
			}
			// Listeners are replaced on every bind, so a recycled row reports its current
			// position.
			convertView.setOnClickListener(new MyActivity.PositionClickListener(position, ChapterListView.this));
			convertView.setOnLongClickListener(new MyActivity.PositionLongClickListener(position, ChapterListView.this));
			return convertView;
		}
	}

	// 章节句柄
	public final class ChapterViewHolder {
		public TextView titleView;
		public TextView percentView;
	}
}
