package com.belvavo.book.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import com.belvavo.book.R;
import com.belvavo.book.ReaderApplication;
import com.ixleria.format.BookIconProvider;
import com.ixleria.format.FormatPaths;
import com.ixleria.support.RecommendDialog;
import com.ixleria.support.SupportParams;
import com.ixleria.tools.book.BookManager;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.NetworkUtils;
import com.ixleria.tools.util.PathUtils;
import com.ixleria.tools.util.TextMeasure;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reader's folders on storage, the kinds of file it opens, and the list of books read
 * (kept by BookManager in the book info file).
 */
public class BookPaths {

    /**
     * isAudioFile and the media filter both use this list, so adding a suffix here changes both.
     */
    private static final String[] AUDIO_SUFFIXES = {"mp3", "wav", "ogg", "amr", "m4a", "aac", "mid"};
    /**
     * Already comma joined; appended to the filter as it is.
     */
    private static final String IMAGE_SUFFIXES = "jpg,jpeg,png,gif,bmp";

    /**
     * Created on the first showCover, then reused.
     */
    private static BookIconProvider iconProvider = null;

    /**
     * Creates the folder and any missing parents on every call, so callers can write into the path
     * at once.
     */
    private static String makeDir(String path) {
        FileUtils.makeDirs(path);
        return path;
    }

    /** The reader's folder on the primary storage, with a trailing separator. */
    public static String getBasePath() {
        // With the root "/sdcard" this is "/sdcard/xybook/".
        return makeDir(NetworkUtils.getStorageRoot() + "/xybook/");
    }

    /** Speech data, and the format engine's temporary files. */
    public static String getDataPath() {
        // No trailing separator, unlike the base folder. Callers add File.separator themselves.
        return makeDir(getBasePath() + ".data");
    }

    /** The format engine's base folder (its read cache and covers). */
    public static String getFormatPath() {
        // Ends with a separator, unlike the other dot folders.
        return makeDir(getBasePath() + ".sysdata/");
    }

    public static String getTmpPath() {
        return makeDir(getBasePath() + ".tmp");
    }

    /** The user's files: the book list, records, rating count. */
    public static String getUserDataDir() {
        return makeDir(getBasePath() + ".user");
    }

    public static String getBookInfoPath() {
        // Gives ".../xybook/.user/books.info". Only the folder is created, not the file.
        return getUserDataDir() + File.separator + "books.info";
    }

    /** Where the explorer starts. */
    public static String getHomePath() {
        // The storage root itself; it is not created.
        return NetworkUtils.getStorageRoot();
    }

    /** Books copied in by search, and the demo books; with a trailing separator. */
    public static String getBookDir() {
        return makeDir(getBasePath() + "books/");
    }

    public static String getFontsDir() {
        return makeDir(getBasePath() + "fonts");
    }

    public static String getNoteDir() {
        return makeDir(getBasePath() + "notes");
    }

    /** The book made from the clipboard's text. */
    public static String getTmpTxtPath() {
        return getTmpPath() + File.separator + "clipboard.txt";
    }

    public static String getTmpHtmlPath() {
        return getTmpPath() + File.separator + "tmp.html";
    }

    /** The speech data folder the installer checks and fills. */
    public static String getCurrentBookName() {
        return getDataPath();
    }

    /** Comma separated suffixes without dots: the books the engine opens, and with media also images and audio. */
    public static String getBookSuffixes(boolean withMedia) {
        String books = ReaderApplication.getInstance().getFormatter().getSupportedTypes(false);
        // Drops the last character: "txt,umd," becomes "txt,umd". An empty list from the engine
        // would make substring throw.
        books = books.substring(0, books.length() - 1); // the engine ends each type with a comma
        if (!withMedia) {
            return books;
        }
        // Gives, for example, "txt,umd,jpg,jpeg,png,gif,bmp,mp3,wav,ogg,amr,m4a,aac,mid".
        StringBuilder s = new StringBuilder(books + "," + IMAGE_SUFFIXES);
        for (String ext : AUDIO_SUFFIXES) {
            s.append(',').append(ext);
        }
        return s.toString();
    }

    /** The explorer's filter: every kind the shelf opens (or only books), each followed by a comma. */
    public static String getFileFilter(boolean booksOnly) {
        // booksOnly switches the media off. The comma put back gives, for example, "txt,umd,".
        return getBookSuffixes(!booksOnly) + ",";
    }

    public static String getDemoPath1(Context context) {
        // Calling this creates the book folder, not the demo file.
        return getBookDir() + "help.txt";
    }

    public static String getDemoPath2(Context context) {
        return getBookDir() + "demo.umd";
    }

    public static String getDemoName1(Context context) {
        return context.getString(R.string.demo_name_1);
    }

    public static String getDemoName2(Context context) {
        return context.getString(R.string.demo_name_2);
    }

    public static String resolveAbsolutePath(String path) {
        return new File(path).getAbsolutePath();
    }

    public static boolean isImageFile(String path) {
        return FileUtils.isImage(path);
    }

    public static boolean isAudioFile(String path) {
        return PathUtils.matchesExtension(path, AUDIO_SUFFIXES);
    }

    public static boolean isPdfFile(String path) {
        return PathUtils.matchesExtension(path, new String[]{"pdf"});
    }

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // A missing service counts as accessibility off.
        return manager != null && manager.isEnabled();
    }

    private static BookManager books() {
        // Called for every history access. Each call also creates the .user folder if it is
        // missing.
        return BookManager.getInstance(getBookInfoPath());
    }

    /**
     * The books read, the last read first; each a Map of path, name, desc, timestr, pos (Integer)
     * and percent (Float, 0 to 100).
     */
    public static List getHistory(Context context) {
        List<BookManager.BookEntry> entries = books().getBooks();
        ArrayList list = new ArrayList();
        // Walks backwards, so the newest entry, kept at the end, comes first.
        for (int i = entries.size() - 1; i >= 0; i--) {
            BookManager.BookEntry book = entries.get(i);
            HashMap item = new HashMap();
            item.put("path", book.path);
            item.put("name", book.name);
            item.put("desc", book.desc);
            item.put("timestr", book.timestr);
            // pos is boxed as Integer, and percent is narrowed from double to Float, as readers of
            // the map cast them.
            item.put("pos", Integer.valueOf(book.pos));
            item.put("percent", Float.valueOf((float) book.percent));
            list.add(item);
        }
        return list;
    }

    /** Stores the book's place; an entry of the same path is replaced. */
    public static void saveHistory(Context context, String path, String name, String desc, int pos, double percent) {
        BookManager.BookEntry book = new BookManager.BookEntry();
        book.set(path, name, desc, pos, percent);
        books().addBook(book, true);
    }

    public static void removeHistory(Context context, String path, long time) {
        books().removeBook(path, true);
    }

    /** The saved position of the book, or -1 when it has none. */
    public static int getSavedPosition(Context context, String path) {
        List<BookManager.BookEntry> entries = books().getBooks();
        for (BookManager.BookEntry book : entries) {
            // Paths compare as exact strings, so the same file spelled another way gives -1.
            if (book.path.equals(path)) {
                return book.pos;
            }
        }
        return -1;
    }

    /** The book's cover if the engine made one, else the icon of its kind. */
    public static void showCover(ImageView view, String path, Context context) {
        if (iconProvider == null) {
            iconProvider = new BookIconProvider();
        }
        // A cover from the engine wins. Audio is tested before image, and anything else gets the
        // unknown icon.
        Bitmap icon = iconProvider.getFileIcon(context, path);
        if (icon != null) {
            view.setImageBitmap(icon);
        } else if (isAudioFile(path)) {
            view.setImageResource(R.drawable.lformat_book_audio);
        } else if (isImageFile(path)) {
            view.setImageResource(R.drawable.lformat_book_img);
        } else {
            view.setImageResource(R.drawable.lformat_book_unknown);
        }
    }

    /** Opens the page of the maker's other apps (the address ReaderApplication stored). */
    public static void showMyApps(Activity activity) {
        RecommendDialog.openAppUri(activity, new SupportParams(activity));
    }

    public static String trimBookText(String text) {
        return TextMeasure.clean(text);
    }

    /** Empties the list of books read and the engine's cache of them. */
    public static void clearBookCache() {
        books().clear(true);
        // The engine's read cache is deleted along with the list.
        FileUtils.deleteFile(FormatPaths.getReadPath(), true);
    }

    /** Removes the books read, the user's files, the engine's cache and the temporary files. */
    public static void clearAllData(Context context) {
        // The list is emptied through BookManager first, so the copy it holds is cleared, not only
        // its file. The speech data, fonts, notes and books folders are kept.
        clearBookCache();
        FileUtils.deleteFile(getUserDataDir(), true);
        FileUtils.deleteFile(getTmpPath(), true);
    }
}
