/*
 * Wraps one MediaPlayer: open loads a file, and its PreparedListener either starts playback or
 * only seeks to the stored position, while the transport methods pause, resume, skip and stop it.
 * The position field holds the spot to resume from while paused and is reset to 0 once playFrom
 * runs. A PlayerHandler drives timed work: message 1 calls refreshState 200 ms after each state
 * change, which starts or stops the 200 ms progress tick and notifies the screen listener and the
 * application callback. saveProgress writes position and percent to history.
 */
package com.belvavo.book.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.ixleria.tools.util.FileUtils;
import com.belvavo.book.ReaderApplication;
import com.belvavo.book.support.BookPaths;

public class AudioPlayer {

	PlayerListener listener = null;
	private MediaPlayer mediaPlayer = null;
	private int position = 0;
	private boolean debug = false;
	/**
	 * Static, so every AudioPlayer instance shares this path.
	 */
	private static String currentPath = null;
	private Context context = null;

	public AudioPlayer(Context context) {
		this.context = context;
		this.mediaPlayer = new MediaPlayer();
		this.mediaPlayer
				.setOnCompletionListener(new CompletionListener(this));
	}

	public void play(String path, int pos) {
		AudioPlayer.currentPath = path;
		// Passes autoPlay false, so the prepared listener seeks to pos instead of starting.
		this.open(AudioPlayer.currentPath, false, pos);
	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	public boolean isPlaying() {
		return (this.mediaPlayer == null) ? false : this.mediaPlayer
				.isPlaying();
	}

	// Player controller

	public void resume() {
		this.playFrom(this.position);
	}

	public void pause() {
		if (this.mediaPlayer.isPlaying()) {
			this.mediaPlayer.pause();
			// The position is captured so resume can seek back to it; the state refresh is
			// scheduled even when nothing was playing.
			this.position = this.mediaPlayer.getCurrentPosition();
		}
		this.handler.sendEmptyMessageDelayed(1, 200);
	}

	public void rewind() {
		// While paused, seekTo stores the target and playFromSaved starts from it; while playing,
		// the stored position is 0 after playFrom, so only seekTo moves playback and it keeps
		// playing.
		this.seekTo(this.getCurrentPosition() - 10 * 1000);
		this.playFromSaved();
	}

	public void fastForward() {
		this.seekTo(this.getCurrentPosition() + 10 * 1000);
		this.playFromSaved();
	}

	/**
	 * Keeps the progress tick running only while playing, then tells the screen listener and the
	 * application callback about the new state.
	 */
	protected void refreshState() {
		if (this.debug) {
			Log.i(AudioPlayer.class.getSimpleName(),
					"now setStatus, playing is " + this.isPlaying());
		}
		if (this.isPlaying()) {
			this.handler.removeMessages(0);
			this.handler.sendEmptyMessageDelayed(0, 200);
		} else {
			this.handler.removeMessages(0);
		}
		if (this.listener != null) {
			this.listener.onStateChanged();
		}
		if (this.appListener != null) {
			this.appListener.onResume();
		}
	}

	public void release() {
		// Pending ticks and refreshes are dropped before release; afterwards the null checks make
		// isPlaying, getDuration and getCurrentPosition return false or 0.
		this.handler.removeCallbacksAndMessages(null);
		this.mediaPlayer.stop();
		this.mediaPlayer.release();
		this.mediaPlayer = null;
	}

	// Private methods
	private void playFrom(int pos) {
		if (this.debug) {
			Log.i(AudioPlayer.class.getSimpleName(), "now play "
					+ AudioPlayer.currentPath + ", pos: " + pos);
		}
		// start is called only when not already playing, after the application callback's onPause;
		// a pos of 0 means no seek.
		if (!this.isPlaying()) {
			if (this.appListener != null) {
				this.appListener.onPause();
			}
			this.mediaPlayer.start();
		}
		if (pos != 0) {
			this.mediaPlayer.seekTo(pos);
		}
		// Any pending refresh is replaced by one 200 ms from now, and the stored position is
		// cleared because playback now holds the spot.
		this.handler.removeMessages(1);
		this.handler.sendEmptyMessageDelayed(1, 200);
		this.position = 0;
	}

	public int getDuration() {
		return (this.mediaPlayer != null) ? this.mediaPlayer.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return (this.mediaPlayer != null) ? this.mediaPlayer
				.getCurrentPosition() : 0;
	}

	public void stop() {
		this.mediaPlayer.stop();
		this.position = 0;
		try {
			// Prepared again so a later play can start; it stays stopped at the start.
			this.mediaPlayer.setOnPreparedListener(new PreparedListener(false));
			this.mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playFromSaved() {
		this.playFrom(this.position);
	}

	public void seekTo(int position) {
		this.mediaPlayer.seekTo(position);
		// While playing, the player keeps the new spot itself; while paused, it is also stored so
		// the next resume starts there.
		if (!this.isPlaying()) {
			this.position = position;
		}
	}

	public void open(String path, boolean autoPlay, long position) {
		// Stored before prepare so the PreparedListener uses it; reset comes first because
		// setDataSource needs an idle MediaPlayer.
		this.position = (int) position;
		AudioPlayer.currentPath = path;
		try {
			this.mediaPlayer.reset();
			this.mediaPlayer.setDataSource(AudioPlayer.currentPath);
			this.mediaPlayer.setOnPreparedListener(new PreparedListener(
					autoPlay));
			this.mediaPlayer.prepare();
			if (this.appListener != null) {
				this.appListener.onPathChanged(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getFileName() {
		return FileUtils.getFileName(AudioPlayer.currentPath);
	}

	public void saveProgress() {
		// Progress is saved only in the application's auto-play mode and only for paths BookPaths
		// accepts as audio.
		boolean isPlaying = ReaderApplication.getInstance().isAutoPlay();
		if (isPlaying) {
			String path = AudioPlayer.currentPath;
			if (BookPaths.isAudioFile(path)) {
				String name = FileUtils.getFileName(path);
				int prog = this.getCurrentPosition();
				int dur = this.getDuration();
				// A position at or past the end is saved as 0, so the file reopens at the start;
				// the percent is prog*100/dur, e.g. 30000 of 120000 ms gives 25.0.
				if (prog >= dur) {
					prog = 0;
				}
				double per = (dur > 0) ? ((prog * 100.0) / dur) : 0;
				// The old entry is removed before the new one is saved.
				BookPaths.removeHistory(this.context, path, -1);
				BookPaths.saveHistory(this.context, path, name, "", prog, per);
			}
		}
	}

	public void togglePlayPause() {
		if (this.isPlaying()) {
			this.pause();
			this.saveProgress();
		} else {
			this.resume();
		}
	}

	Handler handler = new PlayerHandler(this);

	private ReaderApplication.PlaybackCallback appListener = null;

	public void setAppListener(ReaderApplication.PlaybackCallback appListener) {
		this.appListener = appListener;
	}

	/**
	 * Float division gives the percent, e.g. 45000 of 90000 ms gives 50.0, clamped to 0..100; a
	 * zero duration yields 0.
	 */
	public double getPercent() {
		double res = 0;
		int dur = this.getDuration();
		int prog = this.getCurrentPosition();
		if (dur != 0) {
			double per = ((float) prog / dur) * 100.0f;
			res = per;
			if (this.debug) {
				Log.d(AudioPlayer.class.getSimpleName(),
						"Percent " + prog + " / " + dur);
				Log.d(AudioPlayer.class.getSimpleName(), "getPercent return "
						+ per);
			}
			if (per < 0) {
				res = 0;
			}
			if (per > 100) {
				res = 100;
			}
		}
		return res;
	}

	public interface PlayerListener {

		public void onStateChanged();

		public void onProgressUpdate();
	}

	class PreparedListener implements MediaPlayer.OnPreparedListener {

		private boolean autoPlay = false;

		public PreparedListener(boolean autoPlay) {
			this.autoPlay = autoPlay;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// With autoPlay, playFrom starts at the stored position; otherwise the player only
			// seeks there and stays paused, keeping position for the next resume.
			if (this.autoPlay) {
				AudioPlayer.this.playFrom(AudioPlayer.this.position);
			} else {
				if (AudioPlayer.this.position != 0) {
					AudioPlayer.this.mediaPlayer.seekTo(AudioPlayer.this.position);
				}
			}
			if (AudioPlayer.this.listener != null) {
				AudioPlayer.this.listener.onProgressUpdate();
			}
		}

	};
}
