/*
 * Declares a class whose main method has an empty body, so running it does nothing.
 */
package com.zennorel.android.sdk.adapter.ifl;

public class Main {
    public static void main(String full[]) {
    }
}
