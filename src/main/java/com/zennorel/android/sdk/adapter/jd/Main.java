/*
 * Declares an empty main entry point; running it does nothing.
 */
package com.zennorel.android.sdk.adapter.jd;

public class Main {

    public static void main(String[] args) {
    }

}
