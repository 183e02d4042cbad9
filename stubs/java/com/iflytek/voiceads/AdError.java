// Stand-in for the iFlytek voiceads SDK: an ad error with its code.
package com.iflytek.voiceads;

public class AdError {
    private final int code;

    public AdError(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
