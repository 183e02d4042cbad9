// Stand-in for the Miidi offer-wall SDK: balance callback.
package net.miidi.ad.wall;

public interface IAdWallGetPointsNotifier {
    void onReceivePoints(String currencyName, int points);
    void onFailReceivePoints();
}
