// Stand-in for the Sina VDisk SDK: called members only; no session is ever linked, so sign-in never succeeds and every call fails.
package com.a.b.a;

/** A failed API call. */
public class c extends Exception {

	public c(String message) {
		super(message);
	}
}
