// Stand-in for the Youmi offer SDK: status callback.
package net.youmi.android.appoffers;

import android.content.Context;

public interface CheckStatusNotifier {
    void onCheckStatusConnectionFailed(Context context);
    void onCheckStatusResponse(Context context, boolean invalidApp, boolean testMode, boolean invalidPlugin);
}
