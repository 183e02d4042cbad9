/*
 * Its loadability is what getAdapter checks before building WanpuOfferAdapter; onCreate adds
 * nothing beyond OffersWebView.
 */
package com.adsmogo.offers.adapters;

import android.os.Bundle;

import com.waps.OffersWebView;

// 万普积分墙的展示页面，类名与 setAdViewClassName 中设置的一致
public class WanpuAdView extends OffersWebView {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
