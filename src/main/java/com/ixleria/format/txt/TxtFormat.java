/*
 * Reads a plain text file line by line into the TextSink, taking the charset either from the
 * sink's open mode or from EncodingUtil's detection. Each line passes through addText, which
 * splits long lines into pieces. setLoaded marks success, while a read error calls onLoadFailed
 * and returns false.
 */
package com.ixleria.format.txt;

import android.content.Context;
import android.util.Log;

import com.ixleria.format.book.BookFormat;
import com.ixleria.format.book.FormatRegistry;
import com.ixleria.format.book.TextSink;
import com.ixleria.tools.util.EncodingUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class TxtFormat extends BookFormat {

	private static final String tag = TxtFormat.class.getSimpleName();
	private boolean verbose = false;

	public TxtFormat(FormatRegistry.FormatOptions options) {
		super(options);
		extensions = new String[] { "txt" };
	}

	@Override
	public boolean parse(Context context, TextSink sink) {
		// encode is an index into EncodingUtil.charsetNames
		int encode = 0;
		int open_mode = 0;
		boolean succ = true;
		open_mode = sink.getOpenMode();
		sink.beginLoad();

		// Mode 0 and unknown modes use the detected encoding. Mode 1 keeps it only when detection
		// gives index 4 and falls back to index 0 otherwise. Modes 2, 3 and 4 force indices 1, 2
		// and 3.
		if (open_mode == 0) {
			encode = EncodingUtil.detectEncoding(sink.getFilePath());
		} else if (open_mode == 1) {
			encode = EncodingUtil.detectEncoding(sink.getFilePath());
			if (encode != 4)
				encode = 0;
		} else {
			if (open_mode == 2)
				encode = 1;
			else if (open_mode == 3)
				encode = 2;
			else if (open_mode == 4)
				encode = 3;
			else
				encode = EncodingUtil.detectEncoding(sink.getFilePath());
		}

		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					new File(sink.getFilePath())), EncodingUtil.charsetNames[encode]));
			// a byte order mark the decoder keeps (UTF-8's, UTF-16BE's) is no text
			br.mark(1);
			// mark(1) lets reset undo this single read. On an empty file read returns -1, the
			// reset runs, and readLine then returns null.
			if (br.read() != '\uFEFF')
				br.reset();
			String str = null;
			while ((str = br.readLine()) != null) {
				addText(sink, str);
			}
			if (verbose) {
				Log.i(tag, "??? para count " + sink.getParagraphCount());
			}
			sink.setLoaded(true);
		} catch (IOException e) {
			e.printStackTrace();
			succ = false;
			sink.onLoadFailed();
		} finally {
			if (null != br) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return succ;
	}

	private void addText(TextSink sink, String text_info) {
		int pos = 0, len = 0;
		int buff_size = 2048;

		// Lines shorter than 2048 chars go out whole, and longer ones go in 2048-char pieces: a
		// 5000-char line becomes 0-2048, 2048-4096 and 4096-5000. A line of exactly 2048 chars
		// takes the loop and goes out as one piece.
		if (text_info.length() < buff_size) {
			sink.appendText(text_info, 1.0, -1);
		} else {
			while (pos < text_info.length()) {
				len = pos + buff_size;
				if (len > text_info.length())
					len = text_info.length();
				String str = text_info.substring(pos, len);
				sink.appendText(str, 1.0, -1);
				if (verbose) {
					Log.i(tag, "add from " + pos + " to " + len + ", str: "
							+ str);
				}
				pos = len;
			}
		}
	}

}
