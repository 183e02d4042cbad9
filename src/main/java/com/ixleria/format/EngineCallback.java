/*
 * Callback handed to every plugin: each method turns a plugin event into a message on the engine's
 * handler, so events raised on other threads, such as the opening thread, reach the engine on the
 * handler's thread.
 */
package com.ixleria.format;

class EngineCallback implements CallbackHolder.FormatCallback {
    final FormatEngine2 engine;

    EngineCallback(FormatEngine2 formatengine2)
    {
        engine = formatengine2;
    }

    public void onRefresh()
    {
        // Removing the pending message first collapses a burst of refresh requests within 50 ms
        // into one refresh.
        engine.handler.removeMessages(1);
        engine.handler.sendMessageDelayed(engine.handler.obtainMessage(1), 50L);
    }

    public void onFinish()
    {
        engine.handler.removeMessages(2);
        engine.handler.sendMessageDelayed(engine.handler.obtainMessage(2), 50L);
    }

    public void onStateChanged(boolean result)
    {
        engine.handler.removeMessages(3);
        // arg1 carries the boolean as 1 or 0; EngineHandler turns it back into the argument of
        // dismissLoading.
        engine.handler.sendMessage(engine.handler.obtainMessage(3, ((int) (result ? 1 : 0)), 0));
    }

    public void onEnableChanged(boolean enable)
    {
        engine.handler.removeMessages(4);
        engine.handler.sendMessage(engine.handler.obtainMessage(4, ((int)(enable ? 1 : 0)), 0));
    }

    public void onMessage(String message)
    {
        engine.handler.removeMessages(5);
        engine.handler.sendMessage(engine.handler.obtainMessage(5, 0, 0, message));
    }
}
