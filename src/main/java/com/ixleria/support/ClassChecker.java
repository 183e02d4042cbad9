/*
 * Tells whether Class.forName finds the named class, turning an exception into false.
 */
package com.ixleria.support;

public class ClassChecker {

	public static boolean isClassAvailable(String className) {
		boolean result = false;
		try {
			Class.forName(className);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}
}
