/*
 * Writes a UMD book file from the fields of a UMDEngine as a little-endian stream of '#' sections
 * and '$' data records. encode first writes the magic header and the metadata sections. It then
 * takes either the text path, which deflates the temp text file in 32 KB blocks, or the image
 * path, which copies image files whole, and ends with a total-length section. Each data record is
 * tagged with a random check number. Those numbers are collected in mDataCheck so a later
 * reference record can list them. UMDOutputStream counts the bytes written so the closing section
 * can report the file size.
 */
package com.belvavo.umd;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;
import java.util.zip.Deflater;

public class UMDEncoder {
	static final String TAG = "UMDEncoder";

	public void encode(File file, UMDEngine umd) throws Exception {
		UMDOutputStream writer = new UMDOutputStream(new FileOutputStream(file));
		writeBaseData(writer, umd);
		// Any type other than UMD_TYPE_TXT, including UMD_TYPE_MIX, takes the image path.
		if (umd.mType == UMDEngine.UMD_TYPE_TXT) {
			writeTxtData(writer, umd);
		} else {
			writeImgData(writer, umd);
		}
		writeEndData(writer, umd);
		writer.close();
	}

	/**
	 * The first six sections are written unconditionally, so mTitle, mAuthor, mYear, mMonth and
	 * mDay must be non-null. Gender, publisher and vendor are written only when set.
	 */
	private void writeBaseData(UMDOutputStream writer, UMDEngine umd) throws Exception {
		writer.writeInt(UMDEngine.HEADER);
		writeSection(UMDEngine.UMD_CMDID_TYPE, 0, writer, umd, 0);
		writeSection(UMDEngine.UMD_CMDID_TITLE, 0, writer, umd, 0);
		writeSection(UMDEngine.UMD_CMDID_AUTHOR, 0, writer, umd, 0);
		writeSection(UMDEngine.UMD_CMDID_YEAR, 0, writer, umd, 0);
		writeSection(UMDEngine.UMD_CMDID_MONTH, 0, writer, umd, 0);
		writeSection(UMDEngine.UMD_CMDID_DAY, 0, writer, umd, 0);
		if (umd.mGender != null)
			writeSection(UMDEngine.UMD_CMDID_GENDER, 0, writer, umd, 0);
		if (umd.mPublisher != null)
			writeSection(UMDEngine.UMD_CMDID_PUBLISHER, 0, writer, umd, 0);
		if (umd.mVendor != null)
			writeSection(UMDEngine.UMD_CMDID_VENDOR, 0, writer, umd, 0);
	}

	/**
	 * Holds the check numbers of the text blocks or images in write order. writeTxtData or
	 * writeImgData fills it, and the REF_CONTENT record emits it.
	 */
	private int[] mDataCheck = null;
	private Random mRandom = new Random();
	private boolean mDebug = false;

	private void writeTxtData(UMDOutputStream writer, UMDEngine umd)
			throws Exception {
		int length = umd.getContentLength();
		InputStream in = new FileInputStream(umd.getContentPath());
		byte[] input = new byte[0x8000];
		byte[] header = new byte[2];
		int ret;
		int i = 0;
		// Ceiling division. A 70000-byte text gives 70000 / 32768 = 2 with a remainder, so 3
		// blocks. A zero length makes the nextInt calls below throw.
		int blocknumber = length % 0x8000 == 0 ? (length / 0x8000) : (length
				/ 0x8000 + 1);
		// Random block indexes after which the license section and the content-id section are
		// inserted. Both may pick the same block.
		int pos1 = mRandom.nextInt(blocknumber);
		int pos2 = mRandom.nextInt(blocknumber);
		mDataCheck = new int[blocknumber];
		int checknum = 0;
		writeSection(UMDEngine.UMD_CMDID_CONTENT_LEN, 0, writer, umd, checknum);
		checknum = getCheckNumber(UMDEngine.UMD_CMDID_CHAP_OFFSET);
		writeSection(UMDEngine.UMD_CMDID_CHAP_OFFSET, 1, writer, umd, checknum);
		writeAdditionalSection(UMDEngine.UMD_CMDID_CHAP_OFFSET, writer, umd, checknum);
		checknum = getCheckNumber(UMDEngine.UMD_CMDID_CHAP_TITLE);
		writeSection(UMDEngine.UMD_CMDID_CHAP_TITLE, 1, writer, umd, checknum);
		writeAdditionalSection(UMDEngine.UMD_CMDID_CHAP_TITLE, writer, umd, checknum);
		// Skips the first two bytes of the text file, which getContentLength also leaves out of
		// the reported length.
		in.read(header);
		while ((ret = in.read(input, 0, 0x8000)) > 0) {
			mDataCheck[i] = getCheckNumber(UMDEngine.UMD_CMDID_TXT_START);
			writeTxt(writer, input, ret, mDataCheck[i]);
			if (pos1 == i) {
				writeSection(UMDEngine.UMD_CMDID_LICENSE_KEY, 0, writer, umd, 0);
			}
			if (pos2 == i) {
				int id = umd.mContentId;
				// A content id of 0 means none was set, so a random nine-digit id from
				// getCheckNumber is written instead.
				if (id == 0)
					id = getCheckNumber(UMDEngine.UMD_CMDID_CONTENT_ID);
				writeSection(UMDEngine.UMD_CMDID_CONTENT_ID, 0, writer, umd, id);
			}
			i++;
		}
		in.close();
		// Written after the loop because it lists every mDataCheck entry filled during the loop.
		checknum = getCheckNumber(UMDEngine.UMD_CMDID_REF_CONTENT);
		writeSection(UMDEngine.UMD_CMDID_REF_CONTENT, 1, writer, umd, checknum);
		writeAdditionalSection(UMDEngine.UMD_CMDID_REF_CONTENT, writer, umd, checknum);
		if (umd.mCover != null) {
			checknum = getCheckNumber(UMDEngine.UMD_CMDID_COVER);
			writeSection(UMDEngine.UMD_CMDID_COVER, 1, writer, umd, checknum);
			writeAdditionalSection(UMDEngine.UMD_CMDID_COVER, writer, umd, checknum);
		}
	}

	private void writeImgData(UMDOutputStream writer, UMDEngine umd)
			throws Exception {
		mDataCheck = new int[umd.mImagePathes.size()];
		int checknum = getCheckNumber(UMDEngine.UMD_CMDID_CHAP_OFFSET);
		writeSection(UMDEngine.UMD_CMDID_CHAP_OFFSET, 1, writer, umd, checknum);
		writeAdditionalSection(UMDEngine.UMD_CMDID_CHAP_OFFSET, writer, umd, checknum);
		checknum = getCheckNumber(UMDEngine.UMD_CMDID_CHAP_TITLE);
		writeSection(UMDEngine.UMD_CMDID_CHAP_TITLE, 1, writer, umd, checknum);
		writeAdditionalSection(UMDEngine.UMD_CMDID_CHAP_TITLE, writer, umd, checknum);
		// Image mode marks the start of the image records once, and then each image becomes its
		// own '$' record.
		writeSection(UMDEngine.UMD_CMDID_IMAGE_START, 0, writer, umd, 0);
		List<String> images = umd.mImagePathes;
		if (images != null) {
			String pic = null;
			// Random image index after which the content-id section is written. In this mode the
			// license section goes at the very end instead.
			int pos1 = mRandom.nextInt(images.size());
			for (int i = 0; i < images.size(); i++) {
				pic = images.get(i);
				mDataCheck[i] = getCheckNumber(UMDEngine.UMD_CMDID_IMAGE_START);
				writePic(writer, pic, mDataCheck[i]);
				if (i == pos1) {
					int id = umd.mContentId;
					if (id == 0)
						id = getCheckNumber(UMDEngine.UMD_CMDID_CONTENT_ID);
					writeSection(UMDEngine.UMD_CMDID_CONTENT_ID, 0, writer, umd,
							id);
				}
			}
		}
		checknum = getCheckNumber(UMDEngine.UMD_CMDID_REF_CONTENT);
		writeSection(UMDEngine.UMD_CMDID_REF_CONTENT, 1, writer, umd, checknum);
		writeAdditionalSection(UMDEngine.UMD_CMDID_REF_CONTENT, writer, umd, checknum);
		if (umd.mCover != null) {
			checknum = getCheckNumber(UMDEngine.UMD_CMDID_COVER);
			writeSection(UMDEngine.UMD_CMDID_COVER, 1, writer, umd, checknum);
			writeAdditionalSection(UMDEngine.UMD_CMDID_COVER, writer, umd, checknum);
		}
		writeSection(UMDEngine.UMD_CMDID_LICENSE_KEY, 0, writer, umd, 0);
	}

	private void writeEndData(UMDOutputStream writer, UMDEngine umd)
			throws Exception {
		writeSection(UMDEngine.UMD_CMDID_TOTAL_LEN, 1, writer, umd, 0);

	}

	/**
	 * Each kind gets its own range. For example, CHAP_OFFSET gives 0x3000 to 0x3FFE, since
	 * nextInt(0xFFF) yields 0 to 0xFFE. Text blocks get -1 to -0xFFFFFFE, images get 1 to
	 * 0xFFFFFFE, and content ids fall in 100000001 to 999999999. Any other type returns 0.
	 */
	private int getCheckNumber(int type) {
		int checknum = 0;
		if (type == UMDEngine.UMD_CMDID_CHAP_OFFSET) {
			checknum = 0x3000 + mRandom.nextInt(0xFFF);
		} else if (type == UMDEngine.UMD_CMDID_CHAP_TITLE) {
			checknum = 0x4000 + mRandom.nextInt(0xFFF);
		} else if (type == UMDEngine.UMD_CMDID_REF_CONTENT) {
			checknum = 0x2000 + mRandom.nextInt(0xFFF);
		} else if (type == UMDEngine.UMD_CMDID_COVER) {
			checknum = 0x1000 + mRandom.nextInt(0xFFF);
		} else if (type == UMDEngine.UMD_CMDID_TXT_START) {
			checknum = -1 * (1 + mRandom.nextInt(0xFFFFFFE));
		} else if (type == UMDEngine.UMD_CMDID_IMAGE_START) {
			checknum = 1 + mRandom.nextInt(0xFFFFFFE);
		} else if (type == UMDEngine.UMD_CMDID_CONTENT_ID) {
			checknum = 100000001 + mRandom.nextInt(899999999);
		}
		return checknum;
	}

	private void writeTxt(UMDOutputStream writer, byte[] input, int len,
			int checkNumber) {
		try {
			int ret;
			byte[] output = new byte[0x8000];
			// Rewrites each '\n' byte that is followed by a zero byte into ')' and ' ' in the
			// caller's buffer before compressing. j stops at len - 2 so that j + 1 stays in range.
			for (int j = 0; j < len - 1; j++) {
				if (input[j] == '\n' && input[j + 1] == 0) {
					input[j] = ')';
					input[j + 1] = ' ';
				}
			}
			// Level 9 with nowrap false produces zlib-wrapped output. A single deflate call into a
			// 32 KB buffer is taken as the whole compressed block.
			Deflater compresser = new Deflater(9, false);
			compresser.setInput(input, 0, len);
			compresser.finish();
			ret = compresser.deflate(output);
			if (mDebug)
				Log.d("UMDEncoder", "before zip " + len + ", after zip " + ret);
			writer.writeByte('$');
			writer.writeInt(checkNumber);
			// The record length counts its own 9-byte header: '$' (1) + check number (4) + length
			// (4). A block compressed to 1000 bytes is recorded as 1009.
			writer.writeInt(ret + 9);
			writer.write(output, 0, ret);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void writePic(UMDOutputStream writer, String fname, int checkNumber) {
		if (mDebug) {
			Log.d("UMDEncoder", "write pic " + fname);
		}
		try {
			File file = new File(fname);
			// The length comes from the file size before reading, and the header written from it
			// must match the bytes the loop then copies.
			int length = (int) file.length();
			InputStream in = new FileInputStream(fname);
			byte[] tmp = new byte[0x8000];
			int ret = 0;
			writer.writeByte('$');
			writer.writeInt(checkNumber);
			writer.writeInt(length + 9);
			while ((ret = in.read(tmp)) > 0) {
				writer.write(tmp, 0, ret);
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void writeAdditionalSection(int segType, UMDOutputStream writer,
			UMDEngine umd, int checkNumber) throws Exception {
		if (mDebug) {
			Log.d("UMDEncoder", "writeAdditionalSection, type " + segType);
		}
		try {
			switch (segType) {
			case UMDEngine.UMD_CMDID_CHAP_OFFSET:
				// Four bytes per chapter offset, so 3 chapters give a record length of 3 * 4 + 9 =
				// 21. The loop writes all of mOffsets, so its size is expected to equal
				// mChapterNumber.
				int length = umd.mChapterNumber * 4;
				int[] offsets = umd.mOffsets;
				writer.writeByte('$');
				writer.writeInt(checkNumber);
				writer.writeInt(length + 9);
				if (umd.mChapterNumber > 0) {
					for (int i = 0; i < offsets.length; i++)
						writer.writeInt(offsets[i]);
				}
				break;
			case UMDEngine.UMD_CMDID_COVER:
				writePic(writer, umd.mCover, checkNumber);
				break;
			case UMDEngine.UMD_CMDID_REF_CONTENT:
				writer.writeByte('$');
				writer.writeInt(checkNumber);
				writer.writeInt(mDataCheck.length * 4 + 9);
				for (int i = 0; i < mDataCheck.length; i++)
					writer.writeInt(mDataCheck[i]);
				break;
			case UMDEngine.UMD_CMDID_CHAP_TITLE:
				List<String> list = umd.mChapterTitles;
				if (list != null) {
					// Each title costs one length byte plus two bytes per char. Titles "A" and
					// "BC" give (1 + 2) + (1 + 4) = 8, so the length field is 17. When
					// mChapterTitles is null, no record is written.
					int total = 0;
					String buf = null;
					writer.writeByte('$');
					writer.writeInt(checkNumber);
					for (int i = 0; i < umd.mChapterNumber; i++) {
						buf = list.get(i);
						total += 1 + buf.length() * 2;
					}
					writer.writeInt(total + 9);
					for (int i = 0; i < umd.mChapterNumber; i++) {
						buf = list.get(i);
						// The per-title length byte is the UTF-16 byte count, not the char count.
						writer.writeByte(buf.length() * 2);
						writer.writeChars(buf);
						if (mDebug) {
							Log.d("UMDEncoder", "Title " + i + ": " + buf);
						}
					}
					buf = null;
				}
				break;
			default:
				if(mDebug) {
					Log.d(TAG, "Unknown Seg Type = " + segType);
				}
				break;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Every section starts with '#', the 2-byte type and a flag byte, then one length byte that
	 * counts those 5 header bytes plus the payload. A title of 3 chars gives 5 + 6 = 11.
	 */
	private void writeSection(int segType, int flag, UMDOutputStream writer,
			UMDEngine umd, int checkNumber) throws Exception {
		if (mDebug) {
			Log.d("UMDEncoder", "writeSection, type " + segType);
		}
		writer.writeByte('#');
		writer.writeShort(segType);
		writer.writeByte((byte) flag);
		try {
			switch (segType) {
			case UMDEngine.UMD_CMDID_TYPE:
				// The payload is the type byte plus a 2-byte random value. nextInt(31742) + 1025
				// lies in 1025 to 32766, so the modulo never changes it.
				writer.writeByte(5 + 3);
				writer.writeByte(umd.mType);
				int random = ((mRandom.nextInt(31742) + 1025) % 65535);
				writer.writeShort(random);
				break;
			case UMDEngine.UMD_CMDID_TITLE:
				writer.writeByte(5 + umd.mTitle.length() * 2);
				writer.writeChars(umd.mTitle);
				if (mDebug) {
					Log.d("UMDEncoder", "write Title " + umd.mTitle);
				}
				break;
			case UMDEngine.UMD_CMDID_AUTHOR:
				writer.writeByte(5 + umd.mAuthor.length() * 2);
				writer.writeChars(umd.mAuthor);
				if (mDebug) {
					Log.d("UMDEncoder", "write Author " + umd.mAuthor);
				}
				break;
			case UMDEngine.UMD_CMDID_YEAR:
				writer.writeByte(5 + umd.mYear.length() * 2);
				writer.writeChars(umd.mYear);
				if (mDebug) {
					Log.d("UMDEncoder", "write Year " + umd.mYear);
				}
				break;
			case UMDEngine.UMD_CMDID_MONTH:
				writer.writeByte(5 + umd.mMonth.length() * 2);
				writer.writeChars(umd.mMonth);
				if (mDebug) {
					Log.d("UMDEncoder", "write mMonth " + umd.mMonth);
				}
				break;
			case UMDEngine.UMD_CMDID_DAY:
				writer.writeByte(5 + umd.mDay.length() * 2);
				writer.writeChars(umd.mDay);
				if (mDebug) {
					Log.d("UMDEncoder", "write mDay " + umd.mDay);
				}
				break;
			case UMDEngine.UMD_CMDID_GENDER:
				writer.writeByte(5 + umd.mGender.length() * 2);
				writer.writeChars(umd.mGender);
				if (mDebug) {
					Log.d("UMDEncoder", "write Gender " + umd.mGender);
				}
				break;
			case UMDEngine.UMD_CMDID_PUBLISHER:
				writer.writeByte(5 + umd.mPublisher.length() * 2);
				writer.writeChars(umd.mPublisher);
				if (mDebug) {
					Log.d("UMDEncoder", "write Publisher " + umd.mPublisher);
				}
				break;
			case UMDEngine.UMD_CMDID_VENDOR:
				writer.writeByte(5 + umd.mVendor.length() * 2);
				writer.writeChars(umd.mVendor);
				if (mDebug) {
					Log.d("UMDEncoder", "write Vendor " + umd.mVendor);
				}
				break;
			case UMDEngine.UMD_CMDID_CONTENT_ID:
				writer.writeByte(9);
				writer.writeInt(checkNumber);
				break;
			case UMDEngine.UMD_CMDID_CONTENT_LEN:
				writer.writeByte(9);
				int length = umd.getContentLength();
				writer.writeInt(length);
				break;
			case UMDEngine.UMD_CMDID_TOTAL_LEN:
				writer.writeByte(9);
				// size() already counts every byte up to this section's length byte. Adding the 4
				// bytes of this int gives the final file size, so this has to be the last write.
				writer.writeInt(writer.size() + 4);
				break;
			case UMDEngine.UMD_CMDID_LICENSE_KEY:
				// 5 header bytes + 16 license bytes, so mLicense must hold at least 0x10 bytes.
				writer.writeByte(21);
				writer.write(umd.mLicense, 0, 0x10);
				break;
			case UMDEngine.UMD_CMDID_CHAP_OFFSET:
			case UMDEngine.UMD_CMDID_CHAP_TITLE:
			case UMDEngine.UMD_CMDID_REF_CONTENT:
				writer.writeByte(9);
				writer.writeInt(checkNumber);
				break;
			case UMDEngine.UMD_CMDID_COVER:
				// 5 header bytes + 1 byte of value 1 + a 4-byte check number.
				writer.writeByte(10);
				writer.writeByte(1);
				writer.writeInt(checkNumber);
				break;
			case UMDEngine.UMD_CMDID_IMAGE_START:
				writer.writeByte(6);
				writer.writeByte(1);
				break;
			default:
				writer.writeByte(5);
				writer.writeByte(0);
				if(mDebug) {
					Log.d("UMDEncoder", "Seg Type = " + segType);
				}
				break;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Little-endian writer that keeps a running byte count for the TOTAL_LEN section.
	 */
	public class UMDOutputStream {

		private byte bytearr[] = null;

		private int written;

		private volatile OutputStream out;

		public UMDOutputStream(OutputStream out) {
			this.out = out;
		}

		/**
		 * On int overflow the count saturates at Integer.MAX_VALUE instead of going negative.
		 */
		private void incCount(int value) {
			int temp = written + value;
			if (temp < 0) {
				temp = Integer.MAX_VALUE;
			}
			written = temp;
		}

		public synchronized void write(byte[] b, int off, int len)
				throws IOException {
			out.write(b, off, len);
			incCount(len);
		}

		public final void writeByte(int v) throws IOException {
			out.write(v);
			incCount(1);
		}

		/**
		 * Low byte first, so 0x0102 is written as 02 01.
		 */
		public final void writeShort(int v) throws IOException {
			out.write((v >>> 0) & 0xFF);
			out.write((v >>> 8) & 0xFF);
			incCount(2);
		}

		public final void writeInt(int v) throws IOException {
			out.write((v >>> 0) & 0xFF);
			out.write((v >>> 8) & 0xFF);
			out.write((v >>> 16) & 0xFF);
			out.write((v >>> 24) & 0xFF);
			incCount(4);
		}

		/**
		 * Each char goes out as two bytes, low byte first, so strings are written as UTF-16LE with
		 * no terminator.
		 */
		public final void writeChars(String s) throws IOException {
			int len = s.length();
			for (int i = 0; i < len; i++) {
				int v = s.charAt(i);
				out.write((v >>> 0) & 0xFF);
				out.write((v >>> 8) & 0xFF);
			}
			incCount(len * 2);
		}

		public void close() throws IOException {
			out.flush();
			out.close();
		}

		public final int size() {
			return written;
		}
	}
}
