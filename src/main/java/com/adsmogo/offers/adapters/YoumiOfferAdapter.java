/*
 * Connects the Youmi offer wall SDK to MogoOfferAdapter. The constructor parses AppKey and
 * SecretKey from the offer's JSON key. On the first successful load in the process it initialises
 * YoumiOffersManager and starts a status check whose result MyCheckStatusNotifier only logs.
 * getPoints queries the balance synchronously, forwards it through MogoOffer.pointChange and
 * returns it. It then repeats the query on a background thread after two seconds, so a second
 * pointChange follows. showOffer opens the wall, while handle, spendPoints and addPoints do
 * nothing.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.cavas.show.util.L;
import net.youmi.android.appoffers.CheckStatusNotifier;
import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

import org.json.JSONObject;

public class YoumiOfferAdapter extends MogoOfferAdapter {

	/**
	 * Static, so one successful init serves all instances; it is set only after init and
	 * checkStatus return, so an exception leaves it false and the next construction tries again.
	 */
	private static boolean isLoaded = false;
	/**
	 * Assigned only by the instance that performs the init; later instances leave it null.
	 */
	MyCheckStatusNotifier myCheckStatusNotifier;
	private String AppID;
	private String AppSecret;

	public YoumiOfferAdapter(Context context, final Offer offer) {
		super(context, offer);
		L.i(MogoOffersUtil.ADSMOGO, "有米积分墙" + " loaded");
		AppID = getIdOrKey(offer.key, "AppKey");
		AppSecret = getIdOrKey(offer.key, "SecretKey");
		try {
			if (!isLoaded) {
				YoumiOffersManager.init(context, AppID, AppSecret);
				myCheckStatusNotifier = new MyCheckStatusNotifier();
				YoumiOffersManager.checkStatus(context, myCheckStatusNotifier);
				isLoaded = true;
			}
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "有米积分墙初始化失败：" + e.getMessage());
		}
	}

	@Override
	@Deprecated
	public void handle(Context mContext) {
		
		
	}

	@Override
	public long getPoints(final Context mContext,int adId) {
		L.i(MogoOffersUtil.ADSMOGO, "有米" + " 获取" + " 积分");

		// Read before the thread starts, so the returned value is the first query's result.
		final int value = getPoint();
		// query once more after a short delay
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If interrupted, the stack trace is printed and the second query still runs.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				getPoint();
			}
		}).start();

		return value;
	}

	/**
	 * Returns 0 when the query throws, and in that case no pointChange is sent.
	 */
	private int getPoint() {
		int value = 0;
		try {
			value = YoumiPointsManager.queryPoints(context);
			
			MogoOffer.pointChange(context, YoumiOfferAdapter.this,offer.type, value);
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "有米" + " 获取" + " 积分失败; " + e.getMessage());
		}
		return value;
	}

	@Override
	@Deprecated
	public void spendPoints(Context mContext, int points) {
		
		
	}
	@Override
	@Deprecated
	public void addPoints(Context mContext, int points) {
		
		
	}

	@Override
	public void showOffer(Context mContext) {
		L.i(MogoOffersUtil.ADSMOGO, "展示有米积分墙");
		try {
			YoumiOffersManager.showOffers(mContext, 0);
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "有米" + " 展示积分墙失败：" + e.getMessage());
		}
	}

	/**
	 * Returns the string under keyStr from the JSON in jsonStr, or logs and returns the empty
	 * default on any JSON error.
	 */
	public String getIdOrKey(String jsonStr, String keyStr) {
		String className = "";
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			className = jsonObj.getString(keyStr);
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "有米" + " 请检查您积分墙ID填写是否正确; " + e.getMessage());
		}
		return className;
	}

	private class MyCheckStatusNotifier implements CheckStatusNotifier {

		public void onCheckStatusConnectionFailed(Context context) {
			L.e(MogoOffersUtil.ADSMOGO, "有米" + " onCheckStatusConnectionFailed");
		}

		public void onCheckStatusResponse(Context context, boolean invalidApp,
				boolean testMode, boolean invalidPlugin) {

			// The checks are exclusive in this order, so only the first true flag is logged, and
			// nothing is logged when all three are false.
			if (invalidApp) {
				// App未上传或者审核未通过
				L.e(MogoOffersUtil.ADSMOGO, "有米 审核没通过或者未上传应用");
				
			} else if (testMode) {
				// App为测试模式
				L.e(MogoOffersUtil.ADSMOGO, "有米 为测试模式");
				
			} else if (invalidPlugin) {
				// 模拟器或者串号无效的设备
				L.e(MogoOffersUtil.ADSMOGO, "有米 模拟器或串号无效的设备");
				
			}
		}

	}

}
