/*
 * Searches the local file system for file names on a background thread while a modal dialog shows
 * the match count and the directory being scanned. SearchThread walks each root through searchDir
 * and matches, and it posts codes 1 (finished), 2 (count changed) and 3 (path changed) to
 * SearchHandler, which updates the dialog. Callers set the icon, skip paths, limit and listener
 * before startSearch, and read getResults once onSearchFinished fires. The worker and the dialog
 * listeners share the searching flag, which stops the walk, and the cancelled flag, which
 * suppresses onSearchFinished.
 */
package com.ixleria.explorer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.tools.filetype.FileTypes;
import com.ixleria.tools.ui.DialogBuilder;

import java.io.File;
import java.util.ArrayList;

public class FileSearcher {
	private Activity activity;

	SearchThread searchThread;

	/**
	 * Replaced with a new list each time a search starts, so a list returned by getResults before
	 * that point keeps the old matches.
	 */
	ArrayList results;

	/**
	 * Set to true by the worker when it starts, and set to false when the walk ends, when the
	 * limit is reached, or from either dialog button.
	 */
	boolean searching;
	
	TextView descView;

	TextView pathView;
	
	/**
	 * Written by the worker and read by SearchHandler when it handles code 3.
	 */
	String currentPath;

	private String[] rootPaths;

	private String[] skipPaths;

	private String[] extensions;
	
	Dialog dialog;
	
	SearchListener listener;

	private boolean recursive;

	private boolean ignoreCase;

	private boolean matchExtension;
	
	boolean cancelled;
	
	/**
	 * -1 keeps the icon defined in the layout.
	 */
	private int iconRes;
	
	/**
	 * -1 means no limit.
	 */
	private int maxResults;

	private Handler handler;
	
	public FileSearcher(Activity activity) {
		this.searchThread = null;
		this.results = new ArrayList();
		this.searching = false;
		this.descView = null;
		this.pathView = null;
		this.currentPath = null;
		this.rootPaths = null;
		this.skipPaths = null;
		this.extensions = null;
		this.dialog = null;
		this.listener = null;
		this.recursive = true;
		this.ignoreCase = true;
		this.matchExtension = false;
		this.cancelled = false;
		this.iconRes = -1;
		this.maxResults = -1;
		// The Handler binds to the Looper of the thread that constructs this object, so dialog
		// updates run there.
		this.handler = new SearchHandler(this);
		
		this.activity = activity;
	}
	
	public void setMaxResults(int max) {
		this.maxResults = max;
	}
	
	public void setIcon(int resId) {
		iconRes = resId;
	}
	
	public void setSkipPaths(String[] paths) {
		skipPaths = paths;
	}
	
	public void startSearch(String[] rootDirs, String[] exts,
			boolean ignoreCase, boolean recursive, boolean matchExtension,
			String targetDesc) {
		this.recursive = recursive;
		this.ignoreCase = ignoreCase;
		this.matchExtension = matchExtension;
		this.rootPaths = rootDirs;
		this.extensions = exts;
		
		// The dialog is built before the thread starts, so descView and pathView exist before the
		// first code 2 or 3 arrives.
		showDialog(targetDesc);
		searchThread = new SearchThread();
		searchThread.start();
	}
	
	public void startSearch(String rootDir, String[] exts,
			boolean ignoreCase, boolean recursive, boolean matchExtension,
			String targetDesc) {
		String[] rootDirs = new String[1];
		rootDirs[0] = rootDir;
		startSearch(rootDirs, exts, ignoreCase, recursive, matchExtension, targetDesc);
	}
	
	private void showDialog(String targetDesc) {
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle(ResourceIds.String.lex_search);
		
		LayoutInflater inflater = (LayoutInflater)
			activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout content = (LinearLayout)inflater.inflate(
				ResourceIds.Layout.lex_dlg_searching, null);
		descView = (TextView)content.findViewById(
				ResourceIds.Id.search_desc);
		// Called after descView is assigned so that the dialog opens with a count of 0.
		updateCount(0);
		pathView = (TextView)content.findViewById(
				ResourceIds.Id.search_path);
		
		TextView descTextView = (TextView)content.findViewById(
				ResourceIds.Id.search_title);
		descTextView.setText(targetDesc);
		if (iconRes != -1) {
			ImageView iconImageView = (ImageView)content.findViewById(
					ResourceIds.Id.searching_icon);
			iconImageView.setImageResource(iconRes);
		}
		
		builder.setContentView(content);
		// Cancel sets cancelled, so the finished listener is skipped. Stop only ends the walk, so
		// the matches found so far are still delivered.
		builder.setNegativeButton(android.R.string.cancel,
				new SearchCancelListener(FileSearcher.this));
		builder.setPositiveButton(ResourceIds.String.lex_search_stop,
				new SearchStopListener(FileSearcher.this));
		dialog = builder.build();
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Roots are passed with a null name, so only subdirectories are checked for a leading dot.
	 */
	private void searchDir(String path, String name) {
		if (path == null) {
			return;
		}

		if (name != null && name.length() > 0) {
			if (name.charAt(0) == '.') {
				return;
			}
		}
		
		currentPath = path;
		// 3: show the path being searched
		handler.sendMessage(
				handler.obtainMessage(3));
		
		// searching is checked after the path message is sent, so once a search is stopped, any
		// later recursive call returns here right away.
		if (!searching || path == null ||
				(path.length() > 8 && path.charAt(8) == '.')) {
			return;
		}
		
		if (skipPaths != null) {
			for (int i = 0; i < skipPaths.length; i++) {
				// Skip paths are compared as exact strings, so "/a/" does not skip "/a".
				if (skipPaths[i] != null && path.equals(skipPaths[i])) {
					return;
				}
			}
		}
		
		File dir = new File(path);
		if (!dir.exists()) {
			return;
		}
		
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		
		for (int i = 0; i < files.length; i++) {
			// The stop flag is checked only at entries 0, 10, 20 and so on, so up to nine more
			// entries can be handled after a stop.
			if (i % 10 == 0 && !searching) {
				return;
			}
			
			File file = files[i];
			if (file.isFile()) {
				if (matches(file)) {
					// The limit is checked before adding. With a limit of 50, the 51st match stops
					// the search without being added.
					if (maxResults != -1 && results.size() >= maxResults) {
						searching = false;
						return;
					} 
					FileBrowser.FileEntry result = new FileBrowser.FileEntry();
					result.name = file.getName();
					result.path = file.getPath();
					result.type = FileTypes.getType(file.getName());
					// kind 2 marks a file, matching the kind fetchFiles uses for files.
					result.kind = 2;
					result.date = FileUtils.formatDate(files[i].lastModified());
					result.size = files[i].length();
					results.add(result);
					// 2: update the result count
					handler.sendMessage(
							handler.obtainMessage(2));
				}
			} else if (recursive){
				searchDir(file.getPath(), file.getName());
			}
		}
		System.gc();
	}
	
	/**
	 * Returns true if any extension matches the file's name. extensions must not be null, because
	 * it is iterated without a check.
	 */
	private boolean matches(File file) {
		if (file == null || file.isDirectory()) {
			return false;
		}
		
		String name = file.getName();
		if (name == null) {
			return false;
		}
		
		if (name.length() > 0 && name.charAt(0) == '.') {
			return false;
		}

		if (ignoreCase) {
			name = name.toUpperCase();
		}
		
		String filenameExt = null;
		if (matchExtension) {
			// If the name has no dot, lastIndexOf returns -1 and the whole name is compared. With
			// ignoreCase set, "photo.jpg" gives "JPG", which equals "jpg" after it is upper-cased.
			filenameExt = name.substring(
					name.lastIndexOf(".") + 1, name.length());
		}
		
		for (int i = 0; i < extensions.length; i++) {
			String ext = extensions[i];
			if (ignoreCase) {
				ext = ext.toUpperCase();
			}
			
			if (matchExtension) {
				if (filenameExt != null && filenameExt.equals(ext)) {
					return true;
				}
			} else {
				// Without matchExtension the test is a substring test, so "jpg" also matches
				// "a.jpg.bak".
				if (name.indexOf(ext) != -1) {
					return true;
				}
			}
		}
		
		return false;
	}

	public interface SearchListener {
		public void onSearchCancelled();
		public void onSearchFinished();
	}

	/**
	 * Does nothing once SearchHandler has cleared descView at the end of a search.
	 */
	final void updateCount(int count) {
		if (descView != null) {
			descView.setText(
					activity.getString(ResourceIds.String.lex_search_desc1) + " " +
					count + " " + activity.getString(ResourceIds.String.lex_search_desc2));
		}
	}
	
	public void setListener(SearchListener listener) {
		this.listener = listener;
	}
	
	public ArrayList getResults() {
		return this.results;
	}
	
	class SearchThread extends Thread {
		@Override
		public void run() {
			cancelled = false;
			searching = true;
			results = new ArrayList();
			
			if (rootPaths != null) {
				for (int i = 0; i < rootPaths.length; i++) {
					searchDir(rootPaths[i], null);
				}
			}
			
			// Cleared before code 1 is posted, so the handler sees a finished search.
			searching = false;
			
			// 1: search finished
			handler.sendMessage(
					handler.obtainMessage(1));
		}
	}

}
