/*
 * Sits between the reader UI and a list of format plugins, a text engine and a PDF engine. It
 * picks a plugin for each file and opens it on a background thread, then forwards paging,
 * selection, search, chapter and layout calls to the current plugin, returning fixed defaults when
 * none is open. Plugin events come in through EngineCallback and are reposted to the handler. They
 * end up as refresh, redraw, dismissLoading or notifyMessage, which fan out to the callbacks the
 * UI registered. Navigation calls set settingsDirty so the next refresh also triggers a redraw.
 */
package com.ixleria.format;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.ixleria.cache.Book;
import com.ixleria.cache.ChapterList;
import com.ixleria.format.text.TextEngine;
import com.ixleria.format.text.model.BookData;
import com.ixleria.format.pdf.PDFEngine;
import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.ui.ProgressDialogs;
import com.ixleria.tools.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class FormatEngine2 {
	/**
	 * Assigned by OpenFileTask on its worker thread and read on the UI side, hence volatile; null
	 * means no file is open, and the delegating methods check for it and return a default.
	 */
	private volatile FormatEngine currentPlugin = null;
	Context context = null;
	private FormatSettings settings = null;
	/**
	 * Last size from setLayoutSize, passed to plugin.init when a file is opened; 480x800 until the
	 * first call.
	 */
	private int pageHeight = 800;
	private int pageWidth = 480;
	/**
	 * UI listeners added with registerCallback; separate from callback, which the plugins use to
	 * reach the engine.
	 */
	private ArrayList callbacks = new ArrayList();// 回调处理
	private CallbackHolder.FormatCallback callback = null;
	private boolean debug = false;
	/**
	 * Set by calls that moved the position; refresh consumes it to add a redraw.
	 */
	private boolean settingsDirty = false;

	private ArrayList plugins = new ArrayList();
	private Dialog loadingDialog = null;
	/**
	 * File held while the install prompt is open; EngineHandler message 4 with value 1 opens this
	 * path.
	 */
	String currentPath = null;
	private BookIconProvider imageLoader = null;
	/**
	 * Created while the engine is built, so it binds to the constructing thread's Looper, and
	 * every plugin event is delivered on that thread.
	 */
	Handler handler = new EngineHandler(this);

	public FormatEngine2(Context context) {
		this.context = context;
		settings = new FormatSettings(context);
		imageLoader = new BookIconProvider();
		// The callback must exist before the plugins are built, because each plugin receives it in
		// its constructor.
		createCallback();

		// Order matters: TextEngine, at index 0, is the plugin OpenFileTask falls back to when no
		// plugin accepts a file.
		plugins.add(new TextEngine(context, settings, callback));
		plugins.add(new PDFEngine(context, settings, callback));
	}

	public static final void initTools(String tempPath, String basePath) {
		FormatPaths.setTempPath(tempPath);
		FormatPaths.setBasePath(basePath);
	}

	public FormatSettings getSettings() {
		return settings;
	}

	private void createCallback() {
		callback = new EngineCallback(this);

	}

	/**
	 * 重绘界面
	 */
	public void refresh() {
		// A pending position change first sends onFinish to the callbacks, then onRefresh follows.
		if (settingsDirty) {
			settingsDirty = false;
			redraw();
		}
		for (int i = 0; i < callbacks.size(); i++)
			((CallbackHolder.FormatCallback) callbacks.get(i)).onRefresh();
	}

	/**
	 * 重绘完成
	 */
	public void redraw() {
		for (int i = 0; i < callbacks.size(); i++)
			((CallbackHolder.FormatCallback) callbacks.get(i)).onFinish();
	}

	/**
	 * 显示消息
	 * 
	 * @param message
	 */
	protected void notifyMessage(String message) {
		for (int i = 0; i < callbacks.size(); i++)
			((CallbackHolder.FormatCallback) callbacks.get(i)).onMessage(message);
	}

	/**
	 * 关闭加载框
	 * 
	 * @param result
	 */
	public void dismissLoading(boolean result) {
		// Failures while dismissing are printed and swallowed, so the callbacks below still learn
		// the result.
		try {
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < callbacks.size(); i++)
			((CallbackHolder.FormatCallback) callbacks.get(i)).onStateChanged(result);
	}

	/**
	 * 注册回调
	 * 
	 * @param cb
	 */
	public void registerCallback(CallbackHolder.FormatCallback cb) {
		if (cb == null)
			return;
		// Duplicates, by equals, are ignored, so each listener is notified once per event.
		if (!callbacks.contains(cb)) {
			callbacks.add(cb);
			if (debug)
				Log.i("FormatEngine",
						"after registerCallback, list total "
								+ callbacks.size());
		}
	}

	/**
	 * 反注册回调
	 * 
	 * @param cb
	 */
	public void unregisterCallback(CallbackHolder.FormatCallback cb) {
		if (cb == null)
			return;
		// Removing a callback that was never registered changes nothing.
		callbacks.remove(cb);
		if (debug)
			Log.i("FormatEngine", "after unregisterCallback, list total "
					+ callbacks.size());
	}

	/**
	 * Only the first plugin that claims the file type is asked; the result is false when no plugin
	 * supports it.
	 */
	public boolean needInstallData2(String filename) {
		// 查找是否有插件支持
		for (int i = 0; i < plugins.size(); i++) {
			// 是否支持本类型文件
			if (((FormatEngine) plugins.get(i)).isSupportType(filename))
				return ((FormatEngine) plugins.get(i)).needInstallData(filename);
		}
		return false;
	}

	public void installData2(String filename, Context context) {
		// Unlike needInstallData2, every plugin that claims the type installs its data, not only
		// the first.
		for (int i = 0; i < plugins.size(); i++) {
			// 是否支持本类型文件
			if (((FormatEngine) plugins.get(i)).isSupportType(filename)) {
				((FormatEngine) plugins.get(i)).installData(context, filename);
			}
		}
	}

	/**
	 * 关闭当前插件
	 */
	public void closePlugin() {
		if (currentPlugin != null) {
			currentPlugin.destroy();
			currentPlugin = null;
		}
	}

	/**
	 * Stores the path before prompting; when getExtension returns null, the message is built
	 * without the type name.
	 */
	private void showInstallDialog(String filename) {
		currentPath = filename;
		DialogBuilder dialog = new DialogBuilder(context);
		dialog.setTitle(context.getString(ResourceIds.StringRes.ltools_info));
		String type = FileUtils.getExtension(filename);
		if (type != null) {
			type = type.toUpperCase();
			dialog.setMessage(context
					.getString(ResourceIds.StringRes.lformat_whether_install_data_1)
					+ " "
					+ type
					+ " "
					+ context
							.getString(ResourceIds.StringRes.lformat_whether_install_data_2));
		} else
			dialog.setMessage(context
					.getString(ResourceIds.StringRes.lformat_whether_install_data_1)
					+ " "
					+ context.getString(ResourceIds.StringRes.lformat_whether_install_data_2));
		dialog.setPositiveButton(ResourceIds.StringRes.ltools_install,
				new InstallClickListener(this));
		dialog.setNegativeButton(android.R.string.cancel,
				new CancelClickListener(this));
		dialog.show();
	}

	/**
	 * 打开文件
	 * 
	 * @param filename
	 */
	public void openFile(String filename) {
		// A file whose plugin needs extra data goes through the install prompt first; any other
		// file starts opening at once.
		if (needInstallData2(filename))
			showInstallDialog(filename);
		else
			startOpenThread(filename);
	}

	void startOpenThread(String filename) {
		// The previous plugin is destroyed first, so currentPlugin stays null while the thread
		// runs and the delegating calls return their defaults.
		closePlugin();
		// The cancel button of the progress dialog only calls dismissLoading(false); the opening
		// thread keeps running.
		loadingDialog = ProgressDialogs.showProgress(context, true, true,
				new DismissClickListener(this));
		new OpenFileTask(filename).start();
	}

	/**
	 * 返回当前位置
	 * 
	 * @return
	 */
	public int getPos() {
		int pos = 0;

		if (currentPlugin != null) {
			pos = currentPlugin.getPos();
		}
		return pos;
	}

	/**
	 * 设置当前位置
	 * 
	 * @param pos
	 */
	public void setPos(int pos) {
		if (currentPlugin != null) {
			if (currentPlugin.setPos(pos)) {
				settingsDirty = true;
			}
		}
	}

	/**
	 * 当前选择的字符串
	 * 
	 * @return
	 */
	public String getSelectedString() {
		if (currentPlugin != null) {
			return currentPlugin.getSelectedString();
		}

		return null;
	}

	/**
	 * 当前所在语句
	 * 
	 * @return
	 */
	public String getSentence(boolean next) {
		String str = null;
		if (currentPlugin != null) {
			if (debug)
				Log.i("FormatEngine", "getSentence");
			// Selection mode is turned off before the sentence is read.
			setSelectMode(false);
			str = currentPlugin.getSentence(next);
		}
		return str;
	}

	/**
	 * 当前页面字符串
	 * 
	 * @return
	 */
	public String getPageText() {
		String str = null;
		if (currentPlugin != null)
			str = currentPlugin.getPageText();
		return str;
	}

	/**
	 * 当前页面图片
	 * 
	 * @return
	 */
	public Bitmap getCurrentBitmap() {
		Bitmap bmp = null;
		if (currentPlugin != null)
			bmp = currentPlugin.getCurrentBitmap();
		return bmp;
	}

	/**
	 * 剪切/复制画布
	 * 
	 * @return
	 */
	public boolean drawPageBitmap(int pageNo, Canvas sub) {
		if (currentPlugin != null)
			return currentPlugin.drawPageBitmap(pageNo, sub);
		return false;
	}

	/**
	 * 阅读进度百分比
	 * 
	 * @return
	 */
	public double getPercent() {
		if (currentPlugin != null)
			return currentPlugin.getPercent();

		return 0;
	}

	/**
	 * 设置阅读百分比位置
	 * 
	 * @param percent
	 */
	public void setPercent(double percent) {
		if (currentPlugin != null)
			if (currentPlugin.setPercent(percent)) {
				settingsDirty = true;
			}
	}

	/**
	 * 前进
	 */
	public boolean forward() {
		boolean ret = false;
		// A move sets settingsDirty, so the next refresh also redraws.
		if (currentPlugin != null && currentPlugin.canForward()) {
			setSelectMode(false);
			ret = true;
			currentPlugin.doForward();
			settingsDirty = true;
		}
		return ret;
	}

	/**
	 * 后退
	 */
	public boolean backward() {
		boolean ret = false;
		if (currentPlugin != null && currentPlugin.canBackward()) {
			setSelectMode(false);
			ret = true;
			currentPlugin.doBackward();
			settingsDirty = true;
		}
		return ret;
	}

	public static void showPrevFailed(Context context) {
		Toast.makeText(context,
				context.getString(ResourceIds.StringRes.lformat_prev_failed),
				Toast.LENGTH_SHORT).show();
	}

	public static void showNextFailed(Context context) {
		Toast.makeText(context,
				context.getString(ResourceIds.StringRes.lformat_next_failed),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 上一页
	 */
	public boolean prev(boolean stat, boolean cancelSel) {
		boolean ret = false;
		if (currentPlugin != null) {
			// cancelSel clears the selection even when the page cannot turn; a failed turn shows a
			// toast and returns false.
			if (cancelSel)
				setSelectMode(false);
			if (currentPlugin.canPrev()) {// 能够上一页
				ret = true;
				currentPlugin.doPrev(stat);
				settingsDirty = true;
			} else {
				showPrevFailed(context);
			}
		}
		return ret;
	}

	/**
	 * 下一页
	 */
	public boolean next(boolean stat, boolean cancelSel) {
		boolean ret = false;
		if (currentPlugin != null) {
			if (cancelSel)
				setSelectMode(false);
			if (currentPlugin.canNext()) {// 能够下一页
				ret = true;
				currentPlugin.doNext(stat);
				settingsDirty = true;
			} else
				showNextFailed(context);
		}
		return ret;
	}

	/**
	 * 能否前进
	 */
	public boolean canForward() {
		boolean ret = false;
		if (currentPlugin != null)
			ret = currentPlugin.canForward();
		return ret;
	}

	/**
	 * 能否后退
	 */
	public boolean canBackward() {
		boolean ret = false;
		if (currentPlugin != null)
			ret = currentPlugin.canBackward();
		return ret;
	}

	/**
	 * 能否上一页
	 */
	public boolean canPrev() {
		boolean ret = false;
		if (currentPlugin != null)
			ret = currentPlugin.canPrev();
		return ret;
	}

	/**
	 * 能否下一页
	 */
	public boolean canNext() {
		boolean ret = false;
		if (currentPlugin != null)
			ret = currentPlugin.canNext();
		return ret;
	}

	/**
	 * 刷新界面
	 */
	public void refreshView() {
		if (currentPlugin != null)
			currentPlugin.invalidate();
	}

	/**
	 * 点击
	 * 
	 * @param x
	 * @param y
	 * @param longClick
	 * @return
	 */
	public boolean click(float x, float y, boolean longClick) {
		boolean ret = false;
		if (currentPlugin != null)
			ret = currentPlugin.doClick(x, y, longClick);
		return ret;
	}

	/**
	 * 设置显示区域
	 * 
	 * @param width
	 * @param height
	 */
	public void setLayoutSize(int width, int height) {
		// Stored even with no file open, so the next OpenFileTask initializes its plugin with this
		// size.
		pageHeight = height;
		pageWidth = width;
		if (currentPlugin != null) {
			currentPlugin.resetLayout(width, height);
		}
	}

	/**
	 * 缩放
	 * 
	 * @param scale
	 */
	public void zoom(float scale) {
		if (currentPlugin != null)
			currentPlugin.doZoom(scale);
	}

	/**
	 * 是否已经打开文件
	 * 
	 * @return
	 */
	public boolean hasBookFile() {
		// True only if a file is open, its book data has a path, and that file still exists on
		// disk.
		if (currentPlugin != null) {
			BookData bookData = getBookData();
			if (bookData != null && bookData.getPath() != null) {
				File book = new File(bookData.getPath());
				if (book.exists()) {
					return true;
				}
			}
		}

		return false;
	}

	public int getReverseColor() {
		// White is returned while no file is open.
		int color = Color.WHITE;
		if (currentPlugin != null)
			color = currentPlugin.getReverseColor();
		return color;
	}

	/**
	 * 返回支持类型
	 * 
	 * @param install
	 * @return
	 */
	public String getSupportedTypes(boolean install) {
		// Appends each plugin's list with a trailing comma, e.g. plugins listing {txt} and {pdf}
		// give "txt,pdf,"; with install true, only plugins where isSupport(14) holds are included.
		String result = "";
		for (int i = 0; i < plugins.size(); i++) {
			if (install) {
				if (((FormatEngine) plugins.get(i)).isSupport(14)) {
					String[] supports = ((FormatEngine) plugins.get(i)).getSupport();
					result += joinStrings(supports);
				}
			} else {
				String[] supports = ((FormatEngine) plugins.get(i)).getSupport();
				result += joinStrings(supports);
			}
		}
		return result;
	}

	/**
	 * 合并
	 * 
	 * @param strs
	 * @return
	 */
	public static String joinStrings(String[] strs) {
		String result = "";
		// A null array gives an empty string; every element, the last included, is followed by a
		// comma.
		if (strs == null)
			return result;
		for (int i = 0; i < strs.length; i++) {
			result += strs[i] + ",";
		}
		return result;
	}

	/**
	 * 使用自定义编码重新加载当前文件：删除Conv目录下的互换文件后重新加载
	 */
	public void reloadCurrent() {
		// Assumes a file is open, since getBookData() returns null otherwise; after clearing the
		// data and deleting the directory it reopens the same path through openFile, which may
		// show the install prompt again.
		getBookData().reset();
		FileUtils.deleteFile(
				Book.makeConvDir(FormatPaths.getReadPath(), getBookPath()),
				true);// 删除互换目录下所有文件
		openFile(getBookPath());
	}

	/**
	 * 设置选择模式
	 * 
	 * @param enable
	 */
	public void setSelectMode(boolean enable) {
		if (currentPlugin != null) {
			currentPlugin.setSelectMode(enable);
		}
	}

	/**
	 * 当前是否为选择模式
	 * 
	 * @return
	 */
	public boolean inSelectMode() {
		if (currentPlugin != null) {
			return currentPlugin.inSelectMode();
		}
		return false;
	}

	/**
	 * 选择菜单时，当前位置
	 * 
	 * @param height
	 * @param startx
	 * @param starty
	 * @return
	 */
	public int getDialogPosition(int height, int startx, int starty) {
		int ret = 0;
		if (currentPlugin != null)
			ret = currentPlugin.getDialogPosition(height, startx, starty);
		return ret;
	}

	public boolean isSupport2(int type) {
		if (currentPlugin != null)
			return currentPlugin.isSupport(type);
		return false;
	}

	/**
	 * 查找
	 * 
	 * @param str
	 * @param next
	 * @return
	 */
	public int find(String str, boolean next) {
		// -1 is returned while no file is open.
		int ret = -1;
		if (currentPlugin != null) {
			ret = currentPlugin.doFind(str, next);
		}
		return ret;
	}

	/**
	 * 取消查找
	 */
	public void cancelFind() {
		if (currentPlugin != null)
			currentPlugin.cancelFind();
	}

	/**
	 * 计算章节
	 * 
	 * @return
	 */
	public ChapterList calcChapter() {
		ChapterList chapters = null;
		if (currentPlugin != null)
			chapters = currentPlugin.calcChapter();
		return chapters;
	}

	/**
	 * 取消计算章节
	 */
	public void cancelChapter() {
		if (currentPlugin != null)
			currentPlugin.cancelChapter();
	}

	/**
	 * 返回章节
	 * 
	 * @return
	 */
	public ChapterList getChapter() {
		ChapterList chapters = null;
		if (currentPlugin != null)
			chapters = currentPlugin.getChapter();
		return chapters;
	}

	/**
	 * 页数
	 * 
	 * @return
	 */
	public int getPages() {
		// -1 means no file is open.
		int ret = -1;
		if (currentPlugin != null)
			ret = currentPlugin.getPages();
		return ret;
	}

	/**
	 * 装载缩略图
	 * 
	 * @param filepath
	 * @return
	 */
	public Bitmap loadThumbnail(String filepath) {
		return imageLoader.getFileIcon(context, filepath);
	}

	public boolean setParams(String key, Object value, boolean runtime) {
		boolean ret = false;
		if (currentPlugin != null) {
			// A charset change is not passed to the plugin; the whole file is reloaded instead.
			// The result is false while no file is open.
			if (key != null && key.equals("charset")) {
				reloadCurrent();
				ret = true;
			} else {
				ret = currentPlugin.setParams(key, value, runtime);
			}
		}
		return ret;
	}

	/**
	 * 返回显示区域
	 * 
	 * @param text
	 * @return
	 */
	public RectF getReadRangeRect(boolean text) {
		if (currentPlugin == null)
			return null;
		return currentPlugin.getReadRangeRect(text);
	}

	/**
	 * 重新选择
	 */
	public void resetSelect(int startPos, float x, float y) {
		if (currentPlugin != null)
			currentPlugin.resetSelect(startPos, x, y);
	}

	/**
	 * 当前帐薄
	 * 
	 * @return
	 */
	public BookData getBookData() {
		if (currentPlugin != null)
			return currentPlugin.getBookData();
		return null;
	}

	/**
	 * 当前帐簿标题
	 * 
	 * @return
	 */
	public String getBookTitle() {
		BookData data = getBookData();
		if (data == null)
			return null;
		else
			return data.getTitle();
	}

	/**
	 * 当前帐簿路径
	 * 
	 * @return
	 */
	public String getBookPath() {
		BookData data = getBookData();
		if (data == null)
			return null;
		else
			return data.getPath();
	}

	/**
	 * 是否需要刷新页面
	 * 
	 * @param filename
	 * @return
	 */
	public boolean needRefresh(String filename) {
		if (currentPlugin != null)
			return currentPlugin.needRefresh(filename);
		// With no file open, a refresh is always requested.
		return true;
	}

	/**
	 * 只在当前页面中选择
	 * @param startPos
	 * @return
	 */
	public boolean checkSelectInCurrentPage(int startPos) {
		// With no file open, any start position counts as in the current page.
		boolean ret = true;
		if (currentPlugin != null)
			ret = currentPlugin.checkSelectInCurrentPage(startPos);
		return ret;
	}

	/**
	 * 获取背景颜色
	 * @return
	 */
	public int getBackgroundColor() {
		int ret;
		// While no file is open, the color of the stored style is used.
		if (currentPlugin != null) {
			ret = currentPlugin.getBackgroundColor();
		} else {
			ret = settings.getBackgroundColor();
		}
		return ret;
	}

	/**
	 * 处理打开文件线程
	 */
	class OpenFileTask extends Thread {
		String path = null;

		public OpenFileTask(String path) {
			this.path = path;
		}

		/**
		 * Runs off the UI thread; currentPlugin is only assigned once the chosen plugin has
		 * been opened.
		 */
		public void run() {
			FormatEngine plugin = null;
			
			// Only the first plugin that claims the type is tried: break runs whether or not
			// checkFile passes, and a failed check leaves plugin null.
			for (int i = 0; i < plugins.size(); i++) {
				// 是否支持本类型文件
				if (!((FormatEngine) plugins.get(i)).isSupportType(path))
					continue;
				// 检测是否为支持类型文件
				if (((FormatEngine) plugins.get(i)).checkFile(path)) {
					plugin = (FormatEngine) plugins.get(i);
					plugin.init(pageWidth, pageHeight);
				}
				break;
			}
			if (plugin == null) {// 未找到可用的插件时使用第一个插件
				// So a file no plugin claims, or one that fails its check, is handed to the
				// TextEngine at index 0.
				plugin = (FormatEngine) plugins.get(0);
				plugin.init(pageWidth, pageHeight);
			}
			if (debug)
				Log.i("FormatEngine", "now open " + path);
			if (plugin != null) {
				boolean result = plugin.open(path);
				// currentPlugin is set even when open fails; the result goes through callback to
				// the handler, which closes the loading dialog and passes it on to the registered
				// callbacks.
				currentPlugin = plugin;
				callback.onStateChanged(result);
			} else {// 没有匹配到相应的阅读插件
				callback.onStateChanged(false);
			}
		}
	}
}
