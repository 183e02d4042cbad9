// Stand-in for the Sina VDisk SDK: called members only; no session is ever linked, so sign-in never succeeds and every call fails.
package com.a.b.c;

/** The app key pair. */
public class g {

	public g(String key, String secret) {
	}
}
