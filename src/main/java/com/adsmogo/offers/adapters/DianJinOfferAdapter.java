/*
 * Connects the DianJin offer wall. The constructor reads AppId and AppKey from the JSON offer key
 * and initializes the platform. getPoints asks for the balance asynchronously, so it returns 0 and
 * the real balance arrives later through the callback, which stores it in the static dianjinPoints
 * and reports it with MogoOffer.pointChange. Spending and adding points do nothing.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;

import net.cavas.show.util.L;

import org.json.JSONObject;

public class DianJinOfferAdapter extends MogoOfferAdapter{

	public static int dianjinPoints = 0;
	/**
	 * The adapter's own reference to the offer, read by the balance callback for offer.type.
	 */
	private Offer offer;


	public DianJinOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		L.i(MogoOffersUtil.ADSMOGO, "金积分墙 loaded");
		this.offer = offer;
		// Stays -1 when AppId is missing or not an integer: getIdOrKey returns "", parseInt
		// throws, and initialization still runs with -1.
		int AppId = -1;
		try {
			AppId = Integer.parseInt(getIdOrKey(offer.key,"AppId"));
		} catch (Exception e) {
			// 解析失败时保留 -1
		}
		try {
			String AppKey = getIdOrKey(offer.key,"AppKey");
			DianJinPlatform.initialize(context, AppId, AppKey);
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "请检查您点金积分墙初始化失败:"+e.getMessage());
		}
	}

	@Override
	@Deprecated
	public void handle(Context context) {
	}

	@Override
	public long getPoints(final Context context,int type) {
		L.i(MogoOffersUtil.ADSMOGO, "点金 获得 当前积分");
		DianJinPlatform.getBalance(context, new WebServiceListener<Float>() {
			
			@Override
			public void onResponse(int respCode, Float balance) {
				switch (respCode) {
				// Only codes -1 and 0 are handled; any other response code is ignored.
				case -1:
					L.e(MogoOffersUtil.ADSMOGO, "点金 获得 当前积分失败");
					break;
				case 0:
					// The float balance is cut toward zero, so 12.9 becomes 12.
					dianjinPoints = Float.valueOf(balance).intValue();
					MogoOffer.pointChange(context, DianJinOfferAdapter.this, offer.type, dianjinPoints);
					break;
				}
			}
		});
		// Fixed 0; the balance comes later through onResponse.
		return 0;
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
		L.i(MogoOffersUtil.ADSMOGO, "点金 展示积分墙");
		try {
			//点金 积分墙
			DianJinPlatform.showOfferWall(context,DianJinPlatform.Oriention.SENSOR,DianJinPlatform.OfferWallStyle.BROWN);
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "点金 展示积分墙失败："+e.getMessage());
		}
	}
	/**
	 * Returns the string stored under key in the JSON text idOrKey, or "" after logging if parsing
	 * or lookup fails.
	 */
	public  String getIdOrKey(String idOrKey,String key){
		String returnStr="";
        try{
            JSONObject jsonObj=new JSONObject(idOrKey);
            returnStr=jsonObj.getString(key);
        }catch(Exception ex){
        	L.e(MogoOffersUtil.ADSMOGO, "请检查您点金积分墙ID填写是否正确; "+ex);
        }
        return returnStr;
	}

}
