/*
 * Implements FileBrowser for the local file system, which needs no login. fetchFiles lists
 * currentDir and posts the sorted entries as message 1. The hooks act on the browser's item lists:
 * onPrepare deletes deleteItems, onReset copies copyItems into currentDir, onCleanup moves
 * moveItems there, onSelected creates a folder and onMessage renames. Each reports problems as
 * message 2 toasts and stops at the next item check once cancelled is set. Name searches go to a
 * FileSearcher capped at 50 results, whose matches reach the callback through
 * SearchFinishedCallback. release saves currentDir for the next start.
 */
package com.ixleria.explorer;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixleria.tools.filetype.FileTypes;
import com.ixleria.tools.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * local file disk implementation
 */
class LocalDiskBrowser extends FileBrowser {
	
	private boolean verbose = false;
	
	FileSearcher searcher;
	
	public LocalDiskBrowser(Activity activity, ExplorerPrefs prefs,
			String startDir) {
		super(activity, prefs);
		// Restores the saved dir; setPath falls back to the external root if that dir no
		// longer exists.
		setPath(prefs.getLocalDir(startDir));
		// A rootDir of "/" is where goBack stops and where fetchFiles leaves out the back entry.
		rootDir = "/";
		searcher = null;
		searcher = new FileSearcher(this.activity);
		searcher.setMaxResults(50);
		searcher.setListener(
				new SearchFinishedCallback(LocalDiskBrowser.this));
	}

	@Override
	public void login() {
	}
	
	@Override
	public void logout() {
	}
	
	@Override
	public boolean isLoggedIn() {
		return true;
	}
	
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
	
	@Override
	public void release() {
		prefs.setLocalDir(currentDir);
	}

	@Override
	public void openFile(FileEntry entry) {
		if (callback != null) {
			callback.onEntryOpened(entry);
		}
	}
	
	@Override
	public boolean goBack() {
		// Returns false at the root, when no directory is set, or when the current directory no
		// longer exists.
		if (currentDir == null) {
			return false;
		}
		
		if (currentDir.equals(rootDir)) {
			return false;
		}

		File currentPath = new File(currentDir);
		if (currentPath.exists()) {
			String parentPath = currentPath.getParent();
			// For "/sdcard/music" the parent is "/sdcard". setPath falls back to the storage root
			// if that parent does not exist.
			setPath(parentPath);
			refresh();
			return true;
		}
		
		return false;
	}
	
	@Override
	public void startTask(String rootDir, String[] extensions,
			boolean ignoreCase, boolean recursive, boolean matchExtension,
			String desc) {
		searcher.startSearch(rootDir, extensions, ignoreCase, recursive,
				matchExtension, desc);
	}
	
	@Override
	public boolean supports(int kind) {
		// parent, directory or file
		return 0 == kind
			|| 1 == kind
			|| 2 == kind;
	}
	
	@Override
	public String getDisplayPath() {
		return activity.getString(ResourceIds.String.lex_disk_local) + ": " + currentDir;
	}
	
	@Override
	protected void onPrepare() {
		// Each entry is deleted recursively. cancelled is checked only after an item finishes, so
		// the current item is always completed.
		if(deleteItems != null) {
			for(int i = 0; i < deleteItems.size(); i++) {
				String filePath = ((FileEntry)deleteItems.get(i)).getPath();
				
				com.ixleria.tools.util.FileUtils.deleteFile(filePath, true);
				
				if (cancelled) {
					return;
				}
			}
		}
	}
	
	@Override
	protected void onReset() {
		if(copyItems != null) {
			for(int i = 0; i < copyItems.size(); i++) {
				
				String srcPath = ((FileEntry)copyItems.get(i)).getPath();
				File file = new File(srcPath);
				// A source that has gone missing is reported and skipped, and the loop moves on to
				// the next item.
				if(file == null || !file.exists()) {
					handler.sendMessage(handler.obtainMessage(
							2,
							activity.getString(ResourceIds.String.lex_paste_failed) + ", " +
							activity.getString(ResourceIds.String.lex_error_file_empty)));
					
					continue;
				}
				
				if (verbose) {
					Log.i("DiskLocal", "copyDir, src " + srcPath);
				}
				
				String dstPath = currentDir + "/" + file.getName();
				if(file.isDirectory()) {
					// A directory cannot be copied into its own subtree.
					if (new File(dstPath).getAbsolutePath().startsWith(
							file.getAbsolutePath() + File.separator)) {
						handler.sendMessage(handler.obtainMessage(
								2,
								activity.getString(ResourceIds.String.lex_paste_failed)));
					} else {
						copyDirectory(srcPath, dstPath);
					}
				} else if (file.isFile()) {
					
					// An existing destination file is reported and never overwritten.
					if (com.ixleria.tools.util.FileUtils.exists(dstPath)) {
						handler.sendMessage(handler.obtainMessage(
								2,
								activity.getString(ResourceIds.String.lex_paste_failed) + ", " +
								activity.getString(ResourceIds.String.lex_error_file_exists)));
					} else {
						com.ixleria.tools.util.FileUtils.copyFile(srcPath, dstPath);	
					}
				}
				
				if(cancelled){
					return;
				}
			}
		}
	}
	/**
	 * Creates dest first, then copies files and recurses into subdirectories. Existing files are
	 * reported one by one and left unchanged. After cancelled is set, each level returns once its
	 * current entry finishes.
	 */
	private void copyDirectory(String src, String dest) {
		(new File(dest)).mkdirs();
		
		File[] files = new File(src).listFiles();
		
		if (verbose) {
			Log.i("DiskLocal", "copyDir from " + src + " to " + dest);
		}
		
		if(files != null) {
			for(int i = 0; i < files.length; i++) {
				if(files[i].isFile()) {
					String dstPath = new File(dest).getAbsolutePath() + File.separator + files[i].getName();
					if (com.ixleria.tools.util.FileUtils.exists(dstPath)) {
						handler.sendMessage(handler.obtainMessage(
								2,
								activity.getString(ResourceIds.String.lex_paste_failed) + ", " +
								activity.getString(ResourceIds.String.lex_error_file_exists)));
					} else {
						com.ixleria.tools.util.FileUtils.copyFile(
								files[i].getAbsolutePath(), dstPath);
					}
				}
				if(files[i].isDirectory()) {
					copyDirectory(src + "/" + files[i].getName(), dest + "/" + files[i].getName());
				}
				
				if(cancelled) {
					return;
				}
			}
		}
	}
	
	@Override
	protected void onCleanup() {
		// Each item is moved with File.renameTo into currentDir. An existing destination is
		// reported and not replaced.
		if(moveItems != null) {
			for(int i = 0; i < moveItems.size(); i++) {
				String srcPath = ((FileEntry)moveItems.get(i)).getPath();
				File file = new File(srcPath);
				if(file == null || !file.exists()) {
					handler.sendMessage(handler.obtainMessage(
							2,
							activity.getString(ResourceIds.String.lex_paste_failed) + ", " +
							activity.getString(ResourceIds.String.lex_error_file_empty)));
					
					continue;
				}
				
				String dstPath = currentDir + "/" + file.getName();
				
				File dstFile = new File(dstPath);
				if (dstFile.exists() == false) {
					boolean ret = file.renameTo(dstFile);
					
					// A false return from renameTo leaves the source in place and is only
					// reported.
					if(!ret) {
						handler.sendMessage(handler.obtainMessage(
								2,
								activity.getString(ResourceIds.String.lex_paste_failed)));
					}

					// Cancellation is checked only after a rename attempt, not after an item that
					// was skipped because it already existed.
					if(cancelled) {
						return;
					}
				} else {
					handler.sendMessage(handler.obtainMessage(
							2,
							activity.getString(ResourceIds.String.lex_paste_failed) + ", " +
							activity.getString(ResourceIds.String.lex_error_file_exists)));
				}
			}
		}
	}
	
	@Override
	protected void onCancelDownload() {
		// Only operations 1 and 3 have a blocking copy to abort. Other operations rely on the
		// cancelled flag alone.
		if (operation == 1) {
			com.ixleria.tools.util.FileUtils.cancelCopy();
		} else if (operation == 3) {
			com.ixleria.tools.util.FileUtils.cancelCopy();
		}
	}
	
	@Override
	protected void downloadFile() {
		// do nothing
	}
	@Override
	protected void onFinish() {
		// do nothing
	}
	@Override
	protected void fetchFiles() {
		ArrayList files = new ArrayList();
		
		File currentPath = new File(currentDir);
		File[] localFiles = currentPath.listFiles();
		
		// The back entry gets kind 0, the lowest kind, so sortEntries always puts it first.
		if (!currentDir.equals(rootDir)) {
			FileEntry entry = new FileEntry();
			entry.name = activity.getString(ResourceIds.String.lex_back);
			entry.path = currentPath.getParent();
			entry.kind = 0;
			entry.type = ".";
			files.add(entry);
		}
		
		if (localFiles != null) {
			for (int i = 0; i < localFiles.length; i++) {
				// Dot-files are left out of the listing.
				if(FileUtils.isHidden(localFiles[i])) {
					continue;
				}
				
				FileEntry entry = new FileEntry();
				entry.name = localFiles[i].getName();
				entry.path = localFiles[i].getPath();
				entry.date = FileUtils.formatDate(localFiles[i].lastModified());
				entry.size = localFiles[i].length();
				entry.type = FileTypes.getType(localFiles[i].getName());
				if (localFiles[i].isDirectory()) {
					entry.kind = 1;
				} else {
					entry.kind = 2;
				}
				
				files.add(entry);
			}
			
			FileUtils.sortEntries(files);
			// arg1 1 marks success for BrowserHandler, and arg2 0 reports the listing as not
			// updated.
			handler.sendMessage(
					handler.obtainMessage(1, 1, 0, files));
		} else {
			// listFiles returns null if the directory cannot be read, which is sent as a failure
			// with no list.
			handler.sendMessage(
					handler.obtainMessage(1, 0, 0, null));
		}
    }
	
	@Override
	protected void searchFiles(String rootDir, boolean recursive,
			boolean ignoreCase) {
		// do nothing
	}
	
	@Override
	public void onSelected(String dirName) {
		// Creates the folder dirName inside currentDir. An existing name or a failed creation is
		// reported, and the listing is not reloaded here.
		String localPos = currentDir + File.separatorChar + dirName;
		
		if (com.ixleria.tools.util.FileUtils.exists(localPos)) {
			handler.sendMessage(
					handler.obtainMessage(2,
							activity.getString(ResourceIds.String.lex_add_exist)));
		} else if(com.ixleria.tools.util.FileUtils.makeDirs(localPos) == false) {
			handler.sendMessage(
					handler.obtainMessage(2,
							activity.getString(ResourceIds.String.lex_add_failed)));
		}
	}
	
	@Override
	public void onMessage(String path, String newName) {
		// Renames the entry at path to newName within the same parent. A null or empty name is
		// reported as a failure.
		File file = new File(path);
		String parentPath = file.getParent();
		
		if (newName == null || newName.equals("")) {
			handler.sendMessage(handler.obtainMessage(
					2,
					activity.getString(ResourceIds.String.lex_rename_failed)));
			
			return;
		}
		
		String newPath = parentPath + "/" + newName;
		
		File newFile = new File(newPath);
		if (newFile.exists()) {
			// Renaming to the same name finds the file itself and does nothing. A different
			// existing file is reported.
			if (!newFile.getPath().equals(file.getPath())) {
				handler.sendMessage(handler.obtainMessage(
						2,
						activity.getString(ResourceIds.String.lex_rename_exists)));
			}
		} else {
			try {
				// The boolean result of renameTo is ignored, so only a thrown exception produces
				// the failure message.
				file.renameTo(new File(newPath));
			} catch (Exception ex) {
				handler.sendMessage(handler.obtainMessage(
						2,
						activity.getString(ResourceIds.String.lex_rename_failed)));
			}
		}
	}
	
	@Override
	public void setPath(String dir) {
		if (com.ixleria.tools.util.FileUtils.exists(dir)) {
			currentDir = dir;	
		} else {
			currentDir = NetworkUtils.getStorageRoot();
		}
	}

}
