/*
 * Connects the Adwo offer wall to the common adapter interface through one SDK instance per
 * adapter, used to read points and show the wall. Spending and adding points do nothing here.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;
import com.adwo.appoffer.AdwoAppOffer;

import net.cavas.show.util.L;

public class AdwoOfferAdapter extends MogoOfferAdapter{

	private AdwoAppOffer appOffer;
	
	public AdwoOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		L.i(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙 loaded");
		try {
			// In a new object the field is null, so every construction fetches the SDK instance
			// for this offer's key.
			if (appOffer == null)
				appOffer = AdwoAppOffer.getInstance(context, offer.key);
		} catch (Exception e) {
			e.printStackTrace();
			L.e(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙，初始化错误："+e.getMessage());
		}
	}

	@Override
	@Deprecated
	public void handle(Context context) {
	}

	@Override
	public long getPoints(Context context,int type) {
		L.i(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙 获取积分");
		int points = 0;
		try {
			// If setup failed, appOffer is null and the exception is caught, so 0 is returned and
			// nothing is reported.
			points = appOffer.getOfferPoints();
			MogoOffer.pointChange(context, this, offer.type, points);
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙，获取积分失败："+e.getMessage());
		} 
		return points;
	}

	@Override
	@Deprecated
	public void spendPoints(Context context,int points) {
	}

	@Override
	@Deprecated
	public void addPoints(Context context,int points) {
	}

	@Override
	public void showOffer(Context context) {
		L.i(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙 展示积分墙");
		try {
			// A null appOffer left by a failed constructor lands in the catch block and is only
			// logged.
			appOffer.showOffer(context);
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "Adwo（安沃）积分墙，展示失败："+e.getMessage());
		}
	}

}
