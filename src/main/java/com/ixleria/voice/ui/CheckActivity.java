package com.ixleria.voice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.ixleria.voice.speech.DataChecker;
import com.ixleria.voice.speech.SpeechEngineUtils;

/**
 * Checks the voice data of a system engine (extra "package", or the default engine) and hands its
 * languages to TtsSettings. Started by TtsSettings.onSettingClick, which set the checking flag.
 */
public class CheckActivity extends Activity {
	private String pkg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pkg = getIntent().getStringExtra("package");
		// The default engine may also be null when none is installed; the check below covers that.
		if (pkg == null)
			pkg = SpeechEngineUtils.getDefaultEngine(this);

		Intent intent = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		intent.setPackage(pkg);
		// Starting ACTION_CHECK_TTS_DATA with no matching activity would throw
		// ActivityNotFoundException, so resolveActivity is checked first.
		if (pkg != null && getPackageManager().resolveActivity(intent, 0) != null) {
			startActivityForResult(intent, 0);
		} else {
			// No engine, or one without a data check: only the engine is known.
			TtsSettings.getInstance(getApplicationContext()).setVoiceData(pkg, null);
			new CheckFinishCallback(this).onInstallDone();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Data is null when the engine sends back no intent; the voice list is then stored as
		// null.
		TtsSettings.getInstance(getApplicationContext()).setVoiceData(pkg,
				data == null ? null : data.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES));
		// Only one request is ever started, so requestCode is not checked.
		new DataChecker(this, pkg).onCheckResult(resultCode, new CheckFinishCallback(this));
	}
}
