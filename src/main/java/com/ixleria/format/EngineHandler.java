/*
 * Dispatches messages posted by EngineCallback on the engine's thread: 1 runs refresh, 2 redraw, 3
 * dismissLoading with arg1 as the result, 4 reacts to an enable change, 5 forwards the message
 * text.
 */
package com.ixleria.format;

import android.os.Handler;
import android.os.Message;

class EngineHandler extends Handler {
    final FormatEngine2 engine;

    EngineHandler(FormatEngine2 formatengine2)
    {
        engine = formatengine2;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        default:
            break;

        case 1:
            engine.refresh();
            break;

        case 2:
            engine.redraw();
            break;

        case 3:
            engine.dismissLoading(msg.arg1 == 1 ? true : false);
            break;

        case 4:
            // An enable value of 1 opens currentPath, the path stored by showInstallDialog; 0
            // closes loading and reports failure.
            if (msg.arg1 == 1)
                engine.startOpenThread(engine.currentPath);
            else
                engine.dismissLoading(false);
            break;

        case 5:
            engine.notifyMessage((String)msg.obj);
            break;
        }
    }
}
