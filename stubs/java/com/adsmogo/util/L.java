// Stand-in for the AdsMogo SDK: its debug switch.
package com.adsmogo.util;

public class L {
    public static boolean debug = false;
}
