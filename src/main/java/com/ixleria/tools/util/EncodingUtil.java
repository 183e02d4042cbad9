package com.ixleria.tools.util;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * Text file charsets, indexed 0 UTF-8 (with byte order mark), 1 GBK, 2 UTF-16 little endian,
 * 3 UTF-16 big endian, 4 UTF-8 without byte order mark.
 */
public class EncodingUtil {

	/**
	 * Indexes 0 and 4 share a charset and differ only in the byte order mark.
	 */
	public static final String[] charsetNames = { "utf-8", "gbk", "utf-16le", "utf-16be", "utf-8" };

	/** Length of the byte order mark each charset index starts with. */
	public static final int[] blockSizes = { 3, 0, 2, 2, 0 };

	private static final int TEST_LENGTH = 512;

	/**
	 * A byte order mark decides; otherwise the first bytes that are valid UTF-8 (an empty file
	 * too) give 4, anything else GBK.
	 */
	public static int detectEncoding(String path) {
		byte[] buff = new byte[TEST_LENGTH];
		int length;
		try {
			RandomAccessFile raf = new RandomAccessFile(path, "r");
			// read returns -1 for an empty file, which the length check below handles.
			length = raf.read(buff, 0, TEST_LENGTH);
			raf.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A file that cannot be read is reported as index 0.
			return 0;
		}
		if (length >= 3 && buff[0] == (byte) 0xef && buff[1] == (byte) 0xbb && buff[2] == (byte) 0xbf) {
			return 0;
		} else if (length >= 2 && buff[0] == (byte) 0xff && buff[1] == (byte) 0xfe) {
			return 2;
		} else if (length >= 2 && buff[0] == (byte) 0xfe && buff[1] == (byte) 0xff) {
			return 3;
		}
		if (length <= 0) {
			return 4;
		}
		CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder()
				.onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT);
		// Not the end of input: a character cut off by the sample's end is not an error.
		boolean utf8 = !decoder.decode(ByteBuffer.wrap(buff, 0, length),
				CharBuffer.allocate(length), false).isError();
		// Pure ASCII counts as UTF-8 and gives 4.
		return utf8 ? 4 : 1;
	}

	/** Puts the byte order mark of the charset index at the start of buff. */
	public static void writeHeader(byte[] buff, int charset) {
		// Writes nothing for 1 and 4. buff must hold at least blockSizes[charset] bytes.
		if (charset == 2) {
			buff[0] = (byte) 0xff;
			buff[1] = (byte) 0xfe;
		} else if (charset == 3) {
			buff[0] = (byte) 0xfe;
			buff[1] = (byte) 0xff;
		} else if (charset == 0) {
			buff[0] = (byte) 0xef;
			buff[1] = (byte) 0xbb;
			buff[2] = (byte) 0xbf;
		}
	}
}
