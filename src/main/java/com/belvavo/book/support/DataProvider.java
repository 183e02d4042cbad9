/*
 * SQLite-backed content provider for a single MarkTable of bookmarks, stored in bookmarks.db at
 * schema version 3. query returns every row whatever selection is passed, and insert writes one
 * row from ContentValues. delete follows the table-name convention BookmarkStore.removeMark uses,
 * while update and getType do nothing.
 */
package com.belvavo.book.support;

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
import java.util.Arrays;
import java.util.Date;

public class DataProvider extends ContentProvider {

    private DatabaseHelper dbHelper;
    private static boolean debugLogging = false;

    /**
     * Only builds the helper; the database is opened on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Selection, arguments and sort order are ignored and only the projection is applied, so
        // callers get all rows in table order.
        Cursor cursor = database.query("MarkTable", projection, null,
                null, null, null, null);
        return cursor;
    }

    public Uri insert(Uri uri, ContentValues values) {
        String name;
        String path;
        String timestr;
        String desc;
        int position;
        int percent;
        int auto;
        float percentf;
        String time;
        String sql;

        // All nine keys must be present. A missing key makes get or getAs* return null and the
        // unboxing or toString throws a NullPointerException.
        name = values.get("name").toString();
        path = values.get("path").toString();
        timestr = values.get("timestr").toString();
        desc = values.get("desc").toString();
        position = values.getAsInteger("pos").intValue();
        percent = values.getAsInteger("percent").intValue();
        percentf = values.getAsFloat("percentf").floatValue();
        auto = values.getAsInteger("auto").intValue();
        time = values.get("time").toString();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        sql = "insert into MarkTable "
                + "(name, path, timestr, desc, pos, percent, auto, time, percentf) "
                + "values(?, ?, ?, ?, ?, ?, ?, ?, ?);";

        try {
            // Values are bound in the same order as the column list. An SQLException is only
            // logged, and the given URI is returned either way.
            db.execSQL(sql, new Object[]{name, path, timestr, desc, position,
                    percent, auto, time, percentf});
            if (debugLogging == true) {
                Log.i("DataProvider", "execSQL " + sql);
            }
        } catch (SQLException err) {
            Log.e("DataProvider", err.toString());
        }

        return uri;
    }

    // "where" carries the table name; whereArgs holds a column name and its value
    public int delete(Uri uri, String where, String[] whereArgs) {
        // Any other where string deletes nothing.
        if (!"MarkTable".equals(where)) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (whereArgs == null) {
            db.delete("MarkTable", null, null);
        } else {
            // The column name is joined into the SQL, so it must match a name in
            // BookmarkStore.projection. For example, {"path", "/a.txt"} runs path=? bound to
            // /a.txt.
            if (whereArgs.length < 2 || !isMarkColumn(whereArgs[0])) {
                return 0;
            }
            db.delete("MarkTable", whereArgs[0] + "=?", new String[]{whereArgs[1]});
        }

        // Returns 0 even when rows were deleted, so callers cannot learn the count from it.
        return 0;
    }

    private static boolean isMarkColumn(String column) {
        return column != null && Arrays.asList(BookmarkStore.projection).contains(column);
    }

    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return null;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        Context appContext;

        DatabaseHelper(Context context) {
            super(context, "bookmarks.db", null, 3);
            appContext = context;
        }

        public void onCreate(SQLiteDatabase database) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm");
            Date now = new Date();
            format.format(now);
            // The table is created with percentf already present, so a fresh database needs no
            // upgrade step.
            String createSql = "CREATE TABLE MarkTable (name TEXT,path TEXT,timestr TEXT,desc TEXT,pos INT,percent INT,auto INT,time TEXT,percentf FLOAT);";
            if (DataProvider.debugLogging) {
                Log.i("DataProvider", "cmd " + createSql);
            }

            database.execSQL(createSql);
        }

        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // Only a version 2 database gains the percentf column; an upgrade from any other older
            // version leaves the table unchanged.
            if (oldVersion == 2 && newVersion > 2) {
                database.execSQL("ALTER TABLE MarkTable ADD COLUMN percentf FLOAT;");
            }

        }
    }
}
