/*
 * Server URLs and error-message markers for the update client; the base address comes from the
 * "book.server" system property with a built-in fallback, and Tools.showDialog looks for the three
 * markers in messages.
 */
package com.belvavo.book.network;

public class Define {
	public static final String SERVER_ADDR = System.getProperty("book.server", "http://update-server.example") + "/update/";
	public static final String DEFAULT_UPDATE_URL = SERVER_ADDR + "update.php";
	public static final String INTERCHANGE_URL = SERVER_ADDR + "update_server.php";

	public static final String HTTP_RETURN_CODE = "http returned code: ";
	public static final String HTTP_CATCH = "http catch: ";
	public static final String MD5_ERROR = "md5 error";
}
