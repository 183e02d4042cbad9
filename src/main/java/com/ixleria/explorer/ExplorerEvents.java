package com.ixleria.explorer;

/**
 * Events of the explorer's background jobs.
 */
public class ExplorerEvents {

	/**
	 * Hears that a job that changed the folder ended, such as an unzip; true when it is done.
	 */
	public interface Callback {
		void onAuthResult(boolean result);
	}
}
