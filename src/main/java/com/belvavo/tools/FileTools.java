/*
 * Static file helpers for copying, recursive deletion, directory creation, extension lookup and
 * whole-file UTF-8 text reads and writes. Copy and delete can be interrupted from another thread
 * through the public flags mCopyCanceled and mDeleteCanceled, which cancelCopy and cancelDelete
 * set and the copy and delete loops poll; both flags are shared by every caller.
 */
package com.belvavo.tools;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class FileTools {

    public static String TAG = "FileTools";
    public static boolean mDebug = false;
    public static boolean mCopyCanceled = false;
    public static boolean mDeleteCanceled = false;

    /**
     * Returns false when source and destination paths are equal, when canceled, or on any
     * exception; in the last two cases a partly written destination is deleted. Copies in
     * 4096-byte chunks, checking the cancel flag before each write.
     */
    public static boolean copyFile(String srcFile, String destFile) {
        mCopyCanceled = false;
        boolean destOpened = false;
        try {
            File src = new File(srcFile);
            File dest = new File(destFile);

            if (src.getPath().equals(dest.getPath())) {
                return false;
            }

            FileInputStream input = new FileInputStream(src);
            FileOutputStream output = new FileOutputStream(dest);
            destOpened = true;
            byte[] buffer = new byte[4096];
            int n = 0;

            while (-1 != (n = input.read(buffer))) {

                if (mCopyCanceled) {
                    input.close();
                    output.close();
                    deleteFile(destFile, true);
                    return false;
                }
                output.write(buffer, 0, n);
            }

            input.close();
            output.close();
            return true;

        } catch (Exception ioe) {
            ioe.printStackTrace();
            if (destOpened) {
                deleteFile(destFile, true);
            }
            return false;
        }

    }

    public static void cancelCopy() {
        mCopyCanceled = true;
    }

    /**
     * Deletes the parent directory of path with everything in it, not just the file itself; e.g.
     * "/a/b/c.txt" removes "/a/b".
     */
    public static void deleteFileWithDir(String path) {
        File file = new File(path);
        String parent = file.getParent();
        if (parent != null) {
            deleteFile(parent, true);
        }
    }

    /**
     * ui is true for a top-level call, which clears an earlier cancel; recursive calls pass false
     * so a cancel raised mid-walk stops them. Children go first because a directory must be empty
     * to be removed. Returns true only if the path existed and everything under it was deleted; a
     * missing path returns false.
     */
    public static boolean deleteFile(String filepath, boolean ui) {
        if (mDebug) {
            Log.d(TAG, "deleteFile " + filepath);
        }

        if (ui) {
            mDeleteCanceled = false;
        }

        if (mDeleteCanceled) {
            return false;
        }

        boolean result = false;
        try {
            File f = new File(filepath);
            if (f != null && f.exists()) {
                if (f.isDirectory()) {
                    if (f.listFiles().length != 0) {
                        File delFile[] = f.listFiles();
                        int i = f.listFiles().length;
                        for (int j = 0; j < i; j++) {
                            if (!deleteFile(delFile[j].getAbsolutePath(), false) || mDeleteCanceled) {
                                return false;
                            }
                        }
                    }

                    if (!(f.delete()))
                        return false;
                } else if (!f.delete()) {
                    return false;
                }

                if (mDebug)
                    Log.d(TAG, "delete return true");
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void cancelDelete() {
        mDeleteCanceled = true;
    }

    /**
     * Creates one level only and returns false if the path already exists, even when it is a
     * directory.
     */
    public static boolean makeDir(String dirName) {
        File dir = new File(dirName);
        if (!dir.exists()) {
            return dir.mkdir();
        }
        return false;
    }

    /**
     * Creates missing ancestors first, then the directory itself; an existing plain file with this
     * name is deleted and replaced by a directory.
     */
    public static void checkDir(String dirName) {
        File dir = new File(dirName);
        if (!dir.exists()) {

            checkDir(dir.getParent());
            dir.mkdir();
        } else if (!dir.isDirectory()) {
            dir.delete();
            dir.mkdir();
        }
    }

    public static boolean isExist(String name) {
        File file = new File(name);
        return file.exists();
    }

    /**
     * Lowercased text after the last dot, e.g. "Notes.TXT" gives "txt"; null when there is no dot.
     */
    public static String getExt(String name) {
        String ext = null;
        if (name != null && name.lastIndexOf(".") != -1) {
            ext = name.substring(name.lastIndexOf(".") + 1);
            if (ext != null)
                ext = ext.toLowerCase();
        }
        return ext;
    }

    /**
     * Reads the whole file as UTF-8 text.
     */
    public static String readFileContent(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    /**
     * Replaces the file with the text in UTF-8; the parent folder is made when missing.
     */
    public static void writeFileContent(String path, String content) throws IOException {
        checkDir(new File(path).getParent());
        Files.write(new File(path).toPath(), content.getBytes("UTF-8"));
    }
}
