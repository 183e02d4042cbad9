/*
 * Drives reading aloud from outside the reading screen under Robolectric. Before each test, setUp
 * clears the process-wide singletons, empties the history and records files, registers a speech
 * engine and an accelerometer, then opens a 200-line TXT book in BookActivity and waits until its
 * place is saved. Each test then sends a real trigger (a widget broadcast, a media key, a sensor
 * event, a call state or a screen-on broadcast) and checks ReaderApplication.isSpeaking, the
 * formatter's position or the screen that was started. Broadcasts and posted work run only when
 * the main looper is idled, so every trigger is followed by idle.
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavo.book.record.RecordActivity;
import com.belvavo.book.record.RecordStore;
import com.belvavo.book.support.BookPaths;
import com.belvavo.book.lockscreen.LockScreenActivity;
import com.belvavo.book.txt.BookActivity;
import com.belvavo.book.txt.FloatActivity;
import com.ixleria.tools.book.BookManager;
import com.ixleria.voice.serv.SpeakerService;
import com.ixleria.voice.speech.SpeechConfig;
import com.ixleria.voice.ui.TtsSettings;
import com.ixleria.voice.ui.TtsSetupChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Reading aloud beyond the reading screen: the widget, the records, media keys, shake and calls,
 * with a TXT book opened in BookActivity as the shelf opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	/** Readers a test ended stay referenced: a collected one's finalize would reset the widget on a dead context. */
	private static final List<ReaderApplication> ENDED = new ArrayList<ReaderApplication>();
	/**
	 * The Robolectric application, used for system services, broadcasts, preferences and the
	 * speech config.
	 */
	private Application context;
	/**
	 * The ReaderApplication built in setUp after the reset; the assertions read its speaking
	 * state, formatter and title.
	 */
	private ReaderApplication app;
	/**
	 * The same Sensor object is used to build the shake events, so the events match the sensor the
	 * listeners were registered for.
	 */
	private Sensor accelerometer;

	/** The process-wide singletons start and end empty, so no other test meets this one's. */
	@After
	public void resetSingletons() {
		// The ending instance goes into ENDED before its static field is cleared, so it stays
		// reachable.
		ENDED.add(ReaderApplication.getInstance());
		// Each class listed keeps its singleton in a static field named "instance"; nulling them
		// all means the next test starts with none of this test's objects.
		for (Class<?> c : new Class<?>[] { ReaderApplication.class, SpeakerService.class, TtsSettings.class,
				TtsSetupChecker.class, BookManager.class, RecordStore.class })
			ReflectionHelpers.setStaticField(c, "instance", null);
	}

	/**
	 * Engine, language and sensor are all in place before the ReaderApplication is created and the
	 * book is opened, so the reader finds them when it starts.
	 */
	@Before
	public void setUp() throws Exception {
		// Runs the @After cleanup first as well, which also clears singletons left by a test class
		// that ran earlier in the same process.
		resetSingletons();
		context = RuntimeEnvironment.getApplication();
		// the history and the records start empty
		new File(BookPaths.getBookInfoPath()).delete();
		// With no record.info, the records test can expect exactly one record after one read.
		new File(BookPaths.getUserDataDir(), "record.info").delete();
		// a system speech engine is installed and chosen
		ComponentName engine = new ComponentName("com.example.tts", "com.example.tts.TtsService");
		// Registering the service together with a TTS_SERVICE intent filter makes the package
		// manager report an installed speech engine; setPackage then selects it.
		shadowOf(context.getPackageManager()).addServiceIfNotPresent(engine);
		shadowOf(context.getPackageManager()).addIntentFilterForService(engine,
				new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE));
		new SpeechConfig(context).setPackage("com.example.tts");
		// Marks the default locale as available in the shadow engine, so speech in that language
		// is not refused.
		ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());

		// the phone has an accelerometer
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Adding the sensor to the shadow SensorManager gives the reader an accelerometer it can
		// register a listener on.
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);

		app = ReaderApplication.getInstance(context);
		openBook();
	}

	/**
	 * Advances the main looper's clock by ms and runs every task due by then; idle(0) runs only
	 * what is already due.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Writes a TXT book and opens it in the reading screen, as the shelf does (path, save). */
	private static File writeBook(String name, String sentence) throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 200; i++)
			text.append(String.format(sentence, i)).append("\n");
		File book = new File(BookPaths.getBookDir(), name);
		try (FileOutputStream out = new FileOutputStream(book)) {
			// Written as UTF-8 with no byte order mark, so the text the reader shows matches the
			// formatted sentences.
			out.write(text.toString().getBytes("UTF-8"));
		}
		return book;
	}

	private void openBook() throws Exception {
		File book = writeBook("story.txt", "This is sentence number %d of the story.");
		Intent intent = new Intent(context, BookActivity.class);
		intent.putExtra("path", book.getPath());
		intent.putExtra("save", true);
		// setup() runs create, start and resume; the "path" and "save" extras are the ones the
		// shelf sends.
		Robolectric.buildActivity(BookActivity.class, intent).setup();
		// the screen has shown the book once its place is in the history
		for (int i = 0; i < 500 && BookPaths.getSavedPosition(context, book.getPath()) == -1; i++) {
			Thread.sleep(10);
			idle(10);
		}
		// The title is the file name without ".txt".
		assertEquals("story", app.getCurrentTitle());
	}

	/** A tap on the widget: the broadcast its button's PendingIntent sends. */
	private void widget(String action) {
		// An explicit component makes the broadcast go straight to ReaderWidget, as the widget
		// button's PendingIntent does; idle(0) delivers it.
		context.sendBroadcast(new Intent(action, null, context, ReaderWidget.class));
		idle(0);
	}

	@Test
	public void theWidgetPlaysTheCurrentBookAndNextMovesThePage() {
		// PLAY toggles speech on; the shadow engine never calls onInit on its own, so the test
		// calls it with SUCCESS and runs one looper task, after which the first line of the page
		// has been spoken.
		assertFalse(app.isSpeaking());
		widget("com.belvavo.book.READER_WIDGET_PLAY");
		assertTrue(app.isSpeaking());
		// the engine comes up and gets the page's first sentence
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("This is sentence number 1 of the story.", tts.getLastSpokenText());

		// NEXT must move the formatter past the position held while the first page was being read.
		int pos = app.getFormatter().getPos();
		widget("com.belvavo.book.READER_WIDGET_NEXT");
		assertTrue(app.getFormatter().getPos() > pos);
	}

	@Test
	public void aReadPageAddsARecordThatRecordActivityListsAndDeleteRemovesIt() {
		// The first PLAY starts reading and the second stops it; stopping saves the progress and
		// one record.
		widget("com.belvavo.book.READER_WIDGET_PLAY");
		widget("com.belvavo.book.READER_WIDGET_PLAY"); // stops; the progress and the record are saved
		assertFalse(app.isSpeaking());

		// RecordActivity reads the records saved above; its one row is described with the book's
		// title.
		RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.record_list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("story", ((TextView) row.findViewById(R.id.txt_desc)).getText().toString());

		// A long click on row 0 opens the record's dialog; its neutral button deletes the record,
		// after which the adapter has no rows left.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neutral).performClick();
		assertEquals(0, list.getAdapter().getCount());
	}

	/**
	 * Sends a HEADSETHOOK press as a down and an up to MediaKeyReceiver, delivering each at once,
	 * then lets 600 ms of looper time pass so any delayed handling of the press runs before the
	 * caller asserts.
	 */
	private void mediaKey() {
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			intent.setClass(context, ReaderApplication.MediaKeyReceiver.class);
			intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK));
			context.sendBroadcast(intent);
			idle(0);
		}
		idle(600);
	}

	@Test
	public void aMediaButtonTogglesPlayback() {
		// Two presses in turn: the first starts reading and the second stops it.
		mediaKey();
		assertTrue(app.isSpeaking());
		mediaKey();
		assertFalse(app.isSpeaking());
	}

	@Test
	public void shakeStopsReading() throws InterruptedException {
		app.getSettings().setShakeType(1); // shake to stop while the screen is on
		widget("com.belvavo.book.READER_WIDGET_PLAY");
		assertTrue(app.isSpeaking());

		// Two samples 60 ms apart: at rest (x 0, gravity 9.8 on z), then x 300; the jump between
		// them is taken as a shake. The listeners run inside sendSensorEventToListeners, so the
		// stop is visible without idling.
		ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		for (float x : new float[] { 0f, 300f }) {
			Thread.sleep(60); // the detector samples at most every 50 ms of wall time
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { x, 0f, 9.8f }).build());
		}
		assertFalse(app.isSpeaking());
	}

	@Test
	public void anIncomingCallStopsReading() {
		widget("com.belvavo.book.READER_WIDGET_PLAY");
		assertTrue(app.isSpeaking());
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow notifies the registered PhoneStateListener of RINGING; idle(0) runs the
		// delivery, and a ringing phone ends the reading.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		idle(0);
		assertFalse(app.isSpeaking());
	}

	@Test
	public void aDestroyedReaderNoLongerHearsCallsOrTheAccessibilitySetting() {
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		Uri accessibility = Settings.Secure.getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED);
		// Kept in ENDED before destroy so the destroyed instance stays reachable after the test.
		ENDED.add(app);
		app.destroy();
		// getListenersForFlags is called reflectively on the shadow; after destroy no listener may
		// remain for LISTEN_CALL_STATE, and no content observer may remain on
		// ACCESSIBILITY_ENABLED.
		Iterable<?> callListeners = ReflectionHelpers.callInstanceMethod(shadowOf(phone), "getListenersForFlags",
				ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
		assertFalse(callListeners.iterator().hasNext());
		assertTrue(shadowOf(context.getContentResolver()).getContentObservers(accessibility).isEmpty());
	}

	@Test
	public void whileReadingTheLockScreenComesWithTheScreenAndItsButtonStops() {
		// The lock screen option is turned on in the "lyra_reader" preferences before
		// ReaderService is created, and the service is only created, not started.
		context.getSharedPreferences("lyra_reader", Context.MODE_PRIVATE).edit().putBoolean("lock_screen", true).commit();
		Robolectric.buildService(ReaderService.class).create();
		widget("com.belvavo.book.READER_WIDGET_PLAY");
		// A screen-on broadcast while reading makes the reader start LockScreenActivity, shown
		// with the book's title and the sentence being read.
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(0);

		// getNextStartedActivity removes the intent from the shadow's queue, so it can be taken
		// only once.
		Intent lock = shadowOf(context).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
		LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
		assertEquals("story", ((TextView) screen.findViewById(R.id.txt_name)).getText().toString());
		assertTrue(((TextView) screen.findViewById(R.id.txt_content)).getText().toString()
				.startsWith("This is sentence number 1 of"));
		// The lock screen's play button stops the reading that the widget started.
		screen.findViewById(R.id.btn_play).performClick();
		assertFalse(app.isSpeaking());
	}

	@Test
	public void floatActivityOpensATxtBookAndShowsItsText() throws Exception {
		File book = writeBook("float.txt", "Line %d of the floating book.");
		Intent intent = new Intent(context, FloatActivity.class);
		intent.putExtra("path", book.getPath());
		// Unlike the shelf's intent, this one has only "path" and no "save" extra.
		FloatActivity activity = Robolectric.buildActivity(FloatActivity.class, intent).setup().get();
		// shown once its place is in the history
		for (int i = 0; i < 500 && BookPaths.getSavedPosition(context, book.getPath()) == -1; i++) {
			Thread.sleep(10);
			idle(10);
		}
		// The application's formatter holds the floating book's first page once the history has
		// its path.
		assertTrue(app.getFormatter().getPageText().startsWith("Line 1 of the floating book."));
		// the reader's page view is in the floating window
		assertTrue(activity.findViewById(R.id.book_content).isShown());
	}
}
