/*
 * Bridges a points wall run through MainLoadCavasManager and DataLoaderForYijifenGeneral to
 * MogoOfferAdapter. Every construction sets the platform key and serverID 4. The data loader is
 * created at most once per process, guarded by the static YJFFlag, and only if
 * MogoOffer.mogoOffersManager exists. getPoints queries the loader on a background thread and
 * reports through MogoOffer.pointChange. spendPoints and addPoints adjust the stored score and
 * report the new total.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.MogoOffersManager;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.cavas.show.DataLoaderForYijifenGeneral;
import net.cavas.show.MainLoadCavasManager;
import net.cavas.show.util.L;

public class YJFOfferAdapter extends MogoOfferAdapter {

	public static int YJFPoint = 0;
	private static DataLoaderForYijifenGeneral dataLoaderForYijifenGeneral = null;
	private static boolean YJFFlag = false;
	
	public YJFOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		L.i(MogoOffersUtil.ADSMOGO, "易积分" + " 积分墙 loaded");
		MainLoadCavasManager.setPlatformKey(offer.key);
		MainLoadCavasManager.serverID = 4;

		if (!YJFFlag) {
			// The flag is set before the try, so a failed initialisation is not attempted again by
			// later instances.
			YJFFlag = true;
			try {
				if (MogoOffer.mogoOffersManager != null) {
					MainLoadCavasManager
							.setAdMogoKey(MogoOffersManager.keyAdMogo);
					dataLoaderForYijifenGeneral = new DataLoaderForYijifenGeneral(
							context, null);
				}
			} catch (Exception e) {
				L.e(MogoOffersUtil.ADSMOGO,
						"易积分 积分墙 初始化失败：" + e.getMessage() + "  StackTrace:  "
								+ e.getStackTrace());
			}
		}
	}

	@Override
	@Deprecated
	public void handle(Context context) {

	}

	@Override
	public long getPoints(final Context context, int adId) {
		L.i(MogoOffersUtil.ADSMOGO, "获取" + " 易积分" + " 积分墙" + " 积分");

		// The query runs on a new worker thread, so pointChange is called from that thread and the
		// method returns before the balance is known.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					int point = dataLoaderForYijifenGeneral.getPoints();
					MogoOffer.pointChange(context, YJFOfferAdapter.this,offer.type, point);
					L.i(MogoOffersUtil.ADSMOGO, "易积分" + " 通用积分墙 " + " 获取积分 adapter："
							+ point);
				} catch (Exception e) {
					L.e(MogoOffersUtil.ADSMOGO,
							"易积分 积分墙,获取 " + " 积分失败：" + e.getMessage()
									+ "  StackTrace:  " + e.getStackTrace());
				}
			}
		}).start();
		// Always 0; the real value arrives through pointChange.
		return 0;
	}

	@Override
	@Deprecated
	public void spendPoints(Context context, int points) {

		System.out.println("Mogo消费积分 外" + points);
		// Spends only when points does not exceed YJFPoint; otherwise nothing changes and no
		// pointChange is sent.
		if (points <= YJFPoint) {
			System.out.println("Mogo消费积分 内");

			MainLoadCavasManager.minusScore(context, points);
			
			// Reports the score read back after the subtraction, not the amount requested.
			MogoOffer.pointChange(context, this, offer.type, MainLoadCavasManager.getScore(context));

			
		}

	}

	@Override
	@Deprecated
	public void addPoints(Context context, int points) {
		MainLoadCavasManager.plusScore(context, points);
		MogoOffer.pointChange(context, this, offer.type, MainLoadCavasManager.getScore(context));

	}

	@Override
	public void showOffer(final Context context) {
		MainLoadCavasManager.openOffer(context);
	}
}
