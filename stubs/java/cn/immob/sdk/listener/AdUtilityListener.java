// Stand-in for the Immob (Lmmob) SDK: the score callback.
package cn.immob.sdk.listener;

public interface AdUtilityListener {
    void onReceiveScore(int type, int score);
    void onReceiveScoreFailed(int type, int code);
}
