// Stand-in for the iFlytek voiceads SDK: ad sizes.
package com.iflytek.voiceads;

public enum IFLYAdSize {
    BANNER, INTERSTITIAL
}
