package com.ixleria.explorer.vdisk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Signs in to VDisk through the SDK's session and returns RESULT_OK once the session is linked.
 */
public class OAuthActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.a.b.c.g appInfo = new com.a.b.c.g("YOUR_APP_KEY", "YOUR_APP_SECRET");
		com.a.a.a_2 session = com.a.a.a_2.a(this, appInfo, com.a.b.c.i.a_2.VDISK);
		// The result is set before finish so the calling activity receives it; this screen shows
		// nothing itself.
		setResult(session.h() ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
