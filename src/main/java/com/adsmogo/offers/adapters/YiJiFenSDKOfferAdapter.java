/*
 * Adapts the YjfSDK offer wall to MogoOfferAdapter and also serves as its UpdateScordNotifier. The
 * SDK is initialised once per distinct Context: the static context and yijifenFlag fields are
 * shared by all instances and reset when a new Context arrives. getPoints asks the SDK for the
 * score and returns the static yijifenPoints at once. The SDK's updateScoreSuccess callback
 * forwards the total to MogoOffer.pointChange, and finish records the app close.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;
import com.emar.escore.sdk.YjfSDK;
import com.emar.escore.sdk.widget.UpdateScordNotifier;

import net.cavas.show.util.L;

import org.json.JSONException;

public class YiJiFenSDKOfferAdapter extends MogoOfferAdapter implements
		UpdateScordNotifier {
	public static int yijifenPoints = 0;
	private static Boolean yijifenFlag = false;
	/**
	 * Shared by all instances and hides the inherited context inside this class, so callbacks use
	 * the last Context passed to a constructor.
	 */
	private static Context context = null;
	/**
	 * Hides any inherited offer field; updateScoreSuccess reads offer.type from this one.
	 */
	private Offer offer;

	public YiJiFenSDKOfferAdapter(Context context, Offer offer)
			throws JSONException {
		super(context, offer);
		L.i(MogoOffersUtil.ADSMOGO, "midi" + "积分墙" + " loaded");
		this.offer = offer;
		// re-initialise the SDK whenever a different context is used
		if (YiJiFenSDKOfferAdapter.context == null
				|| context != YiJiFenSDKOfferAdapter.context) {
			YiJiFenSDKOfferAdapter.context = context;
			yijifenFlag = false;
		}
		if (!yijifenFlag) {
			yijifenFlag = true;
			L.e("YjfSDK.getInstance(context).initInstance(this);",
					"YjfSDK.getInstance(context).initInstance(this);");
			// Passing this adapter as the notifier routes score results back to
			// updateScoreSuccess.
			YjfSDK.getInstance(context, this).initInstance();

		}

	}

	@Override
	@Deprecated
	public void handle(Context context) {

	}

	@Override
	public long getPoints(Context context, int adId) {
		L.i(MogoOffersUtil.ADSMOGO, "yijifen" + " 积分墙" + " 获取积分");

		try {

			YjfSDK.getInstance(context, this).getScore();

		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "yijifen" + " 积分墙" + " 获取积分失败："
					+ e.getMessage());
		}
		// Read immediately, before the asynchronous getScore above can complete.
		return yijifenPoints;
	}

	@Override
	@Deprecated
	public void spendPoints(Context context, int points) {

	}

	@Override
	@Deprecated
	public void addPoints(Context context, int points) {
	}

	@Override
	public void showOffer(Context context) {
		L.i(MogoOffersUtil.ADSMOGO, "yijifen" + " 积分墙" + " 展示积分墙");
		try {
			YjfSDK.getInstance(context, this).showAdlist(context, 0);
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "yijifen" + "积分墙 展示积分墙失败"
					+ e.getMessage());
		}
	}

	@Deprecated
	public void onFailSpendPoints() {
	}

	@Override
	public void updateScoreFailed(int code, int totalPoints, String strMessage) {
		L.e("yijifen" + ", update score failed");

	}

	@Override
	public void updateScoreSuccess(int action, int points, int totalPoints,
			String message) {
		L.e("yijifen" + ", update score success" + "/" + points);
		// Forwards totalPoints as the new balance.
		MogoOffer.pointChange(context, YiJiFenSDKOfferAdapter.this,
				offer.type, totalPoints);
	}

	/**
	 * Not an overridden adapter method, so callers must invoke it themselves when the app closes.
	 */
	public void finish(Context context) {
		YjfSDK.getInstance(context, this).recordAppClose();

	}

}
