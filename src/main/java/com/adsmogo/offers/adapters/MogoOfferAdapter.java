/*
 * Turns an Offer into a platform-specific adapter and drives it. getAdapter switches on offer.type
 * and probes whether the platform's SDK class can be loaded; getOfferAdapter then reflectively
 * calls the adapter's (Context, Offer) constructor, and any failure yields null. The static
 * handle(Context, Offer) stores the result in the shared static adapter field and runs handle on
 * it. It then counts an impression, shows the wall and, for type 269, queries points. The static
 * single-point helpers all act on that stored adapter, so handle(Context, Offer) must run first,
 * and its most recent call decides which adapter they reach.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;
import android.util.Log;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class MogoOfferAdapter {
	
	public Offer offer;
	protected final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	protected Context context;
	
	/**
	 * Shared by every static helper below; each handle(Context, Offer) call overwrites it, with
	 * null when the lookup fails.
	 */
	static MogoOfferAdapter adapter;
	
	public MogoOfferAdapter(Context context, Offer offer){
		this.context = context;
		this.offer = offer;
	}
	
	//生成广告平台的对象
	public static MogoOfferAdapter getAdapter(Context context, Offer offer) {
		MogoOfferAdapter offerAdapter;

		try {

			switch (offer.type) {
			case -1:
				if (Class
						.forName("com.adsmogo.offers.adapters.YJFOfferAdapter") != null) {
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.YJFOfferAdapter",
							context, offer);
				} else {
					offerAdapter = unknownOffer(offer);
				}
				break;
			case 270:
				// The only branch that constructs its adapter with new instead of probing a class
				// and building it reflectively.
				offerAdapter = new MogoOffersAdapter(context, offer);
				break;
			case 224:
				if (Class
						.forName("net.youmi.android.appoffers.YoumiOffersActivity") != null) {
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.YoumiOfferAdapter",
							context, offer);
				} else {
					offerAdapter = unknownOffer(offer);
				}
				break;
			case 265:
				if (Class.forName("com.tapjoy.TJCOffersWebView") != null) {
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.TapjoyOfferAdapter",
							context, offer);
				} else {
					offerAdapter = unknownOffer(offer);
				}
				break;
			case 222:
				if (Class.forName("com.wiyun.offer.OfferList") != null) {
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.WiYunOfferAdapter",
							context, offer);
				} else {
					offerAdapter = unknownOffer(offer);
				}
				break;
			case 261:
				if (Class.forName("com.nd.dianjin.activity.OfferAppActivity") != null) {
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.DianJinOfferAdapter",
							context, offer);
				} else {
					offerAdapter = unknownOffer(offer);
				}
				break;
			case 262:
				if (Class.forName("cn.immob.sdk.util.LMActionHandler") != null) {
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.LmmobOfferAdapter",
							context, offer);
				} else {
					offerAdapter = unknownOffer(offer);
				}
				break;
			case 263:
				if (Class.forName("com.adwo.appoffer.AdActivity") != null) {
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.AdwoOfferAdapter",
							context, offer);
				} else {
					offerAdapter = unknownOffer(offer);
				}
				break;
			case 258:
				if (Class
						.forName("com.adsmogo.offers.adapters.WanpuAdView") != null) {
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.WanpuOfferAdapter",
							context, offer);
				} else {
					offerAdapter = unknownOffer(offer);
				}
				break;
			case 267:
				if (Class
						.forName("com.adsmogo.offers.adapters.AduuOfferAdapter") != null) {
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.AduuOfferAdapter",
							context, offer);
				} else {
					offerAdapter = unknownOffer(offer);
				}
				break;
			case 247:
				if (Class.forName("com.zestadz.android.ZestADZAdView") != null) {
					offerAdapter = getOfferAdapter(
							"com.admogo.adapters.ZestAdzAdapter", context,
							offer);
				} else {
					offerAdapter = unknownOffer(offer);
				}
				break;
			case 269:
				if (Class.forName("com.emar.escore.sdk.show.ShowWallActivity") != null) {
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.YiJiFenSDKOfferAdapter",
							context, offer);
				} else {
					offerAdapter = unknownOffer(offer);
				}
				break;
			case 264:
				if (Class.forName("net.adways.appdriver.sdk.AppDriverPromotionActivity") != null) {
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.AppDriverOfferAdapter",
							context, offer);
				} else {
					offerAdapter = unknownOffer(offer);
				}
				break;
			case 266:
				if (Class.forName("cn.momark.sdk.wall.control.activity.MomarkAppWallActivity") != null) {
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.MomarkOfferAdapter",
							context, offer);
				} else {
					offerAdapter = unknownOffer(offer);
				}
				break;
			case 234:
				if (Class.forName("com.l.adlib_android.AdBrowseActivity") != null) {
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.BaifenOfferAdapter",
							context, offer);
				} else {
					offerAdapter = unknownOffer(offer);
				}
				break;
			case 257:
				if (Class.forName("net.miidi.ad.wall.AdWallActivity") != null) {
					offerAdapter = getOfferAdapter(
							"com.adsmogo.offers.adapters.MiDiOfferAdapter",
							context, offer);
				} else {
					offerAdapter = unknownOffer(offer);
				}
				break;
			default:
				offerAdapter = unknownOffer(offer);
				break;
			}

		} catch (ClassNotFoundException e) {
			offerAdapter = unknownOffer(offer);
		} catch (VerifyError e) {
			// VerifyError is a linkage error raised when a loaded class fails bytecode
			// verification; it is logged here and also yields null.
			Log.e(MogoOffersUtil.ADSMOGO, "Caught VerifyError", e);

			offerAdapter = unknownOffer(offer);
		}

		return offerAdapter;
	}

	//生成广告平台的对象
	private static MogoOfferAdapter getOfferAdapter(String offerAdapter,
			Context context, Offer offer) {
		MogoOfferAdapter adapter = null;
		try {
			Class<? extends MogoOfferAdapter> adapterClass = (Class<? extends MogoOfferAdapter>) Class
					.forName(offerAdapter);
			Class[] parameterTypes = new Class[] { Context.class, Offer.class };
			Constructor<? extends MogoOfferAdapter> ration = adapterClass
					.getConstructor(parameterTypes);

			Object[] args = new Object[] { context, offer };
			adapter = ration.newInstance(args);
		} catch (ClassNotFoundException e) {
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}
		return adapter;
	}

	//选择广告平台
	public static void handle(Context context, Offer offer) throws Throwable {
		// Try to creat an adapter object
		adapter = getAdapter(context, offer);

		// The static field is already overwritten at this point, so after a failed lookup the
		// single-point helpers throw until a later call succeeds.
		if (adapter == null) {
			throw new Exception("Invalid adapter");
		} else {
			// An exception from any step propagates to the caller and skips the rest; for example,
			// a throw from adapter.handle means no impression is counted and no wall is shown.
			Log.d(MogoOffersUtil.ADSMOGO, "Valid adapter, calling handle()");
			// Handle adapter
			adapter.handle(context);
			
			//统计展示数目
			MogoOffer.mogoOffersManager.countImpression(adapter.offer);
			
			//show offer
			adapter.showOffer(context);
			
			// 这里调用了获取积分
			if (offer.type == 269) {
				// Only type 269 queries points right after showing, and the returned value is
				// discarded here.
				adapter.getPoints(context,offer.type);
			}
		}

	}
	
	//abstract function
	public abstract void handle(Context context);
	/**
	 * getPoints may return before the platform answers: some implementations return 0 or a cached
	 * total and report the real one later through MogoOffer.pointChange.
	 */
	public abstract long getPoints(Context context,int type);
	public abstract void spendPoints(Context context ,int point);
	public abstract void addPoints(Context context ,int point);
	public abstract void showOffer(Context context);
	
	/**
	 * Unlike the other static helpers, this one declares no checked exception, so it throws an
	 * unchecked "Invalid adapter" error before handle(Context, Offer) has set an adapter. Type 0 is
	 * passed as the point-query type.
	 */
	public static int getSinglePoints(Context context){
		if(adapter==null){
			throw new IllegalStateException("Invalid adapter");
		}
		// Inherits the stored adapter's getPoints behaviour, so for asynchronous platforms this
		// can be 0 or a stale cached total.
		return (int) adapter.getPoints(context, 0);
	}
	
	/**
	 * Like the helpers below, this forwards to the adapter stored by the latest handle(Context,
	 * Offer); some adapters implement spending as a no-op.
	 */
	public static void spendSinglePoints(Context context ,int singlePoint) throws Throwable {
		if(adapter==null){
			throw new Exception("Invalid adapter");
		}
		adapter.spendPoints(context, singlePoint);
	}
	
	public static void addSinglePoints(Context context,int points) throws Throwable{
		if(adapter==null){
			throw new Exception("Invalid adapter");
		}
		
		adapter.addPoints(context, points);
	}
	
	public static void showSingleOffer(Context context)throws Throwable{
		if(adapter==null){
			throw new Exception("Invalid adapter");
		}
		
		adapter.showOffer(context);
	}
	

	/**
	 * Returns null in every case, so the warning is the only trace of why getAdapter failed; nulls
	 * from getOfferAdapter itself come back without this log.
	 */
	private static MogoOfferAdapter unknownOffer(Offer offer) {
		Log.w(MogoOffersUtil.ADSMOGO, "Unsupported ration type: " + offer.type);
		return null;
	}

	/**
	 * Only type 269 has cleanup. It builds a fresh adapter reflectively instead of reusing the
	 * stored one and then calls finish on it. Any exception is swallowed, including a missing SDK
	 * class or a null adapter from getOfferAdapter.
	 */
	public static void clear(Context context, Offer offer) {
		try {
			if (offer.type == 269) {
				Class<?> adapterClass = Class.forName("com.yjfsdk.sdk.YjfSDK");
				if (adapterClass != null) {
					YiJiFenSDKOfferAdapter offerAdapter = (YiJiFenSDKOfferAdapter) getOfferAdapter(
							"com.adsmogo.offers.adapters.YiJiFenSDKOfferAdapter",
							context, offer);
					offerAdapter.finish(context);
				}
			}
		} catch (Exception e) {

		}

	}
}
