/*
 * Connects the AppDriver offer wall. The constructor builds an AppDriverDeveloper from the context
 * after editing a copy of the manifest meta-data. getPoints logs two meta-data values, then reads
 * the SDK balance and reports it through MogoOffer.pointChange. showOffer opens the promotions
 * screen, and getIdOrKey pulls one field out of a JSON key string; spending and adding points do
 * nothing.
 */
package com.adsmogo.offers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.adways.appdriver.sdk.AppDriverDeveloper;

import org.json.JSONObject;

/**
 * 爱普动力积分墙
 */
public class AppDriverOfferAdapter extends MogoOfferAdapter {
	
	private String siteID;
	private String siteKEY;
	private AppDriverDeveloper ad;
	public AppDriverOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Clones the meta-data Bundle, swaps in fixed SITE_ID and SITE_KEY strings and
			// attaches the copy to this ApplicationInfo object. If the manifest has no meta-data,
			// metaData is null, the call throws and ad stays null.
			Bundle metaData = (Bundle) appInfo.metaData.clone();
			metaData.remove("SITE_ID");
			metaData.remove("SITE_KEY");
			metaData.putString("SITE_ID", "1");
			metaData.putString("SITE_KEY", "1");
			appInfo.metaData=metaData;
			// The context must be an Activity; otherwise the cast throws, the catch logs it and ad
			// stays null.
			ad = new AppDriverDeveloper((Activity)context);
		} catch (Exception e) {
			Log.e(MogoOffersUtil.ADSMOGO, "请检查您爱普动力积分墙信息填写是否正确:"+e.getMessage());
		}
	}

	@Override
	@Deprecated
	public void handle(Context context) {
	}

	@Override
	public long getPoints(Context context,int type) {
		ApplicationInfo appInfo = null;
		try {
			// This lookup only feeds the diagnostic log line below; a failure here does not stop
			// the balance read.
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Skipped if the lookup failed or the manifest has no meta-data.
		if (appInfo != null && appInfo.metaData != null)
			Log.e(MogoOffersUtil.ADSMOGO, "xinxi :"+appInfo.metaData.getString("SITE_ID")+" "+appInfo.metaData.getString("MEDIA_ID"));
		int points = 0;
		try {
			// If ad is null the exception is caught, so 0 is returned and nothing is reported.
			points=ad.getPoint();
			MogoOffer.pointChange(context, this, offer.type, points);
		} catch (Exception e) {
			Log.e(MogoOffersUtil.ADSMOGO, "爱普动力积分墙 获取积分失败:"+e.getMessage());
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
		try {
			AppDriverDeveloper.showPromotions(context);
		} catch (Exception e) {
			Log.e(MogoOffersUtil.ADSMOGO, "爱普动力积分墙 展示失败:"+e.getMessage());
		}
	}
	/**
	 * Parses idOrKey as a JSON object and returns the string under key. For example,
	 * {"SITE_ID":"a"} with key SITE_ID gives "a", while malformed JSON or a missing key is logged
	 * and gives "".
	 */
	public  String getIdOrKey(String idOrKey,String key){
		String returnStr="";
        try{
            JSONObject jsonObj=new JSONObject(idOrKey);
            returnStr=jsonObj.getString(key);
           
        }catch(Exception ex){
        	Log.w(MogoOffersUtil.ADSMOGO, "请检查您爱普动力积分墙ID填写是否正确; "+ex);
        }
        return returnStr;
	}

}
