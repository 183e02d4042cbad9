/*
 * Scans a memory-mapped text book in chunks that end at line breaks, either to find a keyword or
 * to list chapter headings. find and getChapter share one loop: isEnter marks where a chunk ends,
 * readContent decodes the chunk from the start that alignStart gives, and Tools.getStringBytes
 * turns the character index of a hit back into a byte offset. Offsets taken and returned leave out
 * the charset header. Each scan resets its cancel flag on entry and polls it inside the loop.
 */
package com.belvavo.book;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class SearchTxt {
	private static final String TAG = "SearchTxt";
	private static final boolean mDebug = false;
	private static final int DESC_LEN = 20;

	/**
	 * With no line break, a chunk is split once it passes 1 MiB, which bounds the buffer
	 * readContent allocates.
	 */
	private static final int MAX_PARA_LEN = 1 * 1024 * 1024;
	/**
	 * A paragraph counts as a chapter heading when one of these unit characters lies 1 to 4
	 * characters after mFlag.
	 */
	private static String[] mUnit = { "章", "节", "回", "集", "部" };
	private static String mFlag = "第";
	private static boolean mFindCanceled = false;   
    private static boolean mChapterCanceled = false;   
	 
    /**
     * Copies nParaSize bytes into a new array after the header bytes written by Tools.fillHeader,
     * then decodes them with the charset's name. If decoding fails, an empty string is returned.
     */
    private static String readContent(MappedByteBuffer m_mbBuf, int start, int nParaSize, int charset){
    	int header = Tools.CHARSET_HEADER[charset];
    	// UTF-16 text must start on an even byte boundary
		int aligned = alignStart(start, charset);
		nParaSize += start - aligned;
		start = aligned;
		
		byte[] buf = new byte[nParaSize + header];
		Tools.fillHeader(buf, charset);
		for (int j = 0; j < nParaSize; j++) {
			buf[j + header] = m_mbBuf.get(start + j);
		}

		String content = "";
		try {
			content = new String(buf, Tools.CHARSET_STR[charset]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
    }
    
    /**
     * Returns the offset readContent actually starts decoding from for the given start.
     */
    private static int alignStart(int start, int charset){
    	// Only charsets 2 and 3 are shifted. For example, header 2 and start 5 give an odd sum of
    	// 7, so decoding starts at 4 and readContent reads one byte more.
    	if((charset == 2 || charset == 3) &&
    	   (Tools.CHARSET_HEADER[charset] + start) % 2 != 0 && start > 0){
    		return start - 1;
    	}
    	return start;
    }
    
    /**
     * Maps lLen bytes of the file; the file itself is closed again once mapped.
     */
    private static MappedByteBuffer map(File file, long lLen) throws IOException {
    	RandomAccessFile raf = new RandomAccessFile(file, "r");
    	try {
    		return raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, lLen);
    	} finally {
    		raf.close();
    	}
    }
    
    /**
     * Reads idx and idx + 1, so callers stop one byte before the end. Charset 3 needs the pair
     * 0x00 0x0A; every other charset breaks on a single 0x0A or 0x0D byte.
     */
    private static boolean isEnter(MappedByteBuffer m_mbBuf, int idx, int charset){
    	byte firstByte = m_mbBuf.get(idx);
		byte secondByte = m_mbBuf.get(idx + 1);
		
		if (charset == 3) {
			if (firstByte == 0 && secondByte == 0x0A) {
				return true;
			} else {
				return false;
			}
		} else {
			if (firstByte == 0x0A || firstByte == 0x0D) {
				return true;
			} else {
				return false;
			}
		}
    }
    
	public static int find(String bookPath, String keyword, int from) {
		mFindCanceled = false;
		int charset = Tools.getCharSet(bookPath);
		if (mDebug)
			Log.d(TAG, "find " + bookPath + ", str " + keyword + ", from "
					+ from + ", charset " + charset);

		try {
			File file = new File(bookPath);
			long lLen = file.length();
			int m_mbBufLen = (int) lLen;
			MappedByteBuffer m_mbBuf = map(file, lLen);

			int start = from + Tools.CHARSET_HEADER[charset];
			int i = start;
			int nParaSize = 0;
			String strParagraph = "";
			
			for (; i < m_mbBufLen - 1; i++) {
				
				if (mFindCanceled)
					return -2;
				
				// A chunk also ends at the last index the loop reaches, so trailing text with no
				// break is still decoded.
				if (isEnter(m_mbBuf, i, charset) || i - start > MAX_PARA_LEN || 
					i == m_mbBufLen - 2) {

					nParaSize = i - start;
					
					strParagraph = readContent(m_mbBuf, start, nParaSize, charset);
					int idx = strParagraph.indexOf(keyword);
					if (idx != -1) {
						String tmp = strParagraph.substring(0, idx);
						// With header 2, aligned start 200 and a 6-byte prefix before the hit, pos
						// is 6 + 200 - 2 = 204.
						int pos = Tools.getStringBytes(tmp, charset) + alignStart(start, charset) - Tools.CHARSET_HEADER[charset];
						if(mDebug) Log.d(TAG, "found at para pos " + pos);
						return pos;
					}
					start = i + 1;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static void cancelFind(){
		mFindCanceled = true;
	}
	
	public static void cancelChapter(){
		mChapterCanceled  = true;
	}

	/**
	 * Holds the header-free byte offset of a heading, up to DESC_LEN characters starting at mFlag,
	 * and its whole-number percent of the text length.
	 */
	public static class ChapterInfo {
		public int pos = 0;
		public int percent = 0;
		public String info = null;
		public ChapterInfo(int pos, String info, int percent) {
			this.pos = pos;
			this.info = info;
			this.percent = percent;
		}
	}

	public static List<ChapterInfo> getChapter(String bookPath) {
		mChapterCanceled = false;
		if (mDebug)
			Log.d(TAG, "doFragment " + bookPath);
		List<ChapterInfo> list = new ArrayList<ChapterInfo>();
		try {
			int charset = Tools.getCharSet(bookPath);
			File file = new File(bookPath);
			long lLen = file.length();
			int m_mbBufLen = (int) lLen;
			int mTotal = m_mbBufLen - Tools.CHARSET_HEADER[charset];
			MappedByteBuffer m_mbBuf = map(file, lLen);

			int start = Tools.CHARSET_HEADER[charset];
			int i = start;
			int nParaSize = 0;
			String strParagraph = "";

			for (; i < m_mbBufLen - 1; i++) {
				if (isEnter(m_mbBuf, i, charset) || i - start > MAX_PARA_LEN || 
						i == m_mbBufLen - 2) {

					// Cancelling returns null, not the headings found so far.
					if (mChapterCanceled){
						return null;
					}
					nParaSize = i - start;
					strParagraph = readContent(m_mbBuf, start, nParaSize,
							charset);

					int idx = strParagraph.indexOf(mFlag);
					if (idx != -1) {
						for (int j = 0; j < mUnit.length; j++) {
							int idx2 = strParagraph.indexOf(mUnit[j]);
							// idx2 is the first unit character anywhere in the paragraph. The
							// break adds at most one entry per paragraph.
							if (idx2 != -1 && idx2 - idx > 0
									&& idx2 - idx < 5) {
								String tmp = strParagraph.substring(0, idx);
								int pos = Tools.getStringBytes(tmp, charset)
										+ alignStart(start, charset) - Tools.CHARSET_HEADER[charset];
								String info = null;
								if (strParagraph.length() > idx + DESC_LEN)
									info = strParagraph.substring(idx, idx
											+ DESC_LEN);
								else
									info = strParagraph.substring(idx);

								if (mDebug)
									Log.d(TAG, "found chapter: " + info);
								ChapterInfo chapter = new ChapterInfo(pos,
										info, (int) ((long) pos * 100 / mTotal));
								list.add(chapter);
								break;
							}
						}
					}
					start = i + 1;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
