package com.belvavo.explorer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.belvavo.book.R;
import com.belvavo.tools.FileTools;

import java.io.File;

/**
 * File types of the explorer: the row icon, archives to unzip, and the system's viewer for other
 * files.
 */
public class ExFileType {

	/**
	 * Names known to ExInterface win; -1 means none, and then only jpg and jpeg get a picture
	 * icon, everything else the unknown icon.
	 */
	public static int getRes(String name, Context ctx) {
		int res = ExInterface.getSpecialRes(name, ctx);
		if (res == -1) {
			String ext = FileTools.getExt(name);
			res = ("jpg".equals(ext) || "jpeg".equals(ext)) ? R.drawable.ex_jpg : R.drawable.ex_unknown;
		}
		return res;
	}

	public static boolean isZipFile(String path, Context ctx) {
		return "zip".equals(FileTools.getExt(path));
	}

	public static boolean isEpubBook(String path, Context ctx) {
		return "epub".equals(FileTools.getExt(path));
	}

	/**
	 * A VIEW intent for the file with the type its extension names, or null when no installed app
	 * takes it.
	 */
	public static Intent getDefaultIntent(Context ctx, File file) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileTools.getExt(file.getName()));
		if (type == null) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type);
		// MATCH_DEFAULT_ONLY counts only activities in the default category, which are the ones
		// startActivity can pick for this intent.
		if (ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
			return null;
		}
		return intent;
	}
}
