/*
 * Full-screen player for a book's audio file. onCreate wires the buttons, the seek bar and a
 * PlayerStateListener to the application-wide AudioPlayer. updatePlayback then reads the launching
 * intent to choose the file, and either opens it or, if the application already holds it, only
 * syncs the views. Transport buttons delegate to the application, while the seek bar and bookmark
 * results seek the player directly. A menu offers bookmarks, auto-stop and shake settings, and the
 * path field set by updatePlayback is what bookmarks and the bookmark list use.
 */
package com.belvavo.book.audio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavo.book.R;
import com.belvavo.book.ReaderApplication;
import com.belvavo.book.setting.MenuView;
import com.belvavo.book.setting.SettingDialogs;
import com.belvavo.book.support.BookPaths;
import com.belvavo.book.txt.IndexActivity;
import com.belvavo.book.txt.note.NoteStore;

import java.io.File;
import java.net.URI;

public class AudioActivity extends Activity {

	TextView totalText = null;
	TextView positionText = null;
	private TextView titleText = null;
	ImageButton playButton = null;
	SeekBar seekBar = null;
	AudioPlayer player = null;
	private String path = null;
	boolean debug = false;

	/**
	 * Set true by SeekBarListener when the user moves the thumb and cleared when the touch ends,
	 * so only user drags seek the player.
	 */
	protected boolean seeking = false;
	protected SettingDialogs menu = null;
	ReaderApplication app = null;
	/**
	 * Menu dialog currently shown, kept so MenuListener can dismiss it after a choice; it is null
	 * once dismissed.
	 */
	protected Dialog menuDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_audio);
		// Hardware volume keys then adjust the music stream while this screen is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.app = ReaderApplication.getInstance(this
				.getApplicationContext());
		this.menu = new SettingDialogs(this, this.app.getSettings());
		this.findViewById(R.id.lvoice_mask).setVisibility(View.GONE);
		this.playButton = (ImageButton) this.findViewById(R.id.lvoice_play);
		this.playButton.setOnClickListener(new PlayClickListener(this));
		((ImageButton) this.findViewById(R.id.lvoice_forward))
				.setOnClickListener(new ForwardClickListener(this));
		((ImageButton) this.findViewById(R.id.lvoice_backward))
				.setOnClickListener(new BackwardClickListener(this));
		((ImageButton) this.findViewById(R.id.lvoice_setting))
				.setOnClickListener(new SettingClickListener(this));
		((ImageButton) this.findViewById(R.id.lvoice_prev))
				.setVisibility(View.GONE);
		((ImageButton) this.findViewById(R.id.lvoice_next))
				.setVisibility(View.GONE);
		((ImageButton) this.findViewById(R.id.lvoice_xbtn))
				.setVisibility(View.GONE);
		this.titleText = (TextView) this.findViewById(R.id.txt_name);
		this.totalText = (TextView) this.findViewById(R.id.txt_total);
		this.positionText = (TextView) this.findViewById(R.id.txt_pos);
		this.seekBar = (SeekBar) this.findViewById(R.id.seekbar);
		this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		this.player = this.app.getAudioPlayer();
		// The player is shared through the application, so this replaces any listener registered
		// by an earlier instance of this screen.
		this.player.setListener(new PlayerStateListener(this));
		this.updatePlayback();
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.app.refreshPlaybackState();
	}

	@Override
	protected void onStop() {
		this.app.onScreenChanged();
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, updatePlayback's getIntent would still return the intent that first
		// created the activity.
		this.setIntent(intent);
		this.updatePlayback();
	}

	/**
	 * Chooses the file from the intent and either opens it or, when the application already holds
	 * that path, only mirrors the player's duration and position into the views; the play icon is
	 * set from the application's state either way.
	 */
	private void updatePlayback() {
		boolean autoPlay = true;
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				this.path = intent.getDataString();
				if (this.path.toLowerCase().startsWith("file://")) {
					URI u = URI.create(this.path);
					File f = new File(u);
					this.path = f.getAbsolutePath();
				}
				if (this.debug) {
					Log.d("AudioActivity", "path " + this.path);
				}
				if (extras != null) {
					// The "save" extra defaults to true, so auto-play mode is on unless the caller
					// passes false.
					autoPlay = extras.getBoolean("save", true);
				}
			} else {
				this.path = BookPaths.resolveAbsolutePath(extras
						.getString("path"));
				autoPlay = extras.getBoolean("save", true);
			}
		}
		this.app.setAutoPlay(autoPlay);
		int pos = BookPaths.getSavedPosition(this, this.path);
		int dur;
		String cur = this.app.getCurrentPath();
		// No current path or a different one means a new file, which is opened at the saved
		// position; the same path means the player already holds it, so only the views are
		// refreshed.
		if ((cur == null) || !(cur.equals(this.path))) {
			int prog = BookPaths.getSavedPosition(this, this.path);
			this.app.setPlayerMode(1);
			this.player.play(this.path, pos);
			// When getSavedPosition gives -1 for this path and auto-play is on, a history entry
			// with position 0 is written at once.
			if ((prog == -1) && this.app.isAutoPlay()) {
				BookPaths.saveHistory(this.getApplicationContext(), this.path,
						this.app.getCurrentTitle(), "", 0, 0);
			}
		} else {
			dur = this.player.getDuration();
			int prog = this.player.getCurrentPosition();
			if (this.seekBar.getMax() != dur) {
				this.seekBar.setMax(dur);
			}
			this.seekBar.setProgress(prog);
			this.totalText.setText(AudioActivity.formatTime(dur));
			this.positionText.setText(AudioActivity.formatTime(prog));
		}
		this.titleText.setText(this.app.getCurrentTitle());
		if (this.app.isPlaying()) {
			this.playButton.setImageResource(R.drawable.lvoice_pause);
		} else {
			this.playButton.setImageResource(R.drawable.lvoice_play);
		}
	}

	/**
	 * Converts milliseconds to hh:mm:ss, dropping the part below a second; e.g. 3725000 gives 3725
	 * s, 1 h, (3725-3600)/60 = 2 min and 3725 % 60 = 5 s, so "01:02:05". Hours are not wrapped, so
	 * 100 h prints as 100.
	 */
	public static String formatTime(int time) {
		int secs = time / 1000;
		int h = secs / 3600;
		int m = (secs - (h * 3600)) / 60;
		int s = secs % 60;
		return String.format("%02d:%02d:%02d", h, m, s);
	}

	/**
	 * In auto-play mode the application stops reading and the caller gets RESULT_OK; otherwise the
	 * screen closes without setting a result, so the caller sees the default cancelled result.
	 */
	private void finishWithResult() {
		if (this.app.isAutoPlay()) {
			this.app.stopReading();
			this.setResult(Activity.RESULT_OK, new Intent());
		}
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		// Only the first event of a press counts; auto-repeats from holding the key fall through
		// to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			this.finishWithResult();
			res = true;
		} else if ((keyCode == KeyEvent.KEYCODE_MENU)
				&& (event.getRepeatCount() == 0)) {
			// The menu dialog is built on MENU, but the event is still passed on rather than
			// consumed.
			this.menuDialog = this.menu.createDialog(this.createMenuView());
			res = super.onKeyDown(keyCode, event);
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	/**
	 * Item ids 2 to 5 are the cases MenuListener switches on, so a new item needs a matching case
	 * there.
	 */
	protected View createMenuView() {
		MenuView menuView = new MenuView(this);
		menuView.setOnMenuItemClickListener(new MenuListener());
		menuView.addItem(2,
				this.getString(R.string.read_add_bookmark),
				R.drawable.menu_add_bookmark);
		menuView.addItem(3,
				this.getString(R.string.read_bookmarks_list),
				R.drawable.menu_chapter);
		menuView.addItem(4,
				this.getString(R.string.setting_auto), R.drawable.menu_auto);
		menuView.addItem(5,
				this.getString(R.string.setting_shake), R.drawable.menu_shake);
		return menuView.getTable();
	}

	class MenuListener implements MenuView.OnMenuItemClickListener {

		@Override
		public void onMenuItemClick(int id) {
			switch (id) {
			case 2:
				// add bookmark
				NoteStore notes = new NoteStore(AudioActivity.this.path, 0);
				notes.load();
				// The note's label is the formatted playback time; it also carries the raw
				// position in milliseconds, the creation time and the percent from getPercent.
				NoteStore.NoteItem item = new NoteStore.NoteItem(
						formatTime(player.getCurrentPosition()), null, 3.0F,
						System.currentTimeMillis(), player
								.getCurrentPosition(), AudioActivity.this.player
								.getPercent());
				notes.addNote(item);
				notes.save();
				Toast.makeText(
						AudioActivity.this,
						AudioActivity.this
								.getString(R.string.read_add_bookmark_success),
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				// bookmark list
				Intent intent = new Intent();
				intent.putExtra("path", AudioActivity.this.path);
				intent.putExtra("name", AudioActivity.this.app.getCurrentTitle());
				intent.setClass(AudioActivity.this, IndexActivity.class);
				// Request code 0 is what onActivityResult checks before seeking to the chosen
				// bookmark.
				AudioActivity.this.startActivityForResult(intent, 0);
				break;
			case 4:
				AudioActivity.this.menu.showAutoStopDialog();
				break;
			case 5:
				AudioActivity.this.menu.showShakeDialog();
				break;
			}
			// Any choice, including an unknown id, closes the menu dialog and drops the reference.
			if ((AudioActivity.this.menuDialog != null)
					&& AudioActivity.this.menuDialog.isShowing()) {
				AudioActivity.this.menuDialog.dismiss();
				AudioActivity.this.menuDialog = null;
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 0) && (resultCode == Activity.RESULT_OK)) {
			Bundle b = data.getExtras();
			// Bundle.getInt gives 0 when "pos" is absent, which seeks to the start; -1 means no
			// position and is ignored.
			int pos = b.getInt("pos");
			if (pos != -1) {
				this.player.seekTo(pos);
				// The seek bar and label are set directly, so they show the new spot before the
				// next progress tick.
				this.seekBar.setProgress(pos);
				this.positionText.setText(AudioActivity.formatTime(pos));
			}
		}
	}

}
