/*
 * Android service that reports ad events and serves configuration to bound clients. Started
 * intents go through onStartCommand to reportEvent. There the event is either forwarded to the
 * EventReporter created in onCreate, or placeholders are filled into third-party URLs, each of
 * which is handed to its own thread. Bound clients get the service object itself through
 * ServiceBinder. They call requestConfig, whose requesters are kept per layer type so onUnbind can
 * cancel one, or getResultBeanByLocalConfig for stored or cached configuration.
 */
package com.zennorel.android.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;

import com.zennorel.android.sdk.common.AwCommonUtils;
import com.zennorel.android.sdk.device.DeviceInfo;
import com.zennorel.android.sdk.beans.AwResultBean;
import com.zennorel.android.sdk.config.DefaultConfig;
import com.zennorel.android.sdk.j.ConfigCallback;
import com.zennorel.android.sdk.j.ConfigRequester;
import com.zennorel.android.sdk.j.EventReporter;
import com.zennorel.android.sdk.publish.enumbean.LayerType;
import com.zennorel.android.sdk.utils.AppInitializer;
import com.zennorel.android.sdk.utils.Logger;
import com.zennorel.android.sdk.utils.ProviderRegistry;
import com.zennorel.android.sdk.utils.c.LocationProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 广告事件上报服务
 * 
 */
public final class AwClothEventService extends Service {

	private static final boolean onoff = true;
	private final static String TAG = "AwClothEventReportService";
	/**
	 * 事件上报通道
	 */
	private EventReporter reporter;

	/**
	 * One binder per service instance; every bind returns it, so all bound clients share this
	 * service object.
	 */
	private AwClothEventService.ServiceBinder mBinder = new AwClothEventService.ServiceBinder(
			this);

	private LocationProvider loc;

	/**
	 * Created on the first requestConfig and keyed by LayerType.getType(). A second request for
	 * the same type replaces the first, and only the latest one can be cancelled on unbind.
	 */
	public Map<String, ConfigRequester> requests = null;

	private ArrayList<String> regProviders = null;

	private void putConfigRequester(LayerType type, ConfigRequester requester) {
		if (requests == null) {
			requests = new HashMap<String, ConfigRequester>();
		}
		requests.put(type.getType(), requester);
	}

	private void report(String[] lstStr) {
		for (String str : lstStr) {
			Logger.debug(TAG, "上报:" + str, onoff);
			requestThird(str);
		}
	}

	/**
	 * 数据上报
	 * 
	 * @param intent
	 */
	private void reportEvent(Intent intent) {
		String action = intent.getAction();
		// Dispatch is by action alone. An intent without an action throws here, and any other
		// action is ignored.
		if (action.equals("aw_action_report")) {
			int typ, bkAndaction;
			boolean isjj;
			String appid, ggid, rid, keystr, nwid, layer, data;

			intent.getBundleExtra("extraBundle");
			typ = intent.getIntExtra("typ", 0);
			nwid = intent.getStringExtra("nwid");
			bkAndaction = intent.getIntExtra("bkAndaction", 0);
			data = intent.getStringExtra("eventBundle");
			appid = intent.getStringExtra("appid");
			ggid = intent.getStringExtra("ggid");
			layer = intent.getStringExtra("layer");
			keystr = intent.getStringExtra("keystr");
			rid = intent.getStringExtra("rid");
			isjj = intent.getBooleanExtra("isjj", false);

			// Extras pass through as read: missing strings arrive as null, missing typ and
			// bkAndaction as 0, and missing isjj as false.
			reporter.report(layer, typ, nwid, bkAndaction, data, keystr, appid,
					ggid, rid, isjj);
		} else if (action.equals("aw_dsp_jb")) {
			String bundle[] = intent
					.getStringArrayExtra("urls");
			// This action requires the urls array. The copy has the same length, and null entries
			// are copied as null without substitution.
			String bundleReal[] = new String[bundle.length];
			for (int i = 0; i < bundle.length; i++) {
				String rawUrl = bundle[i];
				if (rawUrl != null) {
					// Every #ADBANA_...# token in a non-null URL is replaced. For example,
					// os=#ADBANA_OS#&t=#ADBANA_TS# becomes os=android&t= followed by the current
					// time in milliseconds. Device values are appended to "", so a null value is
					// written as the text null.
					Location location = LocationProvider.getInstance().getLastLocation(
							this.getApplicationContext());
					// 设置上报格式
					rawUrl = rawUrl
							.replace("#ADBANA_SDK_VER#", "214")
							.replace(
									"#ADBANA_DID#",
									DeviceInfo.getDid(this
											.getApplicationContext()) + "")
							.replace(
									"#ADBANA_IMEI#",
									DeviceInfo.getImei(this
											.getApplicationContext()) + "")
							.replace(
									"#ADBANA_MAC#",
									DeviceInfo.getMac(this
											.getApplicationContext()) + "")
							.replace(
									"#ADBANA_ANID#",
									DeviceInfo.getAnid(this
											.getApplicationContext()) + "")
							.replace("#ADBANA_TS#",
									System.currentTimeMillis() + "")
							.replace("#ADBANA_ADIP#", DefaultConfig.ip + "")
							.replace("#ADBANA_OS#", "android")
							.replace("#ADBANA_OSV#",
									DeviceInfo.getOsVersion());

					// Without a location, both coordinates become 0.0, so these two tokens are
					// always filled.
					if (location != null) {
						rawUrl = rawUrl
								.replace("#ADBANA_LAT#",
										location.getLatitude() + "")
								.replace("#ADBANA_LNG#",
										location.getLongitude() + "");
					} else {
						rawUrl = rawUrl.replace("#ADBANA_LAT#", "0.0").replace(
								"#ADBANA_LNG#", "0.0");
					}

				}
				bundleReal[i] = rawUrl;
			}
			// An empty array reports nothing. Otherwise each entry, null ones included, is logged
			// and passed to requestThird.
			if (bundleReal.length > 0) {
				this.report(bundleReal);
			}
		}
	}

	/**
	 * 数据上报给第三方的方法
	 * 
	 * @param url
	 *            url
	 */
	private void requestThird(String url) {
		Logger.info(TAG, "准备上报第三方", onoff);
		// Each URL gets a new thread, so reports run off the calling thread with no ordering
		// between them.
		Runnable run = new ThirdReportRunnable(url);
		new Thread(run).start();
	}

	public final AwResultBean getResultBeanByLocalConfig(String appid,
			String cacheKey) {
		// Stored configuration for this appid takes priority. The cache under cacheKey is read
		// only when the stored string is empty.
		String localData = AwCommonUtils.getStoredString(this.getApplicationContext(),
				"29b2e3aa7596f75d0fda1f1f56183907", appid, null);
		if (!AwCommonUtils.isNotEmpty(localData)) {
			String cache = AwCommonUtils.readCache(this.getApplicationContext(),
					cacheKey);
			if (AwCommonUtils.isNotEmpty(cache)) {
				try {
					String decodeStr = AwCommonUtils.decode(cache);
					JSONObject json = new JSONObject(decodeStr);
					// regionoptimize selects the payload shape: 0 means data is the configuration
					// text itself, and 1 means data holds cn and other variants chosen by device
					// language. For example, with 1 and language en_US the other string is used.
					// Any other value leaves realData empty, parsing it throws, and the method
					// returns null.
					int regionoptimize = json.getInt("regionoptimize");
					String realData = "";
					if (0 == regionoptimize) {
						realData = json.getString("data");
					} else if (1 == regionoptimize) {
						JSONObject lo = json.getJSONObject("data");
						if ("zh_CN".equals(DeviceInfo
								.getLanguage()))
							realData = lo.getString("cn");
						else
							realData = lo.getString("other");
					}
					Logger.trace(TAG, "[offline_config]:" + decodeStr, onoff);
					AwResultBean bean = AwCommonUtils.parseBean(
							new JSONObject(realData), AwResultBean.class);
					// A cached bean is accepted only with at least one ns entry, whereas the
					// stored path returns any bean that parses.
					if (null != bean && null != bean.getNs()
							&& bean.getNs().size() > 0) {
						return bean;
					}
				} catch (Exception e) {
					Logger.error(TAG, "", e, onoff);
				}
			}

		} else {
			try {
				AwResultBean bean = AwCommonUtils.parseBean(new JSONObject(localData),
						AwResultBean.class);
				if (null != bean) {
					return bean;
				}
			} catch (Exception e) {
				Logger.error(TAG, "", e, onoff);
			}
		}
		// Reached when nothing is stored or cached, when parsing fails, or when the cached bean
		// has no ns entries.
		return null;

	}

	@Override
	public final IBinder onBind(Intent arg0) {
		Logger.debug(TAG, "event service onbind", onoff);
		return mBinder;
	}

	@Override
	public final void onCreate() {
		Logger.verbose(TAG, "event service created", onoff);

		loc = LocationProvider.getInstance();
		reporter = new EventReporter(this.getApplicationContext());
		AppInitializer.init(this.getApplicationContext());

		AppInitializer.initAnalytics(this.getApplicationContext());

		// Loaded at most once per instance and released through ProviderRegistry in onDestroy.
		if (regProviders == null) {
			// 获取注册渠道
			regProviders = ProviderRegistry.loadProviders(this
					.getApplicationContext());
		}

		super.onCreate();
	}

	@Override
	public final void onDestroy() {
		// Undoes the setup from onCreate by releasing the location provider and unloading the
		// registered providers.
		if (loc != null)
			loc.release();
		ProviderRegistry.unloadProviders();
		super.onDestroy();
	}

	@Override
	public final void onRebind(Intent intent) {
		Logger.warn(TAG, "event service rebind " + intent.toString(), onoff);
		super.onRebind(intent);
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {

		if (intent != null) {
			reportEvent(intent);
		}
		// After the process is killed, the system does not recreate the service to redeliver
		// commands, so unhandled reports are not retried.
		return Service.START_NOT_STICKY;
	}

	@Override
	public final boolean onUnbind(Intent intent) {
		if (intent != null) {
			String unbind = intent.getStringExtra("unbind");
			Logger.warn(TAG, "event service unbind " + intent.toString()
					+ " extra is " + unbind, onoff);
			if (AwCommonUtils.isNotEmpty(unbind)) {
				// The unbind extra must equal the type key used in requestConfig. The cancelled
				// requester stays in the map.
				if (AwCommonUtils.isNotEmptyMap(requests)
						&& requests.containsKey(unbind)) {
					ConfigRequester r = requests.get(unbind);
					if (r != null) {
						r.cancel();
					}
				}
			}
		}

		return super.onUnbind(intent);
	}

	/**
	 * 请求配置文件
	 */
	public final void requestConfig(String ourAppid, String geolat,
			String geolng, String modelName, LayerType type,
			String token, ConfigCallback c) {
		ConfigRequester r = new ConfigRequester(this.getApplicationContext(),
				ourAppid, geolat, geolng, modelName, type, token, c);
		// The requester is stored before request() starts, so an unbind during the request can
		// find and cancel it.
		putConfigRequester(type, r);
		r.request();
	}

	/**
	 * 服务绑定对象
	 */
	public static final class ServiceBinder extends Binder {
		private final AwClothEventService service;

		public ServiceBinder(AwClothEventService service) {
			this.service = service;
		}

		public AwClothEventService getService() {
			return service;
		}
	}

	/**
	 * 第三方上报任务
	 * 
	 */
	final class ThirdReportRunnable implements Runnable {
		/**
		 * Each runnable holds exactly one URL and runs on its own thread.
		 */
		private String requestStr;

		public ThirdReportRunnable(String requestStr) {
			this.requestStr = requestStr;
		}

		@Override
		public void run() {
			if (onoff) {
				Logger.info("AwClothEventReportService",
						"开始上报第三方" + this.requestStr, onoff);
			}
		}
	}
}
