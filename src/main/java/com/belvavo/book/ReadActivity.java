/*
 * Hosts the reader screen, which shows a book either as flowing text or as a sequence of images
 * and keeps the reading position between sessions. onCreate builds the views and two full-screen
 * offscreen bitmaps, then doLoad runs loadBook on a LoadThread. loadBook sets mBookType and
 * mContentPath, which every later isTxtBook branch depends on. The thread posts
 * MESSAGE_LOAD_COMPLETE to mHandler, which reveals the content, builds the menu and shows help.
 * Touch events step through the TURN_* states to drive PageWidget's curl. Menu entries open panels
 * and dialogs for brightness, font, background, bookmarks, chapters, seeking, search, speech
 * auto-stop and charset, all persisted through mParams.
 */
package com.belvavo.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavo.book.format.HtmlBook;
import com.belvavo.tools.FileTools;
import com.belvavo.umd.UMDEngine;

import java.io.File;
import java.util.List;

/**
 * Shared state such as mBookType, mContentPath and mParams is written on the loader thread or by
 * UI callbacks and read by nearly every method, so loadBook must finish before menu or turn
 * handling makes sense.
 */
public class ReadActivity extends Activity {

	private static final String TAG = "XYBook.ReadActivity";

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int REQUEST_INDEX = 1;
	private static final int REQUEST_INSTALL_EASYTTS = 2;

	/**
	 * Book kinds chosen in loadBook; isTxtBook counts TYPE_TXT, TYPE_UMD_TXT and TYPE_OTHER_TXT as
	 * text, and the two remaining kinds as image books.
	 */
	private static final int TYPE_TXT = 0;
	private static final int TYPE_IMG = 1;
	private static final int TYPE_UMD_TXT = 2;
	private static final int TYPE_UMD_IMG = 3;
	private static final int TYPE_OTHER_TXT = 4;
	/**
	 * Package name handed to mInstallPkg.checkPkg when the speech-error dialog offers an install.
	 */
	private static final String EASYTTS_NAME = "com.belvavo.book";

	/**
	 * what-codes dispatched by mHandler; worker threads and delayed timers post these to get work
	 * back onto the handler's thread.
	 */
	private static final int MESSAGE_LOAD_COMPLETE = 1;
	private static final int MESSAGE_HIDE_KIT = 2;
	private static final int MESSAGE_AUTO_STOP = 3;
	private static final int MESSAGE_FIND_COMPLETE = 4;
	private static final int MESSAGE_SHOW_WALL = 5;

	/**
	 * Ids registered with MenuView.add in setMenu and switched on in mMenuCallBack.
	 */
	private static final int MENU_LIGHT = 2;
	private static final int MENU_FONT = 3;
	private static final int MENU_BACKGROUND = 4;
	private static final int MENU_BOOKMARKS = 5;
	private static final int MENU_CHAPTER = 6;
	private static final int MENU_GO = 8;
	private static final int MENU_STYLE = 9;
	private static final int MENU_FIND = 10;
	private static final int MENU_AUTO = 11;
	private static final int MENU_ADS = 12;
	private static final int MENU_CHARSET = 13;

	private static final int SHOW_WALL_DELAY = 10 * 60 * 1000;

	/**
	 * Offscreen pages for the curl effect: setTurnWidget draws the visible page into the
	 * foreground canvas and the target page into the background canvas, then hands both bitmaps to
	 * mPageWidget.
	 */
	private Bitmap mFgBitmap;
	private Canvas mFgCanvas;
	private Bitmap mBgBitmap;
	private Canvas mBgCanvas;

	/**
	 * Finger-down point of the current gesture, used for the drag threshold, the curl corner and
	 * the final dragEnough test.
	 */
	private PointF mTouchStart = new PointF();

	private TextView mTxtFontSize;
	private SeekBar mFontBar;
	private SeekBar mLightBar;

	private String mBookPath;
	private String mContentPath;

	private boolean mDebug = false;
	private int mBookType = TYPE_OTHER_TXT;

	/**
	 * UMD decoder whose public fields (type, cover, title, chapter titles and offsets) are valid
	 * only after loadBook has called decodeUMD.
	 */
	private UMDEngine mUmd = new UMDEngine(Tools.getTmpReadDir());

	/**
	 * Defaults only; loadSetting overwrites font size, background preset and brightness from
	 * mParams before any view uses them.
	 */
	private int mFontSize = 18;
	private int mBackground = 0;
	/**
	 * Converted to window brightness by dividing by 100, so 50 gives 0.5f.
	 */
	private int mLight = 50; // percent

	private PointF mMotionStart = new PointF(-1, -1);

	// for dlg
	private ProgressDialog mProgressDlg = null;
	/**
	 * A non-null mFindDlg means a search is running, and doFind refuses to start another until the
	 * handler clears it.
	 */
	private ProgressDialog mFindDlg = null;
	private AlertDialog mAutoStopDlg = null;
	private AlertDialog mCharsetDlg = null;

	/**
	 * Becomes true only on a back key press or an auto-stop; onStop saves the reading position
	 * through doFree only when it is set.
	 */
	private boolean mBackByUser = false;

	/**
	 * Screen size read once in onCreate; it sizes the offscreen bitmaps, the text view, the page
	 * widget and the menu.
	 */
	private int mWidth = 0;
	private int mHeight = 0;

	private PageWidget mPageWidget = null;

	private NotificationManager mNManager = null;

	private InstallPkg mInstallPkg = null;

	private PhoneStateListener mCallListener = null;

	// views
	private ViewGroup mPlayerLayout;
	private TxtBookView mTxtContent;
	private ImgBookView mImgContent;
	private RelativeLayout mMaskView;
	private View mTxtLayout;
	private View mImgLayout;
	private TextView mPageCount;
	private TextView mIFlyDesc;
	private EditText mFindEdit;
	private CheckBox mCheckPos;
	private EditText mSeekEdit;
	private SeekBar mSeekBar;
	private View mFontView;
	private View mBgView;
	private View mLightView;

	/**
	 * Order matters here: mParams must exist before Ads.init and loadSetting, settings must be
	 * loaded before font size, background and brightness are applied, and the text view must be
	 * initialised before resetLayoutParams and setBackground touch it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read);
		System.gc();

		mParams = new Params(this);

		Ads.init(this, R.id.ads_layout, mParams.getUseAds(true),
				mParams.getShowDownloadDlg(true), mParams.getWall(false));

		mInstallPkg = new InstallPkg(this);

		mWidth = getWindowManager().getDefaultDisplay().getWidth();
		mHeight = getWindowManager().getDefaultDisplay().getHeight();

		// ARGB_8888 takes four bytes per pixel, so on a 480x800 screen each of these bitmaps holds
		// 1,536,000 bytes; onDestroy recycles both.
		mFgBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		mBgBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		mFgCanvas = new Canvas(mFgBitmap);
		mBgCanvas = new Canvas(mBgBitmap);

		Intent intent = getIntent();
		// The launching intent must carry a "bookpath" string extra; Tools.getRealPath turns it
		// into the path used for loading, cover names and the position records.
		mBookPath = Tools.getRealPath(intent.getExtras().getString("bookpath"));

		if (mDebug)
			Log.d(TAG, "BookPath " + mBookPath);

		loadSetting();

		mFontView = findViewById(R.id.font_view);
		// Each settings panel closes when its own background area is tapped; the same panels are
		// also closed by hideKit.
		mFontView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFontView.setVisibility(View.GONE);
			}
		});
		mFontView.setVisibility(View.GONE);

		mBgView = findViewById(R.id.bg_view);
		mBgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBgView.setVisibility(View.GONE);
			}
		});
		mBgView.setVisibility(View.GONE);

		mLightView = findViewById(R.id.light_view);
		mLightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLightView.setVisibility(View.GONE);
			}
		});
		mLightView.setVisibility(View.GONE);

		mLightBar = (SeekBar) findViewById(R.id.light_progress);
		mLightBar.setOnSeekBarChangeListener(mLightListener);
		
		mPageCount = (TextView) findViewById(R.id.page_count);
		mIFlyDesc = (TextView) findViewById(R.id.ifly_desc);
		// The description line stays visible only when MainActivity.getVersion() returns 2.
		if (mIFlyDesc != null && MainActivity.getVersion() != 2) {
			mIFlyDesc.setVisibility(View.GONE);
		}

		mTxtLayout = findViewById(R.id.txt2_layout);
		mImgLayout = findViewById(R.id.img_layout);
		mTxtContent = (TxtBookView) findViewById(R.id.txt_content);
		mTxtContent.setTextSize(mFontSize);
		mPlayerLayout = (ViewGroup) findViewById(R.id.player_layout);
		mTxtContent.init(this, mPlayerLayout, mWidth, mHeight);
		mTxtContent.resetLayoutParams();
		setBackground();

		mImgContent = (ImgBookView) findViewById(R.id.img_content);

		mTable = ((TableLayout) findViewById(R.id.table_layout));
		mTableLayout = (RelativeLayout) findViewById(R.id.menu_layout);
		mTableLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTableLayout.setVisibility(View.GONE);
			}
		});
		mTableLayout.setVisibility(View.GONE);
		setImageZoomFunc();
		setBgFunc();
		setFontFunc();
		// Every content layout starts hidden; refreshContent shows the text or the image layouts
		// once MESSAGE_LOAD_COMPLETE arrives.
		mPlayerLayout.setVisibility(View.GONE);
		mTxtLayout.setVisibility(View.GONE);
		mImgLayout.setVisibility(View.GONE);
		// doLoad returns at once, so the rest of onCreate runs while the book is still being read
		// on the loader thread.
		doLoad();

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Applies the saved brightness, for example mLight 35 becomes screenBrightness 0.35f, and
		// syncs the slider to match.
		lp.screenBrightness = ((float) mLight) / 100;
		getWindow().setAttributes(lp);
		if (mDebug)
			Log.d(TAG, "now set light " + lp.screenBrightness);
		mLightBar.setProgress(mLight);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		TelephonyManager teleman = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
		// Stops text-to-speech when the phone rings; every other call state is ignored. onDestroy
		// unregisters this listener.
		mCallListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				if (mDebug)
					Log.d(TAG, "now onCallStateChanged, state " + state);
				switch (state) {
				case TelephonyManager.CALL_STATE_RINGING:
					mTxtContent.stopSpeak();
					break;

				default:
					break;
				}
			}
		};
		teleman.listen(mCallListener, PhoneStateListener.LISTEN_CALL_STATE);

		initTurnPage();
	}

	/**
	 * Gives the curl widget the screen size it needs for its corner math, and hides it when
	 * mPageEffect is false.
	 */
	void initTurnPage() {
		mPageWidget = (PageWidget) findViewById(R.id.page_turn);

		mPageWidget.setScreen(mWidth, mHeight);
		if (mDebug)
			Log.d(TAG, "set PageWidget " + mWidth + ", " + mHeight);

		if (!mPageEffect)
			mPageWidget.setVisibility(View.GONE);
	}

	/**
	 * Version 2 selects the ifly app name, version 1 the English name, and any other version the
	 * default name.
	 */
	public String getAppName() {
		return MainActivity.getVersion() == 2 ? getString(R.string.app_name_ifly) :
			(MainActivity.getVersion() == 1 ? getString(R.string.app_name_en) : getString(R.string.app_name));
	}

	/**
	 * When the screen goes away without a back press while speech is still playing, a notification
	 * and a toast tell the user reading goes on; after a back press the position is saved instead.
	 * If neither case holds, nothing is saved here.
	 */
	@Override
	protected void onStop() {
		if (mDebug)
			Log.i(TAG, "onStop()");

		mForeground = false;
		hideKit();

		if (!mBackByUser) {
			if (mTxtContent.isSpeaking()) {
				showNotification();
				Toast.makeText(this, getString(R.string.read_speak_in_bg),
						Toast.LENGTH_LONG).show();
			}
		} else {
			doFree();
		}

		super.onStop();
	}

	/**
	 * Posts notification id 1, the same id removeNotification cancels. Tapping it fires a
	 * launcher-style MAIN intent for MainActivity, titled with the app name and the book name.
	 */
	private void showNotification() {
		String service = NOTIFICATION_SERVICE;
		mNManager = (NotificationManager) getSystemService(service);
		Notification notification = new Notification();
		notification.icon = R.drawable.logo_mini;

		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.setClass(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
		notification.setLatestEventInfo(this, getAppName(),
				getBookName(mBookPath), pi);
		mNManager.notify(1, notification);
	}

	/**
	 * mNManager stays null until the first notification, so this does nothing until
	 * showNotification has run.
	 */
	private void removeNotification() {
		if (mNManager != null)
			mNManager.cancel(1);
	}

	/**
	 * Cleared in onStop and set in onResume; the auto-stop handler reads it to decide whether it
	 * must save the position and drop the notification itself.
	 */
	private boolean mForeground = true;

	@Override
	protected void onResume() {
		mForeground = true;
		removeNotification();
		super.onResume();
		Ads.umengResume(this);
		Ads.wallRefresh(this);
	}

	@Override
	public void onPause() {
		Ads.readPause(this, mParams);
		Ads.umengPause(this);
		super.onPause();
	}

	/**
	 * Presets 0 to 3 are light beige, light blue, white and a dark scheme with white text. Any
	 * other index leaves the current colours unchanged, and the page counter always follows the
	 * text colour.
	 */
	private void setBackground() {
		if (mBackground == 0) {
			mTxtContent.setBgBitmap(null, 0xFFF0E5D0, 0xFFF0E5D0);
			mTxtContent.setTextColor(getResources().getColor(
					R.color.font_black));
			mTxtContent.setFocusColor(getResources().getColor(
					R.color.focus_light));
			mPageCount.setTextColor(getResources().getColor(R.color.font_black));
		} else if (mBackground == 1) {
			mTxtContent.setBgBitmap(null, 0xFFC7DFFB, 0xFFC7DFFB);
			mTxtContent.setTextColor(getResources().getColor(
					R.color.font_black));
			mTxtContent.setFocusColor(getResources().getColor(
					R.color.focus_light));
			mPageCount.setTextColor(getResources().getColor(R.color.font_black));
		} else if (mBackground == 2) {
			mTxtContent.setBgBitmap(null, 0xFFFFFFFF, 0xFFFFFFFF);
			mTxtContent.setTextColor(getResources().getColor(
					R.color.font_black));
			mTxtContent.setFocusColor(getResources().getColor(
					R.color.focus_dark));
			mPageCount.setTextColor(getResources().getColor(R.color.font_black));
		} else if (mBackground == 3) {
			mTxtContent.setBgBitmap(null, 0xFF000000, 0xFF333333);
			mTxtContent.setTextColor(getResources().getColor(
					R.color.font_white));
			mTxtContent.setFocusColor(getResources().getColor(
					R.color.focus_light));
			mPageCount.setTextColor(getResources().getColor(R.color.font_white));
		}
	}

	/**
	 * Image books always get white; text books use the text view's reverse colour. setTurnWidget
	 * passes this to the page widget.
	 */
	public int getBackColor() {
		return !isTxtBook() ? 0xFFFFFFFF : mTxtContent.getReverseColor();
	}

	/**
	 * The font range comes from the theme's text sizes: the minimum is the small size and the
	 * maximum is four thirds of the large size in integer math, so a large size of 22 gives 29.
	 * The medium size is the fallback when no font size has been saved.
	 */
	private void loadSetting() {
		int large = Tools.getDefaultSize(this,
				android.R.attr.textAppearanceLarge);
		int medium = Tools.getDefaultSize(this,
				android.R.attr.textAppearanceMedium);
		int small = Tools.getDefaultSize(this,
				android.R.attr.textAppearanceSmall);

		if (mDebug)
			Log.d(TAG, "size " + large + ", " + medium + ", " + small);

		mFontMin = small;
		mFontMax = (large * 4) / 3;

		mFontSize = mParams.getFontSize(medium);
		mBackground = mParams.getBackground();
		mLight = mParams.getLight();
	}

	/**
	 * Each of the four swatches saves its preset index, repaints the text view and starts the
	 * panel's auto-hide timer.
	 */
	private void setBgFunc() {
		ImageButton bg1View = (ImageButton) findViewById(R.id.bg_1);
		bg1View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBackground = 0;
				mParams.setBackground(mBackground);
				setBackground();
				sendHideKitMessage();
			}
		});

		ImageButton bg2View = (ImageButton) findViewById(R.id.bg_2);
		bg2View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBackground = 1;
				mParams.setBackground(mBackground);
				setBackground();
				sendHideKitMessage();
			}
		});

		ImageButton bg3View = (ImageButton) findViewById(R.id.bg_3);
		bg3View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBackground = 2;
				mParams.setBackground(mBackground);
				setBackground();
				sendHideKitMessage();
			}
		});

		ImageButton bg4View = (ImageButton) findViewById(R.id.bg_4);
		bg4View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBackground = 3;
				mParams.setBackground(mBackground);
				setBackground();
				sendHideKitMessage();
			}
		});
	}

	/**
	 * Filled by loadSetting. setFontInfo divides by their difference, so the maximum must be
	 * greater than the minimum.
	 */
	private int mFontMax = 0;
	private int mFontMin = 0;

	/**
	 * Dragging only updates mFontSize and its label. The costly relayout, reload and save run once
	 * when the finger lifts.
	 */
	SeekBar.OnSeekBarChangeListener mFontListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Log.d(TAG, "stop...");
			mTxtContent.setTextSize(mFontSize);
			mTxtContent.resetLayoutParams();
			mTxtContent.reload();
			mParams.setFontSize(mFontSize);
			sendHideKitMessage();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			Log.d(TAG, "start...");
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (mDebug)
				Log.d(TAG, "font change:" + progress);

			// Progress 0 is skipped, and so are programmatic changes such as setFontInfo's
			// setProgress. With a minimum of 14 and a maximum of 29, progress 50 gives 14 + (15 *
			// 50) / 100 = 21.
			if (fromUser && progress >= 1) {
				mFontSize = mFontMin + ((mFontMax - mFontMin) * progress) / 100;

				mTxtFontSize.setText(getString(R.string.font_size) + mFontSize);
			}
		}
	};

	/**
	 * This is the inverse of the listener's mapping, and integer division can shift it. A size of
	 * 21 with a range of 14 to 29 puts the slider at 100 * 7 / 15 = 46, not 50.
	 */
	private void setFontInfo() {
		mTxtFontSize.setText(getString(R.string.font_size) + mFontSize);
		mFontBar.setProgress((100 * (mFontSize - mFontMin))
				/ (mFontMax - mFontMin));
		mFontView.setVisibility(View.VISIBLE);
	}

	private void setFontFunc() {
		mFontBar = (SeekBar) findViewById(R.id.font_progress);
		mFontBar.setOnSeekBarChangeListener(mFontListener);
		mTxtFontSize = (TextView) findViewById(R.id.font_size);
	}

	/**
	 * The drag only records the percentage; the window brightness is applied and saved when the
	 * finger lifts. Progress 0 from the user is ignored.
	 */
	SeekBar.OnSeekBarChangeListener mLightListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Log.d(TAG, "stop...");
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			mParams.setLight(mLight);
			lp.screenBrightness = ((float) mLight) / 100;
			if (mDebug)
				Log.d(TAG, "now set light " + lp.screenBrightness);
			getWindow().setAttributes(lp);
			sendHideKitMessage();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			Log.d(TAG, "start...");
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (mDebug)
				Log.d(TAG, "light change:" + progress);

			if (fromUser && progress >= 1) {
				mLight = progress;
			}
		}
	};

	/**
	 * The zoom buttons call straight into the image view; they sit in the image layout, which is
	 * shown only for image books.
	 */
	private void setImageZoomFunc() {
		ImageButton zoominView = (ImageButton) findViewById(R.id.img_zoomin);
		zoominView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImgContent.doIn();
			}
		});

		ImageButton zoomoutView = (ImageButton) findViewById(R.id.img_zoomout);
		zoomoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImgContent.doOut();
			}
		});
	}

	/**
	 * Runs the format detection and first page preparation off the UI thread, then posts
	 * MESSAGE_LOAD_COMPLETE so the handler can dismiss the progress dialog and reveal the content.
	 */
	public class LoadThread extends Thread {

		@Override
		public void run() {
			loadBook();
			mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_LOAD_COMPLETE));
		}
	}

	/**
	 * The mProgressDlg check keeps a second load from starting while one is pending. The dialog is
	 * created after the thread starts; when this runs on the handler's own thread, the completion
	 * message cannot be handled before show returns.
	 */
	private void doLoad() {
		if (mProgressDlg == null) {
			Thread thread = new LoadThread();
			thread.start();
			mProgressDlg = ProgressDialog.show(ReadActivity.this,
					getString(R.string.progress_title),
					getString(R.string.progress_content), true);
		}
	}
	
	private HelpMask mHelpReader = null;
	
	/**
	 * Picks the text or image help overlay. Closing it clears the matching per-type flag, so each
	 * kind of help appears only until the user dismisses it once; both flags default to true.
	 */
	private void showHelp() {
		ViewGroup helpLayout = (ViewGroup) findViewById(R.id.help_layout);
		if (isTxtBook()) {
			mHelpReader = new HelpMask(this, helpLayout,
					R.layout.help_txt_reader);
		} else {
			mHelpReader = new HelpMask(this, helpLayout,
					R.layout.help_img_reader);
		}

		mHelpReader
				.setOnCloseClicked(new HelpMask.OnCloseListener() {
					@Override
					public void onCloseClicked() {
						if (isTxtBook()) {
							mParams.setShowHelpTxt(false);
						} else {
							mParams.setShowHelpImg(false);
						}
					}
				});

		if (isTxtBook()) {
			if (mParams.isShowHelpTxt(true)) {
				mHelpReader.show();
			}
		} else {
			if (mParams.isShowHelpImg(true)) {
				mHelpReader.show();
			}
		}
	}

	/**
	 * Replaces the last four characters with ".jpg" inside the cover directory, so "story.umd"
	 * becomes the cover directory plus "story.jpg". A null name, or one of four characters or
	 * fewer, gives "".
	 */
	public static String getCoverName(String name) {
		String coverPath = "";
		if (name != null && name.length() > 4) {
			String coverName = name.substring(0, name.length() - 4) + ".jpg";
			coverPath = Tools.getCoverDir() + coverName;
		}

		return coverPath;
	}

	/**
	 * Detects the format in this order: UMD, text, HTML, image, and otherwise a generic text type.
	 * It then prepares the first page. Text books and UMD image books reopen at the position
	 * stored by Tools.searchData, while plain image folders start at whatever index the view's
	 * load chooses.
	 */
	private void loadBook() {
		if (Tools.isUmdBook(mBookPath, this)) {
			mUmd.decodeUMD(mBookPath);
			if (mUmd.mCover != null) {
				File coverdir = new File(Tools.getCoverDir());
				File filename = new File(mBookPath);
				// mkdir creates only the last directory level, so the cover copy depends on the
				// cover directory's parent already existing.
				if (!coverdir.exists()) {
					coverdir.mkdir();
				}
				if (filename.exists()) {
					String name = filename.getName();
					FileTools.copyFile(mUmd.mCover, getCoverName(name));
				}
			}
			// A UMD type of 1 means text; every other value is handled as an image book.
			if (mUmd.mType == 1) {
				mBookType = TYPE_UMD_TXT;
			} else {
				mBookType = TYPE_UMD_IMG;
			}
			mContentPath = mUmd.getContentPath();
		} else if (Tools.isTxtBook(mBookPath, this)) {
			mBookType = TYPE_TXT;
			mContentPath = mBookPath;
		} else if (Tools.isHtmlBook(mBookPath, this)) {
			// HTML is converted into a file in the temporary read directory and from then on read
			// like a plain text book.
			mContentPath = HtmlBook.convertHtml(mBookPath, Tools.getTmpReadDir());
			mBookType = TYPE_TXT;
		} else if (Tools.isImgBook(mBookPath, this)) {
			mBookType = TYPE_IMG;
			File f = new File(mBookPath);
			// For an image book, the content path is the folder holding the chosen file, and the
			// image view loads from that folder.
			mContentPath = f.getParent();
		} else {
			mBookType = TYPE_OTHER_TXT;
			mContentPath = mBookPath;
		}

		if (mDebug)
			Log.d(TAG, "BookType " + mBookType + ", ContentPath " + mContentPath);

		if (isTxtBook()) {
			int pos = Tools.searchData(ReadActivity.this, mBookPath);

			if (mDebug)
				Log.d(TAG, "Now set pos " + pos);

			mTxtContent.resetLayoutParams();
			// The charset index from mParams (0 by default) decides how the text is decoded;
			// setPos must follow refreshTxt so the restored offset applies to the newly loaded
			// text.
			mTxtContent.refreshTxt(mContentPath, mParams.getCharset(0));
			mTxtContent.setPos(pos);
			mTxtContent.reload();
		} else {
			mImgContent.load(mContentPath, mBookPath);
			if (mBookType == TYPE_UMD_IMG) {
				int idx = Tools.searchData(ReadActivity.this, mBookPath);
				mImgContent.setIdx(idx);
			}
			mImgContent.prepareCurrent();
			mImgContent.realUpdate();
		}
	}

	/**
	 * Tears down what onCreate created: the call-state listener is unregistered so it no longer
	 * touches the text view, and both offscreen bitmaps are recycled once.
	 */
	@Override
	protected void onDestroy() {
		Ads.hide();

		if (mCallListener != null) {
			TelephonyManager teleman = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
			teleman.listen(mCallListener, PhoneStateListener.LISTEN_NONE);
			mCallListener = null;
		}

		mFgCanvas = null;
		mBgCanvas = null;

		if (mFgBitmap != null && !mFgBitmap.isRecycled()) {
			mFgBitmap.recycle();
		}

		mFgBitmap = null;

		if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
			mBgBitmap.recycle();
		}

		mBgBitmap = null;

		System.gc();
		super.onDestroy();
	}

	private boolean mPageEffect = true;

	/**
	 * Saves the reading record by deleting the book's stored entry and inserting a fresh one with
	 * the trailing flag 1; bookmarks use 0. Only TYPE_TXT, TYPE_UMD_TXT and UMD image books with
	 * at least one image are recorded. Speech resources are released first in every case.
	 */
	private void doFree() {
		mTxtContent.freeSpeaker();

		String name = getBookName(mBookPath);

		if (mBookType == TYPE_TXT || mBookType == TYPE_UMD_TXT) {
			Tools.deleteData(this, mBookPath, true, 0);

			if (mDebug) {
				Log.d(TAG, "now save pos " + mTxtContent.getPos() + ", "
						+ (int) getPercent());
			}

			if (mTxtContent.getText() != null)
				Tools.insertData(this, mBookPath, name, mTxtContent.getText()
						.toString(), mTxtContent.getPos(), getPercent(), 1);
			else
				Tools.insertData(this, mBookPath, name, "", mTxtContent.getPos(),
						getPercent(), 1);
		} else if (mBookType == TYPE_UMD_IMG) {
			int count = mImgContent.getCount();
			if (count > 0) {
				Tools.deleteData(this, mBookPath, true, 0);
				Tools.insertData(this, mBookPath, name, "", mImgContent.getIdx(),
						getPercent(), 1);
			}
		}
	}

	/**
	 * Text books reload their text with the current charset and clear the highlight; image books
	 * only switch layouts. Both then update the page counter, which is why the charset dialog and
	 * doSeek call this after changing state.
	 */
	private void refreshContent() {
		if (isTxtBook()) {
			mImgLayout.setVisibility(View.GONE);
			mPlayerLayout.setVisibility(View.VISIBLE);
			mTxtLayout.setVisibility(View.VISIBLE);
			mTxtContent.resetLayoutParams();
			mTxtContent.refreshTxt(mContentPath, mParams.getCharset(0));
			mTxtContent.resetFocusRange();
		} else {
			mPlayerLayout.setVisibility(View.GONE);
			mTxtLayout.setVisibility(View.GONE);
			mImgLayout.setVisibility(View.VISIBLE);
		}
		resetPageCount();
	}

	/**
	 * mTable hosts the MenuView grid; mTableLayout is the overlay around it, whose visibility is
	 * what kitShowing and the menu key check.
	 */
	private TableLayout mTable = null;
	private RelativeLayout mTableLayout = null;

	private MenuView mMenu = null;

	/**
	 * Every click ends by closing the menu overlay. Panel entries call hideKit first and then
	 * start the five-second auto-hide. A bookmark is inserted with flag 0 without deleting earlier
	 * ones. The chapter list gets UMD titles only when the decoder found chapters, and its choice
	 * comes back through REQUEST_INDEX.
	 */
	class mMenuCallBack implements MenuView.OnMenuListener {
		@Override
		public void onClick(int id) {
			switch (id) {
			case MENU_LIGHT:
				hideKit();
				mLightView.setVisibility(View.VISIBLE);
				sendHideKitMessage();
				break;
			case MENU_FONT:
				hideKit();
				setFontInfo();
				sendHideKitMessage();
				break;
			case MENU_BACKGROUND:
				hideKit();
				mBgView.setVisibility(View.VISIBLE);
				sendHideKitMessage();
				break;
			case MENU_BOOKMARKS: {
				String name = getBookName(mBookPath);
				Tools.insertData(ReadActivity.this, mBookPath, name, mTxtContent
						.getText().toString(), mTxtContent.getPos(),
						getPercent(), 0);
				Toast.makeText(ReadActivity.this,
						getString(R.string.read_add_bookmark_success),
						Toast.LENGTH_LONG).show();
				break;
			}
			case MENU_CHAPTER: {
				Intent intent = new Intent();
				intent.putExtra("path", mBookPath);
				if (mUmd.mChapterNumber > 0) {
					List<String> list = mUmd.mChapterTitles;
					String[] chapters = list.toArray(new String[0]);
					intent.putExtra("chapter", chapters);
				}
				intent.setClass(ReadActivity.this, ReadIndexActivity.class);
				startActivityForResult(intent, REQUEST_INDEX);
				break;
			}
			case MENU_GO: {
				hideKit();
				showSeekDlg();
				break;
			}
			case MENU_FIND:
				hideKit();
				showFindDlg();
				break;
			case MENU_AUTO:
				showAutoDlg();
				break;
			case MENU_ADS:
				Ads.showWallInfoByUser();
				break;
			case MENU_CHARSET:
				showCharsetDlg();
				break;
			default:
				break;
			}
			mTableLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Text books get the full menu, image books only Go and Light, and the wall entry is added for
	 * either kind when the wall setting is on. It is built once, on first load completion.
	 */
	private void setMenu() {
		mMenu = new MenuView(mTable, this, mWidth, mHeight);
		mMenu.setCallBack(new mMenuCallBack());
		mMenu.add(MENU_GO, getString(R.string.read_go),
				R.drawable.read1_menu_go);
		if (isTxtBook()) {
			mMenu.add(MENU_LIGHT, getString(R.string.read_light),
					R.drawable.read1_menu_lightness);
			mMenu.add(MENU_FONT, getString(R.string.read_font),
					R.drawable.read1_menu_text);
			mMenu.add(MENU_BACKGROUND, getString(R.string.read_background),
					R.drawable.read1_menu_style);
			mMenu.add(MENU_BOOKMARKS, getString(R.string.read_add_bookmark),
					R.drawable.read1_menu_add_bookmark);
			mMenu.add(MENU_CHAPTER, getString(R.string.read_chapter_bookmarks),
					R.drawable.read1_menu_chapter);
			mMenu.add(MENU_FIND, getString(R.string.read_find),
					R.drawable.main_menu_search);
			mMenu.add(MENU_AUTO, getString(R.string.setting_auto),
					R.drawable.read1_menu_auto);
			mMenu.add(MENU_CHARSET, getString(R.string.setting_charset),
					R.drawable.read1_menu_charset);
		} else {
			mMenu.add(MENU_LIGHT, getString(R.string.read_light),
					R.drawable.read1_menu_lightness);
		}
		if (mParams.getWall(false))
			mMenu.add(MENU_ADS, getString(R.string.ads_wall),
					R.drawable.read1_menu_store);
	}

	/**
	 * Charset indices are 0 auto, 1 UTF-8, 2 GB2312, 3 Unicode and 4 UTF-16BE; an unknown stored
	 * index shows as auto. Picking a different charset saves it, reloads the text and jumps to 0%.
	 * Any pick closes the dialog.
	 */
	private void showCharsetDlg() {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle(R.string.setting_charset);
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) li
				.inflate(R.layout.charset_dlg, null);
		build.setView(layout);

		RadioGroup radiogroup = (RadioGroup) layout
				.findViewById(R.id.radiogroup_charset);
		int idx = mParams.getCharset(0);
		if (idx == 2) {
			radiogroup.check(R.id.setting_charset_gb2312);
		} else if (idx == 1) {
			radiogroup.check(R.id.setting_charset_utf8);
		} else if (idx == 3) {
			radiogroup.check(R.id.setting_charset_unicode);
		} else if (idx == 4) {
			radiogroup.check(R.id.setting_charset_utf16be);
		} else {
			radiogroup.check(R.id.setting_charset_auto);
		}
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int baseIdx = mParams.getCharset(0);
				int idx = 0;
				if (checkedId == R.id.setting_charset_gb2312) {
					idx = 2;
				} else if (checkedId == R.id.setting_charset_utf8) {
					idx = 1;
				} else if (checkedId == R.id.setting_charset_unicode) {
					idx = 3;
				} else if (checkedId == R.id.setting_charset_utf16be) {
					idx = 4;
				}
				if (baseIdx != idx) {
					mParams.setCharset(idx);
					refreshContent();
					doSeek(0);
				}
				try {
					if (mCharsetDlg != null) {
						mCharsetDlg.dismiss();
						mCharsetDlg = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		build.setNegativeButton(android.R.string.cancel, null);

		mCharsetDlg = build.create();
		mCharsetDlg.show();
	}

	/**
	 * The last query and the "from position" checkbox persist in mFindStr and mFindNext between
	 * dialogs. When the box is checked, the search starts at the text view's next position;
	 * otherwise it starts at offset 0.
	 */
	private void showFindDlg() {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) li
				.inflate(R.layout.find_dlg, null);

		mFindEdit = (EditText) layout.findViewById(R.id.seek_edit);
		mFindEdit.setText(mFindStr);

		mCheckPos = (CheckBox) layout.findViewById(R.id.check_pos);
		mCheckPos.setChecked(mFindNext);

		build.setTitle(R.string.read_find);
		build.setView(layout);
		build.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int from = 0;
						mFindNext = mCheckPos.isChecked();
						if (mFindNext) {
							from = mTxtContent.getNextPos();
						}
						String str = mFindEdit.getText().toString();
						mFindStr = str;
						doFind(str, from);
					}
				});
		build.setNegativeButton(android.R.string.cancel, null);

		build.show();
	}

	/**
	 * The slider copies its value into the edit box, while OK reads only the box. Typed values are
	 * clamped, so "150" seeks to 100 and "-3" to 0; input that will not parse is logged and
	 * ignored.
	 */
	private void showSeekDlg() {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) li
				.inflate(R.layout.seek_dlg, null);
		mSeekBar = (SeekBar) layout.findViewById(R.id.seek_progress);
		mSeekBar.setOnSeekBarChangeListener(mSeekListener);
		mSeekBar.setProgress((int) getPercent());

		mSeekEdit = (EditText) layout.findViewById(R.id.seek_edit);
		// The percentage is a double, so the box can show values such as "12.5" that the integer
		// slider cannot.
		mSeekEdit.setText("" + getPercent());

		build.setView(layout);
		build.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							double percent = Double.valueOf(mSeekEdit.getText()
									.toString());
							if (percent < 0)
								percent = 0;
							if (percent > 100)
								percent = 100;
							doSeek(percent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		build.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		build.show();
	}

	SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Log.d(TAG, "stop...");
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			Log.d(TAG, "start...");
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (mDebug)
				Log.d(TAG, "seekbar change:" + progress);

			if (fromUser) {
				int percent = progress;
				mSeekEdit.setText("" + percent);
			}
		}
	};

	/**
	 * Turns the page without animation; it returns false, after prepareTurn has shown its toast,
	 * when there is no earlier page.
	 */
	public boolean doPrev(boolean resetRange) {
		boolean result = true;
		if (prepareTurn(true)) {
			realTurnPage(resetRange);
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * The forward counterpart of doPrev, with the same contract at the end of the book.
	 */
	public boolean doNext(boolean resetRange) {
		boolean result = false;
		if (prepareTurn(false)) {
			realTurnPage(resetRange);
			result = true;
		}

		return result;
	}

	/**
	 * Text books also clear their highlight and read range, so speech and focus restart from the
	 * new spot.
	 */
	private void doSeek(double percent) {
		if (!isTxtBook()) {
			mImgContent.setPercent(percent);
		} else {
			mTxtContent.setPercent(percent);
			mTxtContent.resetFocusRange();
			mTxtContent.resetReadRange();
		}

		refreshContent();
	}

	/**
	 * True while any overlay is open: the speech bar, the menu, or one of the three settings
	 * panels. While it holds, touches only close overlays.
	 */
	private boolean kitShowing() {
		return mTxtContent.playBarShowing()
				|| (mTableLayout != null && mTableLayout.getVisibility() != View.GONE)
				|| mLightView.getVisibility() != View.GONE
				|| mFontView.getVisibility() != View.GONE
				|| mBgView.getVisibility() != View.GONE;
	}

	private void hideKit() {
		if (mTxtContent.playBarShowing())
			mTxtContent.hidePlayBar();

		mTableLayout.setVisibility(View.GONE);
		mFontView.setVisibility(View.GONE);
		mBgView.setVisibility(View.GONE);
		mLightView.setVisibility(View.GONE);
	}

	/**
	 * The limit is compared with a squared distance, so 100 means a 10-pixel radius. A move of (6,
	 * 8) gives exactly 100 and does not count, while (7, 8) gives 113 and starts a turn.
	 */
	private int mLimit = 100;

	private boolean meetDistance(float x1, float y1, float x2, float y2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) > mLimit;
	}

	/**
	 * Gesture states: PREPARE after finger-down, RUNNING once a curl is live, and INVALID when the
	 * drag could not prepare a page, which ignores the rest of the gesture until the next down.
	 */
	private static final int TURN_NONE = 0;
	private static final int TURN_PREPARE = 1;
	private static final int TURN_RUNNING = 2;
	private static final int TURN_INVALID = 3;
	private int mTurn = TURN_NONE;

	/**
	 * With an overlay open, every event is consumed and a down closes the overlays. Otherwise, a
	 * down arms a turn and stops any running curl animation, moving past the threshold tries to
	 * set up the curl, and lifting either commits or springs back. A tap that never crossed the
	 * threshold is passed to the text view's click handling for text books.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;

		if (kitShowing()) {
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
				hideKit();
				mTurn = TURN_NONE;
			}

			result = true;
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mTurn = TURN_PREPARE;
				mPageWidget.abortAnimation();
				mTouchStart.x = event.getX();
				mTouchStart.y = event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (mTurn == TURN_PREPARE
						&& meetDistance(mTouchStart.x, mTouchStart.y,
								event.getX(), event.getY())) {
					// The turn direction is fixed here, on the first move past the threshold, from
					// the curl corner computed at the down point.
					if (setTurnWidget()) {
						mTurn = TURN_RUNNING;
					} else {
						mTurn = TURN_INVALID;
					}
				}

				if (mTurn == TURN_RUNNING) {
					mPageWidget.turnTouch(event.getX(), event.getY());

					return true;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (mTurn == TURN_RUNNING) {
					// When the drag went far enough, the page model advances and the widget
					// animates the rest of the turn. Otherwise the prepared image page is
					// discarded and the widget animates back.
					if (mPageWidget.dragEnough(mTouchStart.x, mTouchStart.y,
							event.getX(), event.getY(), Tools.isPad(this))) {
						realTurnPage(true);
						mPageWidget.turnAuto(false);
					} else {
						clearPrepareData();
						mPageWidget.turnAuto(true);
					}
					return true;
				} else if (mTurn == TURN_PREPARE && isTxtBook()) {
					return mTxtContent.click(event.getX(), event.getY());
				}
			}
		}

		return result;
	}

	/**
	 * Commits the page that prepareTurn staged. resetRange also clears the text highlight and read
	 * range, and the counter is refreshed either way.
	 */
	private void realTurnPage(boolean resetRange) {
		if (isTxtBook()) {
			mTxtContent.realUpdate();

			if (resetRange) {
				mTxtContent.resetFocusRange();
				mTxtContent.resetReadRange();
			}
		} else {
			mImgContent.realUpdate();
		}

		resetPageCount();
	}

	/**
	 * Text books show percent with one decimal, such as "37.5%". Image books show a 1-based
	 * position, so index 2 of 20 images reads "3/20".
	 */
	private void resetPageCount() {
		if (isTxtBook()) {
			mPageCount.setText(String.format("%.1f%%", getPercent()));
		} else {
			mPageCount.setText(String.format("%d/%d", mImgContent.getIdx() + 1,
					mImgContent.getCount()));
		}
	}

	/**
	 * Only the image view keeps a staged page that must be dropped when a drag is abandoned.
	 */
	public void clearPrepareData() {
		if (!isTxtBook()) {
			mImgContent.clearPrepareData();
		}
	}

	/**
	 * Asks the active view to stage the neighbouring page, and shows a short toast when there is
	 * none in that direction.
	 */
	private boolean prepareTurn(boolean prev) {
		boolean result = true;

		if (isTxtBook()) {
			result = mTxtContent.prepareTurn(prev);
		} else {
			result = mImgContent.prepareTurn(prev);
		}

		if (!result) {
			if (prev)
				Toast.makeText(ReadActivity.this,
						getString(R.string.read_prev_failed),
						Toast.LENGTH_SHORT).show();
			else {
				Toast.makeText(ReadActivity.this,
						getString(R.string.read_next_failed),
						Toast.LENGTH_SHORT).show();
			}
		}

		return result;
	}

	/**
	 * The corner is computed from the down point; dragging toward the right means going back.
	 * After staging, the target page is drawn into the background bitmap and the current page into
	 * the foreground one before both go to the widget.
	 */
	private boolean setTurnWidget() {
		boolean result = true;

		mPageWidget.calcCornerXY(mTouchStart.x, mTouchStart.y);

		boolean prev = false;
		if (mPageWidget.isDragToRight()) {
			prev = true;
		}

		if (!prepareTurn(prev)) {
			result = false;
		} else {
			if (isTxtBook()) {
				mTxtContent.drawPrepare(mBgCanvas);
				mTxtContent.drawCurrent(mFgCanvas);
			} else {
				mImgContent.drawPrepare(mBgCanvas);
				mImgContent.drawCurrent(mFgCanvas);
			}

			mPageWidget.setBitmaps(mFgBitmap, mBgBitmap);
			mPageWidget.setBackColor(getBackColor());

			result = true;
		}

		return result;
	}

	/**
	 * TYPE_OTHER_TXT is read as text too, so unknown formats go through the text view.
	 */
	private boolean isTxtBook() {
		return mBookType == TYPE_TXT || mBookType == TYPE_UMD_TXT
				|| mBookType == TYPE_OTHER_TXT;
	}

	/**
	 * Image books use the decoder's title unless it is "unknown". A dot exactly four characters
	 * from the end is stripped with its extension, so "novel.txt" becomes "novel" while "a.epub"
	 * stays as is.
	 */
	private String getBookName(String path) {
		File file = new File(path);
		String name = file.getName();
		if (!isTxtBook() && !mUmd.mTitle.equals("unknown")) {
			name = mUmd.mTitle;
		}
		if (name.lastIndexOf(".") == name.length() - 4)
			name = name.substring(0, name.length() - 4);
		return name;
	}

	/**
	 * From the index screen, pos alone (idx == -1) jumps to a stored bookmark offset, and idx
	 * alone jumps to that UMD chapter's offset when it lies below the chapter count. Any other
	 * combination is ignored. Returning from the install flow only shows the installer's alarm.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (mDebug)
			Log.d(TAG, "onActivityResult " + requestCode + ", " + resultCode);
		if (requestCode == REQUEST_INSTALL_EASYTTS) {
			mInstallPkg.showAlarm();
		} else if (requestCode == REQUEST_INDEX) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = intent.getExtras();
				int pos = bundle.getInt("pos");
				int idx = bundle.getInt("idx");
				if (idx == -1 && pos != -1) {
					mTxtContent.setPos(pos);
					mTxtContent.reload();
					mTxtContent.resetReadRange();
					resetPageCount();
				} else if (pos == -1 && idx != -1
						&& idx < mUmd.mChapterNumber) {
					int[] offsets = mUmd.mOffsets;
					if (mDebug)
						Log.d(TAG, "offset is " + offsets[idx]);
					mTxtContent.setPos(offsets[idx]);
					mTxtContent.reload();
					mTxtContent.resetReadRange();
					resetPageCount();
				}
			}
		}
	}

	/**
	 * Menu first closes open overlays, then the help mask, and only then opens the menu. A first
	 * back press closes overlays, or else marks the exit as user-initiated before the default
	 * handling runs, so onStop saves the position.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (kitShowing()) {
				hideKit();
				return result;
			}
			
			if (mHelpReader != null && mHelpReader.isShowing()) {
				mHelpReader.hide();
				return result;
			}
			
			mTableLayout.setVisibility(View.VISIBLE);
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (kitShowing()) {
				hideKit();
				return result;
			}

			mBackByUser = true;
		}

		result = super.onKeyDown(keyCode, event);

		return result;
	}

	/**
	 * Reports a speech failure and offers an install through mInstallPkg; its result returns as
	 * REQUEST_INSTALL_EASYTTS.
	 */
	public void showErrorDlg(String error) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.read_speak_error);
		dialog.setMessage(error + "\n"
				+ getString(R.string.read_speak_error_ifly));
		dialog.setPositiveButton(R.string.read_to_easytts,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						mInstallPkg.checkPkg(EASYTTS_NAME,
								REQUEST_INSTALL_EASYTTS, false);
					}
				});
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.show();
	}

	/**
	 * Runs load and search completions from worker threads, the delayed panel auto-hide, the wall
	 * prompt and the speech auto-stop timer.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_LOAD_COMPLETE:
				try {
					if (mProgressDlg != null) {
						if (mProgressDlg.isShowing())
							mProgressDlg.dismiss();
						mProgressDlg = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				refreshContent();

				if (mMenu == null)
					setMenu();
				
				showHelp();

				break;
			case MESSAGE_FIND_COMPLETE: {
				try {
					if (mFindDlg != null) {
						if (mFindDlg.isShowing())
							mFindDlg.dismiss();
						mFindDlg = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				int pos = msg.arg1;
				String str = (String) msg.obj;

				// The search reports -2 for cancelled and -1 for not found; any other value is the
				// offset of the match, which is then shown and highlighted.
				if (pos == -2) {
					if (mDebug)
						Log.d(TAG, "search canceled");
				} else if (pos == -1) {
					com.belvavo.book.network.Tools.showDialog(ReadActivity.this,
							getString(R.string.info),
							getString(R.string.read_find_failed) + " \"" + str
									+ "\"");
				} else {
					mTxtContent.setPos(pos);
					mTxtContent.reload();
					mTxtContent.setFocus(pos, str);
					resetPageCount();
				}

				break;
			}
			case MESSAGE_SHOW_WALL: {
				Ads.showWallInfoAuto(mParams);
				break;
			}
			case MESSAGE_HIDE_KIT:
				hideKit();
				break;
			// Acts only if speech is still playing. In the foreground, finish leads to onStop,
			// which saves the position because mBackByUser is now set. In the background onStop
			// has already run, so the position is saved and the notification removed here.
			case MESSAGE_AUTO_STOP:
				if (mTxtContent.isSpeaking()) {
					Toast.makeText(ReadActivity.this,
							getString(R.string.read_auto_stop),
							Toast.LENGTH_LONG).show();
					mBackByUser = true;
					mTxtContent.stopSpeak();
					if (!mForeground) {
						removeNotification();
						doFree();
					}
					finish();
				}
				break;
			}
		}
	};

	/**
	 * Remembered across find dialogs: whether to continue from the current position, and the last
	 * query.
	 */
	private boolean mFindNext = true;
	private String mFindStr = "";

	/**
	 * Searches the content file on its own thread and posts the resulting offset, with the query
	 * as the message object, to the handler.
	 */
	public class FindThread extends Thread {
		String str;
		int from;

		public FindThread(String str, int from) {
			this.str = str;
			this.from = from;
		}

		@Override
		public void run() {
			int pos = SearchTxt.find(mContentPath, str, from);
			mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_FIND_COMPLETE,
					pos, 0, str));
		}
	}

	/**
	 * Removing the pending message first restarts the timer, so panels close five seconds after
	 * the last interaction, not the first.
	 */
	private void sendHideKitMessage() {
		mHandler.removeMessages(MESSAGE_HIDE_KIT);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_HIDE_KIT),
				5000);
	}

	/**
	 * Setting 0 only cancels a pending stop. Settings 1, 2 and 3 mean 10, 30 and 60 minutes, and
	 * any other value falls back to 10. Setting 2, for example, schedules 60 * 1000 * 30 =
	 * 1,800,000 ms.
	 */
	public void sendAutoStopMessage() {
		if (mDebug)
			Log.d(TAG, "now sendAutoStopMessage, isSpeaking "
					+ mTxtContent.isSpeaking());

		int autoStop = mParams.getAutoStop();
		int time = 10; // min
		mHandler.removeMessages(MESSAGE_AUTO_STOP);
		if (autoStop == 0) {
			return;
		} else if (autoStop == 1) {
			time = 10;
		} else if (autoStop == 2) {
			time = 30;
		} else if (autoStop == 3) {
			time = 60;
		}

		mHandler.sendMessageDelayed(
				mHandler.obtainMessage(MESSAGE_AUTO_STOP), 60 * 1000 * time);
		if (mDebug)
			Log.d(TAG, "set delay " + "1000 * 60 * " + time);
	}

	/**
	 * Persistent settings store, created first in onCreate; nearly every method reads or writes
	 * through it.
	 */
	private Params mParams;

	/**
	 * Ignored while a search is running or when the query is empty. The progress dialog can be
	 * cancelled, which asks SearchTxt to stop; the result still arrives through
	 * MESSAGE_FIND_COMPLETE.
	 */
	private void doFind(String str, int pos) {
		if (mFindDlg != null)
			return;

		if (str != null && !str.equals("")) {
			Thread thread = new FindThread(str, pos);
			thread.start();
			mFindDlg = ProgressDialog.show(ReadActivity.this,
					getString(R.string.progress_title),
					getString(R.string.progress_content), true, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							SearchTxt.cancelFind();
						}

					});
		}
	}

	/**
	 * Indices are 0 none, 1 ten, 2 thirty and 3 sixty minutes. A pick saves immediately,
	 * reschedules the stop only while speech is playing, and closes the dialog.
	 */
	private void showAutoDlg() {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle(R.string.setting_auto);
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) li.inflate(R.layout.auto_stop_dlg,
				null);
		build.setView(layout);

		RadioGroup radiogroup = (RadioGroup) layout
				.findViewById(R.id.radiogroup1);
		int idx = mParams.getAutoStop();
		if (idx == 1) {
			radiogroup.check(R.id.setting_time_10);
		} else if (idx == 2) {
			radiogroup.check(R.id.setting_time_30);
		} else if (idx == 3) {
			radiogroup.check(R.id.setting_time_60);
		} else {
			radiogroup.check(R.id.setting_time_none);
		}
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int idx = 0;
				if (checkedId == R.id.setting_time_10) {
					idx = 1;
				} else if (checkedId == R.id.setting_time_30) {
					idx = 2;
				} else if (checkedId == R.id.setting_time_60) {
					idx = 3;
				}
				mParams.setAutoStop(idx);
				if (mTxtContent.isSpeaking()) {
					sendAutoStopMessage();
				}
				try {
					if (mAutoStopDlg != null) {
						mAutoStopDlg.dismiss();
						mAutoStopDlg = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		build.setNegativeButton(android.R.string.cancel, null);

		mAutoStopDlg = build.create();
		mAutoStopDlg.show();
	}

	/**
	 * Reading progress from whichever view is active, used by the counter, the seek dialog and the
	 * saved records.
	 */
	private double getPercent() {
		return isTxtBook() ? mTxtContent.getPercent() : mImgContent.getPercent();
	}
}
