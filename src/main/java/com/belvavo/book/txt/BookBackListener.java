/*
 * Handles leaving a BookActivity. It marks the activity stopped, and when a reader exists with
 * selectable text it saves progress and sets RESULT_OK. It then either finishes at once or shows
 * one ad first.
 */
package com.belvavo.book.txt;

import android.app.Activity;
import android.content.Intent;

import com.belvavo.book.support.BookPaths;

class BookBackListener implements ExitHandler.CacheHelper {
	
	final BookActivity activity;
	
	BookBackListener(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExit() {
		activity.stopped = true;
		
    	if (activity.reader != null) {
    		if (activity.isTextSelectable()) {
    			activity.app.saveProgress();
    			Intent intent = new Intent();
	    		activity.setResult(Activity.RESULT_OK, intent);
    		}
    	}
    	
    	// decide whether ads are shown before finishing
    	if (!activity.app.isAutoPlay()) {
    		activity.app.stopReading();
    		String path = BookPaths.trimBookText(activity.document.getPageText());
    		// The ad path runs only when auto play is off and the trimmed page text is non-empty.
    		// Setting flagged means a later exit skips the ad, while the flag stays set, and
    		// reaches finish().
    		if (path != null && path.length() > 0 && !activity.flagged) {
    			activity.flagged = true;
    			activity.showAds();
    			return;
    		}
    	}
    	
    	activity.finish();
	}

}
