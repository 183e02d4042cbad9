package com.belvavo.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belvavo.book.setting.SettingActivity;
import com.belvavo.book.support.BookPaths;

/**
 * The bookshelf: the screen StartActivity opens. BookshelfController builds and runs it; this
 * activity hands it the lifecycle, results and keys.
 */
public class MainActivity extends Activity {

	/**
	 * Empty until init in onCreate. Nothing may call it before then.
	 */
	private BookshelfController controller = new BookshelfController();

	/**
	 * The variant of the program, one of Define's *_VERSION values; this package is
	 * Define.EASYTTS_PKG_NAME.
	 */
	public static int getVersion() {
		return Define.EASYTTS_VERSION;
	}

	/** The speech engine's data folder. */
	public static String getDataDir_2() {
		return BookPaths.getDataPath();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ReaderApplication app = ReaderApplication.getInstance(getApplicationContext());
		// init must come before getRootView. It can already reload the list, and so call
		// updateShelfState, before the content view exists.
		controller.init(this, app.getSettings());
		setContentView(controller.getRootView());
		// The help is offered before any book passed in the intent is opened.
		controller.showHelp();
		controller.openFromIntent(getIntent());
	}

	/** A book sent while the shelf is open (the widget's "path"/"save") opens at once. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent() still returns the first intent here, so the new one is passed on directly.
		controller.openFromIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		controller.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		controller.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called by the controller after each reload of the list, the first time before the content
	 * view is set; the shelf's views already show the list, so nothing else depends on it.
	 */
	void updateShelfState() {
	}

	/** The settings screen; its "clear" result comes back through request 4. */
	void showSettingHelp() {
		Intent intent = new Intent();
		intent.setClass(this, SettingActivity.class);
		// The request code 4 is what handleActivityResult matches for the settings result.
		startActivityForResult(intent, 4);
	}

	/**
	 * 0 leaves the shelf: while a book is read aloud the program stays in the background,
	 * otherwise the reader is shut down. 1 searches storage for books.
	 */
	void onOptionsItemSelected(int item) {
		if (item == 0) {
			ReaderApplication app = ReaderApplication.getInstance();
			if (app != null && app.isPlaying()) {
				// While speech plays, the task only goes to the background, so the process and the
				// reading keep running.
				moveTaskToBack(true);
				return;
			}
			// getInstance without a context may return null. The shelf still closes in that case.
			if (app != null) {
				app.destroy();
			}
			finish();
		} else if (item == 1) {
			controller.startSearch();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			controller.showMainMenu();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onOptionsItemSelected(0);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			onOptionsItemSelected(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
