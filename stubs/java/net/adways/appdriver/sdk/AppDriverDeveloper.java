// Stand-in for the AppDriver offer-wall SDK: no promotions, the balance is always 0.
package net.adways.appdriver.sdk;

import android.app.Activity;
import android.content.Context;

public class AppDriverDeveloper {
    public AppDriverDeveloper(Activity activity) {
    }

    public int getPoint() {
        return 0;
    }

    public static void showPromotions(Context context) {
    }
}
