// Stand-in for the Momark offer-wall SDK: no wall is shown.
package cn.momark.sdk.wall.control.activity;

import android.content.Context;

public class MomarkAppWallActivity {
    public static void showAppWall(Context context) {
    }
}
