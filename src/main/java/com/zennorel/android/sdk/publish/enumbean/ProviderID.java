/*
 * Maps a numeric provider ID to a provider name by reflection over the public String constants
 * below, whose names are P followed by the ID. getProviderNameByID builds that field name, reads
 * its static value and lowercases it, and falls back to "default" when the lookup throws.
 */
package com.zennorel.android.sdk.publish.enumbean;

import java.lang.reflect.Field;

/**
 * 供应商ID名，常量声明. </br>
 * 
 * P开头的：代表PID值为供应商标记 </br>
 * 
 */
public class ProviderID {

	/**
	 * The digits after P in each constant's name are the ID that getProviderNameByID accepts.
	 * Adding a provider means adding a public static String field named P plus its ID, and
	 * renaming a field changes which ID resolves.
	 */
	public final static String P11 = "a";

	public final static String P9 = "Lpe";

	public final static String P20 = "Vpon";

	public final static String P13 = "Tap";

	public final static String P35 = "Ifl";

	public final static String P23 = "Dbh";
	
	public final static String P41 = "Aey";

	public final static String P18 = "f";

	public final static String P36 = "Sma";

	public final static String P24 = "Sup";

	public final static String P7 = "Gta";

	public final static String P25 = "Adc";

	public final static String P29 = "Lbf";

	public final static String P2 = "Bdc";

	public final static String P38 = "Cha";

	public final static String P40 = "Adb";

	public final static String P14 = "Uni";

	public final static String P37 = "Jd";

	public final static String P1 = "Ame";

	public final static String P19 = "Unity";

	public final static String P4 = "Cbh";

	public final static String P3 = "Alu";

	public final static String P27 = "Sgk";

	public final static String P10 = "Mns";

	public final static String P8 = "Iby";

	public final static String P6 = "Flk";

	public final static String P26 = "Gdtmob";

	public final static String P28 = "Mogo";

	public final static String P12 = "Saw";

	public final static String P5 = "Fbw";

	public final static String P17 = "Sag";

	public final static String P34 = "Vpl";

	public final static String P22 = "Vpl1";

	public final static String P15 = "Vun";

	public final static String P21 = "Vungle";

	public final static String P30001 = "mobi";

	public final static String P48 = "Bid";
	
	public final static String P10032 = "Gdtnative";

	public final static String P10033 = "Inmobinative";

	private ProviderID() {

	}

	/**
	 * 获取ID值对应的供应商名(小写) </br>
	 * 内部反射,性能差,慎用
	 * 
	 * @param providerid
	 * @return 供应商名，找不到时返回"default"
	 */
	public final static String getProviderNameByID(String providerid) {
		// Returned unchanged when the lookup throws. For example, "99" has no field P99, and null
		// concatenates to "Pnull", which also matches no field.
		String result = "default";
		try {// P26 = "Gdtmob"
			// getField matches public fields only, so the private constructor and any non-public
			// member are never found. For the input "9" this reads P9.
			Field f = ProviderID.class.getField("P" + providerid);
			result = (String) f.get(null);

			// Lowercasing turns P9's value "Lpe" into "lpe" and P30001's "mobi" stays "mobi".
			result = result.toLowerCase();
		} catch (Exception e) {
		}
		return result;

	}

}
