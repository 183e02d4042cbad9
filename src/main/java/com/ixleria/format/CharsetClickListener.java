/*
 * Handles a pick in the charset list dialog, where the item index is stored directly as the
 * charset value.
 */
package com.ixleria.format;

import android.content.DialogInterface;

class CharsetClickListener implements android.content.DialogInterface.OnClickListener {
    final FormatSettingsDialog owner;

    CharsetClickListener(FormatSettingsDialog formatsettingsdialog)
    {
        owner = formatsettingsdialog;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // Compares with the stored index, which defaults to 0, so picking the current item again
        // neither writes nor notifies the listener.
        if (which != owner.settings.getCharset(0))
        {
            owner.settings.setCharset(which);
            if (owner.listener != null)
                owner.listener.onCharsetChanged();
        }
    }
}
