/*
 * Extends InstallTools so that installing everything also copies bundled demo assets into the
 * paths BookPaths gives. Chinese locales get a help text and a UMD demo book; others get only the
 * English help text. openReader builds a one-off instance only to call updateData.
 */
package com.belvavo.book.support;

import android.content.Context;

import com.ixleria.tools.util.LanguageUtils;
import com.ixleria.voice.speech.SpeechConfig;
import com.ixleria.voice.ui.InstallTools;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReaderView extends InstallTools {
    public AssetReaderView(Context context, SpeechConfig config, InstallTools.InstallCallback callback) {
        super(context, config, callback);
    }

    public void installAll(Context context, SpeechConfig config, String text) {
        // The base install runs first and the demo files are written after it.
        super.installAll(context, config, text);
        if (LanguageUtils.isChinese()) {
            this.copyAsset(BookPaths.getDemoPath1(context), "help_zh.txt");
            this.copyAsset(BookPaths.getDemoPath2(context), "demo.umd");
        } else {
            this.copyAsset(BookPaths.getDemoPath1(context), "help_en.txt");
        }

    }

    /**
     * Streams a named asset into targetPath in 8 KB chunks and overwrites any existing file. An
     * IOException is printed and swallowed, so callers get no sign that the copy failed.
     */
    private void copyAsset(String targetPath, String assetName) {
        try {
            InputStream input = this.context.getAssets().open(assetName);
            FileOutputStream output = new FileOutputStream(targetPath);
            byte[] buffer = new byte[8192];

            while (true) {
                int read = input.read(buffer);
                // read returns -1 at the end of the stream; a 0 is also treated as the end.
                if (read <= 0) {
                    output.close();
                    input.close();
                    break;
                }

                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void openReader(Context context, SpeechConfig config, String text, boolean flag, InstallTools.InstallCallback callback) {
        (new AssetReaderView(context, config, callback)).updateData(text, flag);
    }
}
