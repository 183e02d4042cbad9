// Stand-in for the talveto ad SDK: cancels the SDK's notification.
package net.talveto.utils;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {
    public static void cancel(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }
}
