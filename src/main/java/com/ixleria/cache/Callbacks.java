/*
 * Declares a one-method listener that reports a boolean completion result.
 */
package com.ixleria.cache;

public class Callbacks {

	public interface OnResult {
		public void onComplete(boolean result);
	}

}
