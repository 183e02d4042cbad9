/*
 * Handles clicks on the system-brightness checkbox. It saves the checkbox state, refreshes whether
 * the seek bar is enabled, applies brightness to the activity, then reschedules the dialog's
 * dismissal.
 */
package com.belvavo.book.setting;

import android.app.Activity;
import android.view.View;

class ApplyCheckListener implements View.OnClickListener {
    final SettingDialogs settings;

    ApplyCheckListener(SettingDialogs dialogs) {
        settings = dialogs;
    }

    public void onClick(View view) {
        settings.settings.setLightUseSystem(settings.systemLightCheck.isChecked());
        settings.updateLightSeekEnabled();
        // The cast needs settings.context to be an Activity; any other context throws a
        // ClassCastException here.
        SettingDialogs.applyBrightness((Activity) settings.context, settings.settings);
        settings.scheduleDismiss();
    }
}
