/*
 * Adapter for the TapjoyConnect wall. The constructor reads appID, secretKey and currencyID from
 * offer.key as JSON and requests a connection on every construction. getPoints asks asynchronously
 * and returns 0 at once; the real total arrives later in AdsMogoTapjoyNotifier, which forwards it
 * to MogoOffer.pointChange. Spending and adding points do nothing.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

import net.cavas.show.util.L;

import org.json.JSONObject;

public class TapjoyOfferAdapter extends MogoOfferAdapter {
	private String appID;
	private String secretKey;
	
	private String currencyID;
	
	public TapjoyOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		
		L.i( MogoOffersUtil.ADSMOGO,"Tapjoy积分墙 loaded " );
		
		appID = getIdOrKey(offer.key,"appID");
		secretKey = getIdOrKey(offer.key,"secretKey");
		currencyID = getIdOrKey(offer.key,"currencyID");
		
		try{
			// There is no once-only guard here, unlike the Momark and Wanpu adapters, so each
			// adapter built repeats the connect request.
			TapjoyConnect.requestTapjoyConnect(context, appID, secretKey);
		}catch(Exception e){
			L.e(MogoOffersUtil.ADSMOGO, "Tapjoy积分墙 初始化失败： " +e.getMessage());
		}
		
	}
	
	@Deprecated
	@Override
	public void handle(Context context) {

	}

	@Override
	public long getPoints(Context context,int type) {
		L.i( MogoOffersUtil.ADSMOGO,"Tapjoy积分墙 获取积分" );
		try{
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new AdsMogoTapjoyNotifier());
		}catch(Exception e){
			L.e( MogoOffersUtil.ADSMOGO,"Tapjoy积分墙 获取积分失败：" + e.getMessage());
		}
		
		// Always 0: the balance is delivered only through the notifier callback.
		return 0;
	}

	@Deprecated
	@Override
	public void spendPoints(Context context, int points) {
		
	}

	@Deprecated
	@Override
	public void addPoints(Context context, int points) {

		
	}

	@Override
	public void showOffer(Context context) {
		L.i(MogoOffersUtil.ADSMOGO, "Tapjoy积分墙 展示积分墙");
		try{
    		// getIdOrKey yields an empty string when currencyID is absent or offer.key is
    		// malformed, and that selects the plain showOffers call.
    		if("".equals(currencyID)){
    			TapjoyConnect.getTapjoyConnectInstance().showOffers();
    		}else{
    			TapjoyConnect.getTapjoyConnectInstance().showOffersWithCurrencyID(currencyID,true);
    		}
    	}catch(Exception e){
    		L.e(MogoOffersUtil.ADSMOGO, "Tapjoy积分墙 展示积分墙失败：" + e.getMessage());
    	}
	}

	public String getIdOrKey(String jsonStr, String key){
		String value="";
		try{
			JSONObject jsonObj = new JSONObject(jsonStr);
			value = jsonObj.getString(key);
			
		}catch(Exception e){
			L.e(MogoOffersUtil.ADSMOGO, "请检查您Tapjoy积分墙ID填写是否正确; " + e.getMessage());
		}
		
		return value;
		
	}
	
	/**
	 * A non-static inner class, so it reports with the outer adapter's context and offer; a failed
	 * update is only logged.
	 */
	private class AdsMogoTapjoyNotifier implements TapjoyNotifier {
    	
		@Override
		public void getUpdatePoints(String currencyName, int pointTotal) {
			MogoOffer.pointChange(context, TapjoyOfferAdapter.this, offer.type, pointTotal);
		}
		
		@Override
		public void getUpdatePointsFailed(String error) {
			L.e(MogoOffersUtil.ADSMOGO,"Tapjoy积分墙获取积分失败： " + error);
		}
    }
}
