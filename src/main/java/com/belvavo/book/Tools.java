/*
 * Static helpers for the reader. They build the data folder paths under the path from
 * SysTools.getSdPath, classify book files by name endings from string-array resources, and guess a
 * text file's charset from a byte-order mark or its share of high bytes. They also work out and
 * write the byte-order mark of each CHARSET_* code, and insert, delete or look up bookmark rows
 * through the content provider at Define.CONTENT_URI. A few UI tasks come last: screen size,
 * opening settings, the version name and demo book paths. mSdPath and mScreenSize are the only
 * static state, and mScreenSize is filled lazily.
 */
package com.belvavo.book;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.belvavo.tools.SysTools;
import com.belvavo.tools.TxtTools;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {
	private static final String TAG = "Tools";

	private static final String SDCARD_DEFAULT_PATH = "/sdcard/";
	private static final String BASE_DATA_DIR = "xybook/";
	
	private static final String TMP_DIR = ".sysdata/";
	private static final String TMP_READ_DIR = "read/";
	private static final String TMP_WRITE_DIR = "write/";
	private static final String RCG_DATA_DIR = "tessdata/";
	private static final String COVER_DIR = "cover/";

	private static final String TTS_DATA_DIR = ".data/";
	private static final String TTS_DATA_FLAG = "data1";
	private static final String TTS_SETTING_FILE = "default";

	/**
	 * The SET_CHARSET_* codes use a separate numbering from CHARSET_*. Only the CHARSET_* codes
	 * index CHARSET_STR and CHARSET_HEADER.
	 */
	public static final int SET_CHARSET_AUTO = 0;
	public static final int SET_CHARSET_UTF8 = 1;
	public static final int SET_CHARSET_GB2312 = 2;
	public static final int SET_CHARSET_UNICODE = 3;
	public static final int SET_CHARSET_UTF16BE = 4;
	public static final int CHARSET_UTF8 = 0;
	public static final int CHARSET_GB2312 = 1;
	public static final int CHARSET_UNICODE = 2;
	public static final int CHARSET_UTF16BE = 3;
	public static final int CHARSET_UTF8_WITHOUT_HEADER = 4;
	public static final String[] CHARSET_STR = { "utf-8", "gb2312", "unicode",
			"utf-16be", "utf-8" };
	/**
	 * Byte count that getStringBytes subtracts from an encoded length, one entry per CHARSET_*
	 * code from 0 to 4.
	 */
	public static final int[] CHARSET_HEADER = { 3, 0, 2, 2, 0 };
	/**
	 * Number of bytes read from the start of a file for charset detection.
	 */
	private static final int TEST_LENGTH = 512;

	private static final boolean mDebug = false;

	private static String mSdPath = null;
	
	private static double mScreenSize = 0;

	/**
	 * The diagonal in inches is computed once and cached. Screens larger than 6 inches count as
	 * pads.
	 */
	public static boolean isPad(Activity activity){
		if (mScreenSize == 0) {
			getScreenSize(activity);
		}
		return mScreenSize > 6;
	}

	private static void getScreenSize(Activity activity) {
	    DisplayMetrics dm = new DisplayMetrics();  
	    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    double x = Math.pow(dm.widthPixels, 2);  
	    double y = Math.pow(dm.heightPixels, 2);  
	    double diagonalPixels = Math.sqrt(x + y);  
	    // 160 px per inch at density 1.0 turns pixels into inches. Example: 1080x1920 at density 3
	    // gives a 2203 px diagonal, and 2203 / 480 = 4.59 inches, so this is not a pad.
	    mScreenSize = diagonalPixels / (160 * dm.density);
	}
	
	public static String getDataPath() {
		// Root for every other data path. The cover, read, write and tessdata folders sit under
		// its .sysdata/ subfolder, while the TTS folder sits directly under it.
		String path = SysTools.getSdPath() + "/" + BASE_DATA_DIR;

		return path;
	}

	public static String getTmpDataPath() {
		return getDataPath() + TMP_DIR;
	}

	public static String getTmpReadDir() {
		return getTmpDataPath() + TMP_READ_DIR;
	}

	public static String getCoverDir() {
		return getTmpDataPath() + COVER_DIR;
	}

	public static String getTmpWriteDir() {
		return getTmpDataPath() + TMP_WRITE_DIR;
	}

	public static String getRcgDataDir() {
		return getTmpDataPath() + RCG_DATA_DIR;
	}

	public static String getTtsDataDir() {
		return getDataPath() + TTS_DATA_DIR;
	}

	public static String getTtsSettingFile() {
		return getTtsDataDir() + TTS_SETTING_FILE;
	}
	
	public static String getTtsDataFlag() {
		return TTS_DATA_FLAG;
	}
	
	public static boolean isHtmlBook(String fname, Context context) {

		// All the is*Book checks work the same way and differ only in which string-array resource
		// lists the endings.
		String[] patterns = context.getResources().getStringArray(R.array.bookEndingHtml);
		return checkEndsWithArray(fname, patterns);
	}

	public static boolean isTxtBook(String fname, Context context) {
		String[] patterns = context.getResources().getStringArray(R.array.bookEndingTxt);
		return checkEndsWithArray(fname, patterns);
	}

	public static boolean isMobiBook(String fname, Context context) {
		String[] patterns = context.getResources().getStringArray(R.array.fileEndingMobi);
		return checkEndsWithArray(fname, patterns);
	}

	public static boolean isPdfBook(String fname, Context context) {
		String[] patterns = context.getResources().getStringArray(R.array.fileEndingPdf);
		return checkEndsWithArray(fname, patterns);
	}

	public static boolean isUmdBook(String fname, Context context) {
		String[] patterns = context.getResources().getStringArray(R.array.bookEndingUmd);
		return checkEndsWithArray(fname, patterns);
	}

	public static boolean isChmBook(String fname, Context context) {
		String[] patterns = context.getResources().getStringArray(R.array.fileEndingChm);
		return checkEndsWithArray(fname, patterns);
	}

	public static boolean isImgBook(String fname, Context context) {
		String[] patterns = context.getResources().getStringArray(R.array.bookEndingJpeg);
		return checkEndsWithArray(fname, patterns);
	}

	/* Check the extension of file name and the known extension database.*/
	private static boolean checkEndsWithArray(String checkItsEnd, String[] fileEndings)
	{
		for (String aEnd : fileEndings) {
			// Only the file name is lowercased, so an ending only matches if it is lowercase in
			// the resource. A null name throws.
			if (checkItsEnd.toLowerCase().endsWith(aEnd))
				return true;
		}
		return false;
	}

	private static boolean isGB2312(byte[] buff, int length) {
		double persent = 0;
		int fix = 0;

		for (int i = 0; i < length; i++) {
			// Counts bytes 0xa1 to 0xff; ASCII never counts. More than 85% of such bytes marks
			// the text as GB2312.
			if ((buff[i] & 0xff) >= 0xa1)
				fix++;
		}
		// A length of 0 gives NaN and a read result of -1 gives -0.0. Both fail the test, so an
		// empty buffer is never GB2312. Example: 440 high bytes out of 512 is 0.859, which counts
		// as GB2312.
		persent = (double) fix / (double) length;

		if (persent > 0.85) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Determines the charset from the start of the file.
	 * @param path
	 *            file path
	 * @return one of the CHARSET_* values
	 */
	public static int getCharSet(String path) {
		// Stays CHARSET_UTF8 if the file cannot be opened or read.
		int charset = CHARSET_UTF8;

		try {
			RandomAccessFile raf = new RandomAccessFile(path, "r");

			byte[] buff = new byte[TEST_LENGTH];
			int ret = raf.read(buff, 0, TEST_LENGTH);
			raf.close();

			// Byte-order marks are checked first. The buffer starts zero-filled, so a file shorter
			// than the mark cannot match.
			if ((buff[0] == (byte) 0xef) && (buff[1] == (byte) 0xbb)
					&& (buff[2] == (byte) 0xbf)) {
				charset = CHARSET_UTF8;
			} else if ((buff[0] == (byte) 0xff) && (buff[1] == (byte) 0xfe)) {
				charset = CHARSET_UNICODE;
			} else if ((buff[0] == (byte) 0xfe) && (buff[1] == (byte) 0xff)) {
				charset = CHARSET_UTF16BE;
			} else {
				// Only the bytes actually read are counted. An empty file falls through to
				// CHARSET_UTF8_WITHOUT_HEADER.
				if (isGB2312(buff, ret)) {
					charset = CHARSET_GB2312;
				} else {
					charset = CHARSET_UTF8_WITHOUT_HEADER;
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
			ex.printStackTrace();
		}

		return charset;
	}

	public static void insertData(Context context, String path, String name,
			String desc, int pos, double percent, int automatic) {

		// The percent is stored twice: rounded as "percent" and unrounded as the float "percentf".
		int realPercent = (int) Math.round(percent);

		ContentValues map = new ContentValues();

		// hh is the 12-hour clock, and the pattern has no AM/PM marker.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy/MM/dd hh:mm");
		String date = sDateFormat.format(new Date());

		map.put("name", name);
		map.put("path", path);
		map.put("timestr", date);

		String introduce = TxtTools.doTrim(desc);
		// Cut to 20 characters before whitespace is collapsed, so the stored text can be shorter
		// than 20. replaceAll runs one pass, so runs of four spaces become two.
		if (introduce.length() > 20) {
			introduce = introduce.substring(0, 20);
		}
		introduce = introduce.replaceAll("  ", " ");
		introduce = introduce.replaceAll("\r\n", " ");
		introduce = introduce.replaceAll("\n", " ");
		map.put("desc", introduce);

		map.put("pos", pos);
		map.put("percent", realPercent);
		map.put("percentf", (float) percent);
		map.put("auto", automatic);
		// Creation time in ms as a string. deleteData passes this column's value when it removes a
		// row.
		map.put("time", String.valueOf(System.currentTimeMillis()));

		context.getContentResolver().insert(Define.CONTENT_URI, map);
	}

	public static void deleteData(Context context, String path,
			boolean automatic, int pos) {
		// Scans every bookmark row and compares by column index: 1 with the path, 6 with 1 for
		// automatic marks, 4 with pos for manual ones. An empty cursor is after the last row at
		// once, so nothing is deleted.
		Cursor cur = context.getContentResolver().query(Define.CONTENT_URI,
				Define.PROJECTION, null, null, null);
		if (cur != null) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				if (path.equals(cur.getString(1))) {
					boolean isFind = false;
					if (automatic) {
						if (cur.getInt(6) == 1) {
							isFind = true;
						}
					} else {
						if (pos == cur.getInt(4)) {
							isFind = true;
						}

					}
					if (isFind) {
						String[] tmp = new String[2];
						tmp[0] = "time";
						tmp[1] = cur.getString(7);
						// Passes "MarkTable" as the selection and the "time" label with the row's
						// column 7 value as selection arguments to the provider.
						context.getContentResolver().delete(Define.CONTENT_URI,
								"MarkTable", tmp);
					}
				}
				cur.moveToNext();
			}
			cur.close();
		}
	}

	/**
	 * Returns column 4 of the last automatic row for the path, or 0 if there is none.
	 */
	public static int searchData(Context context, String path) {
		int pos = 0;
		Cursor cur = context.getContentResolver().query(Define.CONTENT_URI,
				Define.PROJECTION, null, null, null);
		if (cur != null) {
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				if (path.equals(cur.getString(1))) {
					if (cur.getInt(6) == 1) {
						pos = cur.getInt(4);
					}
				}
				cur.moveToNext();
			}
			cur.close();
		}

		return pos;
	}

	public static int getStringBytes(String str, int charset) {
		int len = 0;
		try {
			// An unknown charset name or a code outside 0..4 throws, which is caught, so the
			// result is 0. Negative results are clamped to 0. Example: "ab" in gb2312 gives 2 - 0
			// = 2.
			len = str.getBytes(CHARSET_STR[charset]).length;
			len = len - CHARSET_HEADER[charset];
			if (len < 0) {
				len = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return len;
	}

	/**
	 * Returns the mark length only when the buffer really starts with the mark of that charset.
	 * GB2312 and CHARSET_UTF8_WITHOUT_HEADER always give 0.
	 */
	public static int getHeaderLength(byte[] buff, int charset) {
		int headerLength = 0;
		if (buff != null) {
			if (charset == CHARSET_UNICODE) {
				if ((buff.length >= 2) && (buff[0] == (byte) 0xff)
						&& (buff[1] == (byte) 0xfe)) {
					headerLength = 2;
				}
			} else if (charset == CHARSET_UTF16BE) {
				if ((buff.length >= 2) && (buff[0] == (byte) 0xfe)
						&& (buff[1] == (byte) 0xff)) {
					headerLength = 2;
				}
			} else if (charset == CHARSET_UTF8) {
				if ((buff.length >= 3) && (buff[0] == (byte) 0xef)
						&& (buff[1] == (byte) 0xbb)
						&& (buff[2] == (byte) 0xbf)) {
					headerLength = 3;
				}
			}
		}
		return headerLength;
	}

	/**
	 * Writes the same marks that getHeaderLength detects. The buffer must hold at least 2 bytes,
	 * or 3 for UTF-8, and other charsets leave it untouched.
	 */
	public static void fillHeader(byte[] buff, int charset) {
		if (charset == CHARSET_UNICODE) {
			buff[0] = (byte) 0xff;
			buff[1] = (byte) 0xfe;
		} else if (charset == CHARSET_UTF16BE) {
			buff[0] = (byte) 0xfe;
			buff[1] = (byte) 0xff;
		} else if (charset == CHARSET_UTF8) {
			buff[0] = (byte) 0xef;
			buff[1] = (byte) 0xbb;
			buff[2] = (byte) 0xbf;
		}
	}

	public static void startSystemSetting(Activity activity) {
		try {
			// Build.VERSION.SDK is a string, so it is parsed. API 11 and up opens the general
			// settings, 8 to 10 the TTS settings action, and older versions only show a toast. Any
			// failure to start the activity shows the no-TTS-settings toast.
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				activity.startActivity(intent);
			} else if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
				Intent intent = new Intent();
				intent.setAction("com.android.settings.TTS_SETTINGS");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity,
						activity.getString(R.string.main_system_low), Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception e) {
			Toast.makeText(activity,
					activity.getString(R.string.setting_without_tts_setting),
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Returns the text size in pixels of the style referenced by a theme attribute.
     * @param context
     * @param id theme attribute that references the style
     * @return text size in pixels, or -1 if the style has none
     */
    public static int getDefaultSize(Context context, int id) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(id, typedValue, true);

        int[] textSizeAttr = new int[] { android.R.attr.textSize };
        int indexOfAttrTextSize = 0;
        TypedArray a = context.obtainStyledAttributes(typedValue.data, textSizeAttr);
        int textSize = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
        a.recycle();
        return textSize;
    }
    
	public static String getVersion(Activity activity) {
		// Returns an empty string when the package info cannot be read.
		String mVersionName = "";
		PackageManager manager = activity.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(
					activity.getPackageName(), 0);
			mVersionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mVersionName;
	}
	
	public static boolean endWithEnter(String str) {
		boolean res = false;
		
		// Null or empty strings give false. Only a final CR or LF counts.
		if (str != null && str.length() > 0) {
			if (str.charAt(str.length() - 1) == '\r' || str.charAt(str.length() - 1) == '\n') {
				res = true;
			}
		}
		return res;
	}
	
	public static String getNameDemo1(Context context){
		return context.getString(R.string.demo_name_1);
	}
	
	public static String getNameDemo2(Context context){
		return context.getString(R.string.demo_name_2);
	}
	
	public static String getPathDemo1(Context context){
		// The demo path is joined with an extra separator after getDataPath's trailing slash, then
		// passed to getRealPath.
		return getRealPath(getDataPath() + File.separatorChar + context.getString(R.string.demo_path_1));
	}
	
	public static String getPathDemo2(Context context){
		return getRealPath(getDataPath() + File.separatorChar + context.getString(R.string.demo_path_2));
	}
	
	public static String getRealPath(String string){
		File file =  new File(string);
		// Both branches store the absolute path, so the result is the same whether or not the file
		// exists.
		if(file!=null && file.exists()){
			string = file.getAbsolutePath();
		} else if(file!=null && file.getAbsolutePath()!=null){
			string = file.getAbsolutePath();
		}
		return string;
	}
}
