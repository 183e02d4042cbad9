/*
 * Click handler for the second background button (bg_2): it stores style 1, tells the settings
 * listener if one is set, and restarts the dialog's five-second auto-dismiss timer.
 */
package com.ixleria.format;

import android.view.View;

class BackgroundOption1Listener implements android.view.View.OnClickListener {
    final FormatSettingsDialog owner;

    BackgroundOption1Listener(FormatSettingsDialog formatsettingsdialog)
    {
        owner = formatsettingsdialog;
    }

    public void onClick(View v)
    {
        owner.selectedBackground = 1;
        owner.settings.setBackground(owner.selectedBackground);
        if (owner.listener != null)
            owner.listener.onBackgroundChanged();
        owner.scheduleAutoDismiss();
    }
}
