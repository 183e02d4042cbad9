/*
 * Receives interstitial ad events for a BookActivity: an ad being shown is only logged, and
 * closing it finishes the activity.
 */
package com.belvavo.book.txt;

import android.util.Log;

import com.ixleria.support.ads.AdsInter;

class BookAdsListener implements AdsInter.AdsInterListener {
	
	final BookActivity activity;
	
	BookAdsListener(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShowed() {
		Log.i("BookActivity", "ads showed");
	}

	@Override
	public void onClosed() {
		Log.i("BookActivity", "ads_closed");
		activity.finish();
	}

}
