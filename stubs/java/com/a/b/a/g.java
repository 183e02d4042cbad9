// Stand-in for the Sina VDisk SDK: called members only; no session is ever linked, so sign-in never succeeds and every call fails.
package com.a.b.a;

/** A failed download. */
public class g extends Exception {

	public g(String message) {
		super(message);
	}
}
