/*
 * Turns a pick in the engine list dialog into an engine code stored through TtsSettings.setEngine.
 * The picked index is looked up in the manager's engineNames, which showEngineList fills just
 * before showing the dialog. The label text is then matched back to a code: auto 0, system 1,
 * online 2, baidu 3, self 4, offline 5.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.ixleria.voice.ResourceIds.StringIds;

class EngineChoiceListener implements DialogInterface.OnClickListener {
    final TtsSettings manager;
    final Context context;

    EngineChoiceListener(final TtsSettings mgr, final Context ctx) {
        this.manager = mgr;
        this.context = ctx;
    }

    public void onClick(DialogInterface dialog, int which) {
        // An index past the end of engineNames is ignored.
        if (this.manager.engineNames.size() > which) {
            String val = (String) this.manager.engineNames.get(which);
            if (val != null) {
                // Matching is by localized label text, so these strings must equal the ones
                // showEngineList added. A label that matches none of them changes nothing.
                if (val.equals(this.context.getString(StringIds.lvoice_set_tts_auto))) {
                    this.manager.setEngine(context, 0);
                } else if (val.equals(this.context.getString(StringIds.lvoice_set_tts_system))) {
                    this.manager.setEngine(context, 1);
                } else if (val.equals(this.context.getString(StringIds.lvoice_set_tts_online))) {
                    this.manager.setEngine(context, 2);
                }  else if (val.equals(this.context.getString(StringIds.lvoice_set_tts_self))) {
                    this.manager.setEngine(context, 4);
                } else if (val.equals(this.context.getString(StringIds.lvoice_set_tts_baidu))) {
                    this.manager.setEngine(context, 3);
                } else if (val.equals(this.context.getString(StringIds.lvoice_set_tts_offline))) {
                    this.manager.setEngine(context, 5);
                }
            }
        }
    }
}
