/*
 * Starts FAQActivity on each click, using an explicit intent that takes the settings activity as
 * its context.
 */
package com.belvavo.book.setting;

import android.content.Intent;
import android.view.View;

import com.belvavo.book.FAQActivity;

class FaqClickListener implements View.OnClickListener {
	final SettingActivity activity;

	FaqClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.activity, FAQActivity.class);
		this.activity.startActivity(intent);
	}
}
