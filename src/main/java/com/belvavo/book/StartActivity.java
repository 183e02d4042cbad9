/*
 * Splash screen that waits one second after creation and then lets StartHandler continue: if the
 * application is already playing, MainActivity opens directly; otherwise the speech reader is
 * opened through initSpeech first. MainActivity is started for a result with request code 0, and
 * this activity finishes when that result arrives, so leaving the main screen also closes the
 * splash.
 */
package com.belvavo.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixleria.voice.speech.SpeechConfig;
import com.belvavo.book.support.AssetReaderView;
import com.belvavo.book.support.BookPaths;
import com.belvavo.book.support.BookmarkStore;

public class StartActivity extends Activity {
	
	/**
	 * Read by StartInstallCallback to measure how long the splash has been shown.
	 */
	long startTime = 0;
	private View rootLayout = null;
	
	Handler handler = new StartHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_start);
		rootLayout = findViewById(R.id.layout_start);
		
		startTime = System.currentTimeMillis();
		Message msg = handler.obtainMessage(1);
		handler.sendMessageDelayed(msg, 1000);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			this.finish();
		}
	}
	
	final void initSpeech(SpeechConfig config) {
		AssetReaderView.openReader(this, config, BookPaths.getCurrentBookName(), false, new StartInstallCallback(this));
		
		BookmarkStore.restoreMarks(this);
	}

	
	@Override
	public void onStop() {
	    super.onStop();
	    rootLayout.setBackgroundColor(Color.BLACK);
	}
	
	protected void openMainActivity() {
		Intent intent = new Intent();
		intent.setClass(StartActivity.this, MainActivity.class);
		startActivityForResult(intent, 0);
	}
}
