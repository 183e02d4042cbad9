/*
 * Wraps an offer-wall library: it tracks the user's point balance and shows a confirmation dialog
 * before opening the wall. The library's callback keeps mPoints current, and -1 means no balance
 * has arrived yet. onAdsBarClose lets an ad bar's close button either pass through, when points
 * exist, or open the dialog instead. mDialog non-null blocks a second dialog, and each button
 * handler clears it.
 */
package com.belvavo.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.MogoOfferPointCallBack;

public class Wall {
	public static final String TAG = "XYWall";
	public static final boolean mDebug = false;

	// parameters
	public long mPoints = -1;

	// dialog
	private CheckBox mCheckHide = null;
	private Params mDlgParams = null;
	private Context mTmpContext = null;
	private AlertDialog mDialog = null;

	// init
	public Wall(Context context) {
		MogoOffer.init(context, "YOUR_MOGO_APP_ID");
		MogoOffer.setMogoOfferScoreVisible(false);
		MogoOffer.addPointCallBack(new MogoOfferPointCallBack() {
			@Override
			public void updatePoint(long point) {
				// 第一次取得积分且有积分时，隐藏底部广告
				if (mPoints == -1 && point > 0)
					Ads.hide(); // hide bottom ads

				// set points
				mPoints = point;
			}
		});
	}

	public void free(Context context) {
		MogoOffer.clear(context);
	}

	public void refresh(Context context) {
		MogoOffer.RefreshPoints(context);
	}

	public void addPoints(Context context, int points) {
		MogoOffer.addPoints(context, points);
	}

	public void spendPoints(Context context, int points) {
		MogoOffer.spendPoints(context, points);
	}

	// 主动显示积分墙
	public void showWall(Context context) {
		if (context != null)
			MogoOffer.showOffer(context);
	}

	public void showInfoByUser(Context context) {
		// already show
		if (mDialog != null)
			return;

		// init save
		mTmpContext = context;

		// at first, use layout file
		LayoutInflater li = LayoutInflater.from(context);
		View vv = li.inflate(R.layout.check_dlg, null);

		// hide check box
		mCheckHide = (CheckBox) vv.findViewById(R.id.check_hide);
		// The checkbox is hidden in the user-opened dialog because no preference is stored from
		// it.
		mCheckHide.setVisibility(View.GONE);

		// set text
		TextView tv = (TextView) vv.findViewById(R.id.txt_info);
		String txt = context.getString(R.string.ads_wall_info_1);
		txt += context.getString(R.string.ads_wall_info_3) + " " + mPoints;
		tv.setText(txt);

		// then, use builder
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle(context.getString(R.string.ads_wall));
		adb.setView(vv);
		adb.setCancelable(false);

		// buttons
		adb.setPositiveButton(R.string.ads_wall_enter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						showWall(mTmpContext);
						// Clearing mDialog in each button lets a later call show a dialog again.
						mDialog = null;
					}
				});
		adb.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						mDialog = null;
					}
				});

		mDialog = adb.create();

		mDialog.show();
	}

	// 点击关闭时，显示
	public void showInfoAuto(Context context, Params params) {
		// already show
		if (mDialog != null)
			return;

		// show or not
		if (!params.getAdsConfirm(true))
			return;

		// init save
		mTmpContext = context;
		mDlgParams = params;

		// at first, use layout file
		LayoutInflater li = LayoutInflater.from(context);
		View vv = li.inflate(R.layout.check_dlg, null);

		// save
		mCheckHide = (CheckBox) vv.findViewById(R.id.check_hide);

		// set text
		TextView tv = (TextView) vv.findViewById(R.id.txt_info);
		String txt = context.getString(R.string.ads_wall_info_1);
		txt += context.getString(R.string.ads_wall_info_2);
		txt += " " + context.getString(R.string.ads_wall_info_3) + " "
				+ mPoints;
		tv.setText(txt);

		// then, use builder
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle(context.getString(R.string.ads_wall));
		adb.setView(vv);
		adb.setCancelable(false);

		// buttons
		adb.setPositiveButton(R.string.ads_wall_enter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						// A checked box turns the prompt off for later automatic calls, whichever
						// button is pressed.
						if (mCheckHide.isChecked()) {
							mDlgParams.setAdsConfirm(false);
						}

						showWall(mTmpContext);
						mDialog = null;
					}
				});
		adb.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						if (mCheckHide.isChecked()) {
							mDlgParams.setAdsConfirm(false);
						}

						mDialog = null;
					}
				});

		// 显示对话框可能失败，捕获异常
		try {
			mDialog = adb.create();
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回 true，throw close event
	 */
	public boolean onAdsBarClose(Context context) {
		// 有积分时，继续显示广告，不弹出窗口
		if (mPoints > 0) {
			// Returning false lets the close go ahead while there are points; with none, the
			// dialog opens and true is returned.
			return false;
		} else {
			// 弹出窗口
			showInfoByUser(context);
			return true;
		}
	}
}
