/*
 * Stores bookmark rows in one SQLite table and serves them through the provider calls used by the
 * bookmark list. Query returns the whole table, insert writes one row from eight named values, and
 * delete removes rows by a single column match or empties a table. The helper creates the table on
 * first open and seeds it with one or two demo-book rows marked auto.
 */
package com.belvavo.book;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataProvider extends ContentProvider {
    
    private static final String TAG = "XYBook.DataProvider";
    private static boolean mDebug = BuildConfig.DEBUG; 

	private DatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		
		// Uri, selection, arguments and sort order are all ignored; every row comes back with the
		// requested columns.
		Cursor c = db.query(Define.TABLE_NAME, projection,
							null,
							null,
							null, null, null);
		
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// All eight keys must be present: get returns null for a missing key and toString then
		// throws, and a missing integer fails when unboxed.
		String name = initialValues.get("name").toString();
		String path = initialValues.get("path").toString();
		String timestr = initialValues.get("timestr").toString();
		String desc = initialValues.get("desc").toString();
		int pos = initialValues.getAsInteger("pos");
		int percent = initialValues.getAsInteger("percent");
		int automatic = initialValues.getAsInteger("auto");
		String time = initialValues.get("time").toString();
		
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		
		String sql = "insert into MarkTable (name, path, timestr, desc, pos, percent, auto, time) "
					+ "values(?, ?, ?, ?, ?, ?, ?, ?);";
		// A failed insert is logged and swallowed, and the uri passed in is returned either way.
		try {
			db.execSQL(sql, new Object[] {name, path, timestr, desc, pos, percent, automatic, time});
			if (mDebug) Log.d(TAG, "execSQL " + sql);
		} catch (SQLException e) {
			Log.e(TAG, e.toString());
		}
		return uri;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		
        if(whereArgs == null) {
           // if null where argument, delete all values
           db.delete(where, null,null);
        }
        else {
           // The where argument names the table, element 0 of whereArgs the column and element 1
           // the value, so {"time", t} deletes rows whose time equals t; the count returned is 0
           // in every case.
           db.delete(where, whereArgs[0] + "=?", new String[] {whereArgs[1]});
        }
        return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
	
	private static class DatabaseHelper extends SQLiteOpenHelper {
		Context mContext;

		DatabaseHelper(Context context) {
			super(context, Define.DATABASE_NAME, null, Define.DATABASE_VERSION);
			this.mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Timestr holds year/month/day, then hours on a 12-hour clock and minutes.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm"); 
			String date=sDateFormat.format(new java.util.Date()); 

			db.execSQL("CREATE TABLE " + Define.TABLE_NAME + " ("
						+ "name TEXT,"
						+ "path TEXT,"
						+ "timestr TEXT,"
						+ "desc TEXT,"
						+ "pos INT,"
						+ "percent INT,"
						+ "auto INT,"
						+ "time TEXT"
						+ ");");
		
			// Seed rows carry auto 1, so the bookmark list, which shows only auto 0, never lists
			// them.
			insertItem(db,
					 Tools.getNameDemo1(mContext),
					 Tools.getPathDemo1(mContext),
					 date, "", 0, 0, 1, String.valueOf(System.currentTimeMillis()));
		
			if (MainActivity.getVersion() != Define.BASE_VERSION) {
				// Time is one millisecond later so the two seed rows get distinct time values, the
				// key used for single-row deletes.
				insertItem(db,
						 Tools.getNameDemo2(mContext),
						 Tools.getPathDemo2(mContext),
						 date, "", 0, 0, 1, String.valueOf(System.currentTimeMillis() + 1));
			}
		}
		
		private void insertItem(SQLiteDatabase db, String name, String path, String timestr,
				String desc, int pos, int percent, int auto, String time) {
			String sql = "insert into MarkTable (name, path, timestr, desc, pos, percent, auto, time) "
						+ "values('" + name + "', '" + path + "', '" + timestr + "', '" + desc 
						+ "', " + pos + ", " + percent + ", " + auto + ", '" + time + "');";
		
			db.execSQL(sql);
			if (mDebug) Log.d(TAG, sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}

}
}
