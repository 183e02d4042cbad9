/*
 * Carries out the explorer's file actions: properties, rename, delete, new folder, paste and
 * unzip, most of them starting from a confirmation or input dialog. Delete, copy-paste and unzip
 * run on worker threads while a cancelable progress dialog is shown. Each thread posts a
 * completion message to mHandler, which dismisses the dialog, clears the thread field and then
 * either notifies the CompleteListener or shows a failure toast. mProgressDlg also acts as the
 * busy flag, since a new background job starts only while it is null. Dialog buttons read their
 * target from mTmpPath, which is set when each dialog opens.
 */
package com.belvavo.explorer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavo.book.R;
import com.belvavo.tools.FileTools;
import com.belvavo.tools.TxtTools;
import com.belvavo.tools.ZipTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExOptFile {
	private static final boolean mDebug = false;
	private static final String TAG = "ExOptFile";
	
	// Messages used by asynchronous operation
	private static final int MESSAGE_DELETE_COMPLETE = 1;
	/**
	 * arg1 of each message is 1 when the tool call succeeded and 0 otherwise.
	 */
	private static final int MESSAGE_COPY_COMPLETE = 2;
	private static final int MESSAGE_UNZIP_COMPLETE = 3;
	
	private Context mContext = null;
	private EditText mAddEdit = null;
	private EditText mRenameEdit = null;
	private String mErrorReason = null;
	private ProgressDialog mProgressDlg = null;
	private CompleteListener mListener = null;
	/**
	 * Target path of the dialog most recently opened by doRename, doDelete, doAdd or doUnzip; the
	 * dialog's OK button reads it back.
	 */
	private String mTmpPath = null;
	/**
	 * Set by a progress dialog's cancel listener and reset to false when the next job starts.
	 */
	private boolean mCanceled = false;
	private Thread mCopyThread = null;
	private Thread mDeleteThread = null;
	private Thread mUnzipThread = null;
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructs ExOptFile; worker threads hand their results back through it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MESSAGE_DELETE_COMPLETE:
			case MESSAGE_COPY_COMPLETE:
			case MESSAGE_UNZIP_COMPLETE:
				// Nulling mProgressDlg reopens the gate checked by realDelete, doPaste and
				// realUnzip before they start a job.
				try {
					if(mProgressDlg != null) {
						if (mProgressDlg.isShowing()) {
							mProgressDlg.dismiss();
						}
						mProgressDlg = null;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				// A canceled job counts as complete even when its tool call returned false, so the
				// listener still refreshes after a partial delete, copy or unzip.
				if(msg.arg1 == 1 || mCanceled) {
					//Inform the listener that the operation has completed
					if (mListener != null) {
						mListener.complete(true);
					}
					if (msg.what == MESSAGE_DELETE_COMPLETE) {
						mDeleteThread = null;
					} else if (msg.what == MESSAGE_COPY_COMPLETE) {
						mCopyThread = null;
					} else if (msg.what == MESSAGE_UNZIP_COMPLETE) {
						mUnzipThread = null;
					}
				} else {
					//The operation has failed
					if (msg.what == MESSAGE_DELETE_COMPLETE) { 
						Toast toast = Toast.makeText(mContext,
								mContext.getString(R.string.ex_delete_failed),
								Toast.LENGTH_LONG);
						toast.show();
						mDeleteThread = null;
					} else if (msg.what == MESSAGE_COPY_COMPLETE) {
						Toast toast = Toast.makeText(mContext,
								mContext.getString(R.string.ex_paste_failed),
								Toast.LENGTH_LONG);
						toast.show();
						mCopyThread = null;
					} else if (msg.what == MESSAGE_UNZIP_COMPLETE) {
						Toast toast = Toast.makeText(mContext,
								mContext.getString(R.string.ex_unzip_failed),
								Toast.LENGTH_LONG);
						toast.show();
						mUnzipThread = null;
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Receives the outcome of a finished change; every call in this class passes true.
	 */
	public interface CompleteListener {
    	public void complete(boolean needRefresh);
    }
	
	public ExOptFile(Context context) {
		mContext  = context;
	}
	
	public void showProperty(Context context, final String filePath) {
		AlertDialog.Builder build = new AlertDialog.Builder(context);
		
		LinearLayout layout = getPropertyLayout(context, filePath);
		build.setView(layout);
		build.setPositiveButton(android.R.string.cancel, null);
		build.show();
	}
	
	/**
	 * Static, so it needs no instance; it fills the inflated property view with name, path, size,
	 * date and icon, or returns it unfilled when the path is null or the file does not exist.
	 */
	public static LinearLayout getPropertyLayout(Context context, final String filePath) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		LinearLayout layout = (LinearLayout)inflater.inflate(
				R.layout.ex_property, null);
		
		if (filePath != null) {
			File file = new File(filePath);
			if (file != null && file.exists()) {
				long ts = file.lastModified();
				long len = file.length();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			    String str_ts = formatter.format(new Date(ts));
			    String str_len = TxtTools.getSizeStr(len);
			    
				 TextView filename = (TextView)layout.findViewById(R.id.search_title);
				 filename.setText(file.getName());
				 TextView filepath = (TextView)layout.findViewById(R.id.search_desc);
				 filepath.setText(file.getPath());
				 TextView size = (TextView)layout.findViewById(R.id.search_size);
				 size.setText(context.getString(R.string.ex_prop_size) + str_len);
				 TextView date = (TextView)layout.findViewById(R.id.search_date);
				 date.setText(context.getString(R.string.ex_prop_date) + str_ts);
				 
				 ImageView img = (ImageView)layout.findViewById(R.id.img);
				 img.setImageResource(ExFileType.getRes(file.getName(), context));
			}
		}
		
		return layout;
	}
	
	/**
	 * Pre-fills the edit box with the current file name; OK passes the edited text to realRename.
	 */
	public void doRename(String filePath) {
		mTmpPath = filePath;
		AlertDialog.Builder build = new AlertDialog.Builder(mContext);
		build.setTitle(mContext.getString(R.string.ex_rename));
		
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.ex_rename, 
				null);
		mRenameEdit = (EditText)layout.findViewById(R.id.edit_name);
		File basefile = new File(filePath);
		mRenameEdit.setText(basefile.getName());
		
		build.setView(layout);
		build.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						String newName = mRenameEdit.getText().toString();
						realRename(mTmpPath, newName);
					}
				});
		build.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		build.show();
	}
	
	/**
	 * Reads the source from mTmpPath, which holds the same value doRename passes as srcPath. The
	 * new path stays in the same parent directory, so /sd/a.txt renamed to b.txt becomes
	 * /sd/b.txt. Leaving the name unchanged finds an existing file whose path matches the source,
	 * so nothing happens and the listener is not called.
	 */
	private void realRename(String srcPath, String newName) {
		File file = new File(mTmpPath);
		String dirpath = file.getParent();
		
		if (newName == null || newName.equals("")) {
			Toast toast = Toast.makeText(mContext, 
					mContext.getString(R.string.ex_rename_failed),
					Toast.LENGTH_LONG);
        	toast.show();
        	
        	return;
		}
		
		String newpath = dirpath + "/" + newName;
		
		File newfile = new File(newpath);
		
		if (newfile.exists()) {
			if (newfile.getPath().equals(file.getPath())) {
				//Nothing to do.
			} else {
				// There is a file with the inputed name
				Toast toast = Toast.makeText(mContext, 
						mContext.getString(R.string.ex_rename_exists),
						Toast.LENGTH_LONG);
	        	toast.show();
			}
		} else {
			try {
				// Rename the selected file.		
		        if (file.renameTo(new File(newpath))) {
		        	if (mListener != null) {
		        		mListener.complete(true);
		        	}
		        } else {
		        	Toast toast = Toast.makeText(mContext, 
		        			mContext.getString(R.string.ex_rename_failed),
		        			Toast.LENGTH_LONG);
		        	toast.show();
		        }
			} catch (Exception e) {
				Toast toast = Toast.makeText(mContext, 
						mContext.getString(R.string.ex_rename_failed),
						Toast.LENGTH_LONG);
	        	toast.show();
			}
		}
	}
	
	/**
	 * Asks for confirmation; OK hands mTmpPath to realDelete.
	 */
	public void doDelete(String filePath) {
		mTmpPath = filePath;
		AlertDialog.Builder build = new AlertDialog.Builder(mContext);
		build.setTitle(mContext.getString(R.string.ex_delete));
		build.setMessage(mContext.getString(R.string.ex_delete_or_not));
		build.setPositiveButton(android.R.string.ok, 
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						realDelete(mTmpPath);
					}
				});
		build.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		build.show();
	}
	
	/**
	 * Starts the delete thread before showing the progress dialog, and does nothing while another
	 * job's dialog is still up. Canceling calls FileTools.cancelDelete and then joins the thread
	 * on the dialog's thread, so the cancel waits until deleteFile returns.
	 */
	public void realDelete(String filePath) {
		if(mProgressDlg == null) {
			mCanceled = false;
			mDeleteThread = new DeleteThread(filePath);
			mDeleteThread.start();
			
			mProgressDlg = ProgressDialog.show(mContext, 
					mContext.getString(R.string.ex_progress_title),
					mContext.getString(R.string.ex_progress_content), 
					true);
			mProgressDlg.setCancelable(true);
			mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				public void onCancel(DialogInterface dialog) {
					mCanceled = true;
					FileTools.cancelDelete();
					try {
						if(mDeleteThread !=  null) {
							mDeleteThread.join();
							mDeleteThread = null;
						}						 
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
		}		
	}
	
	/**
	 * OK reads the typed name and creates that folder inside the directory stored in mTmpPath.
	 */
	public void doAdd(String dirPath) {
		mTmpPath = dirPath;
		AlertDialog.Builder build = new AlertDialog.Builder(mContext);
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.ex_add, null);
		mAddEdit = (EditText)layout.findViewById(R.id.add_edit);
		
		build.setTitle(mContext.getString(R.string.ex_add_title));
		build.setView(layout);
		build.setPositiveButton(android.R.string.ok, 
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						realAdd(mAddEdit.getText().toString(), mTmpPath);
					}
				});
		build.setNegativeButton(android.R.string.cancel, null);
		
		build.show();
	}
       
	/**
	 * Rejects an empty name and an existing path with toasts before asking FileTools.makeDir to
	 * create the folder; the listener is called only when makeDir succeeds.
	 */
	private void realAdd(String name, String dirPath) {
		String path;
        
		if (name == null || name.length() == 0) {
			Toast toast = Toast.makeText(mContext, 
					mContext.getString(R.string.ex_add_null),
					Toast.LENGTH_LONG);
			toast.show();
        	return;
        }
        
		path = dirPath + File.separatorChar + name;
		if (FileTools.isExist(path)) {
			Toast toast = Toast.makeText(mContext, 
					mContext.getString(R.string.ex_add_exist),
					Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		if (!FileTools.makeDir(path)) {
			Toast toast = Toast.makeText(mContext, 
					mContext.getString(R.string.ex_add_failed), 
					Toast.LENGTH_LONG);
			toast.show();
		} else if (mListener != null) {
			mListener.complete(true);
		}
	}
	
	/**
	 * Checks that src is given and exists and that dir has no entry of the same name. It then
	 * copies on a worker thread when isCopy is true, or otherwise moves with File.renameTo on the
	 * calling thread. Example: src /sd/a/x.zip with dir /sd/b targets /sd/b/x.zip. A copy request
	 * does nothing while another job's progress dialog is showing.
	 */
	public void doPaste(boolean isCopy, String src, String dir) {
		String path;

        //Paste file.
        if (src == null) {
        	Toast toast = Toast.makeText(mContext, 
        			mContext.getString(R.string.ex_paste_failed),
        			Toast.LENGTH_LONG);
        	toast.show();
        	
        	return;
        }
        
        File srcFile = new File(src);       
        if (srcFile == null || !srcFile.exists()) {
        	Toast toast = Toast.makeText(mContext, 
        			mContext.getString(R.string.ex_paste_failed) +
        			", " +
        			mContext.getString(R.string.ex_error_file_empty),
        			Toast.LENGTH_LONG);
        	toast.show();
        	
        	return;
        }
                
        String dstPath = dir + "/" + srcFile.getName();
        path = dstPath;
        
        File dstFile = new File(path);
        if(dstFile.exists()) {
        	Toast toast = Toast.makeText(mContext, 
        			mContext.getString(R.string.ex_paste_failed) +
        			", " +
        			mContext.getString(R.string.ex_error_file_exists),
        			Toast.LENGTH_LONG);
        	toast.show();
        	
        	return;
		}
               
        if (isCopy) {
        	if (mProgressDlg == null) {
        		mCanceled = false;
        		mCopyThread = new CopyThread(src, dstPath);
	        	mCopyThread.start();	        	
	        	
	        	mProgressDlg = ProgressDialog.show(mContext, 
						mContext.getString(R.string.ex_progress_title),
						mContext.getString(R.string.ex_progress_content), 
						true);
	        	mProgressDlg.setCancelable(true);
	        	mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
	    			
	    			public void onCancel(DialogInterface dialog) {
	    				mCanceled = true;
	    				// Signals FileTools to stop, then joins so mCopyThread is cleared only
	    				// after copyFile returns.
	    				FileTools.cancelCopy();
	    				try {
		    				if(mCopyThread != null) {
		    					mCopyThread.join();
		    					mCopyThread = null;
		    				}
		    			} catch(Exception e) {
		    				e.printStackTrace();
		    			}
					}
				});
        	}
        } else {
	    	// A move is a single rename with no progress dialog and no worker thread; false shows
	    	// the paste-failed toast.
	    	if (srcFile.renameTo(dstFile)) {
	    		//Success
	    		if (mListener != null) {
	    			mListener.complete(true);
	    		}
	    	} else {
	    		//Fail
	    		Toast toast = Toast.makeText(mContext, 
	        			mContext.getString(R.string.ex_paste_failed),
	        			Toast.LENGTH_LONG);
	        	toast.show();
	    	}
        }
	}
	
	/**
	 * Shows name as the dialog message; OK unzips the archive in mTmpPath.
	 */
	public void doUnzip(String filePath, String name) {
		mTmpPath = filePath;
		AlertDialog.Builder build = new AlertDialog.Builder(mContext);
		build.setTitle(mContext.getString(R.string.ex_unzip));
		build.setMessage(name);
		build.setPositiveButton(android.R.string.ok, 
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						realUnzip(mTmpPath);
					}
				});
		build.setNegativeButton(android.R.string.cancel, null);
		build.show();
	}
	
	/**
	 * Extracts into a sibling folder named after the archive without its last extension:
	 * /sd/books.zip unpacks into /sd/books. Paths with no dot, or whose only dot is at index 0, do
	 * nothing. An existing folder of that name stops with a toast.
	 */
	private void realUnzip(String filePath) {
		int pos = filePath.lastIndexOf(".");
		if (pos > 0) {
			String dirpath = filePath.substring(0, pos);
			File dir = new File(dirpath);
			if (dir.exists()) {
				//There is a directory with the same name of the zip file
				Toast toast = Toast.makeText(mContext, 
						mContext.getString(R.string.ex_unzip_exists),
						Toast.LENGTH_LONG);
	        	toast.show();
			} else {
				dir.mkdir();
				
				if (mProgressDlg == null) {
					mCanceled = false;
					mUnzipThread = new UnzipThread(filePath, dirpath);
					mUnzipThread.start();

					mProgressDlg = ProgressDialog.show(mContext, mContext
							.getString(R.string.ex_progress_title), mContext
							.getString(R.string.ex_progress_content), true);
					mProgressDlg.setCancelable(true);
					mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							mCanceled = true;
							// Signals ZipTools to stop, then joins so mUnzipThread is cleared only
							// after unzipFile returns.
							ZipTools.cancelUnzip();
							try {
								if(mUnzipThread != null) {
									mUnzipThread.join();
									mUnzipThread = null;
								}		
							} catch(Exception e) {
								e.printStackTrace();
							}							
						}
					});
				}			
			}
		}
	}
	
	/**
	 * Replaces any earlier listener; with none set, successful jobs only dismiss their progress
	 * dialog.
	 */
	public void setCompleteListener(CompleteListener listener) {
		mListener = listener;
	}
	
	/**
	 * Each worker makes one blocking tool call and posts its boolean result as arg1, so the dialog
	 * and listener handling happen on mHandler's thread.
	 */
	public class DeleteThread extends Thread {
		private String mPath = null;
		
		public DeleteThread(String path) {
			mPath = path;
		}
		
		public void run() {
			boolean ret = FileTools.deleteFile(mPath, true);
			mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_DELETE_COMPLETE, ret ? 1 : 0, 0));
		}
	}
	
	public class CopyThread extends Thread {
		private String mSrcPath = null;
		private String mDstPath = null;
		
		public CopyThread(String srcPath, String dstPath) {
			mSrcPath = srcPath;
			mDstPath = dstPath;
		}
		
		public void run() {
			boolean ret = FileTools.copyFile(mSrcPath, mDstPath);
			mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_COPY_COMPLETE, ret ? 1 : 0, 0));
		}
	}
	
	public class UnzipThread extends Thread {
		private String mFilePath = null;
		private String mDirPath = null;
		
		public UnzipThread(String filepath, String dirpath) {
			mFilePath = filepath;
			mDirPath = dirpath;
		}
		
		/**
		 * The destination folder was already created by realUnzip before this thread started.
		 */
		public void run() {
			File file = new File(mFilePath);
			boolean ret = ZipTools.unzipFile(file, mDirPath);
			
			mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_UNZIP_COMPLETE, ret ? 1 : 0, 0));
		}
	}
}
