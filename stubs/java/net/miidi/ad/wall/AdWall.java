// Stand-in for the Miidi offer-wall SDK: no wall; every points call gets the "failed" callback.
package net.miidi.ad.wall;

public class AdWall {
    public static void getPoints(IAdWallGetPointsNotifier notifier) {
        notifier.onFailReceivePoints();
    }

    public static void spendPoints(int points, IAdWallSpendPointsNotifier notifier) {
        notifier.onFailSpendPoints();
    }

    public static void awardPoints(int points, IAdWallAwardPointsNotifier notifier) {
        notifier.onFailAwardPoints();
    }

    public static void showAppOffers(IAdWallShowAppsNotifier notifier) {
    }
}
