/*
 * Runs HttpAsyncTask against a local HttpServer that echoes the request method and body. A 404 is
 * returned for /missing and a 200 for any other path. Each test runs one task and records every
 * listener call as a string. It then idles the main looper until the expected number of results
 * has arrived.
 */
package com.jd.jdadsdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad request task against a local server that answers the method and body it got. */
@RunWith(RobolectricTestRunner.class)
public class HttpAsyncTaskTest {
	private HttpServer server;
	private final List<String> results = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back when the URL is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			// A GET with no body yields "GET " with a trailing space.
			byte[] answer = (exchange.getRequestMethod() + " " + body).getBytes("UTF-8");
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void run(String path, boolean post, String body) throws InterruptedException {
		HttpAsyncTask task = new HttpAsyncTask();
		task.setUrlString("http://127.0.0.1:" + server.getAddress().getPort() + path);
		task.setUsePost(post);
		task.setListener(new ResponseListener() {
			public void onSuccess(String result) {
				results.add(result);
			}

			public void onFailure(int code, String msg) {
				// Failures are tagged with the looper they arrive on, so the test can check that
				// they are delivered on the main thread.
				results.add(code + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " elsewhere"));
			}
		});
		task.execute(body);
		// /missing waits for two failure calls, 404 and 4000, and other paths wait for one; the
		// cap is about four seconds.
		for (int i = 0; i < 400 && results.size() < (path.equals("/missing") ? 2 : 1); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aPostSendsItsJsonBody() throws Exception {
		run("/ad", true, "{\"imp\":1}");
		assertEquals("POST {\"imp\":1}", results.get(0));
	}

	@Test
	public void aFailedStatusIsReportedOnTheMainThread() throws Exception {
		run("/missing", false, null);
		assertTrue(results.toString(), results.size() == 2);
		assertEquals("404 on main", results.get(0));
		assertEquals("4000 on main", results.get(1));
	}
}
