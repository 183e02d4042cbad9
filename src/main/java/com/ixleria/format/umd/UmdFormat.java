/*
 * Loads a UMD book through UmdInfo, which decodes it into the sink and, for compressed text books,
 * writes a UTF-16 text file. That file is then read back line by line into the sink, and chapter
 * offsets are turned into positions the sink can use. Feature flags are set and endLoad is called
 * whatever the book type.
 */
package com.ixleria.format.umd;

import android.content.Context;

import com.ixleria.format.book.BookFormat;
import com.ixleria.format.book.FormatRegistry;
import com.ixleria.format.book.TextSink;
import com.ixleria.tools.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class UmdFormat extends BookFormat {
	private int count = 0;
	private int[] offsets = null;

	public UmdFormat(FormatRegistry.FormatOptions options) {
		super(options);
		extensions = new String[] { "umd" };
	}

	@Override
	public boolean parse(Context context, TextSink sink) {
		int type = 0;

		// The decoder appends text parts to this file, so any old copy is deleted first.
		FileUtils.deleteFile(sink.getTextPath(), false);

		UmdInfo info;
		if (type == 0)
			info = new UmdInfo(FormatRegistry.getTempDir());
		else
			info = null;
		sink.beginLoad();
		// Decoding errors come back from load as a RuntimeException and leave this method.
		info.load(sink, true);

		if (info.bookType == 1) {
			String text_path = sink.getTextPath();
			readText(info, text_path, sink);

			if (info.chapterCount > 0 && info.chapterTitles != null
					&& contentLength(sink.getTextPath()) > 0) {
				for (int i = 0; i < offsets.length; i++) {
					sink.addChapter(offsets[i], (String)info.chapterTitles.get(i));
				}

				sink.setHasChapters(true);
				sink.setChaptersParsed(true);
			}
		}

		sink.setFeature(0, false);
		sink.setFeature(12, true);
		sink.setFeature(2, true);
		sink.setFeature(14, true);

		sink.endLoad();
		System.gc();
		return true;
	}

	private boolean readText(UmdInfo info, String text_ptah, TextSink sink) {
		boolean ret = true;

		BufferedReader br = null;
		try {
			// Java's "unicode" charset reads the FF FE mark that the decoder wrote and decodes the
			// rest as UTF-16LE.
			br = new BufferedReader(new InputStreamReader(
					new FileInputStream(new File(text_ptah)), "unicode"));

			String str = null;
			int charsIndex = 0;
			int charsTotalIndex = 0;
			byte[] utfBytes = null;
			int tmpSize = 0;
			int start = -1;
			int cur = 0;
			if (info.chapterCount > 0) {
				offsets = new int[info.chapterCount];
				start = info.chapterOffsets[cur];
			} else {
				offsets = null;
			}

			while ((str = br.readLine()) != null) {
				if (start != -1) {
					// the line's UTF-16 bytes and its break, which an empty line has too
					tmpSize = (str.length() + 1) * 2;
					utfBytes = str.getBytes("utf-8");
					// A chapter whose UTF-16 byte offset falls inside this line's span gets the
					// UTF-8 byte count of the lines before it, line breaks excluded. With lines
					// "ab" (span 0-6) and "cde" (span 6-14), offset 8 maps to 2.
					if (start >= charsIndex && start < charsIndex + tmpSize) {
						offsets[cur] = charsTotalIndex;
						if (cur < info.chapterCount - 1)
							start = info.chapterOffsets[++cur];
					}
					charsIndex += tmpSize;
					charsTotalIndex += utfBytes.length;
				}

				sink.appendText(str, 1.0, -1);
			}
		} catch (IOException e) {
			e.printStackTrace();
			ret = false;
		} finally {
			if (null != br) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return ret;
	}

	private int contentLength(String path) {
		// Two bytes are taken off for the byte order mark.
		return (int) (new File(path)).length() - 2;
	}
}
