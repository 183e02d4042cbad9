/*
 * Dismisses the current settings dialog when the delayed message 1 from scheduleAutoDismiss
 * arrives; all other message codes are ignored.
 */
package com.ixleria.format;

import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {
    final FormatSettingsDialog owner;

    DialogHandler(FormatSettingsDialog formatsettingsdialog)
    {
        owner = formatsettingsdialog;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        default:
            break;

        case 1:
            owner.dismissDialog();
            break;
        }
    }
}
