// Stand-in for the Shunfei (nordaza) ad SDK: its view helpers.
package com.nordaza.ads.commonlib.util;

import android.content.Context;
import android.widget.Toast;

public class AdViewUtil {
    public static Context appContext;

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
