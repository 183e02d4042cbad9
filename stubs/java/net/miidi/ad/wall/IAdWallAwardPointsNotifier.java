// Stand-in for the Miidi offer-wall SDK: award callback.
package net.miidi.ad.wall;

public interface IAdWallAwardPointsNotifier {
    void onAwardPoints(String currencyName, int points);
    void onFailAwardPoints();
}
