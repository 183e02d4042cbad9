/*
 * Adapts format callbacks to the test activity: a state change, whatever its flag, resets the
 * activity's engine to position 0, and every other callback does nothing.
 */
package com.ixleria.format;

class ActivityListener implements CallbackHolder.FormatCallback {
    final TestActivity activity;
    
    ActivityListener(TestActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStateChanged(boolean finish) {
        activity.engine.setPos(0);
    }

    @Override
    public void onEnableChanged(boolean enable) {
    }

    @Override
    public void onMessage(String msg) {
    }
}
