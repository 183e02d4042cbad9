/*
 * Handles the Open choice. The entry is downloaded into the temporary directory after the same
 * containment check that DownloadConfirmListener uses, with no overwrite question.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

//下载到临时目录。
class OpenOnlyListener implements android.content.DialogInterface.OnClickListener {

	private final TransferTask owner;

	OpenOnlyListener(TransferTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		String baseDir = FileUtils.getTmpDir();
		String localPath = baseDir + owner.item.name;
		if (!isInside(baseDir, localPath)) {
			Toast.makeText(owner.activity, owner.activity.getString(ResourceIds.String.lex_download_failed), Toast.LENGTH_LONG).show();
			return;
		}
		// localPath must be set before startDownload, because both the download and
		// ProgressHandler's cleanup read it.
		owner.item.localPath = localPath;
		owner.startDownload();
	}

	private static boolean isInside(String base, String path) {
		try {
			String b = new File(base).getCanonicalPath();
			String p = new File(path).getCanonicalPath();
			// Passes only if the canonical path starts with the canonical base plus a separator.
			return p.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
