/*
 * Connects the WiOffer offer-wall SDK to the MogoOfferAdapter interface. The constructor reads
 * AppKey and SecretKey from the offer's JSON key, initialises the SDK and registers an inner
 * callback client. getPoints only starts an asynchronous coin query. The balance reaches the host
 * through MogoOffer.pointChange when the SDK calls wyCoinsGot. showOffer opens the wall, while
 * handle, spendPoints and addPoints do nothing.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;
import com.wiyun.offer.WiOffer;
import com.wiyun.offer.WiOfferClient;

import net.cavas.show.util.L;

import org.json.JSONObject;

public class WiYunOfferAdapter extends MogoOfferAdapter {
	private String AppKey;
	private String SecretKey;
	public WiYunOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		L.i(MogoOffersUtil.ADSMOGO, "微云积分墙" + " loaded");
		// If offer.key is not valid JSON or lacks a field, getIdOrKey logs the error and returns
		// the empty default, and init is still attempted with that value.
		AppKey = getIdOrKey(offer.key, "AppKey");
		SecretKey = getIdOrKey(offer.key, "SecretKey");
		try {
			WiOffer.init(context, AppKey, SecretKey);
			
			// Registering the client is what lets getPoints deliver a result; if init throws, this
			// line is skipped and no balance callbacks arrive.
			WiOffer.addWiOfferClient(new AdsMogoWiOfferClient());

		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "微云积分墙 初始化失败："+e.getMessage());
		}
	}

	@Override
	@Deprecated
	public void handle(Context mContext) {
	}

	@Override
	public long getPoints(Context mContext,int adId) {
		L.i(MogoOffersUtil.ADSMOGO, "微云积分墙" + " 获取积分");
		try {
			// the result arrives through AdsMogoWiOfferClient.wyCoinsGot
			WiOffer.getCoins();
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "微云积分墙获取积分失败："+e.getMessage());
		}
		// Always 0, so callers must take the balance from the later pointChange.
		return 0;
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
		L.i(MogoOffersUtil.ADSMOGO, "微云积分墙" + " 展示积分墙");
		try {
			WiOffer.showOffers();
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "微云积分墙展示失败："+e.getMessage());
		}
	}

	/**
	 * Parses jsonStr as a JSON object and returns the string under keyStr, e.g.
	 * {"AppKey":"a","SecretKey":"b"} with "AppKey" gives "a"; any parse or lookup error is logged
	 * and the empty default is returned.
	 */
	public String getIdOrKey(String jsonStr, String keyStr) {
		String className = "";
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			className = jsonObj.getString(keyStr);
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "请检查您点微云积分墙ID填写是否正确; " + e.getMessage());
		}
		return className;
	}
	

	/**
	 * Only wyCoinsGot and wyOfferCompleted add behaviour (logging, plus forwarding for
	 * wyCoinsGot); every other callback just defers to WiOfferClient.
	 */
	private class AdsMogoWiOfferClient extends WiOfferClient{

		@Override
		public void wyAddCoinsFailed(String error) {

			super.wyAddCoinsFailed(error);
		}

		@Override
		public void wyCoinsAdded(int count) {
			super.wyCoinsAdded(count);
		}

		@Override
		public void wyCoinsGot(int iCoins) {
			L.d(MogoOffersUtil.ADSMOGO ,"微云积      wyCoinsGot   "+iCoins);
			// Uses the outer adapter's context and offer, so the reported total is tagged with
			// this adapter's offer type.
			MogoOffer.pointChange(context, WiYunOfferAdapter.this, offer.type, iCoins);
			super.wyCoinsGot(iCoins);
		}

		@Override
		public void wyCoinsUsed(int count) {
			super.wyCoinsUsed(count);
		}

		@Override
		public void wyGetCoinsFailed(String error) {
			super.wyGetCoinsFailed(error);
		}

		@Override
		public void wyOfferCompleted(String offerId, String offerName, int iCoins) {
			L.d(MogoOffersUtil.ADSMOGO ,"微云积   wyOfferCompleted    "+iCoins);

			super.wyOfferCompleted(offerId, offerName, iCoins);
		}

		@Override
		public void wyUseCoinsFailed(String error) {
			super.wyUseCoinsFailed(error);
		}
		
	}
}
