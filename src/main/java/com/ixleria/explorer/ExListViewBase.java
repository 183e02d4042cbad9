/*
 * Shows file entries in a grid. Layout mode 1 gives one column and any other mode gives three, and
 * an inner adapter builds each cell from one shared entries list. setup creates the adapter and
 * reads the layout mode from the preferences object. setViewMode, refreshViewMode, setItems and
 * setMultiSelect all notify that adapter without a null check. setItems swaps in a new list,
 * rebuilds the fast-scroll section labels and scrolls to a start row. Row checkboxes write the
 * checked flag straight into the entries, getSelectedList reads those flags back, and leaving
 * multi-select clears them.
 */
package com.ixleria.explorer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belvavo.book.MyActivity;
import com.ixleria.tools.util.FileSizeFormatter;

import java.util.ArrayList;

public class ExListViewBase extends GridView {

	/**
	 * Created only in setup.
	 */
	private FileAdapter adapter = null;
	/**
	 * Holds one label per item: the first character of its sort key, or of its name when the sort
	 * key is null. The adapter hands it out as the fast-scroll sections, and it is rebuilt on
	 * every setItems.
	 */
	private String[] sectionTitles = null;
	private Context context = null;
	/**
	 * The caller's list is kept by reference, so checkbox changes are written into the caller's
	 * own entries.
	 */
	private ArrayList<FileBrowser.FileEntry> items = null;			// 项目的列表

	/**
	 * When true, rows show the entry's info text, and setItems always scrolls to the first row.
	 */
	private boolean flatList = false;
	private ExplorerPrefs explorerConfig = null;
	
	/**
	 * 1 means one column with the rect item layout; any other value means three columns with the
	 * square layout.
	 */
	private int viewMode = 1;
	private boolean multiSelect = false;	
	
	/**
	 * Invoked with a null parent, a null view and id 0 when a row's more icon is tapped, so only
	 * the position argument carries data.
	 */
	private OnItemClickListener moreClickListener = null;
		
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            自定义属性
	 */
	public ExListViewBase(Context context, AttributeSet attrs) {
		// The context is kept for the adapter's inflater and for the icon lookup in getView.
		super(context, attrs, 0, ResourceIds.Style.CustomListView);
		this.context = context;
	}

	/**
	 * 初始化适配器和视图模式
	 * 
	 * @param flatList
	 */
	public void setup(boolean flatList, ExplorerPrefs explorerConfig) {

		this.explorerConfig = explorerConfig;
		
		// Read before the adapter exists so the first cells are inflated with the matching layout.
		viewMode = this.explorerConfig.getLayoutMode();
		
		adapter = new FileAdapter(context);
		setAdapter(adapter);
		
		if (viewMode == 1) {
			setNumColumns(1);
		} else {
			setNumColumns(3);
		}
	}
	
	/**
	 * 切换视图模式
	 * @param newMode
	 */
	public void setViewMode(int newMode) {
		viewMode = newMode;
		
		if (viewMode == 1) {
			setNumColumns(1);
		} else {
			setNumColumns(3);
		}
		// Rebinding makes getView compare each recycled holder's mode with the new one and inflate
		// a fresh cell when they differ.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 按配置刷新视图模式
	 */
	public void refreshViewMode() {
		// Rereads whatever layout mode the preferences object given to setup returns now, then
		// applies it as setViewMode does.
		viewMode = explorerConfig.getLayoutMode();
		
		if (viewMode == 1) {
			setNumColumns(1);
		} else {
			setNumColumns(3);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置列表
	 * 
	 * @param items
	 */
	public void setItems(ArrayList<FileBrowser.FileEntry> items, boolean flatList, int initPos) {
		
		this.flatList = flatList;
		this.items = items;
		adapter.notifyDataSetChanged();
		buildSectionIndex();
		
		if (this.items != null && this.items.size() > 0) {			
			// 选项列表滚动到特定位置
			if (initPos == -1 || flatList || initPos >= this.items.size()) {
				setSelection(0);
			} else {
				setSelection(initPos);
			}		
			adapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Builds one label per row rather than one per distinct letter. Example: a null sort key with
	 * the name "notes" gives "n"; an empty sort key stays empty, because it is not null and has no
	 * first character.
	 */
	private void buildSectionIndex() {
		sectionTitles = null;

		if (this.items != null) {
			sectionTitles = new String[this.items.size()];
			for (int i = 0; i < this.items.size(); i++) {
				sectionTitles[i] = this.items.get(i).sortKey;
				if (sectionTitles[i] == null) {
					sectionTitles[i] = this.items.get(i).name; 
				}

				if (sectionTitles[i] != null && sectionTitles[i].length() > 0) {
					sectionTitles[i] = sectionTitles[i].substring(0, 1);
				}
			}
			
			// Switching fast scroll off and back on rebuilds the scroller so it reads the new
			// sections.
			setFastScrollEnabled(false);
			setFastScrollEnabled(true);
			// 刷新快速跳转显示
			this.onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
		}
	}

	/**
	 * 设置是否显示选择框
	 * @param newValue
	 */
	public void setMultiSelect(boolean newValue) {
		multiSelect = newValue;
		// Leaving multi-select clears every checked flag, so a later getSelectedList returns
		// nothing. Entering it leaves the flags as they are.
		if (!multiSelect && items != null) {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).checked = false;
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 获取是否显示选择框
	 * @return
	 */
	public boolean getMultiSelect() {
		return multiSelect;
	}

	/**
	 * 获取选中项列表
	 * @return
	 */
	public ArrayList<FileBrowser.FileEntry> getSelectedList() {
		
		// Builds a new entry from each checked one, in list order. With no list set, it returns an
		// empty list rather than null.
		ArrayList<FileBrowser.FileEntry> retList = new ArrayList<FileBrowser.FileEntry>();

		if (items == null)
			return retList;
		
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).checked) {
				FileBrowser.FileEntry item = new FileBrowser.FileEntry(items.get(i));
				retList.add(item);
			}
		}
		
		return retList;
		
	}
	
	public void setMoreClickListener(OnItemClickListener l) {
		moreClickListener = l;
	}
	
	/**
	 * Captures the row position at bind time. getView makes a new one on every bind, so a recycled
	 * cell reports its current row.
	 */
	class MoreClickListener implements View.OnClickListener {

		private int  position = -1;
		
		public MoreClickListener(int p) {
			position = p;
		}

		@Override
		public void onClick(View v) {
			if (moreClickListener != null) {
				moreClickListener.onItemClick(null, null, position, 0);	
			}				
		}
	}
	
	/**
	 * Writes the box state into the entry at the bound position and ignores positions beyond the
	 * current list.
	 */
	class CheckChangeListener implements CheckBox.OnCheckedChangeListener {

		private int  position = -1;
		
		public CheckChangeListener(int p) {
			position = p;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (position >= 0 && position < items.size()) {
				items.get(position).checked = isChecked;
			}
		}
	}

	/**
	 * 内部类，文件列表适配器
	 * 
	 */
	public class FileAdapter extends BaseAdapter implements SectionIndexer {

		private LayoutInflater inflater = null;

		/**
		 * 构造函数
		 * 
		 * @param context
		 *            上下文
		 */
		public FileAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Zero rows until setItems supplies a list.
			return (items == null ? 0 : items.size());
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
			
			if (items != null) {			
				ViewHolder viewHoder = null;
				
				if (convertView == null) {
					
					convertView = createViewHolder(position);
					viewHoder = (ViewHolder) convertView.getTag();

				} else {
					viewHoder = (ViewHolder) convertView.getTag();
					// A recycled cell inflated for the other mode is replaced, because its rect or
					// square layout no longer matches.
					if (viewHoder.viewMode != viewMode) {
						// 视图模式改变了，重新建立viewholder
						convertView = createViewHolder(position);
						viewHoder = (ViewHolder) convertView.getTag();
					}
				}
	
				String fileName = items.get(position).name; // 设置文件名
				// The kind is read here; any value other than 0 or 1 is drawn as a file.
				int type = Integer.valueOf(items.get(position).kind); // 设置类型，0返回上级，1文件夹，2文件
				String folderInfo = items.get(position).getInfo();
	
				viewHoder.nameView.setText(fileName);
				if (type == 0) {
					viewHoder.iconView.setBackgroundResource(ResourceIds.Drawable2.lex_file_return);
				} else if (type == 1) {
					viewHoder.iconView.setBackgroundResource(ResourceIds.Drawable2.lex_file_folder);
				} else {
					viewHoder.iconView.setBackgroundResource(IconResolver.getIconResId(fileName, context));
				}									
			
				// A null info hides the detail line for every row. Otherwise flat lists show the
				// info text, files show size and date, folders show only the date, and back
				// entries show nothing.
				if (folderInfo == null) {
					viewHoder.infoView.setVisibility(View.GONE);
				} else {
					String mtime = items.get(position).date;
					String sizeText = FileSizeFormatter.formatSize(items.get(position).size);
					
					if ( flatList){
						viewHoder.infoView.setText(folderInfo);
						viewHoder.infoView.setContentDescription("");
						viewHoder.infoView.setVisibility(View.VISIBLE);
					} else if (type == 2) {
						viewHoder.infoView.setText(sizeText + " | " + mtime);
						viewHoder.infoView.setVisibility(View.VISIBLE);
					} else if (type == 1) {
						viewHoder.infoView.setText(mtime);
						viewHoder.infoView.setVisibility(View.VISIBLE);
					} else {
						viewHoder.infoView.setVisibility(View.GONE);
					}
				}
				
				// The back entry never gets a checkbox or a more icon. Other rows show the
				// checkbox in multi-select and the more icon otherwise.
				if (type == 0) {
					viewHoder.checkBox.setVisibility(View.GONE);
					viewHoder.moreView.setVisibility(View.GONE);
				} else {
					if (multiSelect ) {
						viewHoder.checkBox.setVisibility(View.VISIBLE);
						// The old listener is detached before setChecked, so restoring a recycled
						// box's state is not written into the entry that listener was bound to.
						viewHoder.checkBox.setOnCheckedChangeListener(null);
						viewHoder.checkBox.setChecked(items.get(position).checked);
						viewHoder.moreView.setVisibility(View.GONE);
					} else {
						viewHoder.checkBox.setVisibility(View.GONE);
						viewHoder.moreView.setVisibility(View.VISIBLE);
					}
				}
				
				// Attached only after the checked state is restored, so only real taps update the
				// entry.
				viewHoder.moreView.setOnClickListener(new MoreClickListener(position));
				viewHoder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(position));
				
				convertView.setOnClickListener(new MyActivity.PositionClickListener(position, ExListViewBase.this));
				convertView.setOnLongClickListener(new MyActivity.PositionLongClickListener(position, ExListViewBase.this));

			}
			
			return convertView;
		}
		
		/**
		 * Inflates the rect layout for mode 1 and the square one otherwise. It records that mode
		 * in the holder for the recycling check and stores the holder as the view's tag.
		 */
		private View createViewHolder(int position) {
			ViewHolder holder = new ViewHolder();

			View result = null;
			if (viewMode == 1) {
				result = inflater.inflate(ResourceIds.Layout.lex_item_rect, null);				
			} else {
				result = inflater.inflate(ResourceIds.Layout.lex_item_square, null);						
			}

			holder.viewMode = viewMode;
			holder.iconView = (ImageView) result.findViewById(ResourceIds.Id.img_icon);
			holder.nameView = (TextView) result.findViewById(ResourceIds.Id.txt_name);
			holder.infoView = (TextView) result.findViewById(ResourceIds.Id.txt_info);
			holder.checkBox = (CheckBox) result.findViewById(ResourceIds.Id.check_item);				
			holder.moreView = (ImageView) result.findViewById(ResourceIds.Id.img_more);
			holder.moreView.setClickable(true);

			result.setTag(holder);

			return result;
		}
		
		/**
		 * Example: section 5 maps to position 3, while sections 0, 1 and 2 map to themselves.
		 */
		public int getPositionForSection(int section) {
			return (section - 2 > 0 ? section - 2 : section);
		}

		public int getSectionForPosition(int position) {
			return 0;
		}

		public Object[] getSections() {
			return sectionTitles;
		}
	}

	/**
	 * 内部类，列表视图持有者
	 * 
	 */
	public final class ViewHolder {
		
		/**
		 * The mode this cell was inflated for, compared with the list's current mode when the cell
		 * is reused.
		 */
		public int viewMode; 
		public ImageView iconView; // 显示文件icon
		public TextView nameView; // 显示文件名称
		public TextView infoView; // 显示文件详细信息
		public ImageView moreView;  // 更多选项图标
		public CheckBox checkBox;
	}
}
