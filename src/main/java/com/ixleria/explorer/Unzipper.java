/*
 * Unzips archives and shows single files for the explorer. unzip asks first; on OK, startUnzip
 * checks the target folder, shows a cancellable progress dialog and extracts on a new thread. That
 * thread posts message 1 to UnzipResultHandler, with arg1 set to 1 on success or 0 on failure. The
 * dialog, worker, cancelled and callback fields are package-visible for that handler and for
 * UnzipCancelListener, and both receive this Unzipper.
 */
package com.ixleria.explorer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavo.tools.ZipTools;
import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.ui.ProgressDialogs;
import com.ixleria.tools.util.FileSizeFormatter;

import java.io.File;

/**
 * Unzips an archive into a folder beside it on a worker thread, and shows or opens single
 * entries. The listener hears of each finished unzip so the list can be reloaded.
 */
public class Unzipper {

	Context context;
	Dialog dialog = null;
	Thread worker = null;
	/**
	 * Cleared before each unzip starts.
	 */
	boolean cancelled = false;
	ExplorerEvents.Callback callback = null;

	private Handler handler = new UnzipResultHandler(this);

	public Unzipper(Activity activity) {
		this.context = activity;
	}

	public void setListener(ExplorerEvents.Callback listener) {
		this.callback = listener;
	}

	/**
	 * Asks first, with desc as the question.
	 */
	public void unzip(final String path, String desc) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(ResourceIds.String.lex_unzip);
		builder.setMessage(desc);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				startUnzip(path);
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/**
	 * /a/b.zip goes to /a/b, which must not exist yet.
	 */
	private void startUnzip(final String path) {
		// The folder is the path up to its last dot, so /sdcard/books/b.zip gives /sdcard/books/b;
		// the path must contain a dot.
		final File dir = new File(path.substring(0, path.lastIndexOf('.')));
		// An existing folder stops the unzip with a toast, so extracted files never mix into a
		// folder that is already there.
		if (dir.exists()) {
			Toast.makeText(context, context.getString(ResourceIds.String.lex_unzip_exists), Toast.LENGTH_LONG).show();
			return;
		}
		cancelled = false;
		// Shown before the worker starts; its cancel goes to UnzipCancelListener with this
		// Unzipper.
		dialog = ProgressDialogs.showProgress(context, true, false, new UnzipCancelListener(this));
		worker = new Thread() {
			@Override
			public void run() {
				// Runs off the UI thread; ok is the result from ZipTools, sent on as arg1 so the
				// handler can tell success from failure.
				boolean ok = ZipTools.unzipFile(new File(path), dir.getPath());
				// 1: unzip finished
				handler.sendMessage(handler.obtainMessage(1, ok ? 1 : 0, 0));
			}
		};
		worker.start();
	}

	/**
	 * Opens the file with an app that views its type.
	 */
	public void openEntry(Activity activity, FileBrowser.FileEntry entry) {
		Intent intent = FileOpener.getOpenIntent(activity, new File(entry.getFullPath()));
		// Null means the extension has no known MIME type or no installed app views it; both cases
		// give the no-software toast.
		if (intent != null) {
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, activity.getString(ResourceIds.String.lex_without_software), Toast.LENGTH_LONG).show();
		}
	}

	public void showProperties(Activity activity, FileBrowser.FileEntry entry) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(ResourceIds.Layout.lex_dlg_prop, null);
		((TextView) layout.findViewById(ResourceIds.Id.search_title)).setText(entry.name);
		((TextView) layout.findViewById(ResourceIds.Id.search_desc)).setText(entry.getFullPath());
		((TextView) layout.findViewById(ResourceIds.Id.search_size)).setText(
				activity.getString(ResourceIds.String.lex_prop_size) + FileSizeFormatter.formatSize(entry.size));
		((TextView) layout.findViewById(ResourceIds.Id.search_date)).setText(
				activity.getString(ResourceIds.String.lex_prop_date) + entry.date);
		((ImageView) layout.findViewById(ResourceIds.Id.img_icon)).setImageResource(
				entry.kind == 1 ? ResourceIds.Drawable2.lex_file_folder : IconResolver.getIconResId(entry.name, activity));

		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle(ResourceIds.String.lex_prop);
		builder.setContentView(layout);
		builder.setPositiveButton(android.R.string.ok, null);
		builder.show();
	}

	/**
	 * The name without its extension.
	 */
	public static String getDisplayName(Context context, FileBrowser.FileEntry entry) {
		// dot > 0 keeps a name whole when it starts with its only dot: book.txt gives book, while
		// .nomedia and readme stay as they are.
		int dot = entry.name.lastIndexOf('.');
		return dot > 0 ? entry.name.substring(0, dot) : entry.name;
	}
}
