/*
 * Adapter for the cn.momark wall. Its credentials come from offer.key parsed as JSON,
 * MomarkInitManager is initialized at most once per process, and points are queried synchronously
 * and reported through MogoOffer.pointChange. handle, spending and adding do nothing.
 */
package com.adsmogo.offers.adapters;

import android.content.Context;

import cn.momark.sdk.wall.control.activity.MomarkAppWallActivity;
import cn.momark.sdk.wall.control.controller.MomarkInitManager;
import cn.momark.sdk.wall.control.controller.MomarkPointsManager;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.cavas.show.util.L;

import org.json.JSONObject;

public class MomarkOfferAdapter extends MogoOfferAdapter{

	private String appKey;
	private String devId;
	
	private static boolean isLoaded;
	
	public MomarkOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		L.i(MogoOffersUtil.ADSMOGO, "Momark积分墙 loaded");
		appKey = getIdOrKey(offer.key, "appKey");
		devId = getIdOrKey(offer.key, "devId");
		
		try{
			// isLoaded is set before init runs, so a failed init is only logged and never retried,
			// and credentials from later instances are ignored.
			if(!isLoaded){
				isLoaded = true;
				MomarkInitManager.init(appKey,devId);
			}
		}catch(Exception e){
			L.e(MogoOffersUtil.ADSMOGO, "Momark积分墙，初始化失败：" + e.getMessage());
		}
	}
	
	@Deprecated
	@Override
	public void handle(Context context) {
	}

	@Override
	public long getPoints(Context context, int type) {
		L.i(MogoOffersUtil.ADSMOGO, "Momark积分墙 获取积分");
		// Stays 0 if the query throws, and in that case no pointChange is sent.
		int points = 0;
		try{
			points = MomarkPointsManager.queryPoints(context);
			
			MogoOffer.pointChange(context, this, offer.type, points);
		}catch(Exception e){
			L.e(MogoOffersUtil.ADSMOGO, "Momark积分墙，获取积分失败：" + e.getMessage());
		}
		
		return points;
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
		L.i(MogoOffersUtil.ADSMOGO, "Momark积分墙 展示积分墙");
		try{
			MomarkAppWallActivity.showAppWall(context);
		}catch(Exception e){
			L.e(MogoOffersUtil.ADSMOGO, "Momark积分墙，展示化失败：" + e.getMessage());
		}
	}

	/**
	 * Returns the string stored under key in the JSON text; malformed JSON or a missing key gives
	 * an empty string plus an error log.
	 */
	public String getIdOrKey(String jsonStr, String key) {
		String value = "";
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			value = jsonObj.getString(key);

		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "请检查您 momark 积分墙ID填写是否正确; " + e.getMessage());
		}

		return value;

	}
}
