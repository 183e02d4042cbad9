/*
 * Checks whether the configured speech engine can run and, when it cannot, shows one dialog that
 * leads the user to a fix: installing an engine, opening system text-to-speech settings, checking
 * the network or changing engines. Each dialog button is a small listener class holding this
 * checker and reading its settings, hideCheckBox and listeners fields. checkEngine is the entry
 * point; after a successful check it may also recommend a preferred engine, at most once until
 * resetPrompt. getInstance keeps one shared checker, so prompt state and the continue choice
 * persist across callers.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.util.LanguageUtils;
import com.ixleria.tools.util.NetworkUtils;
import com.ixleria.tools.util.PackageUtils;
import com.ixleria.tools.util.PackageUtils2;
import com.belvavo.book.R;
import com.ixleria.voice.speech.SpeechEngine;
import com.ixleria.voice.speech.SpeechEngineUtils;

import java.util.ArrayList;

/**
 * 检查语音引擎安装设置.
 */
public class TtsSetupChecker {

	/**
	 * 检查完毕或取消后的回调函数.
	 */
	public interface EngineCheckListener {
		/** 当被用户点继续时的回调函数 */
		public void onContinue();
	}

	/** 已显示过设置提示 */
	private boolean promptShown = false;

	/** 用户已指明以继续方式进入 */
	boolean continueAllowed = false;

	/** 监听者 */
	ArrayList listeners = new ArrayList();

	/** 保存用户的设置对象 */
	TtsSettings settings = null;

	/** 不再显示提示的选择框 */
	CheckBox hideCheckBox = null;

	private static TtsSetupChecker instance = null;

	/**
	 * Later calls return the first instance and ignore their argument, even when it is a different
	 * settings object.
	 */
	public static TtsSetupChecker getInstance(TtsSettings in_settings) {
		if (instance == null) {
			instance = new TtsSetupChecker(in_settings);
		}
		return instance;
	}

	/**
	 * Public, so callers can still build separate checkers whose prompt and continue state is not
	 * shared with the singleton.
	 */
	public TtsSetupChecker(TtsSettings ttsSettings) {
		settings = ttsSettings;
	}

	/**
	 * 检查引擎设置或者安装是否正确.
	 * <p>设置不正确时弹框提示用户；返回结果表示是否需要继续进行之后的操作。
	 * 
	 * @param context 上下文
	 * @param engine 语音合成引擎（可能为空）
	 * @return 当设置正确时返回true
	 */
	public boolean checkEngine(Context context, SpeechEngine engine) {
		// Stays false; it is returned when engine is null, or when the engine is not ready in a
		// mode other than 1 while an SD card is present, and in that last case no dialog is shown.
		boolean result = false;

		if (engine != null) {
			if (!isEngineReady(engine)) {
				// The SD card check comes first, so without a card only that dialog appears,
				// whatever the mode.
				if (!NetworkUtils.hasSdcard(context)) {
					showNoSdcardDialog(context);
					return false;
				}
				else if (settings.getEngineMode() == 1) {
					// 对于系统语音引擎
					if (!settings.hasEngines(context)) {
						showNoEngineDialog(context); // 没有装系统语音库，提示安装
					} 
					else if (!settings.hasMatchingLocale(context)) {
						showUnsupportedLanguageDialog(context); // 系统语音库不支持指定的语言，提示到系统库设置
					}
					else if (!SpeechEngineUtils.isEngineDefault(context)) {
						showNeedSetDialog(context); // 提示到系统库设置
					}
					else {
						showNeedCheckDialog(context); // 提示检查
					}
					// Mode 1 always fails here after exactly one dialog, since the final else
					// covers every remaining case.
					return false;
				}
			}
			else {
				// A ready engine in mode 2 must also pass the network checks; other modes go
				// straight to the recommendation step.
				if (settings.getEngineMode() == 2) {
					// 是否符合在线播放的其他条件（如有网络等）
					int netType = SpeechEngineUtils.getNetworkType(context);
					// A type of -1 gets the no-network dialog; any other type except 1 gets the
					// continue prompt until the user presses continue, e.g. type 0 with
					// continueAllowed false returns false, and after ContinueListener runs the
					// same call returns true.
					if (netType == -1) {
						// 如果没有网络连接，则提示检查网络
						showNoNetworkDialog(context);
						return false;
					} else if (!continueAllowed && netType != 1 && netType != -1) {
						// 如果有网络但不是在wifi下，则提示用户是否继续
						showNoWifiDialog(context);
						return false;
					}
				}

				// 判断是否显示“提升音质”对话框
				maybeShowRecommend(context);
				// True is returned whether or not a recommendation dialog appeared.
				return true;
			}
		}

		return result;
	}

	/** 当需要推荐或安装引擎时显示的文本 */
	private String getRecommendText(Context context) {
		// Mode 2 gets the online text, modes 3 and 4 the local text, and every other mode the
		// quality text.
		if (settings.getEngineMode() == 2) {
			return context.getString(R.string.lvoice_online_recommend_sys_engine);
		} else if (settings.getEngineMode() == 4 || settings.getEngineMode() == 3) {
			return context.getString(R.string.lvoice_local_recommend_sys_engine);
		} else {
			return context.getString(R.string.lvoice_improve_quality);
		}
	}

	public boolean isEngineReady(SpeechEngine engine) {
		return engine == null ? true : engine.isReady();
	}

	/** 提示无网络连接 */
	private void showNoNetworkDialog(Context context) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(context.getString(R.string.ltools_info));
		builder.setMessage(context.getString(R.string.lvoice_online_without_net));
		// The positive button opens the engine list through OpenSettingsListener; cancel only
		// closes the dialog.
		builder.setPositiveButton(R.string.lvoice_setting, new OpenSettingsListener(this, context));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/** 提示非wifi下继续询问 */
	private void showNoWifiDialog(Context context) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(context.getString(R.string.ltools_info));
		builder.setMessage(context.getString(R.string.lvoice_online_without_wifi));
		// Continue sits on the negative button and cancel on the positive one; only continue sets
		// continueAllowed and notifies listeners.
		builder.setNegativeButton(R.string.lvoice_continue, new ContinueListener(this));
		builder.setPositiveButton(android.R.string.cancel, null);
		builder.show();
	}

	/** 打开市场，以下载安装推荐的语音引擎 */
	final void openMarket(Context context) {
		// The recommended package follows the settings locale, not the device language; without a
		// market the Chinese branch first tries installFromOther and shows the toast only if that
		// returns false.
		if (LanguageUtils.isChinese(settings.getLocale())) {
			if (PackageUtils.hasMarket(context)) {
				PackageUtils.openMarket(context, "com.iflytek.speechcloud"); // 中文
			} else {
				if (!SpeechEngineUtils.installFromOther(context)) {
					Toast.makeText(context, R.string.lvoice_without_market, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			if (PackageUtils.hasMarket(context)) {
				PackageUtils.openMarket(context, "com.google.android.tts"); // 非中文
			} else {
				Toast.makeText(context, R.string.lvoice_without_market, Toast.LENGTH_LONG).show();
			}
		}
	}

	/** 视情况推荐语音引擎 */
	private void maybeShowRecommend(Context context) {
		// 用户允许推荐、允许显示提升音质的对话框、本次尚未弹出过且未使用推荐引擎时提示
		if (settings.getEngineSetting() == 0 && (settings.getEngineMode() == 2 || settings.getEngineMode() == 4)) {
			if (settings.getSettings().isShowRecommend() && !promptShown && !isRecommendedEngineActive(context)) {
				if (isRecommendedEngineInstalled(context)) {
					// Set before showing, so a later successful check does not show the prompt
					// again.
					promptShown = true;
					showSetDialog(context, getRecommendText(context), true); // 推荐的语音引擎已安装，提示用户设置一下
				} else {
					// When the engine is missing and there is no market, nothing is shown and
					// promptShown stays false, so the next check tries again.
					if (PackageUtils.hasMarket(context)) {
						promptShown = true;
						// 询问是否要安装更好的语音引擎
						showInstallDialog(context, getRecommendText(context), true);
					}
				}
			}
		}
	}

	/** 无语音引擎时，提示安装 */
	public void showNoEngineDialog(Context context) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(context.getString(R.string.ltools_info));
		builder.setMessage(context.getString(R.string.lvoice_sys_no_engine));
		builder.setPositiveButton(R.string.ltools_install, new InstallClickListener(this, context));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/** 提示到系统的“语音输出”页面设置语音库 */
	private void showNeedSetDialog(Context context) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(context.getString(R.string.ltools_info));
		// The message puts the display language of the settings locale between two resource
		// strings.
		builder.setMessage(context.getString(R.string.lvoice_sys_need_set1) + settings.getLocale().getDisplayLanguage() + context.getString(R.string.lvoice_sys_need_set2));
		builder.setPositiveButton(R.string.lvoice_setting, new OpenTtsSettingsListener(this, context));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/** 打开系统的“语音输出”设置界面 */
	public void openTtsSettings(Context context) {
		// A null intent or any exception while building or starting it ends in the no-settings
		// dialog.
		try {
			Intent intent = buildTtsSettingsIntent(context);
			if (intent != null) {
				// NEW_TASK lets the activity start from a context that is not an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				showNoTtsSettingDialog(context);
			}
		} catch (Exception e) {
			showNoTtsSettingDialog(context);
		}
	}

	private Intent buildTtsSettingsIntent(Context context) {
		// Probes the known settings activity names in order and returns an intent for the first
		// that exists, or null when none does.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (PackageUtils2.hasActivity(context, "com.android.settings.TextToSpeechSettings")) {
			// On SDK 11 to 13 the general settings screen is opened instead of the specific page,
			// even though the page exists; SDK 14 does the same in the next branch.
			if (android.os.Build.VERSION.SDK_INT >= 11 && android.os.Build.VERSION.SDK_INT <= 13) { // 3.0, 3.1, 3.2
				intent.setAction(Settings.ACTION_SETTINGS);
			} else {
				intent.setClassName("com.android.settings", "com.android.settings.TextToSpeechSettings");
			}
		} else if (PackageUtils2.hasActivity(context, "com.android.settings.Settings$TextToSpeechSettingsActivity")) {
			if (android.os.Build.VERSION.SDK_INT == 14) { // 4.0
				intent.setAction(Settings.ACTION_SETTINGS);
			} else {
				intent.setClassName("com.android.settings", "com.android.settings.Settings$TextToSpeechSettingsActivity");
			}
		} else if (PackageUtils2.hasActivity(context, "com.google.tv.settings.TextToSpeechSettingsTop")) { // for google tv
			intent.setClassName("com.google.tv.settings", "com.google.tv.settings.TextToSpeechSettingsTop");
		} else {
			// 找不到语音输出设置页
			intent = null;
		}
		return intent;
	}

	/** 重新检查 */
	private void showNeedCheckDialog(Context context) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(context.getString(R.string.ltools_info));
		
		// A null label drops the engine name from the message but keeps both text pieces.
		String defaultEngine = PackageUtils2.getAppLabel(context, settings.getPackageOrDefault(context));
		if (defaultEngine == null)
			builder.setMessage(context.getString(R.string.lvoice_sys_need_checked1) + " " + context.getString(R.string.lvoice_sys_need_checked2));
		else 
			builder.setMessage(context.getString(R.string.lvoice_sys_need_checked1) + " " + defaultEngine + " " + context.getString(R.string.lvoice_sys_need_checked2));
		builder.setPositiveButton(R.string.lvoice_setting, new RetrySettingsListener(this, context));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/** 需要sdcard时提示无sdcard */
	private void showNoSdcardDialog(Context context) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(context.getString(R.string.ltools_info));
		builder.setMessage(R.string.ltools_without_sdcard);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/** 提示无法打开系统文本设置页面 */
	private void showNoTtsSettingDialog(Context context) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(context.getString(R.string.ltools_info));
		builder.setMessage(R.string.lvoice_without_tts_setting);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/**
	 * 显示一条消息，根据机器上已安装的语音引擎的不同，显示不同对话框.
	 * 
	 * @param message 其它消息
	 */
	public void showRecommendMessage(Context context, String message) {
		// Unlike maybeShowRecommend this ignores promptShown, the mode and the show-recommend
		// setting, and never offers the hide box; the newline separates the caller's message from
		// the recommendation text.
		if (isRecommendedEngineActive(context)) {
			showMessageDialog(context, message); // 正在使用推荐引擎时，只显示其它消息
		} else {
			if (isRecommendedEngineInstalled(context)) {
				showSetDialog(context, message + "\n", false); // 推荐的语音引擎已安装，提示用户设置一下
			} else {
				if (PackageUtils.hasMarket(context))
					showInstallDialog(context, message + "\n", false);
				else
					showMessageDialog(context, message);
			}
		}
	}

	/** 当前是否已经使用了推荐引擎 */
	private boolean isRecommendedEngineActive(Context context) {
		// Only mode 1 can report the recommended engine as active; every other mode yields false,
		// so in modes 2 and 4 maybeShowRecommend never skips for this reason.
		boolean result = false;

		if (settings.getEngineMode() == 1) {
			String defaultEngine = settings.getPackageOrDefault(context);
			if (defaultEngine != null) {
				if (LanguageUtils.isChinese(settings.getLocale())) // 是否在中文环境
					result = defaultEngine.equalsIgnoreCase("com.iflytek.speechcloud"); // 中文
				else
					result = defaultEngine.equalsIgnoreCase("com.google.android.tts"); // 非中文
			}
		}

		return result;
	}

	/** 当前推荐引擎是否已经安装 */
	private boolean isRecommendedEngineInstalled(Context context) {
		return PackageUtils2.isInstalled(context, LanguageUtils.isChinese(settings.getLocale()) ? "com.iflytek.speechcloud" : "com.google.android.tts");
	}

	/** 推荐的语音引擎未安装：询问是否要安装 */
	private void showInstallDialog(Context context, String text, boolean checked) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(context.getString(R.string.ltools_info));

		String message;
		if (LanguageUtils.isChinese(settings.getLocale())) { // 是否在中文环境
			message = context.getString(R.string.lvoice_recommend_ifly); // 中文
		} else
			message = context.getString(R.string.lvoice_recommend_google); // 非中文
		// The caller's text, when given, is put before the recommendation text.
		if (text != null)
			message = text + message;

		// With checked true the text goes into an inflated layout with the hide box, and
		// hideCheckBox is replaced by that new, unticked box; otherwise the field is set to null
		// so this dialog's listeners skip the hide setting.
		if (checked) {
			// 设置不再提示选择框
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.ltools_dlg_check, null);
			((TextView) contentView.findViewById(R.id.txt_info)).setText(message);
			hideCheckBox = (CheckBox) contentView.findViewById(R.id.check_hide);
			hideCheckBox.setChecked(false);

			builder.setContentView(contentView);
		} else {
			builder.setMessage(message);
			hideCheckBox = null;
		}
		// Both buttons apply the hide box; install then also opens the market.
		builder.setPositiveButton(R.string.ltools_install, new InstallCheckedListener(this, context));
		builder.setNegativeButton(android.R.string.cancel, new HideCheckboxListener(this));
		builder.show();
	}

	/** 显示对话框，提示用户 */
	private void showMessageDialog(Context context, String message) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(R.string.ltools_info);
		builder.setMessage(message);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/** 推荐的语音引擎已安装，提示用户进行设置 */
	private void showSetDialog(Context context, String text, boolean checked) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(R.string.ltools_info);
		String message;
		if (LanguageUtils.isChinese(settings.getLocale())) {
			// 是否在中文环境
			message = context.getString(R.string.lvoice_set_ifly); // 中文
		} else
			message = context.getString(R.string.lvoice_set_google); // 非中文

		if (text != null)
			message = text + message;

		// Same layout handling as showInstallDialog, so the shared hideCheckBox always refers to
		// the most recently built dialog.
		if (checked) {
			// 设置不再提示选择框
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.ltools_dlg_check, null);
			((TextView) contentView.findViewById(R.id.txt_info)).setText(message);
			hideCheckBox = (CheckBox) contentView.findViewById(R.id.check_hide);
			hideCheckBox.setChecked(false);

			builder.setContentView(contentView);
		} else {
			builder.setMessage(message);
			hideCheckBox = null;
		}
		// Settings applies the hide box and then shows the engine menu; cancel applies the hide
		// box only.
		builder.setPositiveButton(R.string.lvoice_setting, new SettingsCheckedListener(this, context));
		builder.setNegativeButton(android.R.string.cancel, new CancelCheckboxListener(this));
		builder.show();
	}

	/** 系统语音库不支持指定的语言，提示到设置页面设置 */
	private void showUnsupportedLanguageDialog(Context context) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(R.string.ltools_info);

		// 尚未选择引擎包
		if (settings.getSavedPackage(context) == null) {
			// With no saved package the engine name is left out; otherwise its app label is quoted
			// before the language name.
			builder.setMessage(context.getString(R.string.lvoice_engine_not_support_lang1) 
					+ " " + context.getString(R.string.lvoice_engine_not_support_lang2) 
					+ " \"" + settings.getLocale().getDisplayName() + "\" " + context.getString(R.string.lvoice_engine_not_support_lang3));
		} else {
			builder.setMessage(context.getString(R.string.lvoice_engine_not_support_lang1) 
					+ " \"" + PackageUtils2.getAppLabel(context, settings.getSavedPackage(context)) + "\" " + context.getString(R.string.lvoice_engine_not_support_lang2) 
					+ " \"" + settings.getLocale().getDisplayName() + "\" " + context.getString(R.string.lvoice_engine_not_support_lang3));
		}
		builder.setPositiveButton(R.string.lvoice_setting, new SettingsFallbackListener(this, context));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/** 重置提示状态 */
	public void resetPrompt() {
		// Lets maybeShowRecommend prompt again on the next successful check.
		promptShown = false;
	}

	/** 添加回调函数 */
	public void addListener(EngineCheckListener l) {
		// Duplicates are allowed, so a listener added twice is called twice by ContinueListener.
		listeners.add(l);
	}

	/** 移除回调函数 */
	public void removeListener(EngineCheckListener l) {
		listeners.remove(l);
	}
}
