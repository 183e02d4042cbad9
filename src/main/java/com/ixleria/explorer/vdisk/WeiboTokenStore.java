package com.ixleria.explorer.vdisk;

import android.content.Context;

/**
 * The stored Weibo sign-in token of the VDisk browser.
 */
public class WeiboTokenStore {

	public static void clearToken(Context context) {
		// commit writes synchronously, so the token is gone once this returns.
		context.getSharedPreferences("weibo_token", Context.MODE_PRIVATE).edit().clear().commit();
	}
}
