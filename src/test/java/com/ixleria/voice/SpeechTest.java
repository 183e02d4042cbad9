/*
 * Drives SpeakerService, the engine menus and the built-in engine's face view under Robolectric,
 * with ShadowTextToSpeech recording what the system engine is asked to say and shadow package
 * entries acting as installed engines. setUp clears the static instance fields of the speech
 * singletons and marks the default locale as available. reader() joins a SpeakerService to a
 * callback that, on each completion tagged "reader", feeds it the next sentence and records the
 * completion, while also recording each engine mode reported. startReading() then speaks the first
 * sentence to set that chain going. Tests fire the engine's init listener by hand and idle the
 * main looper so posted work runs before the assertions.
 */
package com.ixleria.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavo.book.Player;
import com.belvavo.book.R;
import com.ixleria.voice.serv.AidService;
import com.ixleria.voice.serv.SpeakerService;
import com.ixleria.voice.speech.SpeechConfig;
import com.ixleria.voice.ui.CheckActivity;
import com.ixleria.voice.ui.InstallTools;
import com.ixleria.voice.ui.TtsSettings;
import com.ixleria.voice.ui.TtsSetupChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Reading aloud through SpeakerService, as SpeechController drives it, with the system engine and
 * the built-in one; the built-in engine's talking face.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
	private Application app;
	/**
	 * Handed to SpeakerService.init in reader(); tests set the engine package on it before reading
	 * starts and read the rate back from it after a rate change.
	 */
	private SpeechConfig config;
	/**
	 * Each reader completion as "tag:canContinue", in order; tests compare the whole list, so an
	 * extra or a missing completion fails them.
	 */
	private final List<String> completed = new ArrayList<String>();
	/** the mode of each engine SpeakerService made */
	private final List<Integer> engines = new ArrayList<Integer>();

	@Before
	public void setUp() {
		// process-wide singletons of the speech layer start fresh for each test
		ReflectionHelpers.setStaticField(TtsSettings.class, "instance", null);
		ReflectionHelpers.setStaticField(TtsSetupChecker.class, "instance", null);
		ReflectionHelpers.setStaticField(SpeakerService.class, "instance", null);
		app = RuntimeEnvironment.getApplication();
		config = new SpeechConfig(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the default locale with ShadowTextToSpeech as an available language, so a
		// language check on it by the engine succeeds.
		ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
	}

	/**
	 * TextToSpeech finds engines as services answering the TTS service intent, so this registers
	 * such a service named from the package, e.g. com.example.tts gives
	 * com.example.tts.TtsService.
	 */
	private void installEngine(String pkg) {
		ComponentName service = new ComponentName(pkg, pkg + ".TtsService");
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(app.getPackageManager()).addIntentFilterForService(service,
				new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Joins SpeakerService as SpeechController does at the program's start, the settings check it
	 * starts (CheckActivity) included: each completed sentence of its own asks for the next one.
	 */
	private SpeakerService reader(final List<String> sentences) {
		final SpeakerService speaker = SpeakerService.getInstance();
		speaker.init(app, config, 0);
		// Consumes the next started intent from the shadow application, so init must have started
		// CheckActivity by now; that intent builds the activity and runs it to the resumed state.
		Robolectric.buildActivity(CheckActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		speaker.addCallback(new SpeakerService.AidServiceCallback() {
			public void onSpeakingChanged(boolean speaking) {
			}

			public void onPauseChanged(boolean waiting) {
			}

			// Records every mode change, so a list with a single entry shows the engine was made
			// once for the whole reading.
			public void onModeChanged(int mode) {
				engines.add(mode);
			}

			public void onPlayCompleted(boolean touchCancel, boolean canContinue, String tag) {
				// Ignores completions under any other tag, so speech started elsewhere neither
				// feeds nor counts in the reader's chain.
				if (!"reader".equals(tag))
					return;
				completed.add(tag + ":" + canContinue);
				// Feeds the next sentence only while more remain and the service still reports
				// speaking; otherwise it switches speaking off. With three sentences, "One." is
				// spoken first, the first two completions feed "Two." and "Three.", and the third
				// finds the list empty.
				if (canContinue && !sentences.isEmpty() && speaker.isSpeaking())
					speaker.speak(sentences.remove(0), tag);
				else
					speaker.setSpeaking(false);
			}
		});
		return speaker;
	}

	private SpeakerService startReading(List<String> sentences) {
		SpeakerService speaker = reader(sentences);
		// Removes the first sentence, so the list then holds only what the callback is to feed
		// next.
		speaker.speak(sentences.remove(0), "reader");
		return speaker;
	}

	private static ShadowTextToSpeech tts() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	@Test
	public void textIsSpokenSentenceBySentenceThroughTheSystemEngine() {
		installEngine("com.example.tts");
		config.setPackage("com.example.tts");
		SpeakerService speaker = startReading(new ArrayList<String>(Arrays.asList("One.", "Two.", "Three.")));
		assertTrue(speaker.isSpeaking());
		// The test fires the init listener with SUCCESS itself; idle() then runs the posted work,
		// through which the callback chain speaks all three sentences.
		tts().getOnInitListener().onInit(TextToSpeech.SUCCESS);
		idle();

		assertEquals(Arrays.asList("One.", "Two.", "Three."), tts().getSpokenTextList());
		assertEquals(Arrays.asList("reader:true", "reader:true", "reader:true"), completed);
		assertFalse(speaker.isSpeaking());
		assertEquals(Arrays.asList(1), engines); // one system engine from the first sentence to the last
	}

	@Test
	public void stopStopsTheEngineAndNoCompletionFollows() {
		installEngine("com.example.tts");
		config.setPackage("com.example.tts");
		SpeakerService speaker = startReading(new ArrayList<String>(Arrays.asList("One.", "Two.")));
		tts().getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// Only one task runs, so stop() comes before the completion of "One." is delivered; the
		// idle() after it shows whether any completion still follows.
		shadowOf(Looper.getMainLooper()).runOneTask(); // the engine is ready and "One." is sent
		speaker.stop();
		idle();

		assertTrue(tts().isStopped());
		assertEquals(Arrays.asList("One."), tts().getSpokenTextList());
		// Empty: after stop() no completion reaches the callback, not even one with canContinue
		// false.
		assertTrue(completed.isEmpty());
		assertFalse(speaker.isSpeaking());
	}

	@Test
	public void theEngineMenuListsTheEnginesAndKeepsTheChoice() {
		installEngine("com.example.tts");
		installEngine("com.example.other");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TtsSettings.getInstance(activity).showEngineMenu(activity);
		// the system menu: system engine, language, rate
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// The click opens the engine list as a new dialog, which is why the list is looked up
		// again from the latest dialog.
		menu.performItemClick(null, 0, 0);

		ListView engines = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Two entries, one per engine registered by installEngine.
		assertEquals(2, engines.getAdapter().getCount());
		// The test does not rely on the order of the entries, so it finds the com.example.other
		// entry, at index 0 or 1, before clicking it.
		int other = engines.getAdapter().getItem(0).toString().startsWith("com.example.other") ? 0 : 1;
		engines.performItemClick(null, other, other);
		// A newly made SpeechConfig reads the chosen package back, so the choice is stored and
		// outlives the menu.
		assertEquals("com.example.other", new SpeechConfig(activity).getPackage());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void inChineseWithItsDataTheBuiltInEngineIsChosenAndReadsAlsoAfterAidService() {
		List<String> sentences = new ArrayList<String>(Arrays.asList("第一句。", "第二句。"));
		SpeakerService speaker = reader(sentences);
		// the start installs the data with the program's own config (ReaderApplication's)
		SpeechConfig installer = new SpeechConfig(app);
		installer.setDataPath(app.getFilesDir() + "/speech");
		// The data goes in before the menu is opened, and the idle() after it runs any work
		// updateData posted.
		new InstallTools(app, installer, null).updateData(installer.getDataPath(), false);
		idle();

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TtsSettings.getInstance(activity).showEngineMenu(activity);
		// the menu of the own engines: engine, rate
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
		ListView engineList = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		assertEquals(2, engineList.getAdapter().getCount()); // automatic, built-in
		engineList.performItemClick(null, 1, 1);
		// Item 1, the built-in entry, is read back as engine 4 through a newly made config, so the
		// choice is stored.
		assertEquals(4, new SpeechConfig(app).getEngine());

		// AidService reads with a config of its own, then the reader goes on through the service
		Robolectric.buildService(AidService.class,
				new Intent().putExtra(Intent.EXTRA_TEXT, "你好。")).create().startCommand(0, 1);
		idle();
		// The reader's first sentence goes through SpeakerService after AidService has spoken, and
		// the callback feeds the second.
		speaker.speak(sentences.remove(0), "reader");
		idle();
		// Two completions for two sentences: AidService's speech added none under the reader's
		// tag.
		assertEquals(Arrays.asList("reader:true", "reader:true"), completed);
		// One mode entry, 4, the engine chosen in the menu, kept for the reader's sentences even
		// after AidService read with its own config.
		assertEquals(Arrays.asList(4), engines);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void theBuiltInEnginesTalkingFaceDrawsFromItsShippedFiles() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		Player player = new Player();
		player.init(activity, parent, true, true); // as the reading screen's TxtBookView does
		player.speak("你好");
		idle();
		View face = parent.findViewById(R.id.face_view);
		// The bitmap takes the face view's laid-out size, and createBitmap throws on a width or
		// height of 0, so the view must be laid out by now.
		Bitmap drawn = Bitmap.createBitmap(face.getWidth(), face.getHeight(), Bitmap.Config.ARGB_8888);
		face.draw(new Canvas(drawn));
		int pink = 0xFFF4B6C8; // vspeech/woman.png, the face of the default voice
		// For a 200x200 view the samples are (100, 50) for the face colour and (100, 140) for the
		// lips.
		assertEquals(pink, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 4));
		assertNotEquals(pink, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() * 70 / 100)); // the lips
	}

	@Test
	public void withNoEngineInstalledTheNoEngineDialogShows() {
		startReading(new ArrayList<String>(Arrays.asList("One.")));
		// No engine is installed and the test reports an init error. Expected: the no-engine
		// dialog shows, the reader's speech ends with canContinue false, and nothing is spoken.
		tts().getOnInitListener().onInit(TextToSpeech.ERROR);
		idle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.lvoice_sys_no_engine),
				((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
		assertEquals(Arrays.asList("reader:false"), completed);
		assertTrue(tts().getSpokenTextList().isEmpty());
	}

	@Test
	public void aRateChangeReachesTextToSpeech() {
		installEngine("com.example.tts");
		config.setPackage("com.example.tts");
		startReading(new ArrayList<String>(Arrays.asList("One.")));
		// Taken before setRate, so the check is made on the engine the reading already uses.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		TtsSettings.getInstance(app).setRate(app, 4); // "faster"
		Bundle params = ReflectionHelpers.getField(tts, "mParams");
		// The rate is read from TextToSpeech's private mParams bundle by reflection; setting 4 is
		// expected to store 150 there under "rate", while the config keeps 4.
		assertEquals(150, params.getInt("rate"));
		assertEquals(4, config.getRate());
	}
}
