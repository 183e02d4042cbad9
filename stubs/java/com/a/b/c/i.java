// Stand-in for the Sina VDisk SDK: called members only; no session is ever linked, so sign-in never succeeds and every call fails.
package com.a.b.c;

public class i {

	/** Session types. */
	public enum a_2 {
		VDISK
	}
}
