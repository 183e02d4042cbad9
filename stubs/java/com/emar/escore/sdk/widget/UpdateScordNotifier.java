// Stand-in for the Emar (Yijifen) SDK: score callback.
package com.emar.escore.sdk.widget;

public interface UpdateScordNotifier {
    void updateScoreFailed(int code, int totalPoints, String message);
    void updateScoreSuccess(int action, int points, int totalPoints, String message);
}
