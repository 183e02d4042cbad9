/*
 * Searches device storage for book files and lists what it finds, so the user can copy a book into
 * another folder or return its path to the calling activity. onCreate() builds the views, then
 * starts a FileSearcher at the storage root with the book suffixes from BookPaths while skipping
 * several fixed directories. results and selectedIndex are shared state: refreshList() replaces
 * and sorts results, and switchMode() and doOpenFile() index into it. Those methods are
 * package-visible, which lets the listener objects created here, each given this activity, reach
 * them.
 */
package com.belvavo.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.explorer.ExListView;
import com.ixleria.explorer.ExplorerPrefs;
import com.ixleria.explorer.FileSearcher;
import com.ixleria.explorer.Unzipper;
import com.ixleria.explorer.FileBrowser.FileEntry;
import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.NetworkUtils;
import com.belvavo.book.support.BookPaths;

import java.io.File;
import java.util.ArrayList;

public class SearchActivity extends MyActivity {

	/**
	 * A raw list of FileEntry objects; it is replaced as a whole, not updated, on every
	 * refreshList().
	 */
	ArrayList results = new ArrayList();
	/**
	 * -1 until switchMode() records the entry whose dialog is open.
	 */
	int selectedIndex = -1;
	
	private FileSearcher fileBrowser = null;
	private Unzipper explorer = null;
	
	private ExListView listView = null;
	private TextView emptyView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);
		
		ImageButton btn = (ImageButton) findViewById(R.id.btn_return);
		btn.setContentDescription(getString(R.string.desc_left_top) + getString(R.string.desc_return));
		btn.setOnClickListener(new SearchCloseListener(this));
		
		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText(R.string.search_title);
		title.setContentDescription(getString(R.string.desc_title) + getString(R.string.search_title));
		
		initViews();
		
		fileBrowser = new FileSearcher(this);
		fileBrowser.setIcon(R.drawable.logo);
		
		String exts = BookPaths.getBookSuffixes(true);
		// getBookSuffixes returns one comma-separated string, split here into the suffix array the
		// searcher expects.
		String[] suffixs = exts.split(",");
        // Full paths under the storage root that the search does not enter.
        String[] skipDir = new String[] {NetworkUtils.getStorageRoot() + "/FitMissCache", NetworkUtils.getStorageRoot() + "/Android", NetworkUtils.getStorageRoot() + "/DCIM",
        		NetworkUtils.getStorageRoot() + "/AutonaviData"};
        fileBrowser.setSkipPaths(skipDir);
        
        fileBrowser.startSearch(NetworkUtils.getStorageRoot(this), suffixs, true, true, true, this.getString(R.string.search_dlg_title));
        fileBrowser.setListener(new SearchResultListener(this));

        explorer = new Unzipper(this);
        explorer.setListener(new CopyDoneListener(this));
		
		onCreateFinished();
	}
	
	private void initViews() {
		emptyView = (TextView) findViewById(R.id.search_none);
		
		listView = (ExListView) findViewById(R.id.search_list);
		listView.setContentDescription(getString(R.string.desc_center) + getString(R.string.desc_book_list));
		ExplorerPrefs prefs = new ExplorerPrefs(this);
		listView.setup(false, prefs);
		listView.setViewMode(1);

		// listener
		listView.setMoreClickListener(new SearchItemClickListener(this));
		listView.setOnItemLongClickListener(new SearchItemLongClickListener(this));
		listView.setOnItemClickListener(new SearchItemOpenListener(this));
	}
	
	/**
	 * copy book into the dst folder
	 * @param src
	 * @param dst
	 */
	final void doCopyFile(String src, String dst) {
		File file = new File(src);
		if (file != null && file.exists()) {
			// copy
			FileUtils.copyFile(src, dst + "" + file.getName());
			Toast.makeText(this, getString(R.string.search_copy_ok), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, getString(R.string.lex_paste_failed) + ", " + getString(R.string.lex_error_file_empty), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * show menu
	 */
	final void switchMode(int index) {
		// The index is stored first so the dialog button listeners can find the chosen entry after
		// the dialog closes.
		selectedIndex = index;
		
		DialogBuilder builder = new DialogBuilder(this);
		
		String name = Unzipper.getDisplayName(this, (FileEntry) results.get(index));
        
		builder.setTitle(name);
        builder.setPositiveButton(R.string.search_copy, new CopyConfirmListener(this));
        // The negative button is labelled open; it gets the listener object created here.
        builder.setNegativeButton(R.string.common_open, new DeleteConfirmListener(this));
        builder.show();
	}

	/**
	 * An index of -1 returns an intent with no "bookpath" extra; otherwise the chosen entry's path
	 * goes in that extra. The result code passes through unchanged, and the activity always
	 * finishes.
	 */
	final void doOpenFile(int resultCode, int index) {
    	Intent intent = new Intent();
    	if (index != -1) {
    	    Bundle bundle = new Bundle();
    	    bundle.putString("bookpath", ((FileEntry) results.get(index)).getPath());
    	    intent.putExtras(bundle);
    	}
    	
    	setResult(resultCode, intent);
    	finish();
    }

	final void refreshList() {
	    results = fileBrowser.getResults();
	    // Sorted in place before listing, so indexes used by switchMode() and doOpenFile() refer
	    // to the sorted order.
	    com.ixleria.explorer.FileUtils.sortEntries(results);
	    listView.setItems(results, true, -1);
	    
	    if ((results == null) || (results.size() == 0)) {// 设置提示就绪的视图
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	    
	    onListRefreshed();
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// The menu key is consumed so it opens no options menu on this screen.
		case KeyEvent.KEYCODE_MENU:
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
