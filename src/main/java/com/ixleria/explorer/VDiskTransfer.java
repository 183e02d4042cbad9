/*
 * Lists, searches and downloads files on the vdisk service, with root '/' and the starting
 * directory read from prefs. login opens OAuthActivity with request code 100, and
 * handleActivityResult builds client and fileManager from an OK result. Every listing, search and
 * download goes through fileManager, so each needs that login first. Listings and search results
 * become FileEntry lists posted to handler as message 1. Downloads report to uiHandler with codes
 * 1 to 3, and ProgressForwarder posts progress as code 4.
 */
package com.ixleria.explorer;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ixleria.explorer.vdisk.OAuthActivity;
import com.ixleria.explorer.vdisk.WeiboTokenStore;
import com.ixleria.tools.filetype.FileTypes;
import com.ixleria.tools.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**VDisk文件**/
class VDiskTransfer extends TransferTask{

	//网盘授权会话
	private com.a.a.a_2 client;

	//文件管理对象
	private com.a.b.d fileManager = null;

	//文件输出流
	private FileOutputStream outputStream = null;


	/**
	* @param activity 绑定的ExActivity对象。
	* @param prefs 配置文件。
	*/
	public VDiskTransfer(Activity activity, ExplorerPrefs prefs){
		super(activity, prefs);
		rootDir = "/";
		// currentDir is read from prefs here and written back by release.
		currentDir = prefs.getVdiskDir(rootDir);
	}

	/**
	 * 登录该网盘。
	 */
	@Override
	public void login(){
		activity.startActivityForResult(new Intent(activity, OAuthActivity.class), 100);
	}

	/**
	 * 注销该网盘登录。
	 */
	@Override
	public void logout() {
		client.b();
		WeiboTokenStore.clearToken(activity);
		handler.sendMessage(handler.obtainMessage(3));
	}


	/**
	 * 是否已经登录。
	 */
	@Override
	public boolean isLoggedIn(){
		// False until handleActivityResult has created a client.
		return client != null && client.h();
	}

	/**
	 * 接收登录后的回调。
	 */
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		boolean rs=true;
		// Only request code 100, used by login, is claimed. It returns true even when no callback
		// is set, and in that case nothing is built.
		if (requestCode == 100) {
			if (callback != null) {
				if (resultCode == Activity.RESULT_OK) {
					com.a.b.c.g appInfo = new com.a.b.c.g("YOUR_APP_KEY", "YOUR_APP_SECRET");
					client = com.a.a.a_2.a(activity, appInfo, com.a.b.c.i.a_2.VDISK);

					fileManager = new com.a.b.d(client);
					
					callback.onLoginResult(true);
				} else {
					callback.onLoginResult(false);
				}
			}
		}else{
			rs=false;
		}
		return rs;
	}

	/**
	 * 获取当前目录的文件列表。
	 */
	@Override
	protected void fetchFiles() {
		try {
			// Only com.a.b.a.c is caught here; it ends in showListFailure.
			com.a.b.d.a_2 fl = fileManager.a(currentDir, null, true, false);

			showListing(fl);
		} catch (com.a.b.a.c be) {
			be.printStackTrace();

			showListFailure();
		}
	}

	/**
	 * 获取文件列表失败后的提示。
	 */
	private void showListFailure() {
		Toast.makeText(activity, activity.getString(ResourceIds.String.lex_get_list_failed), Toast.LENGTH_LONG).show();
		// arg1 0 with no list reports the failed load; searchFiles sends the same shape with arg2
		// 1.
		handler.sendMessage(handler.obtainMessage(1, 0, 0, null));
	}

	/**
	* 下载一个文件。
	*/
	@Override
	protected void downloadFile() {
		cancelled = false;
		try {
			//删除同名的原文件。
			FileUtils.deleteFile(item.localPath, true);

			File file = fileManager.a(item.localPath);
			outputStream = new FileOutputStream(file, false);
			fileManager.a(item.remotePath, null, outputStream, file, new ProgressForwarder(this));

			outputStream.close();
			uiHandler.sendMessage(uiHandler.obtainMessage(1));
		} catch (com.a.b.a.g ae) {
			// com.a.b.a.g maps to code 2, which deletes the partial file silently. Any other
			// exception maps to code 3, which deletes it and shows the failure toast.
			ae.printStackTrace();

			uiHandler.sendMessage(uiHandler.obtainMessage(2));

		} catch (Exception e) {
			e.printStackTrace();
			uiHandler.sendMessage(uiHandler.obtainMessage(3));
		}
	}

	@Override
	protected void onCancelDownload() {
		//下载中取消时关闭输出流。
		if (operation == 6) {
			// Closing the stream under a running download makes later writes to it throw. The
			// download then ends in a catch branch of downloadFile, and both branches have the
			// partial file deleted.
			closeOutputStream();
		}
	}

	protected void closeOutputStream() {
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException ie) {
				ie.printStackTrace();
			}
		}
	}

	@Override
	protected void onPrepare() {
	}

	/**
	* 显示文件列表。
	* @param listing 网络文件列表。
	*/
	protected void showListing(com.a.b.d.a_2 listing) {
		// A listing whose r is null counts as a failed load.
		List<com.a.b.d.a_2> contentList = listing.r;

		if (contentList == null) {
			showListFailure();
		} else {
			ArrayList<FileEntry> items = new ArrayList<FileEntry>();

			//添加"返回"选项
			if (!currentDir.equals(rootDir)) {
				// Below the root, a back entry of kind 0 and type '.' comes first, pointing at the
				// parent of currentDir; at '/' there is none.
				FileEntry back = new FileEntry();
				back.name = this.activity.getString(ResourceIds.String.lex_back);
				back.remotePath = com.ixleria.explorer.FileUtils.parentOf(currentDir, rootDir);
				back.kind = 0;
				back.type = "."; //第一个条目的类型为"."
				items.add(back);
			}

			for (int i = 0; i < contentList.size(); i++) {
				FileEntry entry = new FileEntry();
				entry.fileId = contentList.get(i).a;
				entry.date = formatDate(contentList.get(i).e);
				entry.name = contentList.get(i).a();
				entry.type = FileTypes.getType(entry.name);
				entry.remotePath = contentList.get(i).g;

				// kind is 1 when d_3 is set and 2 otherwise, as in searchFiles.
				if (contentList.get(i).d_3) {
					entry.kind = 1;
				} else {
					entry.kind = 2;
				}

				items.add(entry);
			}

			// arg1 1 marks success; arg2 is 0 for a listing and 1 in searchFiles.
			handler.sendMessage(handler.obtainMessage(1, 1, 0, items));
		}
	}

	@Override
	protected void onReset() {
	}

	@Override
	protected void onCleanup() {
	}

	/**
	* 在当前目录下搜索文件。
	* @param pattern 文件名的关键字。
	* @param caseSensitive 是否大小写敏感。
	* @param includeSubdirs 是否连同子目录一起搜索。
	*/
	@Override
	protected void searchFiles(String pattern, boolean caseSensitive, boolean includeSubdirs) {
		try {
			List<com.a.b.d.a_2> contentList = fileManager.a(currentDir, pattern, 50, false);
			ArrayList<FileEntry> items = new ArrayList<FileEntry>();
			for (com.a.b.d.a_2 item : contentList) {
				FileEntry entry = new FileEntry();

				entry.name = item.a();
				entry.date = formatDate(item.e);
				if (item.d_3) {
					entry.kind = 1;
				} else {
					entry.kind = 2;
				}
				entry.remotePath = item.g;
				entry.fileId = item.a;

				items.add(entry);
			}

			handler.sendMessage(handler.obtainMessage(1, 1, 1, items));
		} catch (com.a.b.a.c be) {
			be.printStackTrace();

			handler.sendMessage(handler.obtainMessage(1, 0, 1, null));
		}
	}

	/**
	* 转换日期格式。
	* @param input 要转换的日期。
	* @return yyyy-MM-dd格式的日期；输入为null时返回null，解析失败时返回空字符串。
	*/
	private String formatDate(String input) {
		if (input == null) {
			return null;
		}

		try {
			// Locale.US keeps English day and month names parseable whatever the device locale;
			// text after the seconds is not required to match.
			SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss",Locale.US);
			Date date = sdf1.parse(input);

			// Both formats use the default time zone, so the printed day is the one written in the
			// input.
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			return sdf2.format(date);
		}catch(Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	* 该网盘的条目是否可操作，始终返回false。
	*/
	@Override
	public boolean supports(int index) {
		return false;
	}

	@Override
	public void onSelected(String parent) {
	}


	/**
	* 状态栏的提示文本。
	*/
	@Override
	public String getDisplayPath() {
		// Before login, the not-logged-in label replaces the path.
		if(isLoggedIn()){
			return activity.getString(ResourceIds.String.lex_disk_vdisk) + ": " + currentDir;
		}else {
			return activity.getString(ResourceIds.String.lex_disk_vdisk) + ": " + activity.getString(ResourceIds.String.lex_not_logged);
		}
	}

	@Override
	public void release(){
		prefs.setVdiskDir(currentDir);
	}

	/**
	* 准备传输文件。
	*/
	@Override
	public void prepareItem(FileEntry item) {
		// Same as the inherited prepareItem: the prompt is shown first, then the entry is copied
		// for the prompt's listeners.
		promptDownloadOrOpen(item);
		this.item.copyFrom(item);
	}

	@Override
	public void onMessage(String source, String message) {
	}
}
