/*
 * Holds what decoding a UMD book yields: the book type, text length, and chapter offsets and
 * titles, with default metadata. load runs UmdDecoder over the sink's file and fills this object.
 */
package com.ixleria.format.umd;

import com.ixleria.format.book.TextSink;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UmdInfo {
	private String dir = null;

	public int bookType = 2;
	public String title = null;
	public String author = null;
	public String year = null;
	public String month = null;
	public String day = null;
	public String publisher = null;
	public String subject = null;
	public String summary = null;
	public int wordCount = 0;
	public String coverPath = null;

	public byte[] zeroBlock = null;
	public int[] chapterOffsets = null;
	public int chapterCount = 0;
	public List chapterTitles = null;
	public List pages = null;

	private boolean enabled = false;
	private String unzipPath;
	private int cachedTextLength = 0;

	public int getTextLength() {
		// For book type 1, a text length the file did not state is taken from the text file's size
		// minus its 2-byte mark, then cached.
		if (cachedTextLength <= 0 && bookType == 1) {
			cachedTextLength = (int) (new File(unzipPath)).length() - 2;
		}

		return cachedTextLength;
	}

	public void setTextLength(int length) {
		cachedTextLength = length;
	}

	public UmdInfo(String strTargetDir) {
		dir = strTargetDir;
		// load replaces this path with the sink's text path.
		unzipPath = dir + "unzip.txt";
		title = "unknown";
		author = "unknown";
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy");
		year = fmt.format(date);
		fmt = new SimpleDateFormat("MM");
		month = fmt.format(date);
		fmt = new SimpleDateFormat("dd");
		day = fmt.format(date);

		try {
			// Sixteen zero bytes.
			zeroBlock = (new String("\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0"))
					.getBytes("ascii");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void prepareDir(){
		// An existing directory has its files deleted; otherwise it is created, with its parent
		// created first if that is missing.
		File check_dir = new File(dir);
		if(check_dir.exists()){
			File[] files = check_dir.listFiles();
			for (int i = 0; i < files.length; ++i)
				files[i].delete();
		}
		else{
			File parent = new File(check_dir.getParent());
			if( !parent.exists() )
				parent.mkdir();
			
			check_dir.mkdir();
		}
	}

	public void load(TextSink sink, boolean bUnZIP) {
		unzipPath = sink.getTextPath();
		File file = new File(sink.getFilePath());
		UmdDecoder dec = new UmdDecoder();
		try {
			if (bUnZIP) {
				prepareDir();
			}

			dec.decode(file, bUnZIP, sink, this);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a file without the UMD signature, is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
}
