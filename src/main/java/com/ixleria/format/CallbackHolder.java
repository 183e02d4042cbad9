package com.ixleria.format;

/**
 * Holds the callback through which plugins and FormatEngine2 report to the reader.
 */
public class CallbackHolder {

	/**
	 * TextEngine checks the callback for null before each call and calls onRefresh after every
	 * page change.
	 */
	public interface FormatCallback {
		/** The current page changed. */
		public void onRefresh();

		/** A redraw is finished. */
		public void onFinish();

		/** An open finished, with its result. */
		public void onStateChanged(boolean result);

		/** Plugin data became usable (true) or could not be installed (false). */
		public void onEnableChanged(boolean enable);

		/** A message, such as the path of a clicked image. */
		public void onMessage(String message);
	}
}
