/*
 * Builds the chapter page for IndexActivity from the shared formatter's chapter list. When that
 * list is empty and not yet detected, the constructor posts a message so that startLoading runs
 * later. startLoading starts ChapterLoadThread and shows a cancellable progress dialog. The thread
 * rescans and posts message 0, on which ChapterPanelHandler dismisses the dialog and calls
 * refresh. Choosing a chapter finishes the activity with the chapter's position as its result.
 */
package com.belvavo.book.txt;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ixleria.cache.ChapterList;
import com.ixleria.format.FormatEngine2;
import com.ixleria.tools.ui.ProgressDialogs;
import com.belvavo.book.MyActivity;
import com.belvavo.book.R;
import com.belvavo.book.ReaderApplication;

public class ChapterPanel {
	// 目录列表
	private ChapterList chapters = null;
	private ChapterListView chapterList = null;
	private Button actionButton = null;
	// 对话框
	Dialog progressDialog = null;
	/**
	 * Set by startLoading and cleared on cancel; while it is set, an empty list shows the
	 * read_chapter_without text.
	 */
	boolean loading = false;

	private TextView emptyText = null;
	Thread loadThread = null;
	private MyActivity activity = null;
	private View rootView = null;
	FormatEngine2 document = null;
	private AdapterView.OnItemClickListener itemClickListener = new ChapterItemClickListener(this);
	private Handler handler = new ChapterPanelHandler(this);

	public ChapterPanel(MyActivity activity, Intent intent) {
		document = ReaderApplication.getInstance(activity.getApplicationContext()).getFormatter();
		chapters = document.getChapter();
		this.activity = activity;
		rootView = this.activity.getLayoutInflater().inflate(R.layout.layout_chapter, null);
		emptyText = (TextView) rootView.findViewById(R.id.chapter_txt);
		actionButton = (Button) rootView.findViewById(R.id.chapter_btn);
		actionButton.setOnClickListener(new ChapterLoadClickListener(this));
		chapterList = (ChapterListView) rootView.findViewById(R.id.chapter_list);
		chapterList.setOnItemClickListener(itemClickListener);
		updateEmptyState();
		chapterList.setChapters(chapters);
		chapterList.setContentDescription(this.activity.getString(R.string.desc_center) + this.activity.getString(R.string.desc_chapter_list));
		// ChapterPanelHandler handles this message later on its looper and calls startLoading
		// after this constructor has returned.
		if ((chapters.chapters == null || chapters.chapters.size() == 0) && (!chapters.isDetected())) {
			handler.sendMessage(handler.obtainMessage(1));
		}
	}

	public View getView() {
		return rootView;
	}

	private void updateEmptyState() {
		if (chapters == null || chapters.chapters == null || chapters.chapters.size() <= 0) {
			if (loading) {
				emptyText.setText(R.string.read_chapter_without);
			} else {
				emptyText.setText("");
			}
			actionButton.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			actionButton.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		}
	}

	/**
	 * 打开目录
	 * 
	 * @param index
	 */
	final void openChapter(int index) {
		Intent intent = new Intent();
		// A negative stored position means none is known, so the chapter label is looked up in the
		// book index. If that lookup is also negative, the activity finishes with no result set
		// here.
		long pos = chapters.chapters.get(index).position;
		if (pos < 0) {
			pos = document.getBookData().index.find(chapters.chapters.get(index).label);
		}
		if (pos < 0) {
			activity.finish();
		} else {
			// The long position is narrowed to int for the result extra.
			intent.putExtra("pos", (int) pos);
			activity.setResult(android.app.Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	/**
	 * 开始扫描目录
	 */
	final void startLoading() {
		loading = true;
		// A non-null dialog means a scan is already running, so a second call neither starts
		// another thread nor shows a second dialog.
		if (progressDialog == null) {
			loadThread = new ChapterLoadThread();
			loadThread.start();
			progressDialog = ProgressDialogs.showProgress(activity, true, false, new ChapterCancelListener(this));
		}
	}

	/**
	 * 刷新列表
	 */
	protected void refresh() {
		// 更新空列表提示
		updateEmptyState();
		// 显示章节信息
		chapterList.setChapters(chapters);
		// 更新页面
		activity.refreshContent();
	}

	/**
	 * 加载目录的执行线程
	 */
	public class ChapterLoadThread extends Thread {
		@Override
		public void run() {
			if (document != null && document.isSupport2(12)) {
				// 扫描目录
				chapters = document.calcChapter();
			}
			// Message 0 is sent even when no scan ran, so the handler still dismisses the dialog
			// and refreshes the list.
			handler.sendMessage(handler.obtainMessage(0));
		}
	}
}
