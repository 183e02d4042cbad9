/*
 * Appends timestamped lines to one of two log files in a directory that defaults to the external
 * storage path, rotating between them so neither grows much past 1 MiB. info, debug and error
 * write only when mDebugLevel is at least their level; with the constant at LEVEL_NULL (-1), all
 * three checks fail.
 */
package com.belvavo.tools;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFile {
    private static final boolean mDebug = false;
    private static String mDir = SysTools.getSdPath();

    private static final int LEVEL_NULL = -1;
    private static final int LEVEL_ERROR = 0;
    private static final int LEVEL_NONE = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_DEBUG = 3;

    private static final int MAX_LENGTH = 1048576; // 1M
    public static final String LOG1_FILE_PATH = "log_1.txt";
    public static final String LOG2_FILE_PATH = "log_2.txt";

    private static final int mDebugLevel = LEVEL_NULL;

    public static void setDir(String dir) {
        if (dir != null) {
            mDir = dir;
        }
    }

    /**
     * Uses log_1.txt until it reaches MAX_LENGTH, then log_2.txt; when both are full the older one
     * is deleted and becomes the target. E.g. both at 1 MiB with log_1 modified earlier: log_1 is
     * deleted and, since result is still log1, the next append recreates it.
     */
    public static String getLogFile() {
        String log1 = mDir + File.separatorChar + LOG1_FILE_PATH;
        String log2 = mDir + File.separatorChar + LOG2_FILE_PATH;
        String result = log1;

        File file1 = new File(log1);
        if (file1.exists() && file1.length() >= MAX_LENGTH) {
            File file2 = new File(log2);
            if (!file2.exists()) {
                result = log2;
            } else if (file2.length() >= MAX_LENGTH) {
                if (file1.lastModified() < file2.lastModified()) {
                    file1.delete();
                } else {
                    file2.delete();
                    result = log2;
                }
            } else {
                result = log2;
            }
        }
        return result;
    }

    public static void info(String TAG, String msg) {
        if (mDebugLevel >= LEVEL_INFO) {
            log(TAG, msg);
        }
    }

    public static void debug(String TAG, String msg) {
        if (mDebugLevel >= LEVEL_DEBUG) {
            log(TAG, msg);
        }
    }

    public static void error(String TAG, String msg) {
        if (mDebugLevel >= LEVEL_ERROR) {
            log(TAG, msg);
        }
    }

    /**
     * Opens in append mode and closes on every call; write failures are silently ignored.
     */
    private static void log(String TAG, String msg) {
        String path = getLogFile();
        FileWriter fw = null;
        try {
            fw = new FileWriter(path, true);
            fw.write(getCurrentTime() + " (" + TAG + ") " + msg + "\r\n");
            fw.flush();
        } catch (Exception e) {
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public static String getCurrentTime() {
        // Formatted in the default time zone to whole seconds; a new formatter per call means no
        // formatter is shared across threads.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());
    }

}
