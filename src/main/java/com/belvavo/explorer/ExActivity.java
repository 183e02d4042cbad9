/*
 * Runs a file browser over the directory held in mDir and, when an extension filter is given,
 * returns a picked file to the caller through setResult. Each listing is a list of maps with name,
 * path, type and key entries, built by getCurrentDir, sorted by mListView and then shown with
 * resetList and resetTopBar. Tapping a row enters a folder, goes back up, unzips, returns the file
 * or opens it with the system. Long-press offers rename, delete, cut, copy, paste and properties.
 * The fields mData, mDir and mSearching are shared by every listener and change together. mPosList
 * works as a stack of scroll positions: one is pushed before entering a folder or searching, and
 * popped when coming back.
 */
package com.belvavo.explorer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavo.book.R;
import com.belvavo.book.network.Tools;
import com.belvavo.tools.FileTools;
import com.belvavo.tools.PinyinTools;
import com.belvavo.tools.SysTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExActivity extends Activity {
	private static final String TAG = "ExActivity";
	private static final boolean mDebug = false;
	
	private TextView mTxtStatus = null;
	
	private ExSearch mSearchTools = null;
	private EditText mSearchEdit = null;
	private CheckBox mCheckCase = null;
	private CheckBox mCheckSubdir = null;

	private ExOptFile mOptFile = null;
	
	private ExListView mListView = null;
	private List<Map<String, Object>> mData = null;
	
	/**
	 * onCreate may replace this with the intent data path, and with TOP_DIR when FileTools.isExist
	 * reports the path missing.
	 */
	private String mDir = SysTools.getSdPath();
	/**
	 * Null means no filter. Then isFixType(String) is always false, so tapping a file opens it
	 * with a system app instead of returning it.
	 */
	private String[] mExt = null;
	
	/**
	 * Row index of the last long-press, read later by the menu click handler.
	 */
	private int mTmpPos = 0;
	
	/**
	 * Six is the most items showMenuDlg can add: rename, delete, cut, paste, copy and properties,
	 * for a plain file while a clip is pending.
	 */
	private int MAX_MENU_ITEM = 6;
	private CharSequence[] mMenuItem = new CharSequence[MAX_MENU_ITEM];
	
	/**
	 * Pending cut or copy source. A paste resets both this and mOpt.
	 */
	private String mClipPath = null;
	private int mOpt = ExDefine.OPT_NONE;
	
	private boolean mSearching = false;
	
	private ImageView mSearchBtn = null;
	private ImageView mAddBtn = null;
	
	private List<DirPosition> mPosList = new ArrayList<DirPosition>();
	
	//以dlg的方式显示
	private boolean mDlgLayout = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ex_main);	

		Intent intent = getIntent();
		Bundle bl = intent.getExtras();
		
		if (bl != null) {
			String title = bl.getString("explorer_title");
			if (title != null) {
				setTitle(title);
			}
			
			String ext = bl.getString("explorer_ext");
			if (ext != null) {
				mExt = ext.split(",");
			}			
			
			// Defaults to false when the extra is absent.
			mDlgLayout = bl.getBoolean("dlg_layout");
		}
		
		Uri uri = intent.getData();
		if (uri != null) {
			mDir = uri.getPath();
		}
		
		if (!FileTools.isExist(mDir)) {
			mDir = ExDefine.TOP_DIR;
		}
		
		if (mDlgLayout) {
			//根据屏幕尺寸按比例来设置窗口大小
			WindowManager m = getWindowManager();

			Display d = m.getDefaultDisplay();
			WindowManager.LayoutParams p = getWindow().getAttributes();

			// For example, an 800x480 screen gives a window 640 high and 456 wide.
			p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
			p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
			
			getWindow().setAttributes(p);
			
			//初始化按钮
			Button mCancelBtn = (Button)findViewById(R.id.ex_cancel);
			mCancelBtn.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			// Cancels, but still reports the current folder in the "dir" extra.
	    			returnWithResult(null, false, mDir);
	    		}
	    	});						
		} else {
			//无论如何都要显示出mExStatus
			View cancelArea = findViewById(R.id.cancel_layout);
			// Outside dialog mode, the back key and the return icon do the cancelling.
			cancelArea.setVisibility(View.GONE);
		}
		
		mTxtStatus = (TextView)findViewById(R.id.ex_status);
		
		ImageView mReturnBtn = (ImageView)findViewById(R.id.ex_return);
		mReturnBtn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			doReturn();
    		}
    	});
		
		mSearchBtn = (ImageView)findViewById(R.id.ex_search);
		mSearchBtn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			showSearchDlg();
    		}
    	});
		
		mAddBtn = (ImageView)findViewById(R.id.ex_add);
		mAddBtn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			mOptFile.doAdd(mDir);
    		}
    	});
		
		// Must run after mDir and mExt are settled, because it builds the first listing from them.
		initList();
		
		mSearchTools = new ExSearch(this);
		mSearchTools.setLimit(ExDefine.SEARCH_MAX_ITEMS);
		mSearchTools.setResultListener(new ExSearch.ResultListener() {
			public void onCancel() {
				//无需操作
			}
			public void onComplete() {
				// Enters search mode: the results replace the listing with no saved position (-1),
				// and the top bar switches to a result count.
				mSearching = true;
				//显示搜索到的数据
				mData = mSearchTools.getData();
				mListView.sort(mData);
				mListView.resetList(mData, mSearching, -1);
				//重新更新topbar信息
				resetTopBar();
			}			
		});
		
		mOptFile = new ExOptFile(this);
		mOptFile.setCompleteListener(new ExOptFile.CompleteListener() {
			public void complete(boolean refresh) {
				if (refresh) {
					// Rebuilds the folder after a file operation and restores the scroll position
					// saved for mDir, or -1 if there is none.
					mData = getCurrentDir();
					mListView.resetList(mData, mSearching, loadPosition());										
				}
			}
		});
		
		resetTopBar();
	}
	
	private void returnWithResult(String path, boolean read, String dir) {
		Intent intent = new Intent();
		if (path == null) {
			setResult(RESULT_CANCELED, intent);
		} else {
	        Uri startDir = Uri.fromFile(new File(path));
	        intent.setDataAndType(startDir, "*/*");						
			setResult(RESULT_OK, intent);
			intent.putExtra("read", read);
		}
		intent.putExtra("dir", dir);
		finish();				
	}
	
	private void doReturn() {
		// Leaving search restores the folder listing and the position that showSearchDlg saved
		// before the search. Outside search, the activity is cancelled.
		if (mSearching) {
			//退出搜索模式
			mSearching = false;
			mData = getCurrentDir();
			mListView.resetList(mData, mSearching, loadPosition());
			resetTopBar();				
		} else {
			returnWithResult(null, false, mDir);	
		}			
	}
	
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean retValue = false;
	    
	    // Only the first press is acted on, so holding back does not walk up several levels.
	    if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    	doReturn();
	    	retValue = true;
	    } else { 
	    	retValue = super.onKeyDown(keyCode, event);
	    }

	    return retValue;
	}
	
	class DirPosition {
		String mPath = null;
		int mPosition = 0;
		
		public DirPosition(String path, int position) {
			mPath = path;
			mPosition = position;
		}
	}
	
	/**
	 * Truncates the list from index from to its end. An out-of-range from does nothing. With size
	 * 4 and from 2, it removes 3 and then 2.
	 */
	private void removePosList(int from) {
		if (from >= 0 && from < mPosList.size()) {
			for (int i=mPosList.size()-1; i>=from; i--) {
				mPosList.remove(i);
			}
		}
	}

	/**
	 * Drops any entry for mDir and every later entry, then pushes the current first visible row.
	 * For example, with [/a, /a/b, /a/b/c] and mDir=/a/b, the list becomes [/a] and then [/a,
	 * (/a/b, pos)].
	 */
	private void savePosition() {
		int pos = mListView.getFirstVisiblePosition();
		
		for (int i=0; i<mPosList.size(); i++) {
			String dirPath = mPosList.get(i).mPath;
			if (dirPath != null && dirPath.equals(mDir)) {
				removePosList(i);
			}
		}
		
		mPosList.add(new DirPosition(mDir, pos));
	}
	
	/**
	 * Searches from the newest entry. On a match it returns that position and truncates from
	 * there, so each saved position is used once. It returns -1 when mDir has no entry.
	 */
	private int loadPosition() {
		int pos = -1;
		
		if (mPosList.size() > 0) {
			for (int i=mPosList.size()-1; i>=0; i--) {
				String dirPath = mPosList.get(i).mPath;
				if (dirPath != null && dirPath.equals(mDir)) {
					//要返回先定位
					pos = mPosList.get(i).mPosition;
					//并删除以前保留的位置信息
					removePosList(i);
					return pos;
				}					
			}
		}

		return pos;
	}	
	
	private void initList() {
		mListView = (ExListView)findViewById(R.id.ex_list);
		mListView.init((mExt == null));		
		mData = getCurrentDir();
		mListView.resetList(mData, mSearching, -1);

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Search results get only the properties view, with no menu and no position save.
				if (mSearching) { 
					mOptFile.showProperty(ExActivity.this, 
						(String)mData.get(position).get("path"));					
				} else {
					//保存当前目录位置信息
					savePosition();
						
					//弹对话框.
					showMenuDlg(position);
				}
				
				return true;
			}		
		});		
		
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	public void onItemClick(AdapterView parent, View v, int position,
					long id) {
	    		// Boxed Integer, as stored by getCurrentDir.
	    		int type = (Integer)mData.get(position).get("type");
	    		
	    		if (type == ExDefine.FILETYPE_FILE) {
					String path = (String)mData.get(position).get("path");
					String name = (String)mData.get(position).get("name");
					// The zip and epub checks come before the extension filter, so such files are
					// unpacked even if their extension is listed in mExt.
					if (ExFileType.isZipFile(path, ExActivity.this)) {
						mOptFile.doUnzip(path, getString(R.string.ex_unzip_desc));
					} else if (ExFileType.isEpubBook(path, ExActivity.this)) {
						mOptFile.doUnzip(path, getString(R.string.ex_epub_info));
					} else if (isFixType(name)) {
						returnWithResult(path, true, mDir);
					} else {
						if (mExt == null) {
							//非固定文件类型，采用系统默认的方式打开
							File file = new File(path);
							Intent intent = ExFileType.getDefaultIntent(ExActivity.this, file);				
							if (intent != null) {
								startActivity(intent);
							} else {
								// 没有安装支持软件
								Tools.showDialog(ExActivity.this, getString(R.string.ex_info), 
										getString(R.string.ex_without_software));	
							}
						} else {
							Toast.makeText(ExActivity.this, 
									getString(R.string.ex_unknown_type), Toast.LENGTH_LONG).show();
						}
					}							
				} else {
					// Only entering a subfolder pushes a position. A RETURN row pops the parent's
					// position below, after mDir has changed.
					if (type == ExDefine.FILETYPE_DIR) {
						//只有进入子目录时才需要记录位置
						savePosition();
					}
					
					//都有可能返回到上个目录，需要重新定位
		    		mDir = (String)mData.get(position).get("path");
					mData = getCurrentDir();
					if (type == ExDefine.FILETYPE_RETURN) {						
						mListView.resetList(mData, mSearching, loadPosition());
					} else {
						//没有位置信息
						mListView.resetList(mData, mSearching, -1);;
					}
					
					resetTopBar();	
				}
			}
		});		
	}

	/**
	 * Builds the item list according to the row. The click handler matches by label, not by index,
	 * because positions shift. For example, a folder with nothing clipped gets [rename, delete,
	 * cut], so which=2 means cut.
	 */
	private void showMenuDlg(int pos) {
		mTmpPos = pos;
		String s = (String)mData.get(pos).get("name");
		String path = (String)mData.get(pos).get("path");			
		File file = new File(path);
					
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle(file.getName());
			
		int i = 0;
		int num = 0;
			
		build.setNegativeButton(android.R.string.cancel, null);			
		
		// The back row cannot be renamed, deleted or cut.
		if ((Integer)mData.get(pos).get("type") != ExDefine.FILETYPE_RETURN) {
			mMenuItem[i++] = getString(R.string.ex_rename);
			mMenuItem[i++] = getString(R.string.ex_delete);
			mMenuItem[i++] = getString(R.string.ex_cut);
		}
		
		if (mOpt == ExDefine.OPT_CUT || mOpt == ExDefine.OPT_COPY) {
			mMenuItem[i++] = getString(R.string.ex_paste);
		}				
		
		// Copy and properties are offered for non-directories only.
		if (!file.isDirectory()) {
			mMenuItem[i++] = getString(R.string.ex_copy);
			mMenuItem[i++] = getString(R.string.ex_prop);
		}
		num = i;
		
		// A back row that is a folder with no pending clip yields zero items, so no dialog is
		// shown.
		if (num != 0) {
			CharSequence[] items = new CharSequence[num];
			
			for (i=0; i<num; i++) {
				items[i] = mMenuItem[i];
			}
			
			build.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (getString(R.string.ex_rename).equals(mMenuItem[which])) {
						mOptFile.doRename((String)mData.get(mTmpPos).get("path"));
					} else if (getString(R.string.ex_delete).equals(mMenuItem[which])) {
						mOptFile.doDelete((String)mData.get(mTmpPos).get("path"));
					} else if (getString(R.string.ex_cut).equals(mMenuItem[which])) {
						mClipPath = (String)mData.get(mTmpPos).get("path");
						mOpt = ExDefine.OPT_CUT;
					} else if (getString(R.string.ex_copy).equals(mMenuItem[which])) {
						mClipPath = (String)mData.get(mTmpPos).get("path");
						mOpt = ExDefine.OPT_COPY;
					} else if (getString(R.string.ex_paste).equals(mMenuItem[which])) {						
						// Copies when the pending operation is COPY, otherwise moves, into the
						// folder now shown. Then the clip is cleared.
						mOptFile.doPaste((mOpt == ExDefine.OPT_COPY), mClipPath, mDir);
						mOpt = ExDefine.OPT_NONE;
						mClipPath = null;						
					} else if (getString(R.string.ex_prop).equals(mMenuItem[which])) {
						mOptFile.showProperty(ExActivity.this, 
								(String)mData.get(mTmpPos).get("path"));
					}						
				}
			});
				
			build.show();
		}			
	}	
	
	/**
	 * Adds a back row unless mDir is TOP_DIR, then every entry whose name does not start with a
	 * dot. The extension filter is not used here. When listFiles returns null, only the back row
	 * remains.
	 */
	private List<Map<String, Object>> getCurrentDir() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

     
        Map<String, Object> map = null;
      
        File f = new File(mDir);
        File[] files = f.listFiles();
         
        //当前目录
        if (!mDir.equals(ExDefine.TOP_DIR)) {
        	map = new HashMap<String, Object>();
        	map.put("name", getString(R.string.ex_back));
        	map.put("path", f.getParent());
            map.put("type", ExDefine.FILETYPE_RETURN);
            map.put("key", ".");
            list.add(map);
        }
        
        if (files != null) {        	
        	for (int i=0; i<files.length; i++) {
        		if (isFixType(files[i])) {
	        		map = new HashMap<String, Object>();
	        		map.put("name", files[i].getName());
	        		map.put("path", files[i].getPath());
	        		// Per-name sort key from PinyinTools, used by mListView.sort.
	        		map.put("key", PinyinTools.getSortKey(files[i].getName()));
	        		if (files[i].isDirectory()) {
		        		map.put("type", ExDefine.FILETYPE_DIR);		        		
	        		} else {
	        			map.put("type", ExDefine.FILETYPE_FILE);
	        		}
	        		list.add(map);
        		}
        	}
        }

        mListView.sort(list);
        return list;
	}

	private void showSearchDlg() {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		
		LayoutInflater inflater = 
			(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = 
			(LinearLayout)inflater.inflate(R.layout.ex_search, null);		
		
		mSearchEdit = (EditText)layout.findViewById(R.id.search_edit);
		
		mCheckCase = (CheckBox)layout.findViewById(R.id.check_case);
		// Both options start checked each time the dialog opens.
		mCheckCase.setChecked(true);
		mCheckSubdir = (CheckBox)layout.findViewById(R.id.check_subdir);
		mCheckSubdir.setChecked(true);
		
		build.setTitle(getString(R.string.ex_search_title));
		build.setView(layout);  
		build.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {	
			public void onClick(DialogInterface dialog, int which) {
				String[] keywords = new String[1];
				keywords[0] = mSearchEdit.getText().toString();
				// Empty input shows a toast instead of searching.
				if (keywords[0] != null && keywords[0].length() != 0) {						
					// Saved so that doReturn can restore this scroll position when leaving search.
					savePosition();
					mSearchTools.doSearch(mDir, keywords, mCheckCase.isChecked(),
						mCheckSubdir.isChecked(), false,
						getString(R.string.ex_searching)+" "+keywords[0]);
				} else {
					Toast.makeText(ExActivity.this, 
						getString(R.string.ex_search_null), Toast.LENGTH_LONG).show();
				}					
			}
		});
		build.setNegativeButton(android.R.string.cancel, null);			
		build.show();		
	}

	/**
	 * True only for a name that does not start with a dot and whose text after the last dot
	 * matches a filter entry, ignoring case. "Book.TXT" matches "txt". A name with no dot compares
	 * the whole name. A trailing dot gives an empty extension, which never matches.
	 */
	boolean isFixType(String name) {
		boolean b = false;

		//隐藏文件不显示
		if (name != null && name.length() != 0 && name.charAt(0) != '.') {
			b = true;
		}

		if (b) {
			b = false;
			//文件类型过滤
			if (mExt != null) {
				String ext = null;
				ext = name.substring(name.lastIndexOf(".")+1,
								name.length()).toLowerCase();
				if (ext != null) {
					if (ext.length() != 0) {
						for (int i=0; i<mExt.length; i++) {
							if (mExt[i] != null && ext.equals(mExt[i].toLowerCase())) {
								b = true;
								break;
							}
						}
					}
				}
			}
		}
		
		return b;
	}

	/**
	 * Only hides dot-prefixed names and does no extension check. getCurrentDir uses it for
	 * listing.
	 */
	boolean isFixType(File f) {
		
		boolean b = false;

		if (f != null) {
			String name = f.getName();
			//隐藏文件不显示
			if (name != null && name.length() != 0 && name.charAt(0) != '.') {
				b = true;
			}
		}
		
		return b;
	}
	
	private void resetTopBar() {
		if (mSearching) {
			// Reaching SEARCH_MAX_ITEMS shows a different prefix, since the search limit may have
			// cut off results. Search mode also hides the search and add icons.
			if(mData.size() >= ExDefine.SEARCH_MAX_ITEMS) {
				mTxtStatus.setText(getString(R.string.ex_status_search_sub)+" "+
						mData.size()+" "+getString(R.string.ex_status_search_end));
			} else {
				mTxtStatus.setText(getString(R.string.ex_status_search_total)+" "+
						mData.size()+" "+getString(R.string.ex_status_search_end));
			}
			mSearchBtn.setVisibility(View.GONE);
			mAddBtn.setVisibility(View.GONE);
		} else {
			mTxtStatus.setText(mDir);
			mSearchBtn.setVisibility(View.VISIBLE);
			mAddBtn.setVisibility(View.VISIBLE);
		}
	}
}
