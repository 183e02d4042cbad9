// Stand-in for the Sina VDisk SDK: called members only; no session is ever linked, so sign-in never succeeds and every call fails.
package com.a.a;

import android.content.Context;

/** The sign-in session. */
public class a_2 {

	public static a_2 a(Context context, com.a.b.c.g appKey, com.a.b.c.i.a_2 type) {
		return new a_2();
	}

	/** Signs out. */
	public void b() {
	}

	/** Whether the session is linked. */
	public boolean h() {
		return false;
	}
}
