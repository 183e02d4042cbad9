/*
 * Declares native methods backed by the ttseasyengine library. The static block loads that library
 * when the class initialises, so the methods are bound before any of them is called.
 */
package com.belvavo.voice;

public class Modify {

	static {
		System.loadLibrary("ttseasyengine");
	}

	public native void selfDoUnpackage(String str, String str2);
	public native boolean selfDoPackage(String str, String str2, String str3);
	public native void selfStopPackage();
	public native int[] selfCalcRhymeValue(String str);
	public native void selfCalcRhyme(String datapath, String audiopath, String srtpath);
	public native int selfGetShengBaseEgy(String str);
	public native int selfGetYunBaseEgy(String str);
	public native int selfGetShengBaseLen(String str);
	public native int selfGetYunBaseLen(String str);
	public native String selfGetPinyin(String datapath, String text);	
}
