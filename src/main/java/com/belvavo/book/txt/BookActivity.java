package com.belvavo.book.txt;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.ixleria.format.FormatEngine2;
import com.ixleria.support.ads.AdsInter;
import com.belvavo.book.ReaderApplication;
import com.belvavo.book.support.BookPaths;
import com.belvavo.book.support.ReaderPreferences;

/**
 * The text reading screen. The shelf starts it with the extras "path" (the book) and "save"
 * (whether its position is kept in the history); TxtReader builds the screen and gets the key,
 * result and lifecycle events.
 */
public class BookActivity extends Activity {

	TxtReader reader = null;
	FormatEngine2 document = null;
	ReaderApplication app = null;
	ReaderPreferences config = null;
	String filePath = null;
	/**
	 * The last position whose progress was saved; starts at the saved position.
	 */
	int initialPos = -1;
	/**
	 * Set when the user leaves through the back key.
	 */
	boolean stopped = false;
	/**
	 * Set once the exit ads were shown.
	 */
	boolean flagged = false;

	private Handler handler = new BookHandler(this);
	private BookFormatListener formatListener = new BookFormatListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The volume keys then adjust media volume, which the speech uses, not the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		app = ReaderApplication.getInstance(getApplicationContext());
		config = app.getSettings();
		document = app.getFormatter();
		// Registered here and removed in onDestroy; the two must stay paired.
		document.registerCallback(formatListener);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			filePath = extras.getString("path");
			// A missing "save" counts as true. Without extras, filePath stays null and auto play
			// is left unchanged.
			app.setAutoPlay(extras.getBoolean("save", true));
		}
		// -1 when the book is not in the history.
		initialPos = BookPaths.getSavedPosition(this, filePath);

		reader = new TxtReader(this, config, filePath);
		reader.setBackListener(new ExitHandler(new BookBackListener(this)));
		setContentView(reader.getRootView());

		// opened through the handler, so the book view has its size when the book arrives
		handler.sendEmptyMessage(1);
	}

	/**
	 * Opens the book unless the engine already holds it, in which case it is shown at once.
	 */
	public void openDocument() {
		// When the engine still holds this book, arg2 is 0 and its current place is kept instead
		// of jumping to the saved one.
		if (document.needRefresh(filePath)) {
			document.openFile(filePath);
		} else {
			handler.sendMessage(handler.obtainMessage(0, 1, 0));
		}
	}

	/**
	 * Posts the open result: arg1 1 on success, arg2 1 to restore the saved position.
	 */
	public void setLoading(boolean success) {
		// arg2 1 asks for the saved position, unlike the shortcut in openDocument.
		handler.sendMessage(handler.obtainMessage(0, success ? 1 : 0, 1));
	}

	public boolean isTextSelectable() {
		return document != null && document.hasBookFile();
	}

	public void showAds() {
		AdsInter ads = AdsInter.getInstance();
		// The listener is set before init on every call, so the ad's result comes back to this
		// screen.
		ads.setParam("ads_listener", new BookAdsListener(this));
		ads.init(this);
		ads.show(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		app.refreshPlaybackState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		reader.onResume();
		reader.showReader();
	}

	@Override
	protected void onPause() {
		// The reader is hidden before the activity pauses.
		reader.hideReader();
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Any exit but back, such as home or the screen turning off, tells the user that speech
		// goes on in the background.
		if (!stopped) {
			reader.showSpeakInBgToast();
		}
		app.onScreenChanged();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		document.unregisterCallback(formatListener);
		reader.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The reader sees keys first. Only keys it leaves unhandled reach the D-pad paging below.
		if (reader.handleKeyDown(keyCode, event)) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			// True for left and up, false for right and down.
			reader.getBookView().turnPage(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP, true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		reader.onActivityResult(requestCode, resultCode, data);
	}
}
