// Stand-in for the app's web servers (recommend, update, PDF data): answers them on 127.0.0.1 from the files of one folder.
package com.belvavo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * The code's base addresses come from the system property book.server (e.g. http://127.0.0.1:8642).
 * Folder layout:
 *   recommend.json             recommend info: name, desc, imgPath (icon address), addr, pkg; "{base}" stands for this server
 *   update/PKG-VERSION.apk     the versions held, with PKG-VERSION.txt as the description
 *   pdf_data.zip               the PDF data package
 *   anything else              served as it is (myapps.htm ...)
 */
public class StandInServer {
	public static final String PROPERTY = "book.server";

	private final File dir;
	private final HttpServer http;

	public StandInServer(File dir, int port) throws IOException {
		this.dir = dir;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts on the port book.server names, or a free one that book.server then names. */
	public static StandInServer start(File dir) throws IOException {
		String base = System.getProperty(PROPERTY);
		StandInServer s = new StandInServer(dir, base == null ? 0 : URI.create(base).getPort());
		System.setProperty(PROPERTY, s.base());
		return s;
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		String json = null;
		if (path.equals("/recommend.php")) {
			File f = new File(dir, "recommend.json");
			if (f.exists())
				json = new String(Files.readAllBytes(f.toPath()), "UTF-8").replace("{base}", base);
		} else if (path.equals("/update/update_server.php")) {
			json = "{\"server\":\"" + base + "/update/update.php\"}";
		} else if (path.equals("/update/update.php")) {
			json = update(ex.getRequestURI().getRawQuery(), base);
		} else if (path.equals("/pdf_data.php")) {
			if (new File(dir, "pdf_data.zip").exists())
				json = "{\"addr\":\"" + base + "/pdf_data.zip\"}";
		}
		byte[] body = json != null ? json.getBytes("UTF-8") : null;
		File f = new File(dir, path);
		if (body == null && !path.contains("..") && f.isFile())
			body = Files.readAllBytes(f.toPath());
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}

	/** status "new" with the newest version held for the package when it is newer than the one sent, else "ok". */
	private String update(String query, String base) throws IOException {
		String version = "", pkg = "";
		for (String kv : (query == null ? "" : query).split("&")) {
			if (kv.startsWith("version=")) version = kv.substring(8);
			if (kv.startsWith("package=")) pkg = kv.substring(8);
		}
		String newest = null;
		File[] files = new File(dir, "update").listFiles();
		for (File f : files == null ? new File[0] : files) {
			String n = f.getName();
			if (n.startsWith(pkg + "-") && n.endsWith(".apk")) {
				String v = n.substring(pkg.length() + 1, n.length() - 4);
				if (newest == null || compare(v, newest) > 0) newest = v;
			}
		}
		if (newest == null || compare(newest, version) <= 0)
			return "{\"status\":\"ok\"}";
		File txt = new File(dir, "update/" + pkg + "-" + newest + ".txt");
		String desc = txt.exists() ? new String(Files.readAllBytes(txt.toPath()), "UTF-8").trim() : "";
		return "{\"status\":\"new\",\"version\":\"" + newest + "\",\"desc\":\"" + desc.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
				+ "\",\"package\":\"" + base + "/update/" + pkg + "-" + newest + ".apk\"}";
	}

	/** Compares dotted versions part by part as numbers. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q) return p < q ? -1 : 1;
		}
		return 0;
	}

	private static long num(String s) {
		String d = s.replaceAll("\\D.*", "");
		return d.isEmpty() ? 0 : Long.parseLong(d);
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: StandInServer <folder> [port]");
			System.exit(1);
		}
		StandInServer s = new StandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println(PROPERTY + "=" + s.base());
	}
}
