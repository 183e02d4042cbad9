package com.ixleria.explorer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;

import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.ui.ProgressDialogs;

import java.util.ArrayList;

/**
 * Base of the disk browsers. It keeps the current folder, the clipboard and a saved scroll
 * position, and runs the long operations on an OperationThread; results reach the UI thread
 * through BrowserHandler and from there the BrowserCallback.
 * Operations: 0 listing, 2 delete, 3 paste, 5 search, 6 download.
 */
public abstract class FileBrowser {

	Activity activity;
	ExplorerPrefs prefs;
	BrowserCallback callback = null;
	Handler handler;

	String currentDir = null;
	String rootDir = null;

	/**
	 * Set before the worker starts; Thread.start makes it visible to the new thread.
	 */
	int operation = 0;
	OperationThread worker = null;
	boolean cancelled = false;

	/**
	 * copyItems and moveItems are the clipboard; copyItems and cutItems keep at most one of them
	 * non-null.
	 */
	ArrayList copyItems = null;
	ArrayList moveItems = null;
	ArrayList deleteItems = null;

	// search arguments of operation 5
	String targetPath = null;
	boolean caseSensitive = false;
	boolean includeSubdirs = false;

	/**
	 * -1 means no position saved.
	 */
	private int savedPosition = -1;
	private Dialog progressDialog = null;

	public FileBrowser(Activity activity, ExplorerPrefs prefs) {
		this.activity = activity;
		this.prefs = prefs;
		this.handler = new BrowserHandler(this);
	}

	public abstract void login();

	public abstract void logout();

	public abstract boolean isLoggedIn();

	public abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);

	/** Called when the browser is dropped. */
	public abstract void release();

	/** Moves to the parent folder; false when there is none. */
	public abstract boolean goBack();

	/** 0: case option of the search, 1: subfolder option, 2: multi-select. */
	public abstract boolean supports(int feature);

	public abstract String getDisplayPath();

	/** Makes a folder of that name in the current folder. */
	public abstract void onSelected(String name);

	/** Renames path to newName. */
	public abstract void onMessage(String path, String newName);

	public abstract void startTask(String dir, String[] patterns, boolean ignoreCase,
			boolean recursive, boolean matchExtension, String desc);

	protected abstract void fetchFiles();

	/** Deletes deleteItems. */
	protected abstract void onPrepare();

	/** Copies copyItems into the current folder. */
	protected abstract void onReset();

	/** Moves moveItems into the current folder. */
	protected abstract void onCleanup();

	protected abstract void downloadFile();

	protected abstract void searchFiles(String pattern, boolean caseSensitive, boolean includeSubdirs);

	/** Stops a running copy, paste or download. */
	protected abstract void onCancelDownload();

	/** Runs on the worker after a delete or paste, before the finish message. */
	protected void onFinish() {
	}

	/** Runs on the worker when a download was cancelled. */
	protected void onTransferStopped() {
	}

	public void setListener(BrowserCallback callback) {
		this.callback = callback;
	}

	public void setPath(String dir) {
		currentDir = dir;
	}

	public void goHome() {
		setPath(rootDir);
	}

	public void openFile(FileEntry entry) {
		// The entry goes to the callback, which decides how it is opened.
		prepareItem(entry);
	}

	public void prepareItem(FileEntry entry) {
		if (callback != null) {
			callback.onEntryOpened(entry);
		}
	}

	/** Loads the current folder; the list arrives through the callback. */
	public void refresh() {
		start(0);
	}

	public void savePosition(int position) {
		savedPosition = position;
	}

	public int getSavedPosition() {
		return savedPosition;
	}

	public boolean hasClipboard() {
		return (copyItems != null && copyItems.size() > 0)
				|| (moveItems != null && moveItems.size() > 0);
	}

	public void copyEntry(FileEntry entry) {
		copyItems(listOf(entry));
	}

	public void cutEntry(FileEntry entry) {
		cutItems(listOf(entry));
	}

	public void deleteEntry(FileEntry entry) {
		deleteItems(listOf(entry));
	}

	/**
	 * Copy and cut exclude each other, so a paste either copies or moves, never both.
	 */
	public void copyItems(ArrayList items) {
		copyItems = items;
		moveItems = null;
	}

	public void cutItems(ArrayList items) {
		moveItems = items;
		copyItems = null;
	}

	public void deleteItems(ArrayList items) {
		deleteItems = items;
		// The mask is up before the thread starts, so its cancel covers the whole delete.
		showProgress();
		start(2);
	}

	/** Asks before pasting the clipboard into the current folder. */
	public void paste() {
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle(ResourceIds.String.lex_paste);
		builder.setMessage(getDisplayPath());
		builder.setPositiveButton(android.R.string.ok, new PasteConfirmListener(this));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/**
	 * Each call starts a new thread; an earlier worker keeps running, and worker holds only the
	 * latest.
	 */
	private void start(int op) {
		operation = op;
		worker = new OperationThread();
		worker.start();
	}

	private static ArrayList listOf(FileEntry entry) {
		ArrayList list = new ArrayList();
		list.add(entry);
		return list;
	}

	protected void showProgress() {
		beginLoad();
	}

	/** Shows the wait mask; its cancel stops the running operation. */
	void beginLoad() {
		// Only one mask at a time; a second call keeps the first.
		if (progressDialog == null) {
			progressDialog = ProgressDialogs.showProgress(activity, true, false,
					new CancelOperationListener(this));
		}
	}

	protected void hideProgress() {
		if (progressDialog != null) {
			// Errors from dismiss are only logged; the field is cleared either way so beginLoad
			// can show a new mask.
			try {
				progressDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			progressDialog = null;
		}
	}

	class OperationThread extends Thread {
		@Override
		public void run() {
			// Reset on every run so a cancel of an earlier operation does not carry over.
			cancelled = false;
			switch (operation) {
			// Listing, search and download return early: no onFinish and no finish message.
			case 0:
				fetchFiles();
				return;
			case 5:
				searchFiles(targetPath, caseSensitive, includeSubdirs);
				return;
			case 6:
				downloadFile();
				// onTransferStopped runs only when the download was cancelled while it ran.
				if (cancelled) {
					onTransferStopped();
				}
				return;
			case 2:
				onPrepare();
				break;
			case 3:
				// Copy, then move; after copyItems or cutItems at most one of the two lists holds
				// items.
				onReset();
				onCleanup();
				// the clipboard is used once
				copyItems = null;
				moveItems = null;
				break;
			}
			// Reached for delete, paste, and any operation number not matched above.
			onFinish();
			// 4: operation finished
			handler.sendMessage(handler.obtainMessage(4));
		}
	}

	/**
	 * One file or folder of a listing. kind is 0 for the parent entry, 1 for a folder, 2 for a
	 * file; type is the file type name used for sorting.
	 */
	public static class FileEntry {
		public String name = null;
		public String path = null;
		public String type = null;
		public int kind = 0;
		public String date = null;
		public long size = 0;
		public boolean checked = false;
		public String sortKey = null;
		public String localPath = null;
		public String remotePath = null;
		public String fileId = null;

		public FileEntry() {
		}

		/**
		 * Copies every field; all are strings or primitives, so the copy shares nothing that can
		 * change.
		 */
		public FileEntry(FileEntry other) {
			copyFrom(other);
		}

		public void copyFrom(FileEntry other) {
			name = other.name;
			path = other.path;
			type = other.type;
			kind = other.kind;
			date = other.date;
			size = other.size;
			checked = other.checked;
			sortKey = other.sortKey;
			localPath = other.localPath;
			remotePath = other.remotePath;
			fileId = other.fileId;
		}

		public String getName() {
			return name;
		}

		public String getPath() {
			return path;
		}

		/** The local path, or the remote one for a cloud entry. */
		public String getFullPath() {
			// path wins when both are set.
			return path != null ? path : remotePath;
		}

		/** The line shown under the name in a flat list such as search results. */
		public String getInfo() {
			return getFullPath();
		}
	}

	public interface BrowserCallback {
		void onListingLoaded(ArrayList entries, boolean searchResults);

		void onEntryOpened(FileEntry entry);

		void onLoginRequired();

		void onLoginResult(boolean success);

		void onOperationFinished();
	}
}
