/*
 * Negative-button handler of the install prompt: it closes any loading dialog and reports a failed
 * open to the registered callbacks through dismissLoading(false).
 */
package com.ixleria.format;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    final FormatEngine2 engine;

    CancelClickListener(FormatEngine2 formatengine2)
    {
        engine = formatengine2;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        engine.dismissLoading(false);
    }
}
