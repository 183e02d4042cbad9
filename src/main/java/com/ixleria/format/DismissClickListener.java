/*
 * Cancel handler of the loading dialog shown while a file opens; it closes the dialog and reports
 * failure to the callbacks.
 */
package com.ixleria.format;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
    final FormatEngine2 engine;

    DismissClickListener(FormatEngine2 formatengine2)
    {
        engine = formatengine2;
    }

    public void onClick(View v)
    {
        engine.dismissLoading(false);
    }
}
