/*
 * Hosts three tabbed pages for the current book: bookmarks (tab 0, BookmarksController), chapters
 * (tab 1, ChapterPanel) and notes (tab 2, NotePanel). onCreate wires the back button and the radio
 * buttons, whose listeners call switchTab, and then picks the first tab from the kind of file
 * being read. Each showTab call empties the content frame and builds a fresh page object, so no
 * page state survives a switch. Results from the note editor and the note input screen come back
 * here and reopen the notes tab.
 */
package com.belvavo.book.txt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvavo.book.MyActivity;
import com.belvavo.book.R;
import com.belvavo.book.ReaderApplication;
import com.belvavo.book.support.BookPaths;

@SuppressWarnings("deprecation") 
public class IndexActivity extends MyActivity {
	private static final String TAG = IndexActivity.class.getSimpleName();

	private Intent intent = null;
	private FrameLayout contentFrame = null;
	/**
	 * showTab compares the requested tab against this value; it starts at -1, which matches no
	 * tab.
	 */
	private int currentTab = -1;
	private RadioButton bookmarksRadio = null;
	private RadioButton chapterRadio = null;
	private RadioButton noteRadio = null;

	// 供标签监听器切换页面
	static void switchTab(IndexActivity activity, int tab) {
		activity.showTab(tab);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		setTitle(R.string.read_index);
		intent = getIntent();
		contentFrame = (FrameLayout)findViewById(R.id.layout_content);
		ImageButton back = (ImageButton)findViewById(R.id.btn_return);
		back.setContentDescription(getString(R.string.desc_left_top) + getString(R.string.desc_return));
		back.setOnClickListener(new BackClickListener(this));
		TextView title = (TextView)findViewById(R.id.txt_title);
		title.setText(R.string.read_index);
		title.setContentDescription(getString(R.string.desc_title) + getString(R.string.read_index));
		// 书签
		bookmarksRadio = (RadioButton)findViewById(R.id.radio_bookmarks);
		bookmarksRadio.setContentDescription(getString(R.string.desc_tab_1) + getString(R.string.read_bookmarks));
		bookmarksRadio.setOnClickListener(new BookmarksTabListener(this));
		// 目录
		chapterRadio = (RadioButton)findViewById(R.id.radio_chapter);
		chapterRadio.setContentDescription(getString(R.string.desc_tab_2) + getString(R.string.read_chapter));
		chapterRadio.setOnClickListener(new ChapterTabListener(this));
		// 回顾
		noteRadio = (RadioButton)findViewById(R.id.radio_note);
		noteRadio.setContentDescription(getString(R.string.desc_tab_3) + getString(R.string.read_note));
		noteRadio.setOnClickListener(new NoteTabListener(this));
		// 选择初始页
		selectInitialTab();
		refreshTabs();
	}
	
	/**
	 * 选择初始页
	 */
	private void selectInitialTab() {
		// When canReadTxt is true the chapter tab opens. Otherwise audio and PDF files get
		// bookmarks only with the tab group hidden, and any other file loses the chapter tab and
		// opens on notes.
		if (ReaderApplication.getInstance().canReadTxt()) {
			showTab(1);
		} else {
			if (BookPaths.isAudioFile(ReaderApplication.getInstance().getCurrentPath()) || 
					BookPaths.isPdfFile(ReaderApplication.getInstance().getCurrentPath())) {
				// 音频或PDF文件只能显示书签
				showTab(0);
				final ViewGroup classifyGroup = (ViewGroup) findViewById(R.id.classify_group);
				classifyGroup.setVisibility(View.GONE);
			} else {
				chapterRadio.setVisibility(View.GONE);
				showTab(2);
			}
		}
	}

	private void showTab(int tab) {
		if (tab == currentTab) {
			return;
		}
		// The frame holds one page at a time; the old page is dropped before the new one is added.
		contentFrame.removeAllViews();
		View contentView = null;
		if (tab == 0) {
			// 书签
			contentView = new BookmarksController(this, intent).getContentView();
			bookmarksRadio.setChecked(true);
		} else if (tab == 1) {
			// 目录
			contentView = new ChapterPanel(this, intent).getView();
			chapterRadio.setChecked(true);
		} else if (tab == 2) {
			// 回顾
			contentView = new NotePanel(this, intent).getView();
			noteRadio.setChecked(true);
		}
		// An unknown tab number leaves the frame empty but still refreshes the content.
		if (contentView != null) {
			contentFrame.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		refreshContent();
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent evt) { 
		switch (keyCode) { 
			// Returning true consumes the menu key before super.onKeyDown sees it.
			case KeyEvent.KEYCODE_MENU: 
				return true; 
			default: 
				break; 
		} 
		return super.onKeyDown(keyCode, evt); 
	} 

	/**
	 * 处理返回事件
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from NotePanel's note editor and 1 from NoteInputListener's input
        // screen. On RESULT_OK a new NotePanel is built, which reloads the saved notes.
        if ((requestCode == 0 || requestCode == 1) && resultCode == Activity.RESULT_OK) {
            showTab(2);
        }
    }
}
