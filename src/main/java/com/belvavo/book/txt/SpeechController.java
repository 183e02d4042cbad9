/*
 * Drives text-to-speech reading of a book using a FormatEngine2, which supplies page text or
 * sentences, and the SpeakerService singleton, which speaks them. togglePlay starts playback
 * through stopAndContinue and playNext. Each utterance is tagged with the ReaderApplication class
 * name, and the speaker's completion callback calls playNext again to chain the next sentence or
 * page. A page turn made while idle sets pendingResume, so the engine's onFinish restarts speech.
 * Playback events go to one PlaybackCallback and to the registered ControlCallback listeners.
 */
package com.belvavo.book.txt;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ixleria.format.CallbackHolder;
import com.ixleria.format.FormatEngine2;
import com.ixleria.voice.serv.SpeakerService;
import com.ixleria.voice.speech.SpeechConfig;
import com.ixleria.voice.ui.TtsSettings;
import com.belvavo.book.R;
import com.belvavo.book.ReaderApplication;
import com.belvavo.book.record.RecordStore;
import com.belvavo.book.support.BookPaths;
import com.belvavo.book.support.ReaderPreferences;

import java.util.ArrayList;

public class SpeechController {

	boolean debug = false;
	
	/** 文本阅读器 */
	FormatEngine2 reader = null;
	
	/** 声音播放器 */
	SpeakerService speaker = null;
	
	/** 用符号分句的方式播放 */
	private boolean useSentenceMode = true;
	
	/**
	 * Set by gotoPrevPage or gotoNextPage when an auto turn succeeds while not speaking; the
	 * engine's next onFinish clears it and starts speaking.
	 */
	boolean pendingResume = false;
	
	private Context context = null;
	
	private ReaderPreferences bookSupport = null;
	
	private SpeechConfig speechConfig = null;
	
	/**
	 * Raw list of ReaderApplication.ControlCallback objects; each dispatch method casts its
	 * entries back to that type.
	 */
	private final ArrayList listeners = new ArrayList();
	
	ReaderApplication.PlaybackCallback callback = null;
	
	public SpeechController(Context context, ReaderPreferences bookSupport, SpeechConfig speechConfig) {
		
		this.context = context;
		this.bookSupport = bookSupport;
		this.speechConfig = speechConfig;
		
		this.reader = new FormatEngine2(this.context);
		
		this.reader.registerCallback(formatCallback);
		
		initSpeaker();
		
	}
	
	public FormatEngine2 getReader() {
		return reader;
	}
	
	public void stop(boolean release) {
		if (isSpeaking()) {
			speaker.stop();
		}
		
		if (release) {
			if (debug) Log.i("SpeechPlayer", "AAAAAAAAAAAAAA real free speaker");
			freeSpeaker();
		}
	}
	
	/**
	 * Calls playNext with false as its first argument, so in page mode the current page text is
	 * spoken instead of turning the page; play=true also fires callback.onPause first.
	 */
	public void stopAndContinue(boolean play) {
		if (isSpeaking()) {
			speaker.stop();
		}
		playNext(false, play);
	}
	
	/**
	 * Returns the engine's result; a successful automatic turn while silent sets pendingResume.
	 */
	public boolean gotoPrevPage(boolean auto) {
		boolean result = reader.prev(false, true);
		if (result && auto && !isSpeaking()) {
			pendingResume = true;
		}
		
		return result;
	} 
	
	public boolean gotoNextPage(boolean auto) {
		boolean result = reader.next(false, true);
		if (result && auto && !isSpeaking()) {
			pendingResume = true;
		}
		
		return result;
	}
	
	/**
	 * When speaking, stops, frees the speaker and saves progress. Otherwise playback starts only
	 * if the engine has a book file and page text; if not, a toast names the missing book or
	 * content.
	 */
	public void togglePlay() {
		if (speaker == null) return;
		
		if (isSpeaking()) {
			stop(true);
			saveProgress();
		} else {
			if (reader != null && reader.hasBookFile()) {
				if (reader.getPageText() == null) {
					Toast.makeText(context, context.getString(R.string.read_content_none), Toast.LENGTH_LONG).show();
				} else {
					stopAndContinue(true);
				}
			} else {
				Toast.makeText(context, context.getString(R.string.read_book_none), Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	public void stopSpeaking() {
		speaker.stop();
	}
	
	/**
	 * Whole-page mode applies when engine mode 2 is combined with unit 0, when unit is 2, or when
	 * isSupport2(5) is false; every other case speaks sentence by sentence. For example, engine
	 * mode 1 with unit 0 and support present keeps sentence mode.
	 */
	public void updateSentenceMode() {
		if ((TtsSettings.getInstance(context).getEngineMode() == 2 && bookSupport.getUnit() == 0) ||
			bookSupport.getUnit() == 2 ||
			(reader != null && !reader.isSupport2(5))) {
			useSentenceMode = false;
		} else {
			useSentenceMode = true;
		}
	}
	
	private CallbackHolder.FormatCallback formatCallback = new CallbackHolder.FormatCallback() {

		@Override
		public void onMessage(String message) {
		}

		@Override
		public void onRefresh() {
		}
		
		@Override
		public void onFinish() {
			// If speech was running or a resume is pending, the flag is cleared and speech
			// restarts on the engine's new content.
			if (isSpeaking() || pendingResume) {
				pendingResume = false;
				speaker.stop();
				stopAndContinue(false);
			}
		}

		@Override
		public void onStateChanged(boolean exception) {
			if (callback != null) {
				if (exception) {
					callback.onPathChanged(reader.getBookPath());
					
				} else {
					callback.onPathChanged(null);
				}
			}
		}

		@Override
		public void onEnableChanged(boolean enabled) {
		}
		
	};
	
	/**
	 * Text that filters to null, or is empty after CR/LF removal and trimming, is not spoken;
	 * playNext(true, false) moves on to the next sentence or page instead.
	 */
	private void speakText(String text, String tag) {
		String filtered = filterSentence(text);
		if (debug) Log.i("SpeechPlayer", "before *" + text + "*, after *" + filtered + "*");
		if (filtered != null) filtered = filtered.replace("\r", "").replace("\n", "").trim();
		if (filtered == null || filtered.length() == 0) {
			playNext(true, false);
		} else {
			speaker.speak(filtered, tag);
		}
	}
	
	/**
	 * Only strings of length 0 or 1 are tested. An empty string returns null, and a single
	 * character from either punctuation set returns null; null and longer strings pass through
	 * unchanged. For example, "。" gives null and "a" stays "a".
	 */
	private String filterSentence(String index) {
		if (index != null && index.length() <= 1) {
			if (index.length() == 0) {
				index = null;
			} else {
				if (",.?!:;。，？！：；/)”》’\"".contains(index)) index = null;
				else if (" =·－-(“《‘".contains(index)) index = null;
			}
		}
		
		return index;
	}
	
	public void saveProgress() {
		if (reader == null) return;
		
		String path = reader.getBookPath();
		if (path == null) return;
		
		// History is written only when isSupport2(12) is true and the app is in auto play. The
		// existing entry for the path is removed before the new one is saved, then a record keyed
		// by the book title is added.
		if (reader.isSupport2(12) && ReaderApplication.getInstance().isAutoPlay()) {
			BookPaths.removeHistory(context, path, -1);
			BookPaths.saveHistory(context, path, reader.getBookTitle(), reader.getPageText(), reader.getPos(), reader.getPercent());
			if (debug) Log.i("SpeechPlayer", "now save " + path + " to db");
			RecordStore.getInstance().addRecord(reader.getBookTitle());
		}
	}
	
	public String getCurrentBookId() {
		return reader != null ? reader.getBookTitle() : null;
	}
	
	/**
	 * Detaches speakerCallback, destroys the speaker and clears the field, then unregisters
	 * formatCallback; the engine object itself is not cleared.
	 */
	public void release() {
		if (speaker != null) {
			speaker.removeCallback(speakerCallback);
			speaker.destroy();
			speaker = null;
			System.gc();
		}
		if (reader != null) {
			reader.unregisterCallback(formatCallback);
		}
		if (speaker != null) speaker.removeCallback(speakerCallback);
	}
	
	public boolean isSpeaking() {
		return speaker != null ? speaker.isSpeaking() : false;
	}
	
	private void initSpeaker() {
		speaker = SpeakerService.getInstance();
        speaker.init(context, speechConfig, 0);
        speaker.addCallback(speakerCallback);
	}
	
	SpeakerService.AidServiceCallback speakerCallback = new SpeakerService.AidServiceCallback() {

		@Override
		public void onSpeakingChanged(boolean onPlay) {
			if (callback != null) {
            	callback.onResume();
            }
			dispatchSpeakingChanged(onPlay);
		}
		
		@Override
		public void onPauseChanged(boolean imeShown) {
			dispatchPauseChanged(imeShown);
		}
		
		@Override
		public void onModeChanged(int sentenceMode) {
			dispatchSentenceIndex(sentenceMode);
			
			updateSentenceMode();
		}
		
		@Override
		public void onPlayCompleted(boolean touchCancel, boolean cancel, String tag) {
			if (debug) Log.i("SpeechPlayer", "onPlayCompleted, speaking " + isSpeaking() + ", manual " + touchCancel + ", caller " + tag + ", isSpeaking " + isSpeaking() + " manual " + touchCancel);
			// A listener returning true from onSpeakChanged takes over and nothing else runs.
			// Otherwise, when cancel is false, playback ends and the speaker is freed. When cancel
			// is true, the next item plays only if still speaking, the stop was not a touch
			// cancel, and the tag matches this controller's tag.
			if (!dispatchPlayEnd(touchCancel, cancel)) {
				if (!cancel) {
					speaker.setSpeaking(false);
					if (callback != null) {
						callback.onPlayStart();
					}
					
					freeSpeaker();
				} else {
					if (isSpeaking() && !touchCancel && getSpeakerTag().equals(tag)) {
						playNext(true, false);
					}
				}
			}
		}
		
	};
	
	final void freeSpeaker() {
		speaker.free();
	}
	
	/**
	 * Tag attached to every utterance from this controller; onPlayCompleted compares against it
	 * before chaining playback.
	 */
	final String getSpeakerTag() {
		return ReaderApplication.class.getSimpleName();
	}
	
	/**
	 * Returns true as soon as one listener handles the event, so later listeners are not notified;
	 * with no listeners it returns false.
	 */
	final boolean dispatchPlayEnd(boolean prev, boolean continuePlay) {
		//boolean has active listener
		boolean active = false;
		// Notify play finish
		for (int i = 0, size = listeners.size(); i < size; i++) {
			 active = ((ReaderApplication.ControlCallback) listeners.get(i)).onSpeakChanged(prev, continuePlay);
			 if (active) return active;
		}
		return active;
	}
	
	private void dispatchSentenceIndex(int sentenceIndex) {
		for (int i = 0, size = listeners.size(); i < size; i++) {
			 ((ReaderApplication.ControlCallback) listeners.get(i)).onModeChanged(sentenceIndex);
		}
	}
	
	final void dispatchSpeakingChanged(boolean speaking) {
		for (int i = 0, size = listeners.size(); i < size; i++) {
			 ((ReaderApplication.ControlCallback) listeners.get(i)).onPlayChanged(speaking);
		}
	}
	
	final void dispatchPauseChanged(boolean shown) {
		for (int i = 0, size = listeners.size(); i < size; i++) {
			 ((ReaderApplication.ControlCallback) listeners.get(i)).onSkip(shown);
		}
	}
	
	public void addListener(ReaderApplication.ControlCallback callback) {
		if (callback != null) {
			listeners.add(callback);
		}
	}
	
	public void removeListener(ReaderApplication.ControlCallback callback) {
		if (callback != null) {
			listeners.remove(callback);
		}
	}
	
	public void setCallback(ReaderApplication.PlaybackCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * In page mode, triggerLisener=true turns to the next page, or at the last page ends playback
	 * and frees the speaker; false speaks the current page text. In sentence mode the flag is
	 * passed on to getSentence.
	 */
	private void playNext(boolean triggerLisener, boolean dispatchPrepareStart) {
		if (dispatchPrepareStart && callback != null) callback.onPause();
		
		if (!useSentenceMode) {
			if (triggerLisener) {
				if (reader.canNext()) {
					reader.next(false, true);
					if (callback != null) callback.onPlayStop();
				} else {
					speaker.setSpeaking(false);
					if (callback != null) {
						callback.onPlayStart();
					}
					
					freeSpeaker();
					
					if (callback != null) callback.onPlayStop();
				}
				
			} else {
				speakText(reader.getPageText(), getSpeakerTag());
				if (callback != null) callback.onPlayStop();
			}
		} else {
			speakNextSentence(triggerLisener);
		}
	}
	
	/**
	 * A null sentence ends playback: speech stops, onPlayStart is reported and the speaker is
	 * freed.
	 */
	private void speakNextSentence(boolean speakNext) {
		String text = reader.getSentence(speakNext);
		if (text != null) {
			if (debug) Log.i("SpeechPlayer", "@@@@ get sentence " + text);
            speakText(text, getSpeakerTag());
		} else {
			// no more sentences, stop speaking
			speaker.stop();
			if (callback != null) callback.onPlayStart();
			freeSpeaker();
		}
	}
	
}
