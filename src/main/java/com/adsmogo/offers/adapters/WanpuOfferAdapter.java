/*
 * Adapter for the AppConnect wall that also serves as its own UpdatePointsNotifier. AppConnect is
 * set up once per process with offer.key and the WanpuAdView page. Balance queries, spends and
 * awards all pass this object as the notifier, so totals come back through getUpdatePoints, which
 * caches them in the static wanpuPoints and reports them through MogoOffer.pointChange.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

import net.cavas.show.util.L;

public class WanpuOfferAdapter extends MogoOfferAdapter implements
		UpdatePointsNotifier {
	/**
	 * Shadows the inherited offer field; the constructor sets both to the same Offer.
	 */
	private Offer offer;
	// 获取积分回调函数 类型区分
	private int getPointType;

	public WanpuOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		L.i(MogoOffersUtil.ADSMOGO, "万谱积分墙 loaded");
		this.offer = offer;
		// The flag is raised before setup, so a failed setup is not retried and keys from later
		// instances are never applied.
		if (!wanpuFlag) {
			wanpuFlag = true;
			try {
				AppConnect.getInstance(offer.key, "WAPS", context);
				AppConnect.getInstance(context).setAdViewClassName(
						"com.adsmogo.offers.adapters.WanpuAdView");
				AppConnect.getInstance(context).initAdInfo();
			} catch (Exception e) {
				L.e(MogoOffersUtil.ADSMOGO, "万谱积分墙 初始化失败：" + e.getMessage());
			}

		}
	}

	@Deprecated
	@Override
	public void handle(Context context) {
	}

	@Override
	public long getPoints(Context context, int type) {
		L.i(MogoOffersUtil.ADSMOGO, "万谱积分墙 获取积分");
		getPointType = type;
		try {
			AppConnect.getInstance(context).getPoints(this);
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "万谱积分墙 获取积分失败：" + e.getMessage());
		}

		// Returns the cached total from the last callback (0 before any), not the answer to the
		// request just made.
		return wanpuPoints;
	}

	@Deprecated
	@Override
	public void spendPoints(Context context, int points) {

		// Checked against the cached total, so a spend is skipped until a callback has reported
		// enough points.
		if (points <= wanpuPoints) {
			AppConnect.getInstance(context).spendPoints(points, this);
		}
	}

	@Deprecated
	@Override
	public void addPoints(Context context, int points) {
		AppConnect.getInstance(context).awardPoints(points, this);
	}

	@Override
	public void showOffer(Context context) {
		L.i(MogoOffersUtil.ADSMOGO, "万谱积分墙 展示积分墙");
		try {
			AppConnect.getInstance(context).showOffers(context);
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "万谱积分墙 展示积分墙失败：" + e.getMessage());
		}
	}

	public static int wanpuPoints;
	private static boolean wanpuFlag = false;

	// 用于获取玩普积分
	public void getUpdatePoints(String s, int total) {
		wanpuPoints = total;
		MogoOffer.pointChange(context, this, offer.type, total);
	}

	public void getUpdatePointsFailed(String error) {

		System.out.println("万普更新积分失败");
	}

}
