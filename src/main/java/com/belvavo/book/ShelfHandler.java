/*
 * Handles messages posted by the controller's onResume. Message 0, sent after returning from a
 * book, shows the recommend dialog built from the application's info; other values are ignored.
 */
package com.belvavo.book;

import android.os.Handler;
import android.os.Message;

import com.ixleria.support.RecommendDialog;

class ShelfHandler extends Handler {
	final BookshelfController shelf;
	ShelfHandler(BookshelfController shelf){
		this.shelf=shelf; 
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:{
        	RecommendDialog.showRecommend(ReaderApplication.getInstance(shelf.activity).getAppInfo(),shelf.activity);
			break;
		}
		}
	}
}
