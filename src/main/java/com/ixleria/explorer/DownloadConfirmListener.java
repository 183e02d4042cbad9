/*
 * Handles the Download choice by placing the entry in the root directory. A name whose canonical
 * path leaves that directory is refused with a toast. An existing file leads to the overwrite
 * question; otherwise the download starts at once.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixleria.tools.util.FileUtils;

import java.io.File;
import java.io.IOException;

// 确认下载到下载目录。
class DownloadConfirmListener implements android.content.DialogInterface.OnClickListener {

	private final TransferTask owner;

	DownloadConfirmListener(TransferTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		String baseDir = com.ixleria.explorer.FileUtils.getRootDir();
		String localPath = baseDir + owner.item.name;
		if (!isInside(baseDir, localPath)) {
			Toast.makeText(owner.activity, owner.activity.getString(ResourceIds.String.lex_download_failed), Toast.LENGTH_LONG).show();
			return;
		}
		owner.item.localPath = localPath;
		if (FileUtils.exists(owner.item.localPath)) {
			owner.confirmOverwrite();
		} else {
			Toast.makeText(owner.activity, owner.activity.getString(ResourceIds.String.lex_download_to) + owner.item.localPath, Toast.LENGTH_LONG).show();
			owner.startDownload();
		}
	}

	private static boolean isInside(String base, String path) {
		try {
			String b = new File(base).getCanonicalPath();
			String p = new File(path).getCanonicalPath();
			// The base gets a trailing separator, so a sibling such as /base2 cannot pass for
			// /base, and the base itself fails. For example, /base/../x becomes /x and is refused.
			// An IOException counts as outside.
			return p.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
