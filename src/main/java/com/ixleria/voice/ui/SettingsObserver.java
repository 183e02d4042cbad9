/*
 * Reacts to changes in the system's default-synth and use-defaults secure settings, which
 * TtsSettings registers it for, by telling every TtsSettings listener that the voice changed.
 */
package com.ixleria.voice.ui;

import android.database.ContentObserver;
import android.os.Handler;

class SettingsObserver extends ContentObserver {
    final TtsSettings manager;

    SettingsObserver(TtsSettings mgr, Handler handler) {
        super(handler);
        this.manager = mgr;
    }

    public void onChange(boolean selfChange) {
        // Fires only for engine setting 0 (auto) or 1 (system), and only when no package is saved.
        if ((this.manager.getEngineSetting() == 0 || this.manager.getEngineSetting() == 1) &&
                this.manager.settings.getPackage() == null) {

            for (int i = 0; i < this.manager.listeners.size(); ++i) {
                ((TtsSettings.TtsSettingsListener) this.manager.listeners.get(i)).onVoiceChanged();
            }
        }

    }
}
