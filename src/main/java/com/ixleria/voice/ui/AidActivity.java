package com.ixleria.voice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.voice.ResourceIds.LayoutIds;
import com.ixleria.voice.ResourceIds.StringIds;
import com.ixleria.voice.ResourceIds.ViewIds;
import com.ixleria.voice.serv.AidService;

/**
 * Small status screen for AidService: starts it with the text of its own intent
 * (Intent.EXTRA_TEXT), shows whether it is reading and closes when the service is done.
 */
public class AidActivity extends Activity {

	/** The status line: reading or not. */
	class StatusView {
		final TextView textView;

		StatusView(TextView textView) {
			this.textView = textView;
		}

		void setActive(boolean active) {
			textView.setText(active ? StringIds.lvoice_play_tips : StringIds.lvoice_pause_tips);
		}
	}

	/** Turns the service's work and destroy reports into finish messages for AidHandler. */
	class WidgetHelper {
		void setWorkDone(boolean workDone) {
			// arg2 1: finish only while the service runs and this screen is visible.
			if (workDone)
				handler.sendMessage(handler.obtainMessage(0, 0, 1));
		}

		/**
		 * Unlike setWorkDone, this message carries arg2 0, so the finish it asks for is not
		 * limited to a running service or a visible screen.
		 */
		void setDestroyWidget(boolean canDestroy) {
			if (canDestroy)
				handler.sendEmptyMessage(0);
		}
	}

	StatusView statusView = null;
	WidgetHelper widgetHelper = new WidgetHelper();
	/**
	 * Owned by this screen; WidgetHelper posts its finish messages (what 0) here, and resetState
	 * clears them.
	 */
	private final Handler handler = new AidHandler(this);
	private final AidService.AidServiceCallback listener = new AidServiceListener(this);
	private boolean stopped = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.lvoice_activity_aid);
		statusView = new StatusView((TextView) findViewById(ViewIds.txt_info));
		// Registered before startService so that reports sent while the service starts already
		// reach this screen; onDestroy removes it again.
		AidService.addCallback(listener);
		// The screen shows "reading" at once, before the service reports anything.
		updateState(true);
		Intent intent = new Intent(this, AidService.class);
		// The caller's text is passed through unchanged; when the caller sent none, the service
		// gets a null extra.
		intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(Intent.EXTRA_TEXT));
		startService(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		stopped = false;
	}

	@Override
	protected void onStop() {
		// Set before super.onStop, so isStopped reports the screen as hidden from here until the
		// next onStart.
		stopped = true;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		AidService.removeCallback(listener);
		super.onDestroy();
	}

	boolean isServiceRunning() {
		return AidService.isRunning();
	}

	boolean isStopped() {
		return stopped;
	}

	void updateState(boolean active) {
		statusView.setActive(active);
	}

	void resetState() {
		// Drops every pending message 0, both the conditional and the unconditional finish.
		handler.removeMessages(0);
	}

	void finishSelf() {
		finish();
	}

	/**
	 * Shows the service's message; when the service could not start, the screen closes.
	 *
	 * @return true when the result was handled here
	 */
	boolean handleServiceResult(boolean canStartWidget, boolean canContinue, String msg) {
		// The toast is shown before any finish, so the message still appears when the screen
		// closes.
		if (msg != null)
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		if (!canStartWidget) {
			finishSelf();
			return true;
		}
		// The service started, so the screen stays open and the caller goes on handling the
		// result.
		return false;
	}
}
