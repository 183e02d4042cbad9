/*
 * Shows a reader panel over the keyguard with a clock, date, current title, page text and
 * play/previous/next controls bound to ReaderApplication. One Handler drives the screen by message
 * codes: 0 refreshes the clock and re-posts itself every 10 s, 1 refreshes player state, 3
 * refreshes page text, 2 closes the screen if playback has stopped, and 4 closes it
 * unconditionally. The playback listener and the screen receiver both feed that handler. onDestroy
 * removes the listener, the receiver and every pending message, so no timer or callback reaches
 * the finished activity.
 */
package com.belvavo.book.lockscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.support.Analytics;
import com.ixleria.tools.util.LanguageUtils;
import com.belvavo.book.R;
import com.belvavo.book.ReaderApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LockScreenActivity extends Activity {
	private LockScreenController controller = null;

	private TextView timeView = null;
	private TextView dateView = null;
	private TextView nameView = null;
	private TextView contentView = null;
	private ImageView playButton = null;
	private ImageView prevButton = null;
	private ImageView nextButton = null;

	private int screenWidth = 0;
	private int screenHeight = 0;

	private ReaderApplication app = null;

	/**
	 * Registered on the text player in onCreate; only play changes and speech changes do any work.
	 */
	private ReaderApplication.ControlCallback playbackListener = new ReaderApplication.ControlCallback() {
		@Override
		public void onPlayChanged(boolean success) {
			updatePlayerState();
		}

		@Override
		public void onSkip(boolean bShowNotification) {
		}

		@Override
		public void onModeChanged(int bookid) {
		}

		@Override
		public boolean onSpeakChanged(boolean refresh, boolean hasNotification) {
			handler.sendMessage(handler.obtainMessage(3));

			// Removing any pending code 2 before posting a new one keeps a single idle timer, so
			// the check runs 60 s after the last speech change; speech changes at 0 s and 30 s
			// lead to one check at 90 s.
			handler.removeMessages(2);
			handler.sendMessageDelayed(handler.obtainMessage(2), 60 * 1000);
			return false;
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread constructing the activity, so
	 * messages run on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Re-posting before updating keeps a 10 s loop running until onDestroy clears the
				// queue, so the shown minute can lag by up to 10 s.
				handler.sendMessageDelayed(handler.obtainMessage(0),
						10 * 1000);
				updateDateTime();
				break;
			case 1:
				updatePlayerState();
				break;
			case 2:
				// Closes only if playback has stopped by the time the idle timer fires.
				if (!app.isPlaying()) {
					finish();
				}
				break;
			case 3:
				updateContent();
				break;
			case 4:
				finish();
				break;
			}
		}
	};

	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_SCREEN_ON)) {
				// Turning the screen on cancels the pending close; a screen that stays off for 60
				// s finishes the activity through code 4.
				handler.removeMessages(4);
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				handler.sendMessageDelayed(handler.obtainMessage(4),
						60 * 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags let the window appear above the lock screen and dismiss a keyguard that
		// needs no credentials.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.activity_lockscreen);

		controller = new LockScreenController(this);
		controller.init();

		app = ReaderApplication.getInstance();
		// This registration is undone in onDestroy; without that the player would keep calling
		// into a destroyed activity.
		app.getTxtPlayer().addListener(playbackListener);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		timeView = (TextView) findViewById(R.id.txt_time);
		// Size is one twentieth of the shorter screen side in pixels, using integer division, and
		// setTextSize reads it as sp; a 1080x1920 display gives 54.
		timeView.setTextSize(Math.min(screenWidth, screenHeight) / 20);
		dateView = (TextView) findViewById(R.id.txt_date);
		nameView = (TextView) findViewById(R.id.txt_name);
		contentView = (TextView) findViewById(R.id.txt_content);

		playButton = (ImageView) findViewById(R.id.btn_play);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles on the current state; the button icon is refreshed when the player
				// reports the change through onPlayChanged.
				if (app.isPlaying()) {
					app.stopPlayback(false);
				} else {
					app.startPlayback();
				}
			}
		});
		prevButton = (ImageView) findViewById(R.id.btn_prev);
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app.previous(true);
			}
		});
		nextButton = (ImageView) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app.next(true);
			}
		});

		// Fills every view once so nothing is blank before the first 10 s tick.
		updateDateTime();
		updatePlayerState();

		handler.sendMessageDelayed(handler.obtainMessage(0), 10 * 1000);

		IntentFilter intent = new IntentFilter();
		intent.addAction(Intent.ACTION_SCREEN_OFF);
		intent.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenOffReceiver, intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		app.getTxtPlayer().removeListener(playbackListener);
		unregisterReceiver(screenOffReceiver);
		// Clearing the queue stops the self-repeating clock message and any pending close.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback state is refreshed both when the screen comes forward and when it leaves.
		app.refreshPlaybackState();
		Analytics.trackResume(this);
	}

	@Override
	public void onPause() {
		Analytics.trackPause(this);
		app.refreshPlaybackState();
		super.onPause();
	}

	public static String formatWeekday(Date day) {
		String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		String[] weekDaysCodes = { "Sunday", "Monday", "Tuesday",
				"Wednesday", "Thursday", "Friday", "Saturday" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index of
		// 0 to 6 into both arrays; Wednesday is 4, which gives index 3.
		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (intWeek < 0) {
			intWeek = 0;
		}
		return LanguageUtils.isChinese() ? weekDaysName[intWeek]
				: weekDaysCodes[intWeek];
	}

	private void updateDateTime() {
		Date now = new Date();
		SimpleDateFormat format = null;
		if (LanguageUtils.isChinese()) {
			// Chinese locales get month and day with the Chinese month and day characters, others
			// get "MM-dd"; the weekday name is appended after a space.
			format = new SimpleDateFormat("MM月dd日");
		} else {
			format = new SimpleDateFormat("MM-dd");
		}
		String date = format.format(now);
		date += (" " + formatWeekday(now));
		dateView.setText(date);

		// HH gives a 24-hour clock.
		format = new SimpleDateFormat("HH:mm");
		String time = format.format(now);
		timeView.setText(time);
	}

	private void updatePlayerState() {
		nameView.setText(app.getCurrentTitle());
		if (app.isPlaying()) {
			playButton.setImageResource(R.drawable.lvoice_pause);
		} else {
			playButton.setImageResource(R.drawable.lvoice_play);
		}

		// The next and previous buttons are enabled only when the formatter reports a page in that
		// direction.
		if (app.getFormatter().canNext()) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
		if (app.getFormatter().canPrev()) {
			prevButton.setEnabled(true);
		} else {
			prevButton.setEnabled(false);
		}

		// Every player-state refresh also refreshes the page text.
		updateContent();
	}

	private void updateContent() {
		String content = app.getFormatter().getPageText();
		contentView.setText(content);
	}
}
