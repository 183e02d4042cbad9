/*
 * Builds and drives the plain-text reading screen. The constructor inflates the layout, mounts the
 * voice bar and attaches the small handler classes, which call back into this object's
 * package-visible fields. setBook then supplies the format engine, and from there page turns,
 * menus, finds and voice-button state all go through that engine. Before setBook, formatEngine is
 * null, which is why most methods test for it; restoreReadingPosition and applyFormatAndLayout
 * dereference it directly, so they may only run after an engine is set. voiceBarShown, computed by
 * refreshVoiceFlag, feeds refreshVoicePanel, and needsRefresh links page turns from the voice bar
 * to onResume.
 */
package com.belvavo.book.txt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.format.FormatEngine2;
import com.ixleria.format.FormatSettings;
import com.ixleria.format.FormatSettingsDialog;
import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.ui.HelpPopup;
import com.ixleria.tools.ui.ProgressDialogs;
import com.ixleria.tools.util.LanguageUtils;
import com.ixleria.voice.ui.PlayerBarView;
import com.ixleria.voice.ui.TtsSettings;
import com.belvavo.book.R;
import com.belvavo.book.ReaderApplication;
import com.belvavo.book.setting.MenuView;
import com.belvavo.book.setting.SettingDialogs;
import com.belvavo.book.support.AssetReaderView;
import com.belvavo.book.support.BookPaths;
import com.belvavo.book.support.ReaderPreferences;
import com.belvavo.book.txt.note.NoteStore;

import java.io.File;
import java.util.ArrayList;

public class TxtReader {
	
	/**
	 * Refilled by showPopupMenu each time and read back by index in MenuItemClickListener, so the
	 * index a dialog reports must refer to this same list.
	 */
	ArrayList<DialogBuilder.IconItem> menuItems = new ArrayList<DialogBuilder.IconItem>();
	BookView bookView = null;
	TextView hintView = null;
	
	/**
	 * startLoadingContent starts a new find only while this is null, so it also guards against
	 * overlapping finds.
	 */
	Dialog loadingDialog = null;
	
	//播放器面板
	PlayerBarView voicePanel = null;
	
	//应用实例
	ReaderApplication app = null;

	//播放等待时的防止操作的界面
	private View loadWaitView = null;
	
	//格式化设置面板
	protected FormatSettingsDialog formatPanel = null;
	private FormatSettings formatConfig = null;
	
	//格式化引擎
	FormatEngine2 formatEngine = null;
	
	//阅读界面总View
	protected View rootView = null;
	protected Activity activity = null;
	
	//阅读偏好参数
	protected ReaderPreferences bookInfo = null;
	/**
	 * Display size in pixels, captured once in the constructor; the value is -1 before that.
	 */
	protected int screenWidth = -1;
	protected int screenHeight = -1;
	
	protected SettingDialogs settingManager = null;
	
	/**
	 * The open settings menu dialog; MenuItemHandler dismisses it and clears it after any menu
	 * item click.
	 */
	protected Dialog menuDialog = null;
	
	//返回事件监听器
	protected BackKeyListener backListener = null;
	
	//配置参数值索引
	protected String bookKey = null;
	
	private boolean needsInit = false;
	/**
	 * Set when a page turn requested from the voice bar succeeds; onResume consumes it and resumes
	 * playback if the new page has text.
	 */
	private boolean needsRefresh = false;
	
	/**
	 * Held only while the wake mode is non-zero, between showReader and hideReader; it is null
	 * once released.
	 */
	private PowerManager.WakeLock wakeLock = null;
	
	//缩放和旋转按钮，目前均不显示
	private ImageButton rotateButton = null;
	private ImageButton scaleButton = null;
	
	//是否启用语音条的前进后退按钮
	private boolean voiceBarShown = false;
	
	/**
	 * The path given to the constructor, used only for the PDF check; getBookPath asks the engine
	 * instead.
	 */
	private String bookPath = null;
	
	//处理搜索的Handler
	private Handler handler = new FindResultHandler(this);
	
//---------------------------------功能函数区-------------------------------------+
	public boolean handleKeyDown(int keyCode, KeyEvent event){
		// Only the first back event, with a repeat count of 0, reaches the back listener, so
		// holding the key fires it once. The return value tells the caller whether the key was
		// consumed.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.onMenuPressed();
			result = true;
		} else if(keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& backListener != null){
			backListener.onBackPressed();
			result = true;
		}
		return result;
	}
	
	final void onMenuPressed(){
		showPopupMenu();
	}
	
	//上翻页
	public boolean scrollUp(boolean forRequest, boolean showAnim){
		// The touch-blocking wait view is shown whenever the engine lacks capability 9, even if
		// the turn then fails; onResume hides it again.
		boolean result = false;
		if(!isFormatReady())
			setLoadingVisible(true);	
		if(formatEngine != null){
			result = formatEngine.prev(false, showAnim);
			// forRequest marks a playback refresh only when the engine actually turned the page.
			if(result && forRequest)
				needsRefresh = true;
		}	
		return result;
	}
	
	//下翻页
	public boolean scrollDown(boolean forRequest, boolean showAnim){
		boolean result = false;
		// Same wait-view and refresh rules as scrollUp, but moving forward.
		if(!isFormatReady())
			setLoadingVisible(true);
		if(formatEngine != null){
			result = formatEngine.next(false, showAnim);
			if(result && forRequest)
				needsRefresh = true;
		}
		return result;
	}
	
	private boolean isFormatReady(){
		// With no engine the reader counts as ready, so no wait view is shown.
		return formatEngine != null ? formatEngine.isSupport2(9) : true;
	}
	
	public void onActivityResult(int reqCode, int resultCode, Intent intent){
		// Request 1 is the IndexActivity launched by menu item 6. Its result carries a pos extra,
		// and -1 means nothing was chosen, so the reader does not move.
		switch(reqCode){
		case 1:{
			if(resultCode == Activity.RESULT_OK){
				int pos = intent.getExtras().getInt("pos");
				if(pos != -1)
					jumpToPosition(pos);
			}
			break;
		}
		}
	}
	
	private void jumpToPosition(int pos){
		if(formatEngine != null) 
			formatEngine.setPos(pos);
	}
	
	void startLoadingContent(String path, boolean clearCurrent){
		// Ignores a null or empty path. The find runs on a ContentLoader thread while a progress
		// dialog is shown, and ReaderClickListener on that dialog can cancel it.
		if(loadingDialog == null && path != null && !path.equals("")){
			new ContentLoader(path, clearCurrent).start();
			loadingDialog = ProgressDialogs.showProgress(
					activity, true, false, new ReaderClickListener(this));
		}
	}
	
	public double getProgress(){
		// 0.0 while no engine is set; otherwise the engine's own percentage.
		double result = 0.0;
		if(formatEngine != null) 
			result = formatEngine.getPercent();
		return result;
	}
	
//---------------------------------生命周期区-------------------------------------+
	public TxtReader(Activity activity, ReaderPreferences readInfo, String filePath){
		this.activity = activity;
		this.bookPath = filePath;
		app = ReaderApplication.getInstance(this.activity);
		
		// Measured once here, so a later rotation does not update these values.
		this.screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
		this.screenHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();
		this.bookInfo = readInfo;
		
		settingManager = new SettingDialogs(this.activity, this.bookInfo);
		
		formatConfig = new FormatSettings(activity);
		formatPanel = new FormatSettingsDialog(activity, formatConfig);
		// Font, background and charset changes made in this panel reach the engine through
		// FormatOptionHandler.
		formatPanel.setListener(new FormatOptionHandler(this));
		
		// 生成界面
		rootView = this.activity.getLayoutInflater().inflate(R.layout.layout_read, null);
		System.gc();
		
		//创建语音入口
		setupVoiceBar(this.activity, (ViewGroup) rootView);
		
		//旋转和缩放，目前已经隐藏
		rotateButton = (ImageButton) rootView.findViewById(R.id.btn_rotate);
		rotateButton.setVisibility(View.GONE);
		
		scaleButton = (ImageButton) rootView.findViewById(R.id.btn_scale);
		scaleButton.setVisibility(View.GONE);
		
		loadWaitView = rootView.findViewById(R.id.load_wait);
		// The wait view consumes all touches, so while it is visible the reader beneath it cannot
		// be operated.
		loadWaitView.setOnTouchListener(new ConsumeTouchListener(this));
		
		setLoadingVisible(false);

		//提示信息，简易提示信息，这里还有语音引擎的信息提示
		hintView = (TextView) rootView.findViewById(R.id.ifly_desc_txt);
		
		// As in ReaderEventHandler.onModeChanged, the hint stays visible only for engine mode 2.
		if(hintView != null
				&& com.ixleria.voice.ui.TtsSettings.getInstance(this.activity).getEngineMode() != 2)
			hintView.setVisibility(View.GONE);
		
		bookView = (BookView) rootView.findViewById(R.id.book_content);
		// PDF books get an opaque white default background.
		if(isSpecialBook()) 
			bookView.setDefaultBgColor(0xffffffff);
		bookView.setCallback(new FormatViewHandler(this));
		
		SettingDialogs.applyBrightness(this.activity, this.bookInfo);
		bindSettingListener();
		
		// No engine is set yet, so the flag depends only on the engine mode and the reading unit.
		refreshVoiceFlag();
		
		if(this.needsInit){
			this.app.setPlayerMode(0);
			this.needsInit = false;
		}
		
		// readerListener is already set here because field initializers run before the constructor
		// body, even though it is declared further down.
		this.app.getTxtPlayer().addListener(readerListener);
		
		// When speech is already running from an earlier screen, the play button is synced to the
		// playing state.
		if(this.app.getTxtPlayer().isSpeaking())
			this.voicePanel.updatePlayButton(true);
		
		refreshVoicePanel();
	}
	
	private boolean isSpecialBook(){
		return BookPaths.isPdfFile(bookPath);
	}
	
	protected void refreshVoiceMenu(){
		// The mask is shown only when the engine supports capability 7 and the app's format style
		// is 3; every other case, including having no engine, hides it.
		if(formatEngine != null && formatEngine.isSupport2(7)){
			if(this.app.getFormatInfo().getStyle() == 3)
				this.voicePanel.setMaskVisible(true);
			else
				this.voicePanel.setMaskVisible(false);
		}else{
			this.voicePanel.setMaskVisible(false);
		}
	}
	
	//只设置等待界面是否显示，但是这个界面就是阻止操作的View
	void setLoadingVisible(boolean show){
		if(show)
			loadWaitView.setVisibility(View.VISIBLE);
		else
			loadWaitView.setVisibility(View.GONE);
	}
	
	/**
	 * Removed from the text player in onDestroy, matching its registration in the constructor.
	 */
	private ReaderApplication.ControlCallback readerListener = new ReaderEventHandler(this);
	
	private void setupVoiceBar(Context context, ViewGroup rootView){
		this.voicePanel = new PlayerBarView();
		this.voicePanel.init(activity, true, true, 1);
		
		updateVoiceIcon();
		
		ViewGroup barLayout = (ViewGroup) rootView.findViewById(R.id.layout_bar);
		// In portrait the bar spans the full width at its natural height; in any other orientation
		// it takes its natural width and the full height.
		if(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			barLayout.addView(this.voicePanel.getPlayerBar(), barParams);
		}else{
			LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			barLayout.addView(this.voicePanel.getPlayerBar(), barParams);
		}
		
		ViewGroup supportLayout = (ViewGroup) rootView.findViewById(R.id.layout_support);
		RelativeLayout.LayoutParams supportParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The player's support view fills layout_support completely.
		supportLayout.addView(this.voicePanel.getSupportView(), supportParams);
		
		this.voicePanel.setListener(new VoicePanelHandler(this));
	}
	
	private void bindSettingListener(){
		settingManager.setListener(new ReaderSettingsListener(this));
	}
	
	final void ensurePlayService(){
		// Resumes only when the app is not already playing, so repeated calls do not restart
		// speech.
		if(!app.isPlaying())
			app.resumePlayback();
	}
	
	final void refreshVoiceFlag(){
		// The bar's forward and backward controls are hidden when engine mode 2 is used with unit
		// 0, when the unit is 2, or when an engine is set that lacks capability 5. For example,
		// mode 1 with unit 1 and no engine shows them, while unit 2 hides them in every mode.
		if(	   (TtsSettings.getInstance(activity).getEngineMode() == 2
					&& this.bookInfo.getUnit() == 0)
				|| this.bookInfo.getUnit() == 2
				|| (formatEngine != null
					&& !formatEngine.isSupport2(5)))
			voiceBarShown = false;
		else
			voiceBarShown = true;
	}
	
	final void refreshVoicePanel(){
		// Prev and next default to enabled while no engine is set; forward and backward are
		// enabled only when voiceBarShown is true.
		boolean hasChar = true;
		boolean hasBackward = true;
		boolean hasForward = true;
		boolean hasPrev = true;
		boolean hasNext = true;
		
		if(formatEngine != null){
			hasPrev = formatEngine.canPrev();
			hasNext = formatEngine.canNext();
		}
		
		if(voiceBarShown){
			if(formatEngine != null){
				hasBackward = formatEngine.canForward();
				hasForward = formatEngine.canBackward();
			}
		}else{
			hasBackward = false;
			hasForward = false;
		}
		
		String text = null;
		if(formatEngine != null)
			text = formatEngine.getPageText();
		
		// Page text made only of whitespace, such as three spaces, counts as having no text, so
		// the speak button is disabled.
		if(text == null || text.trim().length() == 0)
				hasChar = false;
		
		voicePanel.setButtonsEnabled(hasChar, hasPrev, hasNext, hasForward, hasBackward);
		refreshVoiceMenu();
	}
	
	//显示帮助界面和桌面Widget提示
	final void showHelpOrWidget(){
		// At most one prompt is shown, checked in order: help for the temporary txt or html file,
		// then the reading help popup, then the widget offer.
		if((BookPaths.getTmpTxtPath().equals(getBookPath())
				|| BookPaths.getTmpHtmlPath().equals(getBookPath()))
				&& bookInfo.isHelpTmpHtml()){
			DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle(R.string.ltools_info);
			builder.setMessage(activity.getString(R.string.help_tmp_html));
			builder.setNegativeButton(R.string.lvoice_setting, new CancelClickListener(this));
			builder.setPositiveButton(R.string.ltools_cancel, null);
			// The flag is cleared before the dialog shows, so this help appears only once.
			bookInfo.setHelpTmpHtml(false);
			builder.show();
		}else if(bookInfo.isHelpTxtV2(true)){
			HelpPopup popup = new HelpPopup(activity);
			if(LanguageUtils.isChinese())
				popup.showHelp(R.layout.help_book_zh, false);
			else
				popup.showHelp(R.layout.help_book_en);
			popup.setCallback(new ReaderDialogListener(this));
		}else{
			if(bookInfo.isShowWidget()){
				DialogBuilder builder = new DialogBuilder(activity);
				builder.setTitle(R.string.read_widget_title);
				View widgetView = activity.getLayoutInflater().inflate(R.layout.dlg_show_widget, null);
				TextView descWidget = (TextView) widgetView.findViewById(R.id.txt_desc_widget);
				// SDK level 17 and above get a different widget description text.
				if(Build.VERSION.SDK_INT >= 17)
					descWidget.setText(R.string.read_show_widget);
				else
					descWidget.setText(R.string.read_show_widget_low);
				builder.setContentView(widgetView);
				builder.setPositiveButton(android.R.string.cancel, new DisableOptionClickListener(this));
				builder.show();
			}
		}
	}
	
	public void onDestroy(){
		// The book view is destroyed and then recycled; stopReading runs only when isPlaying
		// reports false.
		bookView.destroy();
		this.recycleBookView();
		
		if(!app.isPlaying())
			app.stopReading();
			
		this.app.getTxtPlayer().removeListener(readerListener);
	}
	
	//恢复阅读进度
	protected void restoreReadingPosition(){
		// Requires a non-null engine, because formatEngine is dereferenced below; a saved position
		// of -1 means none was stored.
		int pos = BookPaths.getSavedPosition(activity, bookKey);
		
		if(app != null){
			this.app.setPlayerMode(0);
		}else{
			this.needsInit = true;
		}
		
		// With no saved position, an engine that supports capability 12 and autoplay on, a history
		// entry is saved with position 0 and progress 0.0.
		if(pos == -1 && formatEngine.isSupport2(12)
				&& app.isAutoPlay())
			BookPaths.saveHistory(activity.getApplicationContext(), bookKey, formatEngine.getBookTitle(), "", 0, 0.0);
		
		// A saved position jumps there; otherwise the current view is re-rendered. The book view
		// receives the engine only after this step.
		if(pos >= 0)
			jumpToPosition(pos);
		else
			formatEngine.refreshView();
		
		bookView.setFormatEngine(formatEngine);
	}
	
	//生命周期回调
	public void onResume(){
		// Hides any wait view that scrollUp or scrollDown left visible.
		setLoadingVisible(false);
		if(needsRefresh){
			needsRefresh = false;
			checkPlayback();
		}
		refreshVoicePanel();
	}
	
	protected void checkPlayback(){
		if(formatEngine != null){
			// Playback is resumed only when the current page holds some non-whitespace text.
			String text = formatEngine.getPageText();
			if(text != null && text.trim().length() > 0)
				ensurePlayService();
		}
	}
	
	private void recycleBookView(){
		if(bookView != null)
			bookView.recycle();
	}
	
	//分享书籍
	protected void shareBook(){
		// Shares the engine's book file as a generic binary stream through the system chooser.
		Intent share = new Intent(Intent.ACTION_SEND);
		String path = getBookPath();
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		share.setType("application/octet-stream");
		activity.startActivity(Intent.createChooser(share, activity.getString(R.string.main_share)));
	}
	
//---------------------------------初始和刷新函数区-------------------------------------+
	public void setBook(String path, FormatEngine2 engine, boolean autoPlay){
		// The path serves as the key for the saved position and for bookmark notes. autoPlay is
		// passed on as force, so true restores the saved position.
		bookKey = path;
		formatEngine = engine;
		
		applyFormatAndLayout(autoPlay);
		// VoiceStateHandler receives the result of this call and then shows the help or widget
		// prompt.
		AssetReaderView.openReader(activity, app.getSpeechEngine(), BookPaths.getCurrentBookName(),
				true, new VoiceStateHandler(this));
	}
	
	private void applyFormatAndLayout(boolean force){
		// Uses the book view's current size; on Android both values are 0 until the view has been
		// laid out.
		formatEngine.setLayoutSize(bookView.getWidth(), bookView.getHeight());
		
		if(force)
			restoreReadingPosition();
		else{
			formatEngine.refreshView();
			bookView.setFormatEngine(formatEngine);
		}
		
		refreshVoiceFlag();
		refreshVoicePanel();
	}
	
//---------------------------------菜单区-------------------------------------+
	protected View buildMenuView(int type){
		// Type 0 builds every group, 1 the speech group, 2 the display group and 3 the book group.
		// Without an engine the table stays empty, and most items appear only when the engine
		// reports the matching capability.
		MenuView menuView = new  MenuView(activity);
		menuView.setOnMenuItemClickListener(new MenuItemHandler());
		
		View result = null;
		if(formatEngine == null){
			result = menuView.getTable();
		}else{
			if(type == 0 || type == 1){
				if(formatEngine.isSupport2(4))
					menuView.addItem(12, activity.getString(R.string.lvoice_set_tts), R.drawable.menu_speech);
				
				if(formatEngine.isSupport2(4)){
					menuView.addItem(9, activity.getString(R.string.setting_auto), R.drawable.menu_auto);
					menuView.addItem(13, activity.getString(R.string.setting_shake), R.drawable.menu_shake);
				}
				
				if(formatEngine.isSupport2(5))
					menuView.addItem(14, activity.getString(R.string.setting_unit), R.drawable.menu_unit);
			}
			
			if(type == 0 || type == 2){
				menuView.addItem(2, activity.getString(R.string.read_light), R.drawable.menu_lightness);
				
				if(formatEngine.isSupport2(6))
				menuView.addItem(3, activity.getString(R.string.lformat_font), R.drawable.menu_text);
				
				if(formatEngine.isSupport2(7))
					menuView.addItem(4, activity.getString(R.string.lformat_background), R.drawable.menu_bg);
				
				menuView.addItem(15, activity.getString(R.string.setting_wake), R.drawable.menu_wake);
				
				if(LanguageUtils.isChinese() && !isSpecialBook())
					menuView.addItem(17, activity.getString(R.string.setting_pinyin), R.drawable.lreader_menu_pinyin);
				
				menuView.addItem(19, activity.getString(R.string.setting_turn), R.drawable.lreader_menu_turn);
				
				if(!isSpecialBook())
					menuView.addItem(20, activity.getString(R.string.menu_fonttype), R.drawable.menu_charset);
			}
			
			if(type == 0 || type == 3){
				if(formatEngine.isSupport2(2))
					menuView.addItem(5, activity.getString(R.string.read_add_bookmark), R.drawable.menu_add_bookmark);
				
				// Capability 3 gives the chapter-and-bookmarks label, capability 2 alone gives the
				// bookmark-list label, and with neither there is no item 6.
				if(formatEngine.isSupport2(2)
						|| formatEngine.isSupport2(3))
					if(!formatEngine.isSupport2(3))
						menuView.addItem(6, activity.getString(R.string.read_bookmarks_list), R.drawable.menu_chapter);
					else
						menuView.addItem(6, activity.getString(R.string.read_chapter_bookmarks), R.drawable.menu_chapter);
				
				if(formatEngine.isSupport2(1))
					menuView.addItem(8, activity.getString(R.string.read_find), R.drawable.menu_find);
				
				if(formatEngine.isSupport2(0))
					menuView.addItem(11, activity.getString(R.string.lformat_set_charset), R.drawable.menu_charset);
				
				if(formatEngine.isSupport2(10))
					menuView.addItem(7, activity.getString(R.string.read_go), R.drawable.menu_go);
				
				// Book info and share appear only while autoplay is on.
				if(app.isAutoPlay()){
					menuView.addItem(16, activity.getString(R.string.lex_prop), R.drawable.lex_menu_prop);
					menuView.addItem(18, activity.getString(R.string.main_share), R.drawable.lreader_menu_share_gray);
				}
			}
			
			result = menuView.getTable();
		}
		
		return result;
	}
	
	/**
	 * Handles the ids assigned by buildMenuView's addItem calls; any id without a case does
	 * nothing except close the menu.
	 */
	class MenuItemHandler implements MenuView.OnMenuItemClickListener{

		@Override
		public void onMenuItemClick(int id) {
			switch(id){
			case 2: {
				settingManager.showLightDialog();
				break;
			}
			
			case 3: {
				formatPanel.showFontSizeDialog();
				break;
			}
			
			case 4: {
				formatPanel.showBackgroundDialog();
				break;
			}
			
			case 5:{
				if(formatEngine != null && formatEngine.isSupport2(12)){
					// Loads the book's note store, appends a note for the current page with its
					// label, position and progress, and saves the store again.
					NoteStore store = new NoteStore(bookKey, 0); 
					store.load();
					store.addNote(new NoteStore.NoteItem(getPageLabel(),
							null, 3.0F, System.currentTimeMillis(), getCurrentPage(),
							getProgress()));
					store.save();
					Toast.makeText(activity, activity.getString(R.string.read_add_bookmark_success), 
							Toast.LENGTH_LONG).show();
				}
				
				break;
			}
			
			case 6:{
				if(formatEngine != null){
					Intent intent = new Intent();
					intent.putExtra("path", formatEngine.getBookPath());
					intent.putExtra("name", formatEngine.getBookTitle());
					intent.setClass(activity, IndexActivity.class);
					// Request code 1 is what onActivityResult checks to jump to the chosen
					// position.
					activity.startActivityForResult(intent, 1);
				}
				break;
			}
			
			case 7:{
				if(formatEngine != null){
					// Only an engine with capability 11 passes its page and getCharOffset values;
					// otherwise both are -1.
					if(formatEngine.isSupport2(11))
						settingManager.showGoToDialog(getProgress(),
								getCurrentPage(), getCharOffset());
					else
						settingManager.showGoToDialog(getProgress(), -1, -1);
				}
				break;
			}
			
			case 8:{
				settingManager.showFindDialog();
				break;
			}
			
			case 9:{
				settingManager.showAutoStopDialog();
				break;
			}
			
			case 11:{
				formatPanel.showCharsetDialog();
				break;
			}
			
			case 12:{
				TtsSettings.getInstance(activity).showEngineMenu(activity);
				break;
			}
			
			case 13:{
				settingManager.showShakeDialog();
				break;
			}
			
			case 14:{
				settingManager.showUnitDialog();
				break;
			}
			
			case 15:{
				settingManager.showWakeDialog();
				break;
			}
			
			case 16:{
				settingManager.showBookInfo(formatEngine);
				break;
			}
			
			case 17:{
				settingManager.showPinyinDialog();
				break;
			}
			
			case 18:{
				shareBook();
				break;
			}
			
			case 19:{
				settingManager.showTurnPageDialog();
				break;
			}
			
			case 20:{
				settingManager.showFontPicker();
				break;
			}
			}
			// Runs after every click, whatever the id, so the menu closes once an action has
			// started.
			if(menuDialog != null && menuDialog.isShowing()){
				menuDialog.dismiss();
				menuDialog = null;
			}
		}
		
	}
	
	public int getCurrentPage(){
		// 0 without an engine, otherwise the engine's position.
		return formatEngine != null ? formatEngine.getPos() : 0;
	}
	
	public int getCharOffset(){
		// Returns -1 without an engine, otherwise the engine's getPages value.
		return formatEngine == null ? -1 : formatEngine.getPages();
	}
	
	public String getPageLabel(){
		String text = null;
		
		if(formatEngine != null)
			text = formatEngine.getPageText();
		
		// Unlike refreshVoicePanel, only null or empty text falls back; for empty text at position
		// 42, the label becomes the read_page string formatted with 42.
		if(text == null || text.length() == 0)
			text = activity.getString(R.string.read_page, getCurrentPage());
		
		return text;
	}
	
	public void updateVoiceIcon() {
		if (voicePanel != null) {
			// With accessibility on, the close button opens the menu, matching
			// VoicePanelHandler.onClose; the close button is hidden either way.
			if (BookPaths.isAccessibilityEnabled(activity)) {
				voicePanel.setCloseIcon(R.drawable.lvoice_menu,
						R.string.lvoice_desc_menu);
			} else {
				voicePanel.setCloseIcon(R.drawable.lvoice_hide,
						R.string.lvoice_desc_hidebar);
			}
			voicePanel.setCloseVisible(false);
		}
	}
	
	public void showSpeakInBgToast() {
		// Any exception from the check or the toast is printed and swallowed.
		try {
			if (app.isPlaying()) {
				Toast.makeText(activity,
						activity.getString(R.string.read_speak_in_bg),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public View getRootView(){
		return rootView;
	}
	
	public void setBackListener(BackKeyListener listener){
		this.backListener = listener;
	}
	
	public String getBookPath(){
		return formatEngine != null ? formatEngine.getBookPath() : null;
	}
	
	public interface BackKeyListener{
		void onBackPressed();
	}
	
	final void updateWakeLock(){
		// Mode 0 means the screen is not kept awake.
		if(bookInfo.getWakeMode() == 0)
			releaseWakeLock();
		else
			acquireWakeLock();
	}
	
	public void acquireWakeLock(){
		if(bookInfo.getWakeMode() != 0){
			// Releases first, so a changed mode replaces the lock. Mode 1 uses a dim lock and any
			// other non-zero mode a bright one.
			releaseWakeLock();
			if(wakeLock == null){
				PowerManager pm = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
				if(bookInfo.getWakeMode() == 1)
					this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
				else
					this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getCanonicalName());
				wakeLock.acquire();
			}
		}
	}
	
	public void releaseWakeLock(){
		// A lock is released and dropped only if it is still held.
		if(wakeLock != null && wakeLock.isHeld()){
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	protected void showPopupMenu(){
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTheme(2);
		builder.setDimBackground(false);
		// Clearing first keeps repeated menu presses from piling up entries, since
		// MenuItemClickListener reads items by index.
		menuItems.clear();
		menuItems.add(new DialogBuilder.IconItem(activity.getString(R.string.menu_show), -1));
		menuItems.add(new DialogBuilder.IconItem(activity.getString(R.string.menu_tts), -1));
		menuItems.add(new DialogBuilder.IconItem(activity.getString(R.string.menu_book), -1));
		
		builder.setGridItems(menuItems, true, new MenuItemClickListener(this));
		
		Dialog dlg = builder.build();
		Window wd = dlg.getWindow();
		wd.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		WindowManager.LayoutParams p = wd.getAttributes();
		
		// Width is the widest label plus the left and right dialog padding and one normal margin.
		// The dialog sits at the bottom right, raised by the bottom bar's height.
		p.width = DialogBuilder.maxTextWidth(activity, menuItems)
				+ activity.getResources().getDimensionPixelSize(R.dimen.ltools_dlg_padding_left)
				+ activity.getResources().getDimensionPixelSize(R.dimen.ltools_dlg_padding_right)
				+ activity.getResources().getDimensionPixelSize(R.dimen.ltools_margin_normal);
		p.y = activity.getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);
		wd.setAttributes(p);
		dlg.show();
	}
	
	public BookView getBookView(){
		return this.bookView;
	}
	
	//根据阅读界面Visible时候，对保留按钮状态进行重置
	public void showReader(){
		// The wake lock is taken only while the reader is visible; hideReader releases it.
		updateVoiceIcon();
		acquireWakeLock();
		this.bookView.setShow(true);
	}
	
	public void hideReader(){
		releaseWakeLock();
		this.bookView.setShow(false);
	}
//---------------------------------扩展小区-------------------------------------+
	public class ContentLoader extends Thread{

		/**
		 * Passed to formatEngine.find as its first argument.
		 */
		String path = null;
		boolean clear = false;
		
		public ContentLoader(String path, boolean clear){
			this.path = path;
			this.clear = clear;
		}
		
		@Override
		public void run() {
			// The result is -1 when no engine is set. In every case it is posted to the handler as
			// message 4, with the result in arg1 and the path in obj.
			int result = -1;
			if(formatEngine != null){
				result = formatEngine.find(path, clear);
			}
			
			handler.sendMessage(handler.obtainMessage(4, result, 0, path));
		}
		
	}
	
}
