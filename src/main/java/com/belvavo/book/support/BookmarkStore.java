/*
 * Moves bookmark data from the mark-table content provider into the BookManager book list.
 * restoreMarks does anything only when the book info file is missing. In that case it imports rows
 * flagged auto and wipes the table, or, when there are none, seeds the list with the demo books.
 * Rows become maps keyed by column name so importAutoMarks can rebuild BookEntry objects from
 * them.
 */
package com.belvavo.book.support;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.ixleria.tools.book.BookManager;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.LanguageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarkStore {

    private static final String logTag = BookmarkStore.class.getSimpleName();
    private static boolean debugEnabled = false;
    /**
     * URI of the provider's mark table. DataProvider.query ignores the URI and reads MarkTable
     * regardless.
     */
    public static final Uri contentUri = Uri.parse("content://com.belvavo.book.SQ01/MarkTable");
    /**
     * Column order matters. queryMarks reads by index, from 0 for name to 8 for percentf, and
     * DataProvider.delete accepts only column names in this list.
     */
    public static final String[] projection = new String[]{"name", "path", "timestr", "desc", "pos", "percent", "auto", "time", "percentf"};

    /**
     * Passes the table name as the where string and a column/value pair as whereArgs, the form
     * DataProvider.delete expects. A null mark deletes every row.
     */
    public static void removeMark(Context context, String mark) {
        if (mark != null) {
            String[] whereArgs = new String[]{"path", mark};
            context.getContentResolver().delete(contentUri, "MarkTable", whereArgs);
        } else {
            context.getContentResolver().delete(contentUri, "MarkTable", (String[]) null);
        }

    }


    /**
     * Returns maps only for rows whose auto column is 1, in reverse cursor order. If an exception
     * occurs, the rows read before it are still returned.
     */
    private static List queryMarks(Context ctx) {
        ArrayList book = new ArrayList();

        try {
            Cursor cursor = ctx.getContentResolver().query(contentUri, projection, (String) null, (String[]) null, (String) null);
            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop body
                // never runs.
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    if (cursor.getInt(6) == 1) {
                        if (debugEnabled) {
                            Log.i(logTag, "item: " + cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3) + " " + cursor.getInt(4) + " " + cursor.getInt(5) + " " + cursor.getInt(6) + " " + cursor.getString(7));
                        }

                        HashMap item = new HashMap();
                        item.put("path", cursor.getString(1));
                        item.put("timestr", cursor.getString(2));
                        item.put("auto", Integer.valueOf(cursor.getInt(6)));
                        float percentf = cursor.getFloat(8);
                        // older rows have no percentf value, fall back to the integer percent
                        if (percentf == 0.0F) {
                            item.put("percent", Float.valueOf((float) cursor.getInt(5)));
                        } else {
                            item.put("percent", Float.valueOf(percentf));
                        }

                        item.put("pos", Integer.valueOf(cursor.getInt(4)));
                        item.put("desc", cursor.getString(3));
                        item.put("name", cursor.getString(0));
                        book.add(item);
                    }

                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // return the marks in reverse order
        ArrayList reversed = new ArrayList();

        // For example, rows A, B, C are returned as C, B, A.
        for (int i = book.size() - 1; i >= 0; --i) {
            reversed.add(book.get(i));
        }

        return reversed;
    }

    public static void restoreMarks(Context context) {
        if (!FileUtils.exists(BookPaths.getBookInfoPath())) {
            List marks = queryMarks(context);
            // A size of 0 covers an empty table, a table with no auto rows, and a query that
            // failed or returned null.
            if (marks.size() == 0) {
                addDefaultMarks(context);
            } else {
                importAutoMarks(context, marks);
            }
        }

    }

    /**
     * Adds each auto row to BookManager with addBook(..., true) and then deletes every row in the
     * mark table. An exception at any point skips the remaining rows and the delete.
     */
    private static void importAutoMarks(Context context, List marks) {
        try {
            BookManager manager = BookManager.getInstance(BookPaths.getBookInfoPath());

            for (int i = 0; i < marks.size(); ++i) {
                Map map = (Map) marks.get(i);
                if (map != null) {
                    float percent = ((Float) map.get("percent")).floatValue();
                    if (((Integer) map.get("auto")).intValue() == 1) {
                        BookManager.BookEntry book = new BookManager.BookEntry();
                        book.set((String) map.get("path"), (String) map.get("name"), (String) map.get("desc"), (Integer) map.get("pos"), percent);
                        manager.addBook(book, true);
                    }
                }
            }

            // After every row is deleted, a later call while the book info file is still missing
            // seeds demo books instead of importing again.
            removeMark(context, (String) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Seeds the book list with the first demo book at position 0 and 0 percent, plus the second
     * demo for Chinese locales. These match the files AssetReaderView copies.
     */
    private static void addDefaultMarks(Context context) {
        BookManager manager = BookManager.getInstance(BookPaths.getBookInfoPath());
        BookManager.BookEntry firstEntry = new BookManager.BookEntry();
        firstEntry.set(BookPaths.getDemoPath1(context), BookPaths.getDemoName1(context), "", 0, 0.0D);
        manager.addBook(firstEntry, true);
        if (LanguageUtils.isChinese()) {
            BookManager.BookEntry secondEntry = new BookManager.BookEntry();
            secondEntry.set(BookPaths.getDemoPath2(context), BookPaths.getDemoName2(context), "", 0, 0.0D);
            manager.addBook(secondEntry, true);
        }

    }
}
