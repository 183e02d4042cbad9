package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.ixleria.voice.speech.SpeechEngineUtils;

import java.util.ArrayList;

/**
 * Stores the chosen system engine, then checks its voice data so the language menu follows it.
 */
class SystemVoiceChoiceListener implements DialogInterface.OnClickListener {
    final TtsSettings manager;
    final Context context;
    final ArrayList engines;

    SystemVoiceChoiceListener(final TtsSettings mgr, final Context ctx, final ArrayList engines) {
        this.manager = mgr;
        this.context = ctx;
        this.engines = engines;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The engine is stored first, so the voice data check that onSettingClick starts concerns
        // the engine just chosen.
        this.manager.setPackage(this.context, ((SpeechEngineUtils.EngineInfo) this.engines.get(which)).packageName);
        this.manager.onSettingClick(this.context);
    }
}
