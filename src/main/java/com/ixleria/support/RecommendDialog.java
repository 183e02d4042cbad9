/*
 * Builds the recommendation dialog from values SupportParams stored, with install, more-apps and
 * cancel buttons whose listeners route back to downloadRecommendApk and openAppUri. The dialog
 * only appears when a name and package are stored and that package is not already installed.
 */
package com.ixleria.support;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.ui.UriOpener;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.PackageUtils2;

public class RecommendDialog {

	public static void showRecommend(SupportParams params, Activity activity) {
		String name = params.getRecommendName();
		String des = params.getRecommendDesc();
		String pkg = params.getRecommendPkg();
		String path = params.getRecommendImgPath();
		if ((name == null) || (name.length() == 0)) {
			return;
		}
		if ((pkg == null) || (pkg.length() == 0)
				|| PackageUtils2.isInstalled(activity, pkg)) {
			return;
		}

		LayoutInflater factory = (LayoutInflater) activity
				.getSystemService("layout_inflater");
		LinearLayout view = (LinearLayout) factory.inflate(
				ResourceIds.LayoutIds.dlg_recommend, null);

		// The icon view keeps its layout default when the cached image path is null or the file is
		// gone, for example after UpdateChecker.fetchServerInfo deletes it.
		if (path != null && FileUtils.exists(path)) {
			ImageView img = (ImageView) view
					.findViewById(ResourceIds.ViewIds.img_icon);
			img.setImageBitmap(BitmapFactory.decodeFile(path));
		}

		TextView nameTxt = (TextView) view
				.findViewById(ResourceIds.ViewIds.txt_name);
		nameTxt.setText(name);

		// An empty description is still set; only null leaves the layout text in place.
		if ((des != null)) {
			TextView desTxt = (TextView) view
					.findViewById(ResourceIds.ViewIds.txt_desc);
			desTxt.setText(des);
		}

		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle(ResourceIds.StringIds.main_recommend);
		builder.setContentView(view);
		builder.setPositiveButton(ResourceIds.StringIds.ltools_install,
				new RecommendInstallListener(params, activity));
		builder.setNeutralButton(ResourceIds.StringIds.main_more_app,
				new RecommendMarketListener(activity, params));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	protected static void downloadRecommendApk(Activity activity,
			SupportParams params, String path) {
		// notifyId -1 is passed through to HttpTask, and the APK goes under the stored temporary
		// data path.
		ApkUpdater downloader = new ApkUpdater(activity,
				params.getTmpDataPath(), -1);
		downloader.download(path);
	}

	public static void openAppUri(Activity activity, SupportParams params) {
		UriOpener.open(params.getAppUri(), activity, false);
	}
}
