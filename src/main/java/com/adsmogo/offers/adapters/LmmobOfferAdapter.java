/*
 * Connects the Lmmob offer wall. The constructor creates an ImmobView for the offer key, held in a
 * static field, and a translucent full-screen Dialog. showOffer puts the view in a FrameLayout
 * inside that dialog, and the ad listener closes the dialog when the wall is dismissed. Score
 * queries are asynchronous: getPoints returns 0 and results reach MogoOffer.pointChange through
 * AdsMogoAdUtilityListener.
 */
package com.adsmogo.offers.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.immob.sdk.AdUtility;
import cn.immob.sdk.ImmobView;
import cn.immob.sdk.LMAdListener;
import cn.immob.sdk.listener.AdUtilityListener;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.obj.Offer;
import com.adsmogo.offers.util.MogoOffersUtil;

import net.cavas.show.util.L;

public class LmmobOfferAdapter extends MogoOfferAdapter {

	private String adUnitID;
	/**
	 * Static, so building a newer adapter replaces the view used by any earlier one.
	 */
	protected static ImmobView lmView;
	/**
	 * Stays null if the constructor throws before creating it; showOffer's catch then covers the
	 * failure.
	 */
	private Dialog dialog ;

	public LmmobOfferAdapter(Context context, Offer offer) {
		super(context, offer);
		L.i(MogoOffersUtil.ADSMOGO, "lmmob（力美）积分墙 loaded");
		adUnitID = offer.key;
		try {
			lmView = new ImmobView(context, adUnitID);
			lmView.setAdListener(new AdsMogoLMAdListener());
			dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "lmmob（力美）积分墙，初始化错误："+e.getMessage());
		}
	}

	@Override
	@Deprecated
	public void handle(Context context) {
	}

	@Override
	public long getPoints(final Context context,int type) {
		L.i(MogoOffersUtil.ADSMOGO, "lmmob（力美）积分墙 获取积分");
		try {
			// The listener receives the result later; the last argument is passed as null.
			AdUtility.getScore(adUnitID, context, new AdsMogoAdUtilityListener(), null);
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "lmmob（力美）积分墙， 查询积分错误："+e.getMessage());
		}
		// Always 0; the score is delivered to onReceiveScore.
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
		L.i(MogoOffersUtil.ADSMOGO, "lmmob（力美）积分墙 展示积分墙");
		try {
			// 将积分墙放入全屏对话框中展示
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			FrameLayout fl = new FrameLayout(context);
			// A view can have only one parent; on a second call the view is still attached to the
			// earlier layout, so detach it first.
			if (lmView.getParent() instanceof ViewGroup) {
				((ViewGroup) lmView.getParent()).removeView(lmView);
			}
			fl.addView(lmView, param);
			// addContentView adds the new layout to the dialog's existing content rather than
			// replacing it.
			dialog.addContentView(fl, param);
			dialog.show();
			// Called after the dialog is shown, so the wall displays inside a visible window.
			lmView.display();
		} catch (Exception e) {
			L.e(MogoOffersUtil.ADSMOGO, "lmmob（力美）积分墙，展示错误："+e.getMessage());
		}
	}
	
	/**
	 * Only the dismiss callback acts, closing the dialog opened by showOffer.
	 */
	private class AdsMogoLMAdListener implements LMAdListener {

        @Override
		public void onDismissScreen(ImmobView arg0) {
        	if(dialog!=null){
        		dialog.dismiss();
        	}
		}

        @Override
        public void onLeaveApplication(ImmobView arg0)
        {
        }

        @Override
        public void onPresentScreen(ImmobView arg0)
        {
        }

        @Override
        public void onFailedToReceiveAd(ImmobView arg0, int arg1)
        {
        }

        @Override
        public void onAdReceived(ImmobView arg0)
        {
        }

}
	/**
	 * Handles results of AdUtility.getScore. Types 1 and 2 both forward the score to pointChange;
	 * the failure messages call type 1 a query and type 2 a reduction, and other types are
	 * ignored.
	 */
	private class AdsMogoAdUtilityListener implements AdUtilityListener {

		@Override
		public void onReceiveScore(int type, int score) {
			switch (type) {
			case 1:
				MogoOffer.pointChange(context, LmmobOfferAdapter.this, offer.type, score);
				break;
			case 2:
				MogoOffer.pointChange(context, LmmobOfferAdapter.this, offer.type, score);
				break;
			}
		}

		@Override
		public void onReceiveScoreFailed(int type, int code) {
			switch (type) {
			case 1:
				L.e(MogoOffersUtil.ADSMOGO, "lmmob（力美）积分墙，查询积分错误，错误码是："+code);
				break;
			case 2:
				L.e(MogoOffersUtil.ADSMOGO, "lmmob（力美）积分墙，减少积分错误，错误码是："+code);
				break;
			}
		}

	}

}
