// Stand-in for the AdsMogo SDK: the configuration handed to custom adapters.
package com.adsmogo.interstitial;

public interface AdsMogoConfigInterface {
}
