// Stand-in for the Cavas offer-wall SDK: no wall, the score is always 0.
package net.cavas.show;

import android.content.Context;

public class MainLoadCavasManager {
    public static int serverID = 0;

    public static void setAdMogoKey(String key) {
    }

    public static void setPlatformKey(String key) {
    }

    public static int getScore(Context context) {
        return 0;
    }

    public static void plusScore(Context context, int points) {
    }

    public static void minusScore(Context context, int points) {
    }

    public static void openOffer(Context context) {
    }
}
