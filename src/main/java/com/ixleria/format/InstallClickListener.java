/*
 * Install button of the install prompt: every plugin that supports the prompted file's type
 * installs its data, using the engine's context.
 */
package com.ixleria.format;

import android.content.DialogInterface;

class InstallClickListener implements android.content.DialogInterface.OnClickListener {
    final FormatEngine2 engine;

    InstallClickListener(FormatEngine2 formatengine2)
    {
        engine = formatengine2;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        engine.installData2(engine.currentPath, engine.context);
    }
}
