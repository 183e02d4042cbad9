/*
 * Connects the Aduu offer wall to the shared adapter interface by calling the static
 * MainLoadCavasManager. The first adapter built in the process sets the manager's keys and server
 * ID, guarded by a static flag. getPoints reads the score, caches it in aduuPoint and reports it
 * through MogoOffer.pointChange. spendPoints checks against that cached value, so a recent
 * getPoints call should come before it.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.MogoOffersManager;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.cavas.show.MainLoadCavasManager;
import net.cavas.show.util.L;

public class AduuOfferAdapter extends MogoOfferAdapter{

	/**
	 * Last score read by getPoints. It is shared by all instances and is the upper bound that
	 * spendPoints checks.
	 */
	public static int aduuPoint; 
	/**
	 * The flag is set before the try, so a failed setup is not retried by later instances.
	 */
	private static boolean aduuFlag = false;
	public AduuOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		L.i(MogoOffersUtil.ADSMOGO, "aduu积分墙 loaded");
		if (!aduuFlag) {
			aduuFlag = true;
			try {
				// When no offers manager exists yet, setup is skipped but the flag stays set.
				if (MogoOffer.mogoOffersManager != null) {
					MainLoadCavasManager
							.setAdMogoKey(MogoOffersManager.keyAdMogo);
					MainLoadCavasManager.setPlatformKey("xxx");
					MainLoadCavasManager.serverID = 2;
				}
			} catch (Exception e) {
				L.e(MogoOffersUtil.ADSMOGO, "aduu积分墙 初始化失败：" + e.getMessage());
			} 
		}
	}

	@Override
	@Deprecated
	public void handle(Context context) {
	} 

	@Override
	public long getPoints(Context context,int type) {
		int point = 0;
		L.i(MogoOffersUtil.ADSMOGO, "获取 aduu积分墙 积分");
		try {
			point =MainLoadCavasManager.getScore(context);
			aduuPoint = point;
			// Reached only if getScore does not throw; on failure the method returns 0 and reports
			// nothing.
			MogoOffer.pointChange(context, this, offer.type, point);
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "aduu积分墙,获取  积分失败：" + e.getMessage());
		}
		return point;
	} 

	@Override
	@Deprecated
	
	public void spendPoints(Context context,int points) {
		System.out.println("Mogo消费积分 外"+points);
		// With aduuPoint 30, spending 40 is silently ignored, while spending 20 deducts and
		// reports the re-read score.
		if (points <= aduuPoint) {
			System.out.println("Mogo消费积分 内");
			MainLoadCavasManager.minusScore(context, points);
			MogoOffer.pointChange(context, AduuOfferAdapter.this, offer.type, MainLoadCavasManager.getScore(context));
		}
	} 

	@Override
	@Deprecated
	public void addPoints(Context context, int points) {
		MainLoadCavasManager.plusScore(context, points);
		MogoOffer.pointChange(context, AduuOfferAdapter.this, offer.type, MainLoadCavasManager.getScore(context));
	}

	@Override
	public void showOffer(Context context) {
		MainLoadCavasManager.openOffer(context);
	}
}
