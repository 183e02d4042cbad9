package com.ixleria.explorer;

import android.content.Context;

import java.io.File;

class FileAvailability {

	/**
	 * Whether a remote file was already downloaded into the download folder.
	 */
	static boolean isLocal(String remotePath, Context context) {
		// Only the file name is compared, so any local file of that name counts; getRootDir must
		// end with a separator.
		return new File(FileUtils.getRootDir() + new File(remotePath).getName()).exists();
	}
}
