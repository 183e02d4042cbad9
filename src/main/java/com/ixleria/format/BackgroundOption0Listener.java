/*
 * Click handler for the first background button (bg_1): it stores style 0, tells the settings
 * listener if one is set, and restarts the dialog's five-second auto-dismiss timer.
 */
package com.ixleria.format;

import android.view.View;

class BackgroundOption0Listener implements android.view.View.OnClickListener {
    final FormatSettingsDialog owner;

    BackgroundOption0Listener(FormatSettingsDialog formatsettingsdialog)
    {
        owner = formatsettingsdialog;
    }

    public void onClick(View v)
    {
        owner.selectedBackground = 0;
        owner.settings.setBackground(owner.selectedBackground);
        if (owner.listener != null)
            owner.listener.onBackgroundChanged();
        owner.scheduleAutoDismiss();
    }
}
