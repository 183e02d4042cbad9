/*
 * Lists the manual bookmarks saved for one book and hands the chosen bookmark's position back to
 * the caller. The book's path arrives in the launching intent's "path" extra. Rows come from the
 * bookmark content provider, are filtered here, and are kept in mData, which the inner adapter
 * reads on every call. A tap returns at once. A long press opens a dialog that can open, delete or
 * clear bookmarks, after which the list is reloaded and the adapter notified.
 */
package com.belvavo.book;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarksActivity extends ListActivity {
	/**
	 * Each entry maps "pos", "percent", "desc", "timestr" and "time" for one bookmark; list
	 * positions equal ListView positions.
	 */
	private List<Map<String, Object>> mData;
	private MyAdapter mAdapter = null;
	private static final String TAG = "BookmarksActivity";
	private boolean mDebug = BuildConfig.DEBUG;
	private String mBookPath = null;
	/**
	 * Row index of the bookmark whose dialog is open, read by the dialog's button listeners when
	 * they are clicked.
	 */
	private int mTmpPos = 0; // temp pos
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// get book path
		final Intent intent = getIntent();
		mBookPath = intent.getExtras().getString("path");
		
		// Data must be loaded before the adapter is set, because getCount reads mData.size().
		mData = getData();
		mAdapter = new MyAdapter(this);
		setListAdapter(mAdapter);
		 
		// handle listview item longclick
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				showSelectDlg(position);
				return true;
			}
		});
	}
	
	// get bookmark data of this book from db
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> li = new ArrayList<Map<String, Object>>();
		
		 // The provider's query returns every row whatever selection is passed, so the book and
		 // auto filters are applied in the loop below.
		 Cursor cur = null;
		 
		 // query bookmarks
		 cur = this.getContentResolver().query(Define.CONTENT_URI, Define.PROJECTION
			 		, null, null, null);
		 if (cur != null) {
			 // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
			 // never runs and an empty list is returned.
			 cur.moveToFirst();
			 
			 while (!cur.isAfterLast()) {
				 // only manual bookmarks of this book
				 if (mBookPath.equals(cur.getString(1))
						 && cur.getInt(6) == 0) {
					 if (mDebug) Log.d(TAG, "list item: " + cur.getString(0) 
								 + " " + cur.getString(1)
								 + " " + cur.getString(2)
								 + " " + cur.getString(3)
								 + " " + cur.getInt(4)
								 + " " + cur.getInt(5)
								 + " " + cur.getInt(6)
								 + " " + cur.getString(7)
								 );
					 // Cursor indices follow Define.PROJECTION order: 2 timestr, 3 desc, 4 pos, 5
					 // percent, 7 time.
					 Map<String, Object> map = new HashMap<String, Object>();
					 
					 map.put("pos", cur.getInt(4));
					 map.put("percent", cur.getInt(5));
					 map.put("desc", cur.getString(3));
					 map.put("timestr", cur.getString(2));
					 map.put("time", cur.getString(7));
					 
					 li.add(map);
				 } 
				 cur.moveToNext();
			 }
			 cur.close();
		}
		
		return li;
	}
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (mDebug) Log.d(TAG, "percent " + mData.get(position).get("percent"));
		// Position indexes mData directly, which holds because the adapter's count is mData.size()
		// and rows are shown in list order.
		int pos = ((Integer)mData.get(position).get("pos")).intValue();
		
		finishWithResult(pos);
	}
	
	// return the selected bookmark position to the caller and close
	private void finishWithResult(int pos) {
		Intent i = new Intent();
		
		// return position
		i.putExtra("pos", pos);
		// return idx of -1
		i.putExtra("idx", -1);
		// When this activity runs embedded in a parent activity, the result is set on the parent
		// instead.
		if (getParent() == null){
			setResult(RESULT_OK, i);
		} else {
			getParent().setResult(RESULT_OK, i);
		}
		finish();
	}
	
	private void showSelectDlg(int pos) {
		// set current pos incase of go back late
		mTmpPos = pos;
		AlertDialog.Builder build = new AlertDialog.Builder(this);

		LinearLayout 
			layout = (LinearLayout)((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bookmarks_dlg, null);
		
		TextView name = (TextView)layout.findViewById(R.id.bookmarks_name);
		name.setText(mBookPath);
		
		TextView percent = (TextView)layout.findViewById(R.id.bookmarks_percent);
		// Example: a percent of 42 shows as the bookmarks_percent string followed by "42%".
		percent.setText(getString(R.string.bookmarks_percent) + mData.get(pos).get("percent") + "%");
		
		TextView time = (TextView)layout.findViewById(R.id.bookmarks_time);
		time.setText(getString(R.string.bookmarks_time) + mData.get(pos).get("timestr"));
		
		build.setView(layout);
		
		// 1st button
		build.setPositiveButton(R.string.bookmarks_open,
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (mDebug) Log.d(TAG, "percent " + mData.get(mTmpPos).get("percent"));
										int pos = ((Integer)mData.get(mTmpPos).get("pos")).intValue();
										
										finishWithResult(pos);
									}
								});

		// 2nd button
		build.setNeutralButton(R.string.bookmarks_delete, 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteItem(mTmpPos);
					}
				});
		
		// 3rd button
		build.setNegativeButton(R.string.bookmarks_clear,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// -1 is the value deleteItem treats as clear all bookmarks of this book.
						deleteItem(-1);
					}
				});
		
		build.show();
	}
	
	private void deleteItem(int pos) {
		
		if (pos != -1) {
			// delete db record
			String time = (String)mData.get(pos).get("time");
			// The provider's delete takes its second argument as the table name, tmp[0] as the
			// column and tmp[1] as the value, so this removes rows whose time equals this
			// bookmark's time.
			String[] tmp = new String[2]; 
            tmp[0] = "time";
            tmp[1] = time;
            this.getContentResolver().delete(Define.CONTENT_URI,"MarkTable",tmp);
		} else {
		    // clear all bookmarks of this book
            String[] tmp = new String[2]; 
            tmp[0] = "path";
            tmp[1] = mBookPath;
            // This matches on path alone, so rows of this book with auto set, which the list
            // hides, are removed as well.
            this.getContentResolver().delete(Define.CONTENT_URI,"MarkTable",tmp);
		}
		// Reloading replaces mData; the adapter reads the field on each call, so notifying it is
		// enough to show the new rows.
		mData = getData();
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Row views keep their ViewHolder in the view tag, so findViewById runs only when a row view
	 * is first inflated.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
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
			
			ViewHolder holder = null;
			if(convertView==null){
				
				holder=new ViewHolder();
				convertView = mInflater.inflate(R.layout.bookmarks_item, null);
				holder.info = (TextView)convertView.findViewById(R.id.info);
				holder.desc = (TextView)convertView.findViewById(R.id.desc);
				convertView.setTag(holder);
				
			}else{
				
				holder = (ViewHolder)convertView.getTag();
			}
			
			// set item name/desc
			holder.desc.setText((String)mData.get(position).get("desc"));
			
			// Percent is right-aligned in three digits, e.g. 7 gives "  7% " followed by the
			// timestr.
			holder.info.setText(
						String.format("%3d%% ", mData.get(position).get("percent"))
						+ (String)mData.get(position).get("timestr")
					);
			
			return convertView;
		}
		
	}
	
	public final class ViewHolder{
		public TextView info;
		public TextView desc;
	}
}
