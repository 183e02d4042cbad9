// Stand-in for the Miidi offer-wall SDK: wall shown/dismissed callback.
package net.miidi.ad.wall;

public interface IAdWallShowAppsNotifier {
    void onShowApps();
    void onDismissApps();
}
