// Stand-in for the Miidi offer-wall SDK: spend callback.
package net.miidi.ad.wall;

public interface IAdWallSpendPointsNotifier {
    void onSpendPoints(String currencyName, int points);
    void onFailSpendPoints();
}
