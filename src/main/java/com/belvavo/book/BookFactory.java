/*
 * Splits a text file into screen-sized pages by byte offset. openBook picks a charset code and
 * opens the file. setParams and setTextPaint must run before paging, because they set
 * mLinePerPage, mBytesPerPage and mPaint. setPercent, getNextPage, getPrevPage and reset then fill
 * a caller's BookRange with one screen's start and end offsets. Each page is found by decoding a
 * generous byte window with readString, trimming it by binary search over StaticLayout line counts
 * in getContentInLines, and turning the kept text back into a byte count with calcStringBytes.
 */
package com.belvavo.book;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;

public class BookFactory {
	/**
	 * Half-open byte range [mStart, mEnd) of the book body, counted after the charset header;
	 * callers pass the same instance back in to have it refilled.
	 */
	public static class BookRange {
		public int mStart;
		public int mEnd;

		public BookRange() {
			mStart = 0;
			mEnd = 0;
		}

		public BookRange(int s, int e) {
			set(s, e);
		}

		public void set(int s, int e) {
			mStart = s;
			mEnd = e;
		}
	}

	private boolean mDebug = false;
	private final static String TAG = "XYBook.BookFactory";
	private Context mContext = null;
	private String mSymbols = null;
	private int mWidth = 0;
	private int mHeight = 0;
	private RandomAccessFile mRAFile = null;
	/**
	 * Body length in bytes, which is the file length minus the header size for mCharset; every
	 * read is clamped against it.
	 */
	private int mTotal = 0;
	private int mCharset = 0;
	private TextPaint mPaint = null;
	/**
	 * Zero until setParams gets non-zero sizes, and while zero calcPage, getPrevPage and the
	 * sentence methods do nothing.
	 */
	private int mLinePerPage = 0;
	private int mBytesPerPage = 0;

	/**
	 * Slack bytes added to each page window so the decoded text more than fills a screen.
	 */
	private final static int PLUS_BUFFER = 32 * 4;
	/**
	 * adjPosNear stops once its index passes this, so it checks at most twelve bytes.
	 */
	private final static int ADJUST_LIMIT = 10;

	public BookFactory(Context cxt) {
		mContext = cxt;
		mSymbols = cxt.getString(R.string.read_symbols);
		// Line breaks count as boundaries too, so sentence search and page trimming also stop at
		// them.
		mSymbols += "\r\n";
	}

	/**
	 * User choice 0 or any unknown value auto-detects. Choice 1 keeps a detected code 4 but
	 * otherwise forces code 0, and choices 2, 3 and 4 map to codes 1, 2 and 3. If opening throws
	 * after the old handle is closed, mRAFile stays null and readBytes returns 0.
	 */
	public void openBook(String filePath, int charset) {
		if (charset == 0) {
			mCharset = Tools.getCharSet(filePath);
		} else if (charset == 1) {
			if (Tools.getCharSet(filePath) == 4) {
				mCharset = 4;
			} else {
				mCharset = 0;
			}
		} else if (charset == 2) {
			mCharset = 1;
		} else if (charset == 3) {
			mCharset = 2;
		} else if (charset == 4) {
			mCharset = 3;
		} else {
			mCharset = Tools.getCharSet(filePath);
		}

		if (mDebug) {
			Log.d(TAG, "openBook, userset " + charset + " charset is "
					+ Tools.CHARSET_STR[mCharset]);
		}
		File bkFile = new File(filePath);
		mTotal = (int) bkFile.length();
		mTotal -= Tools.CHARSET_HEADER[mCharset];
		try {
			if (mRAFile != null) {
				mRAFile.close();
				mRAFile = null;
			}
			mRAFile = new RandomAccessFile(bkFile, "r");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * When Tools.endWithEnter reports a trailing enter, that character is dropped before layout,
	 * so a newline-ended string is not counted with an extra empty line.
	 */
	private int getStringLines(String s) {
		StaticLayout sl = null;
		if (s != null && Tools.endWithEnter(s)) {
			String tmpS = s.substring(0, s.length() - 1);
			sl = new StaticLayout(tmpS, mPaint, mWidth, Layout.Alignment.ALIGN_NORMAL,
					0, 0, false);
		} else {
			sl = new StaticLayout(s, mPaint, mWidth, Layout.Alignment.ALIGN_NORMAL, 0,
					0, false);
		}
		return sl.getLineCount();
	}

	/**
	 * Binary search for the longest prefix of bks that fits in maxlines lines: cur is accepted
	 * when [0,cur) fits and [0,cur+1) overflows. Example: for length 100 the first cur is 50; if
	 * 51 characters still fit, from becomes 51 and the next cur is 75. If everything fits, from
	 * climbs to the length and the whole string is returned. Empty input returns an empty string.
	 */
	private String getContentInLines(String bks, int maxlines) {
		String fixStringFinal = "";
		int len = bks.length();
		int from = 0;
		int to = bks.length();
		if (mDebug) {
			Log.d(TAG, "now compute " + bks + ", maxlines " + maxlines);
		}
		for (int cur = (to + from) / 2; cur >= 0 && cur <= len - 1; cur = (to + from) / 2) {
			int rtn_lines_cur = getStringLines(bks.substring(0, cur));
			int rtn_lines_next = getStringLines(bks.substring(0, cur + 1));
			if (mDebug) {
				Log.d(TAG, "from " + from + ", to " + to + ", cur " + cur
						+ "(" + rtn_lines_cur + ", " + rtn_lines_next + ")");
			}
			if (rtn_lines_cur <= maxlines && rtn_lines_next > maxlines) {
				// Got it
				fixStringFinal = bks.substring(0, cur);
				break;
			} else if (rtn_lines_cur > maxlines && rtn_lines_next > maxlines) {
				to = cur;
				if (to <= from) {
					fixStringFinal = bks.substring(0, from);
					break;
				}

			} else if (rtn_lines_cur <= maxlines && rtn_lines_next <= maxlines) {
				from = cur + 1;
				if (to <= from) {
					fixStringFinal = bks.substring(0, from);
					break;
				}
			} else {
				if (mDebug) {
					Log.d(TAG, "unknown, lines 1 " + rtn_lines_cur
							+ ", lines 2 " + rtn_lines_next + ", maxlines + "
							+ maxlines);
				}
				break;
			}
		}
		// The cut is pulled back one character at a time while the remainder starts with a symbol,
		// so punctuation or a line break never opens the next page.
		String fixSentence = bks.substring(fixStringFinal.length());
		while (beginWithSymbol(fixSentence) && fixStringFinal.length() > 0) {
			fixStringFinal = fixStringFinal.substring(0,
					fixStringFinal.length() - 1);
			fixSentence = bks.substring(fixStringFinal.length());
		}
		return fixStringFinal;
	}

	/**
	 * Encodes s in the current charset and subtracts the header Tools.getHeaderLength finds,
	 * giving the body byte count that page offsets advance by; null gives 0.
	 */
	public int calcStringBytes(String s) {
		int rtn = 0;
		if (s != null) {
			try {
				byte[] b = s.getBytes(Tools.CHARSET_STR[mCharset]);
				rtn = b.length;
				int head_len = Tools.getHeaderLength(b, mCharset);
				if (rtn >= head_len) {
					rtn -= head_len;
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				e.printStackTrace();
			}
			if (mDebug) {
				Log.d(TAG, "calcStringBytes return " + rtn);
			}
		}
		return rtn;
	}

	/**
	 * Reads body bytes from offset pos, clamped to mTotal. With needHead, Tools.fillHeader writes
	 * the charset header into the front of b and the data follows it, so the buffer decodes as a
	 * whole stream. Returns the count read, or 0 when nothing is left or no file is open.
	 */
	private int readBytes(byte[] b, int pos, boolean needHead) {
		int rtn = 0;
		if (b != null && mRAFile != null) {
			int len = b.length;
			if (needHead) {
				len -= Tools.CHARSET_HEADER[mCharset];
			}
			if (len > mTotal - pos) {
				len = mTotal - pos;
			}
			if (len > 0) {
				try {
					// two-byte charsets must start on an even offset
					if ((mCharset == 2 || mCharset == 3)
							&& (pos + Tools.CHARSET_HEADER[mCharset]) % 2 != 0) {
						// Steps an odd file offset back one byte; for example, if header plus pos
						// is 5, the seek goes to 4.
						mRAFile.seek(pos + Tools.CHARSET_HEADER[mCharset] - 1);
					} else {
						mRAFile.seek(pos + Tools.CHARSET_HEADER[mCharset]);
					}
					if (needHead) {
						Tools.fillHeader(b, mCharset);
					}
					if (mDebug) {
						Log.d(TAG, "from " + pos
								+ Tools.CHARSET_HEADER[mCharset] + ", read "
								+ b.length);
					}
					if (needHead) {
						rtn = mRAFile.read(b, Tools.CHARSET_HEADER[mCharset],
								len);
					} else {
						rtn = mRAFile.read(b, 0, len);
					}
				} catch (Exception e) {
					Log.e(TAG, e.toString());
					e.printStackTrace();
				}
			}
		}
		return rtn;
	}

	/**
	 * The buffer holds the header plus len bytes; null is returned when nothing was read or
	 * decoding throws.
	 */
	private String readString(int pos, int len) {
		byte[] b = new byte[Tools.CHARSET_HEADER[mCharset] + len];
		String rtn = null;
		if (mDebug) {
			Log.d(TAG, "now readString, pos is " + pos + ", len is " + len);
			Log.d(TAG, "now readString, mCharset is "
					+ Tools.CHARSET_STR[mCharset] + ", header len is "
					+ Tools.CHARSET_HEADER[mCharset]);
		}
		if (readBytes(b, pos, true) > 0) {
			try {
				rtn = new String(b, Tools.CHARSET_STR[mCharset]);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				e.printStackTrace();
			}
		}
		return rtn;
	}

	/**
	 * Negative starts become 0, and the window shrinks near the end of the body. If nothing is
	 * read, mEnd keeps its previous value.
	 */
	private void calcPage(int start, BookRange mBookRange) {
		int avg_size = mBytesPerPage;
		String show = null;
		if (mLinePerPage != 0 && mBookRange != null) {
			if (mDebug) {
				Log.d(TAG, "now calcPage, start " + start);
			}
			mBookRange.mStart = start;
			if (mBookRange.mStart < 0) {
				mBookRange.mStart = 0;
			}
			if (avg_size > mTotal - mBookRange.mStart) {
				avg_size = mTotal - mBookRange.mStart;
			}
			show = readString(mBookRange.mStart, avg_size);
			if (mDebug) {
				Log.d(TAG, "base str is " + show);
			}
			if (show != null) {
				show = getContentInLines(show, mLinePerPage);
				mBookRange.mEnd = mBookRange.mStart + calcStringBytes(show);
				if (mDebug) {
					Log.d(TAG, "show " + show + " length " + show.length()
							+ ", mStart " + mBookRange.mStart + ", mEnd "
							+ mBookRange.mEnd);
				}
			}
		}
	}

	/**
	 * True when the byte's high bit is set.
	 */
	private boolean isGBHan(byte c) {
		return ((c & (byte) 0x80) == (byte) 0x80);
	}

	/**
	 * Moves raw_start forward past the first run of line breaks or spaces within len bytes, so a
	 * jumped-to page starts on a fresh line. Example: bytes "ab\r\nc" at 100 return 104. For code
	 * 2 only a 0x0a 0x00 pair counts, and the result lands just past it. With no break found it
	 * falls back to adjPosNear; offset 0 is returned as is.
	 */
	private int adjPosByEnter(int raw_start, int len) {
		int rtn = raw_start;
		byte[] b = new byte[len];
		int rtn_len = readBytes(b, raw_start, false);
		int i = 0;
		boolean find = false;
		if (raw_start != 0) {
			// as '\r\n' or ' '
			for (i = 0; i < rtn_len - 1; i++) {
				if (mCharset == 2) {
					if (b[i] == (byte) 0x0a && b[i + 1] == (byte) 0x00) {
						if (mDebug) {
							Log.d(TAG, "find unicode enter");
						}
						i += 2;
						find = true;
						break;
					}
				} else {
					if (b[i] == (byte) 0x0a || b[i] == (byte) 0x20
							|| b[i] == (byte) 0x0d) {
						if (mDebug) {
							Log.d(TAG, "find char ascii " + String.format("0x%x", b[i]));
						}
						i++;
						while (i < rtn_len - 1
								&& (b[i] == (byte) 0x0a || b[i] == (byte) 0x20 || b[i] == (byte) 0x0d)) {
							i++;
						}
						find = true;
						break;
					}
				}
			}
			if (mDebug) {
				Log.d(TAG, "adjPos, after find enter, i is " + i + ", find "
						+ find);
			}
			if (find) {
				rtn = raw_start + i;
				Log.d(TAG, "adjPosByEnter, now return " + rtn);
			} else {
				rtn = adjPosNear(raw_start, len);
			}
		}
		return rtn;
	}

	/**
	 * Nudges raw_start onto a character boundary. Codes 0 and 4 skip bytes whose top two bits are
	 * 10, and codes 2 and 3 round down to even. Code 1 checks the high bits of byte pairs; for
	 * example, 0xB0 then 0x41 gives raw_start+1. If no pair matches, it rounds down to even.
	 */
	private int adjPosNear(int raw_start, int len) {
		int rtn = raw_start;
		byte[] b = new byte[len];
		int rtn_len = readBytes(b, raw_start, false);
		int i = 0;
		boolean find = false;
		if (raw_start != 0) {
			// to utf8, utf16be is same as unicode
			if (mCharset == 4
					|| mCharset == 0) {
				for (i = 0; i < rtn_len - 1; i++) {
					if (mDebug) {
						Log.d(TAG, "adjust, now utf8 " + String.format("0x%x", b[i]));
					}
					if ((b[i] & (byte) 0xc0) != (byte) 0x80) {
						find = true;
						break;
					}
					if (i > ADJUST_LIMIT) {
						break;
					}
				}
				if (find) {
					rtn += i;
				}
			} else if (mCharset == 2
					|| mCharset == 3) {
				rtn = (rtn / 2) * 2;
				if (mDebug) {
					Log.d(TAG, "adjust, now unicode or utf16be, align 2");
				}
			} else if (mCharset == 1) {
				if (mDebug) {
					Log.d(TAG, "adjust, now gb2312");
				}
				for (i = 0; i < rtn_len - 1; i++) {
					if ((!isGBHan(b[i])) && isGBHan(b[i + 1])) {
						rtn += i;
						find = true;
						break;
					} else if ((!isGBHan(b[i])) && (!isGBHan(b[i + 1]))) {
						rtn += i;
						find = true;
						break;
					} else if (isGBHan(b[i]) && (!isGBHan(b[i + 1]))) {
						rtn += i + 1;
						find = true;
						break;
					}
					if (i > ADJUST_LIMIT) {
						break;
					}
				}
				if (!find) {
					rtn = (rtn / 2) * 2;
					if (mDebug) {
						Log.d(TAG, "align 2");
					}
				}
			}
			if (mDebug) {
				Log.d(TAG, "adjPosNear, now return " + rtn);
			}
		}
		return rtn;
	}

	/**
	 * Example: 50.0 of 10000 bytes gives offset 5000. At or past the end, the start backs off two
	 * thirds of a page window, so 300 bytes per page backs off 200. The start is then moved to a
	 * line break within two windows.
	 */
	public void setPercent(double percent, BookRange mBookRange) {
		int start = (int) (mTotal * percent / 100.0);
		int avg_size = mBytesPerPage * 2;
		if (mDebug) {
			Log.d(TAG, "setPercent " + percent);
		}
		if (start >= mTotal) {
			start = mTotal - mBytesPerPage / 3 * 2;
		}
		if (start < 0) {
			start = 0;
		}
		if (avg_size > mTotal - start) {
			avg_size = mTotal - start;
		}
		if (start != 0) {
			start = adjPosByEnter(start, avg_size);
		}
		calcPage(start, mBookRange);
	}

	/**
	 * Lays out the page again from its current start, as needed after setParams or the paint
	 * changes.
	 */
	public void reset(BookRange mBookRange) {
		calcPage(mBookRange.mStart, mBookRange);
	}

	/**
	 * The next page starts at the previous page's end; false once that reaches mTotal, leaving the
	 * range unchanged.
	 */
	public boolean getNextPage(int mEnd, BookRange mBookRange) {
		boolean rtn = false;
		if (mDebug) {
			Log.d(TAG, "getNextPage, position is " + mEnd + ", mTotal is "
					+ mTotal);
		}
		if (mEnd >= mTotal) {
			rtn = false;
		} else {
			calcPage(mEnd, mBookRange);
			rtn = true;
		}
		return rtn;
	}

	/**
	 * Reads up to two page windows ending at mStart, aligned to a line break. If that text takes
	 * more than mLinePerPage lines, the first lines_need lines are cut; for example, 30 lines at
	 * 20 per page drops 10. calcPage then recomputes mEnd, so the page may not end exactly at the
	 * old start. Returns false at offset 0, with no layout, or when nothing is read.
	 */
	public boolean getPrevPage(int mStart, BookRange mBookRange) {
		boolean rtn = false;
		String show = null;
		int avg_size = mBytesPerPage * 2;
		if (mLinePerPage != 0 && mStart > 0) {
			mBookRange.mEnd = mStart;
			int start = (int) (mBookRange.mEnd - avg_size);
			if (start < 0) {
				start = 0;
			}
			try {
				start = adjPosByEnter(start, mBookRange.mEnd - start);
				show = readString(start, mBookRange.mEnd - start);
				if (show != null) {
					int lines = getStringLines(show);
					int lines_need = lines - mLinePerPage;
					String all = show;
					if (lines_need > 0) {
						String fixStringFinal = getContentInLines(show,
								lines_need);
						if (fixStringFinal != null) {
							all = show.substring(fixStringFinal.length());
						}
					}
					mBookRange.mStart = mBookRange.mEnd
							- calcStringBytes(all);
					calcPage(mBookRange.mStart, mBookRange);
					rtn = true;
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				e.printStackTrace();
			}
		}
		return rtn;
	}

	public double getPercent(BookRange mBookRange) {
		// The start offset as a share of mTotal, clamped to 0 to 100 below.
		double rtn = (float) mBookRange.mStart / (float) mTotal * 100.0F;
		if (mDebug) {
			Log.d(TAG, "Percent " + mBookRange.mStart + " / " + mTotal);
			Log.d(TAG, "getPercent return " + rtn);
		}
		if (rtn < 0.0) {
			rtn = 0.0;
		} else if (rtn > 100.0) {
			rtn = 100.0;
		}
		return rtn;
	}

	/**
	 * Example: width 480, height 800, font 24 and line height 40 give 20 lines and 20 characters
	 * per line. That is 400 characters, budgeted at three bytes each plus PLUS_BUFFER, so 1328
	 * bytes. Any zero argument zeroes both values, which stops paging.
	 */
	public void setParams(int width, int height, float fontsize,
			int line_height) {
		mWidth = width;
		mHeight = height;
		if (mWidth != 0 && mHeight != 0 && line_height != 0
				&& fontsize != 0.0) {
			mLinePerPage = mHeight / line_height;
			int charsCntPerPage = (int) (mLinePerPage * ((float) mWidth / fontsize));
			// need extra buffer to keep ensure more than that
			mBytesPerPage = charsCntPerPage * 3 + PLUS_BUFFER;
		} else {
			mLinePerPage = 0;
			mBytesPerPage = 0;
		}
	}

	public void setTextPaint(TextPaint paint) {
		mPaint = paint;
	}

	public int getCharset() {
		return mCharset;
	}

	/**
	 * Null for an empty, reversed or negative range.
	 */
	public String getRangeString(BookRange cur_range) {
		if (cur_range.mEnd > cur_range.mStart && cur_range.mStart >= 0) {
			return readString(cur_range.mStart, cur_range.mEnd
					- cur_range.mStart);
		}
		return null;
	}

	/**
	 * Uses the old mStart as the new end and scans back up to one page window, aligned to a line
	 * break. The new start lies just after the last symbol, ignoring trailing symbols, so the
	 * sentence ending at the old start stays whole. With no symbol, the whole window is taken.
	 */
	public boolean getPrevSentence(BookRange mBookRange) {
		int avg_size = mBytesPerPage;
		String show = null;
		boolean rtn = false;
		mBookRange.mEnd = mBookRange.mStart;
		if (mLinePerPage != 0 && mBookRange != null
				&& mBookRange.mEnd < mTotal && mBookRange.mEnd > 0) {
			if (avg_size > mBookRange.mEnd) {
				avg_size = mBookRange.mEnd;
			}
			int start = adjPosByEnter(mBookRange.mEnd - avg_size, avg_size);
			show = readString(start, mBookRange.mEnd - start);
			if (show != null) {
				int pos = getLastSymbol(show);
				if (pos != -1) {
					mBookRange.mStart = mBookRange.mEnd
							- calcStringBytes(show.substring(pos + 1));
				} else {
					mBookRange.mStart = mBookRange.mEnd
							- calcStringBytes(show);
				}
			}
			rtn = true;
		}
		return rtn;
	}

	/**
	 * Sets mEnd just past the first symbol that follows any leading symbols in a page window from
	 * mStart; if there is none, mEnd is the end of the window.
	 */
	public boolean getCurrentSentence(BookRange mBookRange) {
		int avg_size = mBytesPerPage;
		String show = null;
		boolean rtn = false;
		if (mLinePerPage != 0 && mBookRange != null
				&& mBookRange.mStart < mTotal && mBookRange.mStart >= 0) {
			if (avg_size > mTotal - mBookRange.mStart) {
				avg_size = mTotal - mBookRange.mStart;
			}
			show = readString(mBookRange.mStart, avg_size);
			mBookRange.mEnd = mBookRange.mStart + avg_size;
			if (show != null) {
				int pos = getNextSymbol(show);
				if (pos != -1) {
					mBookRange.mEnd = mBookRange.mStart
							+ calcStringBytes(show.substring(0, pos + 1));
				}
			}
			rtn = true;
		}
		return rtn;
	}

	private boolean isSymbol(String str) {
		boolean rtn = false;
		if (str != null) {
			for (int i = 0; i < mSymbols.length(); i++) {
				if (str.equals(mSymbols.substring(i, i + 1))) {
					return true;
				}
			}
		}
		return rtn;
	}

	/**
	 * Skips leading symbols, counted in pre, then returns the smallest symbol index in the rest,
	 * relative to str. Example: "\nab\ncd" gives 3. Returns -1 when there is no symbol.
	 */
	private int getNextSymbol(String str) {
		int rtn = -1;
		if (str != null) {
			int text_pos = str.length() - 1;
			boolean find = false;
			int i = 0;
			int pre = 0;
			String tmp = str;
			while (tmp.length() > 0 && isSymbol(tmp.substring(0, 1))) {
				pre++;
				tmp = tmp.substring(1);
			}
			for (i = 0; i < mSymbols.length(); i++) {
				int pos = tmp.indexOf(mSymbols.substring(i, i + 1));
				if (pos >= 0) {
					find = true;
					if (pos < text_pos) {
						text_pos = pos;
					}
				}
			}
			if (find) {
				rtn = text_pos + pre;
			}
		}
		return rtn;
	}

	/**
	 * Strips trailing symbols, then returns the largest symbol index left. Example: "ab\ncd\n"
	 * gives 2, and -1 means there is none.
	 */
	private int getLastSymbol(String str) {
		int rtn = -1;
		if (str != null) {
			int text_pos = -1;
			boolean find = false;
			String tmp = str;
			while (tmp.length() > 0
					&& isSymbol(tmp.substring(tmp.length() - 1))) {
				tmp = tmp.substring(0, tmp.length() - 1);
			}
			for (int i = 0; i < mSymbols.length(); i++) {
				int pos = tmp.lastIndexOf(mSymbols.substring(i, i + 1));
				if (pos >= 0) {
					find = true;
					if (pos > text_pos) {
						text_pos = pos;
					}
				}
			}
			if (find) {
				rtn = text_pos;
			}
		}
		return rtn;
	}

	/**
	 * True when the first character is in the symbol set; an empty string gives false.
	 */
	private boolean beginWithSymbol(String str) {
		boolean rtn = false;
		if (str.length() > 0) {
			for (int i = 0; i < mSymbols.length(); i++) {
				if (str.indexOf(mSymbols.substring(i, i + 1)) == 0) {
					return true;
				}
			}
		}
		return rtn;
	}
}
