/*
 * Installs speech data into a directory and reports the outcome to an optional callback, either on
 * a background thread behind a progress dialog or on the caller's thread. updateData decides
 * whether work is needed from the stored and current version codes, the reinstall flag, the data
 * checks and whether the language is Chinese. Both install paths end by posting message 1 to
 * InstallHandler, which calls onInstallResult; that stamps the app version code into the config
 * and saves it before the callback runs. installAll is the override point for installing other
 * data.
 */
package com.ixleria.voice.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.ixleria.tools.ui.ProgressDialogs;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.LanguageUtils;
import com.ixleria.tools.util.NetworkUtils;
import com.ixleria.voice.speech.BaiduSpeech;
import com.ixleria.voice.speech.SpeechConfig;
import com.ixleria.voice.speech.SpeechIOffline;
import com.ixleria.voice.speech.SpeechLocal;

import java.io.File;

/**
 * 安装数据的辅助类.
 */
public class InstallTools {
	static final String TAG = "InstallTools"; // 日志标识
	/**
	 * Static and shared by all instances; when true it adds logging and a five-second pause before
	 * the threaded install.
	 */
	static boolean debugEnabled = false; // 是否开启调试日志
	/**
	 * Read once from the package manager and then shared; if the lookup fails it stays -1 and the
	 * next constructor retries.
	 */
	private static int appVersionCode = -1; // 程序版本号
	/**
	 * Non-null while a threaded install is running; InstallHandler dismisses and clears it.
	 */
	Dialog dialog = null; // 进度对话框

	/**
	 * 安装结束后的回调函数.
	 */
	public interface InstallCallback {
		public void onResult(boolean isCompleted);
	}
	
	/**
	 * 安装数据.
	 * 
	 */
	public class DelayedInstallThread extends Thread {
		public void run() {
			// 调试模式下可等5秒，方便观察进度框
			if (debugEnabled) {
				try {
					Thread.sleep(5000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 开始安装
			installAll(context, speechConfig, dataPath + File.separatorChar);
			handler.sendMessage(handler.obtainMessage(1));
		}
	}

	private String dataPath = null; // 数据路径

	/** 引擎参数 */
	protected SpeechConfig speechConfig = null;

	/** 安装完毕后的回调函数 */
	protected InstallCallback callback = null;

	protected Context context = null; // 上下文
	private boolean dataInstalled = false;
	/**
	 * Created on the constructing thread, so its messages are handled on that thread's looper.
	 */
	private Handler handler = new InstallHandler(this);

	public InstallTools(Context context, SpeechConfig speechConfig,
			InstallCallback callback) {
		this.context = context;
		this.speechConfig = speechConfig;
		this.callback = callback;
		
		if (appVersionCode == -1) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
				appVersionCode = info.versionCode;
				if (debugEnabled)
					Log.d(TAG, "appVersionCode " + appVersionCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 如果数据存在，直接结束；否则开始启动安装，并显示进度对话框.
	 * 
	 * @param dataPath 数据路径
	 * @param versionChanged true指示需要重新安装
	 */
	public void checkAndInstall(String dataPath, boolean versionChanged) {
		this.dataPath = dataPath;

		if (debugEnabled)
			Log.d(TAG, "onCreate(), with " + dataPath);

		// A null path always leads to message 2, even when versionChanged is true.
		if (dataPath != null && (!isDataReady(context, speechConfig, dataPath)
				|| versionChanged)) {
			startDelayedInstall();
		} else {
			handler.sendMessage(handler.obtainMessage(2));
		}
	}

	/**
	 * 判断数据是否已安装.
	 * 
	 * @return true为已安装
	 */
	public static boolean isDataReady(Context context, SpeechConfig speechConfig,
			String dataPath) {
		return SpeechLocal.checkData(context, speechConfig, dataPath)
				&& BaiduSpeech.checkData(context, speechConfig, dataPath)
				&& SpeechIOffline.checkData(context, speechConfig, dataPath);
	}

	/**
	 * 安装语音数据.
	 * 
	 * @param dataPath 数据路径 
	 */
	public static void installData(Context context, SpeechConfig speechConfig, String dataPath) {
		if (debugEnabled)
			Log.d(TAG, "createData to " + dataPath);

		// Outside a Chinese-language setting nothing is created or installed.
		if (LanguageUtils.isChinese()) {

			FileUtils.makeDirs(dataPath); // 保证目录存在

			if (!SpeechLocal.checkData(context, speechConfig, dataPath))
				SpeechLocal.installData(context, dataPath);

			if (!BaiduSpeech.checkData(context, speechConfig, dataPath))
				BaiduSpeech.installData(context, dataPath);

			if (!SpeechIOffline.checkData(context, speechConfig, dataPath))
				SpeechIOffline.installData(context, dataPath);
		}
	}

	/**
	 * 在线程中开始安装，并显示进度对话框.
	 */
	private void startDelayedInstall() {
		// A non-null dialog means an install is already running, so a second call starts no new
		// thread.
		if (dialog == null) {
			new DelayedInstallThread().start();
			dialog = ProgressDialogs.showProgress(context, false, false, null);
		}
	}

	/**
	 * 安装子类化接口，使可安装不同数据.
	 * 
	 * @param context 上下文
	 * @param speechConfig 引擎参数
	 * @param dataPath 安装目标路径
	 */
	public void installAll(Context context, SpeechConfig speechConfig,
			String dataPath) {
		installData(context, speechConfig, dataPath); // 子类化此函数安装自定义数据
	}

	/**
	 * 处理安装结果.
	 * 
	 * @param success 是否安装成功
	 */
	protected void onInstallResult(boolean success) {
		// Only a success records the current app version code, so the next updateData sees no
		// version change.
		if (success) {
			if (debugEnabled)
				Log.d(TAG, "params version code " + speechConfig.getVersionCode());
			
			speechConfig.setVersionCode(appVersionCode);
			speechConfig.save();
		}

		if (callback != null) {
			callback.onResult(success);
		}
	}

	/**
	 * 对数据重新检查，之后根据结果决定是否重新安装资源文件.
	 * 
	 * @param dataPath 数据路径
	 * @param useThread 是否在线程中完成
	 */
	public void updateData(String dataPath, boolean useThread) {		
		// Without an SD card the callback gets false and nothing is installed.
		if (!NetworkUtils.hasSdcard(context) && callback != null) {
			callback.onResult(false);
			return;
		}
		
		// Any mismatch with the cached app version, or the config's reinstall flag, forces
		// reinstalling.
		boolean versionChange = false;

		// 版本是否改变
		if (speechConfig.getVersionCode() != appVersionCode)
			versionChange = true;

		if (speechConfig.needsReinstall())
			versionChange = true;

		// 检查是否已存在数据
		if (isDataReady(context, speechConfig, dataPath)
				&& LanguageUtils.isChinese()) {
			dataInstalled = true;
		}

		FileUtils.makeDirs(dataPath);
		
		// 需要安装数据
		if (versionChange || !dataInstalled && LanguageUtils.isChinese()) {
			if (useThread) {
				checkAndInstall(dataPath, versionChange);
			} else {
				// The inline install runs on the caller's thread; the callback still comes later,
				// when the handler processes message 1.
				installAll(context, speechConfig, dataPath + File.separatorChar);
				handler.sendMessage(handler.obtainMessage(1));
			}
		} else {
			if (callback != null) {
				// 不用安装数据
				callback.onResult(false);
			}
		}
	}
}
