/*
 * Runs as a background service that reacts to screen-on broadcasts and to control broadcasts sent
 * inside the app, forwarding them to the ReaderApplication singleton. onCreate starts a
 * LockScreenManager and registers two receivers, and onDestroy unregisters both, so each
 * registration is paired with an unregistration. The screen receiver opens LockScreenActivity when
 * the screen turns on while playback runs and the lock-screen setting is on. ControlReceiver maps
 * six action strings to player calls, gated on whether a non-empty current title exists, and
 * otherwise shows a toast or calls startLockScreen.
 */
package com.belvavo.book;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.belvavo.book.lockscreen.LockScreenActivity;
import com.belvavo.book.lockscreen.LockScreenManager;
import com.belvavo.book.support.LockScreenIntents;

public class ReaderService extends Service {
	/**
	 * Used only as the log tag inside debug-guarded blocks.
	 */
	private String tag = getClass().getSimpleName();
	/**
	 * Left false, so neither debug log in this class is ever written.
	 */
	private boolean debug = false;

	private LockScreenManager lockScreenManager = null;

	private BroadcastReceiver controlReceiver = null;
	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_SCREEN_ON)) {
				ReaderApplication app = ReaderApplication.getInstance();
				// All three checks must pass: an application instance exists, playback is running
				// and the user enabled the lock screen.
				if (app != null && app.isPlaying() && app.getSettings().isLockScreenEnabled()) {
					Intent i = new Intent(ReaderService.this,
							LockScreenActivity.class);
					// A Service has no activity task of its own, so starting an activity from it
					// needs a new task.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				if (debug) {
					Log.e(tag, "screen off");
				}
			}
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service is only used in its started form.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		lockScreenManager = new LockScreenManager(this);
		lockScreenManager.start();

		IntentFilter intent = new IntentFilter();
		intent.addAction(Intent.ACTION_SCREEN_OFF);
		intent.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, intent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		IntentFilter controlIntent = new IntentFilter();
		controlIntent.addAction("com.belvavo.book.READER_PLAY");
		controlIntent.addAction("com.belvavo.book.READER_STOP");
		controlIntent.addAction("com.belvavo.book.READER_PREV");
		controlIntent.addAction("com.belvavo.book.READER_NEXT");
		controlIntent.addAction("com.belvavo.book.READER_OPEN");
		controlIntent.addAction("com.belvavo.book.READER_SET");
		controlReceiver = new ControlReceiver();
		// From API 33 a runtime receiver for custom actions must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(controlReceiver, controlIntent, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(controlReceiver, controlIntent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(screenReceiver);
		unregisterReceiver(controlReceiver);
	}

	private void showNoBookToast(Context context) {
		String toastString = context.getString(R.string.read_book_none);
		Toast toast = Toast.makeText(context, toastString, Toast.LENGTH_LONG);
		toast.show();
	}

	class ControlReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String book = null;
			if (ReaderApplication.getInstance() != null) {
				book = ReaderApplication.getInstance().getCurrentTitle();
			}
			// An empty title counts the same as null, so "" is treated as no book loaded.
			boolean hasBook = (book != null && book.length() > 0);
			// With a book, PLAY calls stopSpeechNow; with none it opens the lock screen with
			// hasBook false.
			if ("com.belvavo.book.READER_PLAY"
					.equals(intent.getAction())) {
				if (hasBook) {
					ReaderApplication.getInstance().stopSpeechNow();
				} else {
					startLockScreen(context, false);
				}
			} else if ("com.belvavo.book.READER_STOP".equals(intent
					.getAction())) {
				if (!hasBook) {
					showNoBookToast(context);
				}
				// stopReadingAndRefresh() is called even with no book, right after the toast. With no application
				// instance, this line throws.
				ReaderApplication.getInstance().stopReadingAndRefresh();
			} else if ("com.belvavo.book.READER_OPEN".equals(intent
					.getAction())) {
				startLockScreen(context, hasBook);
			} else if ("com.belvavo.book.READER_PREV".equals(intent
					.getAction())) {
				if (hasBook) {
					ReaderApplication.getInstance().previousChapter();
				} else {
					showNoBookToast(context);
				}
			} else if ("com.belvavo.book.READER_NEXT".equals(intent
					.getAction())) {
				if (hasBook) {
					ReaderApplication.getInstance().nextChapter();
				} else {
					showNoBookToast(context);
				}
			} else if ("com.belvavo.book.READER_SET"
					.equals(intent.getAction())) {
				// SET checks only for an application instance, not hasBook, so it resets even when
				// no title is loaded.
				if (ReaderApplication.getInstance() != null) {
					ReaderApplication.getInstance().resetOnLockScreen();
				} else {
					startLockScreen(context, false);
				}
			}
		}
	}

	private void startLockScreen(Context context, boolean hasBook) {
		KeyguardManager keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		// True while the keyguard blocks input; the lock-screen activity is started only when the
		// device is not locked.
		boolean now = keyguardManager.inKeyguardRestrictedInputMode();
		if (debug) {
			Log.i(tag, "now reset lock screen " + now);
		}
		if (!now) {
			// The intent is built by LockScreenIntents from the caller's context and the hasBook
			// flag.
			context.startActivity(LockScreenIntents.createIntent(context, hasBook));
		}
	}
}
