/*
 * Decodes a UMD book block by block after a four-byte signature: '#' info blocks carry metadata
 * and a check number, and '$' data blocks carry content. A data block is read as the type of the
 * last info block only when their check numbers match. Metadata goes to the TextSink and structure
 * to UmdInfo, while inflated text is appended to the sink's text path. Values are little-endian,
 * and the walk ends when readByte meets end of file.
 */
package com.ixleria.format.umd;

import android.util.Log;

import com.ixleria.format.book.TextSink;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.Inflater;

public class UmdDecoder {

	private boolean verbose = false;
	/**
	 * Counts the bytes written to the text file so far, starting at 2 for the byte order mark
	 * written before the first part; decode resets it and partIndex so a decoder can run again.
	 */
	private int decodedSize = 2;
	private int partIndex = 0;
	private TextSink sink = null;

	/**
	 * Throws EOFException whenever a needed byte is missing, which decode treats as its normal
	 * end.
	 */
	public class UmdReader {

		private volatile InputStream input;

		public UmdReader(InputStream input) {
			this.input = input;
		}

		public final int read(byte[] bytes) throws IOException {
			return input.read(bytes, 0, bytes.length);
		}

		public final String readString(int nLen) throws IOException {
			StringBuffer buf = new StringBuffer();
			int i = 0;
			// nLen is a byte count, so nLen/2 UTF-16 units are read; a length of 10 gives five
			// chars.
			for (i = 0; i < nLen / 2; i++)
				buf.append(readChar());

			return buf.toString();
		}

		public final byte readByte() throws IOException {
			int ch = input.read();
			if (ch < 0)
				throw new EOFException();
			return (byte) (ch);
		}

		public final int readUnsignedByte() throws IOException {
			int ch = input.read();
			if (ch < 0)
				throw new EOFException();
			return ch;
		}

		public final int readUnsignedShort() throws IOException {
			int ch1 = input.read();
			int ch2 = input.read();
			if ((ch1 | ch2) < 0)
				throw new EOFException();
			// The low byte comes first, so bytes 0x34 then 0x12 give 0x1234.
			return (ch1 << 0) + (ch2 << 8);
		}

		public final char readChar() throws IOException {
			int ch1 = input.read();
			int ch2 = input.read();
			if ((ch1 | ch2) < 0)
				throw new EOFException();
			return (char) ((ch1 << 0) + (ch2 << 8));
		}

		public final int readInt() throws IOException {
			int ch1 = input.read();
			int ch2 = input.read();
			int ch3 = input.read();
			int ch4 = input.read();
			if ((ch1 | ch2 | ch3 | ch4) < 0)
				throw new EOFException();
			return ((ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24));
		}

		public final int skip(int nSize) throws IOException {
			int nTmp = 0;
			if (nSize > 0) {
				int nRead = 0;
				// InputStream.skip may skip fewer bytes than asked, so it is repeated until done
				// or until it skips nothing. The count actually skipped is returned, and 0 for a
				// size of zero or less.
				while (nRead < nSize) {
					nTmp = (int) input.skip(nSize - nRead);
					if (nTmp > 0)
						nRead += nTmp;
					else
						break;
				}

				nTmp = nRead;
			}

			return nTmp;
		}

		public void close() throws IOException {
			input.close();
		}
	}

	public void decode(File pEnc, boolean bUnZIP, TextSink sink, UmdInfo pInfo)
			throws Exception {

		UmdReader stream = null;
		int checknum = 0;
		int blockCheck = 0;

		int nEncLen = 0;
		int nLen = 0;
		int nResult = 0;
		byte nType = 0;
		byte nTag = 0;

		this.sink = sink;
		decodedSize = 2;
		partIndex = 0;

		try {
			stream = new UmdReader(new FileInputStream(pEnc));
			// check the file signature
			if (stream.readInt() != 0xde9a9b89) { // it is not umd file
				stream.close();
				throw new Exception("It's not a umd file!");
			}

			nType = stream.readByte();

			while (true) {

				switch (nType) {
				case '#':
					nResult = stream.readUnsignedShort();
					nTag = stream.readByte();
					nLen = stream.readUnsignedByte();
					// The length byte counts the whole block: '#' (1), type (2), tag (1) and
					// length (1) make 5, so a length of 20 leaves 15 payload bytes.
					nEncLen = nLen - 5;

					if (verbose) {
						Log.d("UMDDecoder", "info block, type:" + nResult
								+ ", tlag:" + nTag + ", len:" + nEncLen);
					}

					// Every info block replaces checknum, and types that carry none return 0.
					checknum = readInfoBlock(nResult, nEncLen, stream,
							pInfo);
					break;
				case '$':
					blockCheck = stream.readInt();
					// The length counts '$' (1), the check number (4) and itself (4), so a stated
					// 109 leaves 100 bytes; a negative length or one above the file size stops
					// decoding.
					nLen = stream.readInt() - 9;
					if (nLen < 0 || nLen > pEnc.length()) {
						throw new IOException("Invalid data block length: "
								+ nLen);
					}
					if (verbose) {
						Log.d("UMDDecoder", "data block, len:" + nLen);
					}

					if (checknum != blockCheck) { // not bound to the last info block, read as content
						nResult = 0;
						checknum = 0;
					}
					// nResult still holds the last info block's type: an info block of type 131
					// that returned 7, followed by a data block with check 7, reads chapter
					// offsets.
					readDataBlock(nResult, nLen, stream, bUnZIP, pInfo);

					break;
				default:
					if (verbose) {
						Log.d("UMDDecoder", "unknown block " + nType);
					}
					break;
				}

				nType = stream.readByte();
			}
		} catch (EOFException e) {
			// end of file reached
		} finally {
			if (null != stream) {
				stream.close();
			}
		}
	}

	/**
	 * Copies len bytes to target_path with a single read call, replacing any existing file; an
	 * IOException is only printed.
	 */
	private void saveBytes(int len, UmdReader stream, String target_path) {
		try {
			byte[] info_data = new byte[len];
			OutputStream input = new FileOutputStream(target_path);

			stream.read(info_data);
			input.write(info_data);
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void readDataBlock(int nSegType, int nLen, UmdReader stream,
			boolean bUnZIP, UmdInfo pInfo) throws Exception {
		String strTmp = "";
		int[] checkarray = null;

		byte[] info_data = null;
		OutputStream input = null;

		switch (nSegType) {
		case 129:
			strTmp = stream.readString(nLen);
			break;
		case 130:
			saveBytes(nLen, stream, sink.getCoverPath());
			sink.setCover(sink.getCoverPath());
			break;
		case 131:
			// Each chapter offset is a 4-byte int, so 40 bytes give 10 chapters.
			pInfo.chapterCount = nLen / 4;

			checkarray = new int[pInfo.chapterCount];
			for (int i = 0; i < checkarray.length; i++)
				checkarray[i] = stream.readInt();

			pInfo.chapterOffsets = checkarray;
			break;
		case 132:
			ArrayList list = new ArrayList();
			for (int i = 0; i < pInfo.chapterCount; i++) {
				// Each title is preceded by one byte giving its length in bytes.
				strTmp = stream.readString(stream.readUnsignedByte());
				list.add(strTmp);
			}
			pInfo.chapterTitles = list;
			break;
		case 0:
			if (bUnZIP) {
				// Book type 1 holds zlib-wrapped deflate text, and for other types each content
				// block is saved as an image.
				if (pInfo.bookType == 1) {
					info_data = new byte[nLen];
					int len = stream.read(info_data);

					Inflater decompresser = new Inflater();
					decompresser.setInput(info_data, 0, len);
					byte[] result = new byte[32768];
					int resultLength = decompresser.inflate(result);
					decompresser.end();

					input = new FileOutputStream(sink.getTextPath(), true);
					// The file is opened for appending, so the FF FE mark, which makes the text
					// UTF-16LE, is written only before the first part.
					if (partIndex == 0) {
						byte[] bbb = new byte[] { (byte) 0xFF, (byte) 0xFE };
						input.write(bbb);
					}

					// In UTF-16LE the bytes ')' and ' ' form U+2029, the paragraph separator; each
					// pair becomes a '\n' unit so that readLine later breaks the line there.
					for (int i = 0; i < result.length - 1; i++) {
						if (result[i] == ')' && result[i + 1] == ' ') {
							result[i] = '\n';
							result[i + 1] = (byte) 0;
							continue;
						}
					}

					decodedSize += resultLength;
					if (verbose) {
						Log.d("UMDDecoder", "index " + partIndex + " "
								+ decodedSize + ", ret is " + len
								+ ", result " + resultLength);
					}

					// just write meaningful bytes
					if (pInfo.getTextLength() > 0
							&& decodedSize > (pInfo.getTextLength() + 2)) {
						// Output past the stated text length L plus the 2-byte mark is cut. With L
						// of 100, 66 bytes already written and a 50-byte part, decodedSize becomes
						// 116, so 50 - 14 = 36 bytes are written and the file ends at 102.
						input.write(
								result,
								0,
								resultLength
										- (decodedSize - (pInfo
												.getTextLength() + 2)));
					} else {
						input.write(result, 0, resultLength);
					}

					input.close();
					++partIndex;
				} else {
					// Images are numbered from the sink's image count, so a count of 7 gives
					// "/img007.jpg" under the image directory.
					String file_name = String.format("/img%03d.jpg",
							sink.getImageCount());
					String target_path = sink.getImageDir() + file_name;
					saveBytes(nLen, stream, target_path);
					sink.addImage(target_path);
				}
			} else {
				stream.skip(nLen);
			}
			break;
		default:
			if (verbose) {
				Log.d("UMDDecoder", "Seg Type = " + nSegType + ", Len = "
						+ nLen);
			}
			stream.skip(nLen);
			break;
		}
	}

	private int readInfoBlock(int nSegType, int nEncLen, UmdReader stream,
			UmdInfo pInfo) throws IOException {
		String strTmp = "";
		int checknum = 0;
		byte checkbyte = 0;
		int nTotalLen = 0;

		switch (nSegType) {
		// Types 135 and 129 to 132 carry a check number for the data block that follows; 135 and
		// 130 have extra bytes before it.
		case 135:
			stream.readUnsignedShort();
			checknum = stream.readInt();
			if (verbose) {
				Log.d("UMDDecoder", "read checknum " + checknum);
			}
			break;
		case 11:
			// the text's length in bytes: content blocks are cut to it
			pInfo.setTextLength(stream.readInt());
			break;
		case 12:
			nTotalLen = stream.readInt();
			if (verbose)
				Log.d("UMDDecoder", "Total Len: " + nTotalLen);
			break;
		case 129:
		case 131:
		case 132:
			checknum = stream.readInt();
			if (verbose) {
				Log.d("UMDDecoder", "read checknum " + checknum);
			}
			break;
		case 130:
			checkbyte = stream.readByte();
			checknum = stream.readInt();
			if (verbose) {
				Log.d("UMDDecoder", "read checknum " + checknum);
			}
			break;
		case 14:
			checkbyte = stream.readByte();
			if (verbose)
				Log.d("UMDDecoder", "Image flag, read " + checkbyte);
			break;
		case 15:
			strTmp = stream.readString(nEncLen);
			// The payload is read and dropped, and only the mixed book type is kept.
			pInfo.bookType = 3;
			if (verbose)
				Log.d("UMDDecoder", "Image and txt mix flag");
			break;
		case 1:
			checkbyte = stream.readByte();
			pInfo.bookType = checkbyte;
			stream.readUnsignedShort();
			break;
		case 2:
			strTmp = stream.readString(nEncLen);
			sink.setTitle(strTmp);
			break;
		case 3:
			strTmp = stream.readString(nEncLen);
			sink.setAuthor(strTmp);
			break;
		case 7:
			strTmp = stream.readString(nEncLen);
			sink.setGenre(strTmp);
			break;
		case 8:
			strTmp = stream.readString(nEncLen);
			sink.setPublisher(strTmp);
			break;
		case 4:
		case 5:
		case 6:
		case 9:
		case 10:
		case 241:
			stream.skip(nEncLen);
			break;
		default:
			if (verbose) {
				Log.d("UMDDecoder", "Unknown Seg Type = " + nSegType
						+ ", Len = " + nEncLen);
			}

			stream.skip(nEncLen);
			break;
		}

		return checknum;
	}

}
