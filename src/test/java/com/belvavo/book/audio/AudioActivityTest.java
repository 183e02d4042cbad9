/*
 * Plays a generated one-minute WAV file in AudioActivity and checks playback, seeking, the
 * notification shown while playing, and bookmarks. Each test starts from cleared static
 * singletons, a deleted saved-place file and a shadow media player that has been told the file's
 * length. The activity is then opened with the path and save extras, as the shelf sends them.
 * Helpers advance the main looper's clock, and they open the options menu with the menu key and
 * find its items by their text.
 */
package com.belvavo.book.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvavo.book.R;
import com.belvavo.book.ReaderApplication;
import com.belvavo.book.support.BookPaths;
import com.belvavo.book.txt.IndexActivity;
import com.ixleria.tools.book.BookManager;
import com.ixleria.voice.serv.SpeakerService;
import com.ixleria.voice.ui.TtsSettings;
import com.ixleria.voice.ui.TtsSetupChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** An audio book in AudioActivity, started as the shelf starts it (extras path and save). */
@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {
	/** Readers a test ended stay referenced: a collected one's finalize would reset the widget on a dead context. */
	private static final List<ReaderApplication> ENDED = new ArrayList<ReaderApplication>();
	private Application app;
	private String path;

	/** The process-wide singletons start and end empty, so no other test meets this one's. */
	@After
	public void resetSingletons() {
		ENDED.add(ReaderApplication.getInstance());
		// Each listed class keeps its singleton in a static field named instance.
		for (Class<?> c : new Class<?>[] { ReaderApplication.class, SpeakerService.class, TtsSettings.class,
				TtsSetupChecker.class, BookManager.class })
			ReflectionHelpers.setStaticField(c, "instance", null);
	}

	@Before
	public void setUp() throws IOException {
		// Resetting before each test as well clears singletons left set by whatever ran earlier in
		// the same process.
		resetSingletons();
		app = RuntimeEnvironment.getApplication();
		new File(BookPaths.getBookInfoPath()).delete(); // no saved place yet
		// one minute of 8 kHz 8-bit mono silence; the shadow player is told its length
		path = new File(BookPaths.getBookDir(), "talk.wav").getPath();
		writeWav(path, 60);
		// The shadow player does not read the file, so its duration of 60000 ms is registered
		// under the same data source that the activity will open.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The application singleton is created on Robolectric's application before any activity
		// starts.
		ReaderApplication.getInstance(app);
	}

	private static void writeWav(String path, int seconds) throws IOException {
		// At 8000 one-byte samples per second, n is the size of the data chunk: 60 s gives 480000
		// bytes after the 44-byte header.
		int n = 8000 * seconds;
		byte[] b = new byte[44 + n];
		java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		// The RIFF size, 36 + n, is the file length less its first 8 bytes. The 16-byte fmt chunk
		// gives format 1 (PCM), one channel, 8000 Hz, a byte rate of 8000, a block align of 1 and
		// 8 bits per sample.
		h.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes()).putInt(n);
		// Unsigned 8-bit PCM has its midpoint at 0x80, so filling with it gives silence, while
		// zeros would be the lowest level.
		java.util.Arrays.fill(b, 44, b.length, (byte) 0x80);
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(b);
		}
	}

	private AudioActivity start() {
		Intent intent = new Intent(app, AudioActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("save", true);
		return Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
	}

	private static void idle(long ms) {
		// Advances the main looper's clock by ms and runs whatever falls due, so delayed posts
		// fire without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	/** Opens the menu with the menu key and finds its item by text. */
	private static View menuItem(AudioActivity activity, int text) {
		// The menu appears as a dialog, and the latest dialog's views are searched for the item's
		// string. The first match is returned; if there is none, get(0) throws.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ArrayList<View> found = new ArrayList<View>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found,
				activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	@Test
	public void theFilePlaysAndASeekMovesItsPosition() {
		AudioActivity activity = start();
		assertEquals("talk", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
		// With no saved place, nothing plays until the play button is pressed.
		assertFalse(activity.player.isPlaying());

		activity.findViewById(R.id.lvoice_play).performClick();
		idle(300);
		assertTrue(activity.player.isPlaying());
		// The bar's maximum equals the 60000 ms registered in setUp.
		assertEquals(60000, activity.seekBar.getMax());
		// the notification while playing
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is posted while the file plays.
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());

		// the user drags the bar to its middle (0:30) and lets go
		SeekBar bar = activity.seekBar;
		// x is the middle of the track inside the bar's padding, so the touch maps to half of
		// 60000, about 30000 ms.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
		float y = bar.getHeight() / 2f;
		// A down and then an up at the same point, 10 ms apart, makes a tap that sets the progress
		// and ends tracking.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		idle(300);
		// The window from 29000 to 31000 ms allows for rounding of the touch and for the 300 ms
		// played after it.
		assertTrue(activity.player.getCurrentPosition() > 29000);
		assertTrue(activity.player.getCurrentPosition() < 31000);
		// The position text is in hh:mm:ss form, so any time from 30 to 39 s starts with 00:00:3.
		assertTrue(activity.positionText.getText().toString().startsWith("00:00:3"));

		// +10 s
		activity.findViewById(R.id.lvoice_forward).performClick();
		idle(10);
		// From about 30 s, the forward button adds 10 s, so the position is at least 40000 ms.
		assertTrue(activity.player.getCurrentPosition() >= 40000);
	}

	@Test
	public void aBookmarkAddedThereAppearsInItsList() {
		AudioActivity activity = start();
		activity.findViewById(R.id.lvoice_play).performClick();
		// Seeking straight to 15 s puts the bookmark at that point.
		activity.player.seekTo(15000);
		menuItem(activity, R.string.read_add_bookmark).performClick();
		menuItem(activity, R.string.read_bookmarks_list).performClick();

		// The bookmark list item starts IndexActivity; its intent is captured and built into a
		// real activity so that the list can be read.
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), list.getComponent().getClassName());
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, list).setup().get();
		ListView bookmarks = (ListView) index.findViewById(R.id.bookmarks_list);
		// One bookmark was added, so the list has exactly one row.
		assertEquals(1, bookmarks.getAdapter().getCount());
	}
}
