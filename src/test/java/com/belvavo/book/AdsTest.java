package com.belvavo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.ixleria.support.ads.AdsBanner;
import com.ixleria.support.ads.AdsInter;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private Activity screenWithAdsLayout() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout container = new LinearLayout(activity);
		container.setId(R.id.ads_layout);
		activity.setContentView(container);
		return activity;
	}

	@Test
	public void bookScreenAdCallsRunWithoutAnAdAndTheCloseFinishes() {
		final Activity activity = screenWithAdsLayout();
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.ads_layout);

		AdsBanner banner = AdsBanner.getInstance();
		banner.setParam("with_ads", true);
		banner.init(activity, R.id.ads_layout);
		// the banner frame is laid into the container, but no ad ever fills it
		assertEquals(1, container.getChildCount());
		assertEquals(0, ((ViewGroup) container.getChildAt(0)).getChildCount());

		// as the book screen's exit does: the close of the interstitial finishes the screen
		final boolean[] showed = { false };
		AdsInter inter = AdsInter.getInstance();
		inter.setParam("ads_listener", new AdsInter.AdsInterListener() {
			public void onClosed() {
				activity.finish();
			}

			public void onShowed() {
				showed[0] = true;
			}
		});
		inter.init(activity);
		inter.show(true);
		assertFalse(showed[0]);
		assertTrue(activity.isFinishing());
	}

	private TextView wallInfo(AlertDialog dialog) {
		return (TextView) dialog.findViewById(R.id.txt_info);
	}

	@Test
	public void offerWallShowsZeroPointsAndTheHideBoxStopsTheAutoPrompt() {
		Activity activity = screenWithAdsLayout();
		Ads.init(activity, R.id.ads_layout, true, true, true);
		Ads.wallRefresh(activity);

		Ads.showWallInfoByUser();
		AlertDialog byUser = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(wallInfo(byUser).getText().toString().endsWith(" 0"));
		assertFalse(wallInfo(byUser).getText().toString().matches(".*\\.\\S.*")); // a space after each sentence
		byUser.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();

		Params params = new Params(activity);
		ShadowAlertDialog.reset();
		Ads.showWallInfoAuto(params);
		AlertDialog auto = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(wallInfo(auto).getText().toString().endsWith(" 0"));
		assertFalse(wallInfo(auto).getText().toString().matches(".*\\.\\S.*"));
		((CheckBox) auto.findViewById(R.id.check_hide)).setChecked(true);
		auto.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(params.getAdsConfirm(true));

		ShadowAlertDialog.reset();
		Ads.showWallInfoAuto(params);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
