// Stand-in for the talveto ad SDK: the banner listener.
package net.talveto;

public interface RecevieAdListener {
    void onSucessedRecevieAd(AdView adView);
    void onFailedToRecevieAd(AdView adView);
}
