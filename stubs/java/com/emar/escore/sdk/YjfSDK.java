// Stand-in for the Emar (Yijifen) SDK: no ad list; a score query fails.
package com.emar.escore.sdk;

import android.content.Context;

import com.emar.escore.sdk.widget.UpdateScordNotifier;

public class YjfSDK {
    private final UpdateScordNotifier notifier;

    private YjfSDK(UpdateScordNotifier notifier) {
        this.notifier = notifier;
    }

    public static YjfSDK getInstance(Context context, UpdateScordNotifier notifier) {
        return new YjfSDK(notifier);
    }

    public void initInstance() {
    }

    /**
     * Always fails with -1 here; the real SDK fetches the score.
     */
    public void getScore() {
        if (notifier != null)
            notifier.updateScoreFailed(-1, 0, "no connection");
    }

    public void showAdlist(Context context, int type) {
    }

    public void recordAppClose() {
    }
}
