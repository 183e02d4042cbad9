package com.jd.jdadsdk.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpAsyncTask extends AsyncTask<String, Void, String> {

	private ResponseListener listener;

	private String urlString;
	
	private boolean usePost;

	private URL url;
	private HttpURLConnection connection;
	
	@Override
	protected String doInBackground(String... params) {		
						
		return fetchResponse(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}
	
	public void setListener(ResponseListener l) {
		this.listener = l;
	}
	
	public void setUrlString(String s) {
		urlString = s;
	}

	/** Sends the first execute parameter as a JSON POST body instead of a GET. */
	public void setUsePost(boolean b) {
		usePost = b;
	}
	
	/**
	 * Returns the body of a 200 response with line breaks dropped, or null. Failures go to the
	 * listener on the main thread as 1000 for an empty URL, 2000 for no connection, 3000 for a
	 * malformed URL, or the HTTP status code. An IOException reports nothing here. Any null return
	 * also makes onPostExecute report 4000, so one request can produce two failures.
	 */
	protected String fetchResponse(String... params) {
		String resp = null;

		if (TextUtils.isEmpty(urlString)) {
			if (this.listener != null)
				fail(1000, " url is empty");
			return resp;
		}

		try {
			url = new URL(urlString);
			
			if (!usePost) {				
				connection = openConnection(url);
			} else {	
				connection = openPostConnection(url, params);
			}
			if (connection == null) {
				if (this.listener != null)
					fail(2000, "connection failed");
			} else {

				// For GET this call is what actually connects. For POST the body has already been
				// sent by openPostConnection.
				int resCode = connection.getResponseCode();
				if (resCode == HttpURLConnection.HTTP_OK) {
					InputStream is = connection.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					StringBuffer buf = new StringBuffer();
					String str = br.readLine();
					while (str != null) {
						buf.append(str);
						str = br.readLine();
					}
					br.close();
					resp = buf.toString();
					return resp;
				} else {
					if (this.listener != null)
					   fail(resCode, " resCode error");
				}
			}
		} catch (MalformedURLException e) {
			if (this.listener != null)
				fail(3000, " MalformedURLException :" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return resp;
	}

	/** Reports a failure on the main thread, where onPostExecute reports its own. */
	private void fail(final int code, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFailure(code, msg);
			}
		});
	}

	/**
	 * Writes only the first parameter, using the platform default charset, and sends it before
	 * returning. Returns null if any step throws an IOException.
	 */
	private HttpURLConnection openPostConnection(URL url, String... params) {
		
		HttpURLConnection connection = null;
		
		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("x-openrtb-version", "2.0");
			connection.setUseCaches(false);
			
			connection.setDoInput(true);
			connection.setDoOutput(true);
			
		      //Send request
		      DataOutputStream wr = new DataOutputStream(
		    		  connection.getOutputStream());
		      if (params != null && params.length > 0) {
		    	  wr.write(params[0].toString().getBytes());
		      }

		      wr.flush();
		      wr.close();
		} catch (IOException e) {
			e.printStackTrace();
			connection = null;
		}
		
			
		return connection;
	}

	private HttpURLConnection openConnection(URL url) {
		
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return connection;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if (TextUtils.isEmpty(urlString)) {
			if (this.listener != null)
				this.listener.onFailure(1000, " url is empty");
			cancel(true);
			return;
		}

	}
	
	/**
	 * An empty result is reported as failure 4000, and this includes a 200 response with an empty
	 * body.
	 */
	protected void deliverResult(String result) {
		super.onPostExecute(result);
		
		if (this.listener != null) {
			if (TextUtils.isEmpty(result)) {
				this.listener.onFailure(4000, " result is empty");
			} else {
				this.listener.onSuccess(result);
			}
		}
	}


}
