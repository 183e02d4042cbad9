package com.ixleria.explorer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Decides how a file that is not a book is opened.
 */
class FileOpener {

	/** Zip files are unzipped instead of opened. */
	static boolean isArchive(String path, Context context) {
		return path != null && path.toLowerCase(Locale.US).endsWith(".zip");
	}

	/**
	 * A view intent for the file's MIME type, or null when the type is unknown or no installed
	 * app takes it.
	 */
	static Intent getOpenIntent(Context context, File file) {
		String name = file.getName();
		// With no dot, lastIndexOf gives -1 and the whole name is the extension; "a.TXT" gives
		// "txt".
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if (mime == null) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mime);
		// Flags 0: any matching activity counts, not only those in the default category.
		if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
			return null;
		}
		return intent;
	}
}
