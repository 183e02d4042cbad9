/*
 * Holds the metadata and content locations of one UMD book and drives UMDEncoder and UMDDecoder
 * against a temporary folder. The constructor fills in a default title, author and the current
 * date. decodeUMD extracts a book into the temporary folder unless the same source path is already
 * recorded there. encodeUMD writes the fields back out as a book file. The path of the last
 * decoded source is kept in an info file inside the temporary folder.
 */
package com.belvavo.umd;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UMDEngine {
	private static final String TAG = "UMDEngine";
	/**
	 * Section and record markers, matching the literal characters UMDEncoder writes.
	 */
	public static final char POUND = '#';
	public static final char DOLLAR = '$';
	public static final int HEADER = 0xDE9A9B89;
	public static final int UMD_TYPE_TXT = 1;
	public static final int UMD_TYPE_IMG = 2;
	public static final int UMD_TYPE_MIX = 3;
	public static final short UMD_CMDID_TXT_START = 0;
	public static final short UMD_CMDID_TYPE = 1;
	public static final short UMD_CMDID_TITLE = 2;
	public static final short UMD_CMDID_AUTHOR = 3;
	public static final short UMD_CMDID_YEAR = 4;
	public static final short UMD_CMDID_MONTH = 5;
	public static final short UMD_CMDID_DAY = 6;
	public static final short UMD_CMDID_GENDER = 7;
	public static final short UMD_CMDID_PUBLISHER = 8;
	public static final short UMD_CMDID_VENDOR = 9;
	public static final short UMD_CMDID_CONTENT_ID = 0xA;
	public static final short UMD_CMDID_CONTENT_LEN = 0xB;
	public static final short UMD_CMDID_TOTAL_LEN = 12;
	public static final short UMD_CMDID_IMAGE_START = 0xE;
	public static final short UMD_CMDID_XIMAGE_START = 0xF;
	public static final short UMD_CMDID_CHAP_OFFSET = 0x83;
	public static final short UMD_CMDID_CHAP_TITLE = 0x84;
	public static final short UMD_CMDID_PAGE_OFFSET = 0x87;
	public static final short UMD_CMDID_REF_CONTENT = 0x81;
	public static final short UMD_CMDID_COVER = 0x82;
	public static final short UMD_CMDID_CDS_KEY = 0xF0;
	public static final short UMD_CMDID_LICENSE_KEY = 0xF1;

	/**
	 * Defaults to the image type. getContentLength and getContentPath treat only UMD_TYPE_TXT
	 * specially.
	 */
	public int mType = UMD_TYPE_IMG;
	public String mTitle = null;
	public String mAuthor = null;
	public String mYear = null;
	public String mMonth = null;
	public String mDay = null;
	public String mGender = null;
	public String mPublisher = null;
	public String mVendor = null;
	public int mContentId = 0;
	public String mCover = null;
	public byte[] mLicense = null;
	public int[] mOffsets = null;
	public int mChapterNumber = 0;
	public List<String> mChapterTitles = null;
	public List<String> mChapterContents = null;
	public List<String> mImagePathes = null;
	
	private boolean mDebug = false;
	private String mTmpDir, mTmpTxt;
	
	public UMDEngine(String tmpDir){
		mTmpDir = tmpDir;
		// The file name is appended with no separator, so tmpDir is expected to end with one.
		mTmpTxt = mTmpDir + "unzip.txt";
		//=============fake data==============
		mTitle = "unknown";
		mAuthor = "unknown";
		Date today = new Date();
		// Year, month and day are stored as 4-, 2- and 2-digit strings from the current date, and
		// the encoder writes them as UTF-16 text sections.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		mYear = formatter.format(today);
		SimpleDateFormat formatter1 = new SimpleDateFormat("MM");
		mMonth = formatter1.format(today);
		SimpleDateFormat formatter2 = new SimpleDateFormat("dd");
		mDay = formatter2.format(today);
		try {
			mLicense = new String("\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0").getBytes("ascii");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private int mContentLength = 0;
	public int getContentLength() {
		// Computed lazily for text books as the extracted text file's size minus the two leading
		// bytes the encoder skips. A missing file gives -2, so the value is recomputed on every
		// call until it is positive.
		if(mContentLength <= 0 && mType == UMD_TYPE_TXT) {
			File file = new File(mTmpTxt);
			mContentLength = (int) file.length() - 2;
		}
		return mContentLength;
	}
	public void setContentLength(int contentLength) {
		mContentLength = contentLength;
	}
	
	public void decodeUMD(String path){
		File file = new File(path);
		UMDDecoder decoder = new UMDDecoder();
		try {
			// For the same source as last time, the extracted files are reused and the decoder
			// runs with false. Otherwise the folder is emptied first, and the path is recorded
			// only after decode returns.
			if(path.equals(getTmpPath())) {
				decoder.decode(file, this, false);
			}else {
				clear();
				decoder.decode(file, this, true);
				setTmpPath(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void encodeUMD(String path){
		try {
			File file = new File(path);
			UMDEncoder encoder = new UMDEncoder();
			encoder.encode(file, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getContentDir(){
		return mTmpDir;
	}
	public String getContentPath(){
		return (mType == UMD_TYPE_TXT) ? mTmpTxt : mTmpDir;
	}
	
	private void clear(){
		File dir = new File(mTmpDir);
		if(dir.exists()) {
			File[] files = dir.listFiles();
			// Removes only the direct children. File.delete fails on a non-empty subfolder, which
			// is then left in place.
			for(int i = 0;i < files.length;i++) {
				files[i].delete();
			}
		}else {
			File parent = new File(dir.getParent()); 
			if(!parent.exists()){
				parent.mkdir();
			}
			dir.mkdir();
		}
	}
	
	private String getTmpPath(){
		File info = new File(mTmpDir + "/info");
		if(info.exists()){
			try {
				BufferedReader in = new BufferedReader(new FileReader(info));
				String line = in.readLine();
				// A missing info file, an empty one or a read error all yield the empty string.
				if(line == null)
					return "";
				if(mDebug)Log.d(TAG, "read info " + line);
				return line;
	    	} catch (Exception e) {
	    		Log.e(TAG, e.toString());
	    	}
		}
		return "";
	}
	
	private void setTmpPath(String path){
		if(mDebug)Log.d(TAG, "setTmpPath: " + path);
		File dir = new File(mTmpDir);
		if(!dir.exists()){
			File parent = new File(dir.getParent()); 
			if(!parent.exists()){
				parent.mkdir();
			}
			dir.mkdir();
		}
		try {
			FileWriter in = new FileWriter(mTmpDir + "/info");
			// Overwrites the info file with the path alone and no newline, which getTmpPath reads
			// back as its first line.
			in.write(path, 0, path.length());
			in.flush();
			in.close();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

}
