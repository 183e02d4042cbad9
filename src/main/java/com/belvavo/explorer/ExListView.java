/*
 * A ListView that shows file entries held as maps with "key", "name", "type" and "path" values,
 * and gives fast scroll a section index built from each entry's key. init must run before
 * resetList, because resetList calls the adapter that init creates. resetList swaps in a new data
 * list, refreshes the adapter, rebuilds the sections and moves the selection, while sort orders a
 * list in place by key and then by type. The inner adapter reads the outer mData and mSearched
 * fields directly, so it always shows whatever resetList last stored.
 */
package com.belvavo.explorer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belvavo.book.R;
import com.belvavo.tools.TxtTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ExListView extends ListView {
	private static final boolean mDebug = false;
	private static final String TAG = "ExListView";
		
	private MyAdapter mAdapter = null;
	/**
	 * One section string per list row, so section index i belongs to row i; reloadSections
	 * rebuilds it after every data change.
	 */
	private String []mSections = null;
	private Context mContext = null;
	private List<Map<String, Object>> mData = null;
	/**
	 * When true, rows show their full path as info text and resetList ignores the requested
	 * selection.
	 */
	private boolean mSearched = false;
	
	public ExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	/**
	 * Creates the adapter and attaches it to the list; it has to run before resetList, which calls
	 * notifyDataSetChanged on it.
	 */
	public void init(boolean history) {		
		mAdapter = new MyAdapter(mContext);
	    setAdapter(mAdapter);		
	}
	
	/**
	 * data must not be null, since its size is read after the refresh. An out-of-range selection
	 * falls back to row 0: with 5 rows and selection 7, row 0 is selected.
	 */
	public void resetList(List<Map<String, Object>> data, boolean searched, 
			int selection) {
		mSearched = searched;
		mData = data;
		mAdapter.notifyDataSetChanged(); 
		reloadSections();
		
		if (mData.size() > 0) {
			/*
			 * Select the given item, unless the list shows search results.
			 */			
			if (selection != -1 && !searched && selection < mData.size()) {
				this.setSelection(selection);
			} else {
				this.setSelection(0);
			}
		}
	}
	
	/**
	 * Each key is cut to its first character, so "Music" gives "M"; a null or empty key is stored
	 * unchanged.
	 */
	private void reloadSections() {
		mSections = null;
		
		if (mData != null) {
			mSections = new String[mData.size()];
			for (int i=0; i < mData.size(); i++) {
				/*
				 * Use the first letter of each item's key as its section.
				 */				
				mSections[i] = (String) mData.get(i).get("key");
				if (mSections[i] != null && mSections[i].length() > 0)
					mSections[i] = mSections[i].substring(0, 1);
			}
			/*
			 * Toggle fast scroll and force a relayout so the sections
			 * are refreshed.
			 */
			this.setFastScrollEnabled(false);
			this.setFastScrollEnabled(true);
			
			this.onSizeChanged(this.getWidth(), this.getHeight(),
					this.getWidth(), this.getHeight());
		}
	}
	
	/**
	 * Two stable bubble passes over the same list, each swapping only on strict less-than: the
	 * first orders by key, the second by the Integer type, so rows of equal type keep the key
	 * order from the first pass. Example: rows typed 2, 1, 0 end as 0, 1, 2 whatever their keys. A
	 * pair where either key is null is never swapped in the first pass.
	 */
	public void sort(List<Map<String, Object>> data) {
		if (data != null) {
			int i;
			
			/*
			 * Put all items in the given 'data' in the order of key.
			 */
			for (i = 0; i < data.size(); i++) {
				for (int j = data.size() - 1; j > i; j--) {
					String name1 = (String) data.get(j).get("key");
					String name2 = (String) data.get(j - 1).get("key");
					
					if (name1 != null && name2 != null && name1.compareTo(name2) < 0) {
						Map<String, Object> tmp = data.get(j);
						data.set(j, data.get(j - 1));
						data.set(j - 1, tmp);
					}
				}
			}
			
			/*
			 * Order by type, so the return entry and folders come first.
			 */
			for (i = 0; i < data.size(); i++) {
				for (int j = data.size() - 1; j > i; j--) {
					// Unboxes both type values, so every map must hold a non-null Integer under
					// "type".
					if ((Integer) data.get(j).get("type") < (Integer) data.get(j - 1).get("type")) {
						Map<String, Object> tmp = data.get(j);
						data.set(j, data.get(j - 1));
						data.set(j - 1, tmp);
					}
				}
			}
		}
	}
	
	/**
	 * Builds each row from the outer mData and hands mSections to the fast scroller as its section
	 * list.
	 */
	public class MyAdapter extends BaseAdapter implements SectionIndexer {
		private LayoutInflater mInflater;
		
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		
		public int getCount() {
			return (mData == null) ? 0 : mData.size();
		}
       
		public Object getItem(int position) {
			return null;
		}
       
		public long getItemId(int position) {
			return 0;
		}
       
		/**
		 * Reuses the ViewHolder kept in a recycled view's tag so lookups happen once per inflated
		 * row. Type 0 and 1 get fixed icons, and any other type gets an icon chosen from its name.
		 * The info line shows the full path in search mode, otherwise date and size for type 2,
		 * date only for type 1, and nothing for other types or a null path.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			if (mData != null) {
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.ex_item, null);
					holder.img = (ImageView) convertView.findViewById(R.id.img);
					holder.filename = (TextView) convertView.findViewById(R.id.title);
					holder.fileinfo = (TextView) convertView.findViewById(R.id.info);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				String name = (String) mData.get(position).get("name");
				int type = (Integer) mData.get(position).get("type");
				String path = (String) mData.get(position).get("path");
				holder.filename.setText(name);
			
				if  (type == 0) {
					//"return" item
					holder.img.setBackgroundResource(R.drawable.ex_file_return);
				} else if (type == 1) {
					// This item is a folder
					holder.img.setBackgroundResource(R.drawable.ex_file_folder);
				} else {
					holder.img.setBackgroundResource(ExFileType.getRes(name, mContext));
				}
			
				if (path != null) {
					File tmpfile = new File(path);
					long ts = tmpfile.lastModified();
					long len = tmpfile.length();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				    String str_ts = formatter.format(new Date(ts));
				    String str_len = TxtTools.getSizeStr(len);
				    if (mSearched) {
				    	holder.fileinfo.setText(path);
				    } else {
				    	if (type == 2) {
				    		holder.fileinfo.setText(str_ts +
				    				" | " + str_len);
				    	} else if (type == 1) {
				    		holder.fileinfo.setText(str_ts);
				    	} else {
				    		holder.fileinfo.setText("");
				    	}
				    }
				} else {
					holder.fileinfo.setText("");
				}
			}
			
			return convertView;
		}
		
		public int getPositionForSection(int sectionIndex) {
			// Subtracts 2 only when the result stays above 0: section 5 maps to row 3, section 3
			// to row 1, while sections 0, 1 and 2 map to themselves.
			return (sectionIndex - 2 > 0 ? sectionIndex - 2 : sectionIndex);
		}

		public int getSectionForPosition(int position) {
			// Every position reports section 0.
			return 0;
		}

		public Object[] getSections() {
			return mSections;
		}
		
	}
	
	/**
	 * Holds the icon, name and info views of one inflated row so getView can refill them without
	 * searching the layout again.
	 */
	public final class ViewHolder {
		public ImageView img;
		public TextView filename;
		public TextView fileinfo;
	}
}
