// Stand-in for the Baidu mobads SDK: the download manager; it downloads nothing.
package com.baidu.mobads.openad.download;

import android.content.Context;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloaderManager;

public class OAdDownloadManager implements IOAdDownloaderManager {
    private static final OAdDownloadManager instance = new OAdDownloadManager();

    public static OAdDownloadManager getInstance(Context context) {
        return instance;
    }
}
