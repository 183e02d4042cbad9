/*
 * Click handler for the third background button (bg_3): it stores style 2, tells the settings
 * listener if one is set, and restarts the dialog's five-second auto-dismiss timer.
 */
package com.ixleria.format;

import android.view.View;

class BackgroundOption2Listener implements android.view.View.OnClickListener {
    final FormatSettingsDialog owner;

    BackgroundOption2Listener(FormatSettingsDialog formatsettingsdialog)
    {
        owner = formatsettingsdialog;
    }

    public void onClick(View v)
    {
        owner.selectedBackground = 2;
        owner.settings.setBackground(owner.selectedBackground);
        if (owner.listener != null)
            owner.listener.onBackgroundChanged();
        owner.scheduleAutoDismiss();
    }
}
