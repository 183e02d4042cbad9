/*
 * Shows a help page bundled in the app's assets in a WebView, under a title bar whose top-left
 * button is handled by FaqCloseListener, built with this activity.
 */
package com.belvavo.book;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * The questions and answers page (assets/question.htm) under a title bar whose button closes it.
 */
public class FAQActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);

		ImageButton closeButton = (ImageButton) findViewById(R.id.btn_return);
		// The spoken description joins a position string and an action string, so screen readers
		// say where the button is and what it does.
		closeButton.setContentDescription(getString(R.string.desc_left_top) + getString(R.string.desc_return));
		closeButton.setOnClickListener(new FaqCloseListener(this));

		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText(R.string.setting_question);

		WebView webview = (WebView) findViewById(R.id.webview);
		webview.loadUrl("file:///android_asset/question.htm");
	}
}
