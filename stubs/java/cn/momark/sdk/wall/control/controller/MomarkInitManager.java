// Stand-in for the Momark offer-wall SDK: set-up does nothing.
package cn.momark.sdk.wall.control.controller;

public class MomarkInitManager {
    public static void init(String appKey, String devId) {
    }
}
