// Stand-in for the Sina VDisk SDK: called members only; no session is ever linked, so sign-in never succeeds and every call fails.
package com.a.b;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

/** The file API of a session. */
public class d {

	public d(com.a.a.a_2 session) {
	}

	/** Lists a folder. */
	public a_2 a(String path, String hash, boolean list, boolean includeDeleted) throws com.a.b.a.c {
		throw new com.a.b.a.c("not signed in");
	}

	/** The local file a download is written to. */
	public File a(String localPath) {
		return new File(localPath);
	}

	/** Downloads a file. */
	public void a(String remotePath, String rev, OutputStream out, File file, com.a.b.a_2 listener) throws com.a.b.a.g {
		throw new com.a.b.a.g("not signed in");
	}

	/** Searches a folder. */
	public List<a_2> a(String path, String query, int limit, boolean includeDeleted) throws com.a.b.a.c {
		throw new com.a.b.a.c("not signed in");
	}

	/** A file or folder entry. */
	public static class a_2 {
		public List<a_2> r;
		public String a;
		public String e;
		public String g;
		public boolean d_3;

		/** The entry's name. */
		public String a() {
			return new File(g).getName();
		}
	}
}
