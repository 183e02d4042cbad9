/*
 * Makes Apache HTTP clients whose connect and read timeouts are both the given milliseconds (0
 * meaning no limit), and shuts one down through its connection manager.
 */
package com.belvavo.book.network;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetClient {
	public static DefaultHttpClient getHttpClient(int timeout) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		return new DefaultHttpClient(params);
	}

	public static void shutdownHttpClient(DefaultHttpClient client) {
		client.getConnectionManager().shutdown();
	}
}
