/*
 * Connects the MiDi ad wall, with the adapter itself acting as the SDK's notifier for showing apps
 * and for getting, awarding and spending points. The get, award and spend callbacks store the
 * value the SDK sends in the static midiPoints and report it through MogoOffer.pointChange.
 * getPoints returns whatever is cached at call time, not the result of the request it starts. SDK
 * setup runs once per process, guarded by midiFlag.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.cavas.show.util.L;
import net.miidi.ad.wall.AdWall;
import net.miidi.ad.wall.AdWallManager;
import net.miidi.ad.wall.IAdWallAwardPointsNotifier;
import net.miidi.ad.wall.IAdWallGetPointsNotifier;
import net.miidi.ad.wall.IAdWallShowAppsNotifier;
import net.miidi.ad.wall.IAdWallSpendPointsNotifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Description 米迪网积分墙
 */
public class MiDiOfferAdapter extends MogoOfferAdapter implements IAdWallShowAppsNotifier,
IAdWallGetPointsNotifier, IAdWallAwardPointsNotifier,
IAdWallSpendPointsNotifier{

	/**
	 * Zero until a callback sets it; shared by all instances and used as the bound in spendPoints.
	 */
	public static int midiPoints ;
	private Offer offer;
	/**
	 * Set before the try, so a failed setup is not retried by later instances.
	 */
	private static boolean midiFlag = false;
	
	public MiDiOfferAdapter(Context context, Offer offer) throws JSONException {
		super(context, offer);
		L.i(MogoOffersUtil.ADSMOGO, "midi积分墙 loaded");
		this.offer = offer;
		if (!midiFlag) {
			midiFlag = true;
			try {
				// The offer key must be a JSON object with ProductId and PasswordId. key is then
				// overwritten with the ProductId string and key2 gets PasswordId.
				JSONObject jsonObject = new JSONObject(this.offer.key);
				offer.key = jsonObject.getString("ProductId");
				offer.key2 = jsonObject.getString("PasswordId");
				AdWallManager.init(context, offer.key, offer.key2, true);
			} catch (Throwable e) {
				L.e(MogoOffersUtil.ADSMOGO, "midi积分墙 初始化失败："+e.getMessage());
			}
		}
	}

	@Override
	@Deprecated
	public void handle(Context context) {
	}

	@Override
	public long getPoints(Context context,int type) {
		L.i(MogoOffersUtil.ADSMOGO, "midi积分墙 获取积分");
		try {
			AdWall.getPoints(this);
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "midi积分墙 获取积分失败："+e.getMessage());
		}
		// May be the value from an earlier callback, because AdWall.getPoints reports through
		// onReceivePoints later.
		return midiPoints;
	}

	@Override
	@Deprecated
	public void spendPoints(Context context,int points) {
		// The cached total is the bound: with midiPoints 50, spending 60 does nothing.
		if (points <= midiPoints) {
			AdWall.spendPoints(points, this);
		}
	}

	@Override
	@Deprecated
	public void addPoints(Context context,int points) {
		AdWall.awardPoints(points, this);
	}

	@Override
	public void showOffer(Context context) {
		L.i(MogoOffersUtil.ADSMOGO, "midi积分墙 展示积分墙");
		try {
			AdWall.showAppOffers(this);
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "midi积分墙 展示积分墙失败"+e.getMessage());
		}
	}

	@Override
	public void onDismissApps() {
	}

	@Override
	public void onShowApps() {
	}

	@Override
	public void onFailReceivePoints() {
	}

	@Override
	public void onReceivePoints(final String currencyName, final int points) {
		// Stores the value the SDK passes and reports it; onAwardPoints and onSpendPoints do the
		// same.
		midiPoints = points;
		MogoOffer.pointChange(context, this, offer.type, points);
	}

	@Override
	public void onFailAwardPoints() {
	}

	@Override
	public void onAwardPoints(final String currencyName, final int points) {
		midiPoints = points;
		MogoOffer.pointChange(context, this, offer.type, points);
	}

	@Override
	@Deprecated
	public void onFailSpendPoints() {
	}

	@Override
	public void onSpendPoints(final String currencyName, final int points) {
		midiPoints = points;
		MogoOffer.pointChange(context, this, offer.type, points);
	}

}
