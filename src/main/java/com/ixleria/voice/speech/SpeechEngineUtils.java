/*
 * Static helpers shared by the engines and settings: listing installed TTS services, finding the
 * default engine from the secure setting, parsing and comparing locale strings, reading the
 * network type, opening a data installer, and copying or checking data files in a data directory.
 */
package com.ixleria.voice.speech;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语音引擎的工具函数.
 */
public class SpeechEngineUtils {

	/** 已安装的系统语音引擎 */
	public static class EngineInfo {
		public String label;
		public String packageName;
	}

	/** 列出已安装的系统语音引擎（提供TTS服务的程序） */
	public static ArrayList getEngines(Context context) {
		ArrayList<EngineInfo> engines = new ArrayList<EngineInfo>();
		PackageManager pm = context.getPackageManager();
		// Every service answering INTENT_ACTION_TTS_SERVICE counts as an engine, in the order
		// PackageManager returns them.
		List<ResolveInfo> services = pm.queryIntentServices(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0);
		for (ResolveInfo info : services) {
			EngineInfo engine = new EngineInfo();
			engine.label = info.loadLabel(pm).toString();
			engine.packageName = info.serviceInfo.packageName;
			engines.add(engine);
		}
		return engines;
	}

	/** 系统设置的默认引擎；未设置或未安装时为第一个已安装的引擎，没有引擎时为null */
	public static String getDefaultEngine(Context context) {
		// The secure setting holds the default engine's package and may be null.
		String pkg = Settings.Secure.getString(context.getContentResolver(), "tts_default_synth");
		ArrayList engines = getEngines(context);
		for (int i = 0; i < engines.size(); i++) {
			// The setting wins only when it names an installed engine; otherwise the first
			// installed engine is used.
			if (((EngineInfo) engines.get(i)).packageName.equals(pkg))
				return pkg;
		}
		return engines.isEmpty() ? null : ((EngineInfo) engines.get(0)).packageName;
	}

	/** 系统设置中已指定一个已安装的默认引擎 */
	public static boolean isEngineDefault(Context context) {
		String pkg = Settings.Secure.getString(context.getContentResolver(), "tts_default_synth");
		// True only when the setting itself names an installed engine; the first-engine fallback
		// does not count.
		return pkg != null && pkg.equals(getDefaultEngine(context));
	}

	/**
	 * 解析"zh_CN"、"en-US"或"eng-USA-variant"形式的语言，空串或null时返回null.
	 */
	public static Locale parseLocale(String str) {
		if (str == null)
			return null;
		// The limit of 3 keeps separators inside a variant: "en_US_POSIX_x" gives variant
		// "POSIX_x". An empty string splits to a single empty part, which the next check turns
		// into null.
		String[] parts = str.split("[-_]", 3);
		if (parts[0].length() == 0)
			return null;
		if (parts.length == 1)
			return new Locale(parts[0]);
		if (parts.length == 2)
			return new Locale(parts[0], parts[1]);
		return new Locale(parts[0], parts[1], parts[2]);
	}

	/** 语言相同，且国家相同或一方未指定国家 */
	public static boolean matchesLocale(Locale locale, String str) {
		Locale other = parseLocale(str);
		if (locale == null || other == null)
			return false;
		try {
			// Comparing ISO3 codes lets "en" and "eng" match; a code with no ISO3 form throws
			// MissingResourceException, which the catch turns into false.
			if (!locale.getISO3Language().equalsIgnoreCase(other.getISO3Language()))
				return false;
			// "zh_CN" against "zh" matches, since one side has no country; "zh_CN" against "zh_TW"
			// does not.
			return locale.getCountry().length() == 0 || other.getCountry().length() == 0
					|| locale.getISO3Country().equalsIgnoreCase(other.getISO3Country());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 当前网络类型：-1为无连接，1为wifi（ConnectivityManager.TYPE_WIFI），其它为移动等网络.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return -1;
		// getType gives ConnectivityManager constants, such as 1 for TYPE_WIFI and 0 for
		// TYPE_MOBILE.
		return info.getType();
	}

	/** 没有市场时，请已安装的引擎安装语音数据 */
	public static boolean installFromOther(Context context) {
		Intent intent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		// NEW_TASK lets a non-Activity context start the screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (context.getPackageManager().resolveActivity(intent, 0) == null)
			return false;
		context.startActivity(intent);
		return true;
	}

	/** 把raw资源复制为数据目录下的文件 */
	static void copyRaw(Context context, int resId, String dataPath, String name) {
		try {
			InputStream input = context.getResources().openRawResource(resId);
			FileOutputStream output = new FileOutputStream(new File(dataPath, name));
			byte[] buffer = new byte[8192];
			int read;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((read = input.read(buffer)) > 0)
				output.write(buffer, 0, read);
			output.close();
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed copy removes the partial file, so hasFiles does not take it as installed.
			new File(dataPath, name).delete();
		}
	}

	/** 数据目录下的文件都存在 */
	static boolean hasFiles(String dataPath, String... names) {
		if (dataPath == null)
			return false;
		for (String name : names) {
			// Only existence is checked, not size or content.
			if (!new File(dataPath, name).exists())
				return false;
		}
		return true;
	}
}
