// Stand-in for the Sina VDisk SDK: called members only; no session is ever linked, so sign-in never succeeds and every call fails.
package com.a.b;

/** Download progress listener. */
public abstract class a_2 {

	public abstract void a(long done, long total);
}
