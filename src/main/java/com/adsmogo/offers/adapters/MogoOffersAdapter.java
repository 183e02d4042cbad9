/*
 * Adapter whose points live in MainLoadCavasManager's store: each query or change rereads the
 * score, caches it in the static mogoPoint and reports it through MogoOffer.pointChange.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;
import android.util.Log;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.MogoOffersManager;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.cavas.show.MainLoadCavasManager;

public class MogoOffersAdapter extends MogoOfferAdapter {
	public static int mogoPoint;
	private static boolean mogoFlag = false;
	
	public MogoOffersAdapter(Context context, Offer offer) {
		super(context, offer);
		// serverID is reset on every construction, while the key is set at most once per process.
		// mogoFlag is raised before the manager check, so if MogoOffer.mogoOffersManager is null
		// on the first construction, later instances do not set the key either.
		MainLoadCavasManager.serverID=0;
		if(!mogoFlag){
			mogoFlag = true;
			try {
				if(MogoOffer.mogoOffersManager!=null){
					MainLoadCavasManager.setAdMogoKey(MogoOffersManager.keyAdMogo);
				}
				
			} catch (Exception e) {
				Log.w( MogoOffersUtil.ADSMOGO, "请检查您MogoID填写是否正确" );
			}
		}
		
		
	}

	@Override
	public void handle(Context context) {

	}

	@Override
	public long getPoints(Context context,int type) {
		// The type argument is ignored.
		int point = MainLoadCavasManager.getScore(context);
		mogoPoint = point;
		MogoOffer.pointChange(context, this, offer.type, point);
		return point;
	}

	@Override
	public void spendPoints(Context context, int points) {
		System.out.println("Mogo消费积分 外"+points);
		// Compares against the cached balance from the last getPoints, spendPoints or addPoints
		// call, which starts at 0, so spending does nothing until points have been queried.
		if(points<=mogoPoint){
			System.out.println("Mogo消费积分 内");
			MainLoadCavasManager.minusScore(context, points );
			// Rereads the store instead of subtracting locally, so the cache matches what the
			// manager holds after minusScore.
			mogoPoint = MainLoadCavasManager.getScore(context);
			MogoOffer.pointChange(context, this, offer.type, mogoPoint);
		}
	}

	@Override
	public void addPoints(Context context, int points) {

		MainLoadCavasManager.plusScore(context, points);
		mogoPoint = MainLoadCavasManager.getScore(context);
		MogoOffer.pointChange(context, this, offer.type, mogoPoint);
	}

	@Override
	public void showOffer(Context context) {

		MainLoadCavasManager.openOffer(context);
	}
}
