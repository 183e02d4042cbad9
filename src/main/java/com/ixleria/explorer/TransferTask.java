/*
 * Base for cloud-disk browsers that adds downloading, a progress dialog and search to FileBrowser.
 * prepareItem shows a prompt whose buttons lead to startDownload, possibly through the overwrite
 * question in confirmOverwrite. startDownload sets operation 6 and starts an OperationThread.
 * Transfer results come back through uiHandler as codes 1 to 4, which ProgressHandler turns into
 * progress updates, the completion callback or cleanup. The dialog is built lazily and dropped on
 * hide, so each transfer gets a fresh one.
 */
package com.ixleria.explorer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.util.FileSizeFormatter;

/**
*包含文件下载功能的网盘浏览抽象基类。
*/
abstract class TransferTask extends FileBrowser {

	/** 当前传输的条目 */
	protected FileEntry item = new FileEntry();

	/** 传输消息的处理器 */
	protected Handler uiHandler = new ProgressHandler(this);

	/** 进度对话框 */
	private Dialog progressDialog = null;

	/** 进度条 */
	private ProgressBar progressBar = null;

	/** 进度文本 */
	private TextView progressText = null;
	
	/**
	* @param activity 绑定的ExActivity对象。
	* @param prefs 配置文件。
	*/
	public TransferTask(Activity activity, ExplorerPrefs prefs) {
		// The base constructor runs first, so subclasses can set rootDir and currentDir after it
		// returns.
		super(activity, prefs);
	}

	/**
	* 显示当前传输的进度对话框。
	*/
	protected void showProgress() {
		// A call while a dialog is still referenced does nothing.
		if (TransferTask.this.progressDialog == null) {
			DialogBuilder alert = new DialogBuilder(activity);

			LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) factory.inflate(ResourceIds.Layout.lex_dlg_progress, null);

			progressBar = (ProgressBar) layout.findViewById(ResourceIds.Id.progress_bar);
			progressBar.setMax(100);
			progressBar.setProgress(0);
			progressText = (TextView) layout.findViewById(ResourceIds.Id.txt_progress);

			alert.setMessage(item.name);
			alert.setContentView(layout);
			// Not cancelable, so back presses cannot close it; the Cancel button, which stops the
			// transfer first, is the way out.
			alert.setCancelable(false);
			alert.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));

			progressDialog = alert.build();
			progressDialog.show();
		}
	}

	/**
	* 关闭当前传输的进度对话框。
	*/
	protected void hideProgress() {
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Clearing the field lets the next showProgress build a new dialog; dismiss errors
				// are only logged.
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新进度。
	 * @param done 当前已经完成的字节数。
	 * @param total 总共要下载的字节数。
	 */
	void updateProgress(long done, long total) {
		try{
			// Percent is done*100/total in long arithmetic; for example, 512 of 2048 bytes gives
			// 25. With total 0 only the text changes. If the views were never built, the call
			// throws and the error is only logged.
			if(total>0){
				progressBar.setProgress((int) (done * 100 / total));
			}
			progressText.setText(FileSizeFormatter.formatSize(done) + "/" + FileSizeFormatter.formatSize(total));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 回退到上级目录。
	 */
	@Override
	public boolean goBack(){
		boolean rs=false;
		// At the root, or with no current directory, nothing moves and false is returned.
		if (currentDir == null || currentDir.equals(rootDir)) {
			rs=false;
		}else{
			rs=true;
			currentDir = FileUtils.parentOf(currentDir, rootDir);
			refresh();
		}

		return rs;
	}

	/**
	* 询问下载或打开文件。
	*/
	protected void promptDownloadOrOpen(FileEntry item) {
		DialogBuilder alert=new DialogBuilder(activity);

		alert.setTitle(ResourceIds.String.ltools_info);
		alert.setPositiveButton(ResourceIds.String.lex_download, new DownloadConfirmListener(this));
		// Download is always offered; an Open button is added only when FileAvailability.isLocal
		// is false for the remote path.
		if (!FileAvailability.isLocal(item.remotePath, activity)) {
			alert.setMessage(ResourceIds.String.lex_download_or_open);
			alert.setNegativeButton(ResourceIds.String.lex_open, new OpenOnlyListener(this));
		} else {
			alert.setMessage(ResourceIds.String.lex_need_download);
		}

		alert.show();
	}

	/**
	* 本地文件已存在时，询问是否覆盖。
	*/
	void confirmOverwrite() {
		DialogBuilder alert=new DialogBuilder(activity);
		alert.setMessage(item.localPath + ", " + activity.getString(ResourceIds.String.lex_cover_or_not));
		alert.setTitle(ResourceIds.String.ltools_info);
		// The button labelled Cancel keeps the existing file and hands the entry to the callback;
		// the one labelled OK downloads again over it.
		alert.setPositiveButton(android.R.string.cancel, new CallbackClickListener(this));
		alert.setNegativeButton(android.R.string.ok, new RetryClickListener(this));
		alert.show();
	}

	/**
	* 开始下载文件。
	*/
	protected void startDownload() {
		// onCancelDownload checks for this value 6 to know a download is running.
		operation = 6;
		worker = new OperationThread();
		worker.start();

		showProgress();
	}

	/**
	* 开始文件搜索。
	* @param srcPath 在指定的目录下搜索文件。
	* @param paths 要搜索的字符串，只使用首个元素。
	* @param caseSensitive true表示大小写敏感，false表示不敏感。
	* @param includeSubdirs true表示连同子目录一起搜索，false表示不搜索子目录。
	* @param copyMode 未使用。
	* @param message 搜索的提示语（未使用）。
	*/
	@Override
	public void startTask(String srcPath, String[] paths, boolean caseSensitive, boolean includeSubdirs, boolean copyMode, String message) {
		if (paths == null || paths.length == 0) {
			return;
		}

		// Code 5 marks a search; only paths[0] is kept, as targetPath.
		operation = 5;

		targetPath = paths[0];
		this.caseSensitive = caseSensitive;
		this.includeSubdirs = includeSubdirs;

		worker = new OperationThread();
		worker.start();

		beginLoad();
	}

	/**
	* 准备传输文件。
	*/
	@Override
	public void prepareItem(FileEntry item) {
		promptDownloadOrOpen(item);
		// The dialog does not block, and its buttons read this.item only when clicked, so copying
		// after showing it is still in time.
		this.item.copyFrom(item);
	}

	/**
	* 传输中断后的状态。
	*/
	@Override
	protected void onTransferStopped() {
		uiHandler.sendMessage(uiHandler.obtainMessage(2));
	}

	/**
	*传送进度信息。
	*/
	protected class ProgressInfo {

		/** 当前已完成的字节数*/
		long done = 0;

		/** 总字节数*/
		long total = 0;

		/**
		* @param done 当前已完成的字节数。
		* @param total 总字节数。
		*/
		public ProgressInfo(long done, long total) {
			this.done = done;
			this.total = total;
		}
	}
}
