// Stand-in for the Immob (Lmmob) SDK: the wall view listener.
package cn.immob.sdk;

public interface LMAdListener {
    void onDismissScreen(ImmobView view);
    void onLeaveApplication(ImmobView view);
    void onPresentScreen(ImmobView view);
    void onFailedToReceiveAd(ImmobView view, int code);
    void onAdReceived(ImmobView view);
}
