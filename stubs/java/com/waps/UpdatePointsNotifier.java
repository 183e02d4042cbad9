// Stand-in for the Waps (Wanpu) SDK: balance callback.
package com.waps;

public interface UpdatePointsNotifier {
    void getUpdatePoints(String currencyName, int total);
    void getUpdatePointsFailed(String error);
}
