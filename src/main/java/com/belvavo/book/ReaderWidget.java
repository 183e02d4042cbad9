/*
 * Draws a home-screen widget showing the current title and play or pause state, read from the
 * ReaderApplication singleton, and turns taps on its buttons into broadcasts back to this
 * provider. updateWidget() builds all the views again and attaches one PendingIntent per button;
 * onReceive() dispatches those custom actions to the singleton and redraws on the reset broadcast
 * that ReaderApplication sends. When there is no instance or no title, the skip and stop buttons
 * show a toast, while play and open launch StartActivity.
 */
package com.belvavo.book;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

public class ReaderWidget extends AppWidgetProvider {
	
	private boolean debug = false;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		updateWidget(context, appWidgetManager);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		updateWidget(context, appWidgetManager);
	}

	@SuppressLint("NewApi")
	private void updateWidget(Context context, AppWidgetManager appWidgetManager) {
		
		ComponentName thisWidget = new ComponentName(context, ReaderWidget.class);
	    RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
	    
	    // A null or empty title, including the case with no singleton, shows the placeholder
	    // string.
	    String element = ReaderApplication.getInstance() != null ? ReaderApplication.getInstance().getCurrentTitle() : null;
	    if (element != null && element.length() > 0) {
	    	updateViews.setTextViewText(R.id.widget_txt_name, element);
	    } else {
	    	updateViews.setTextViewText(R.id.widget_txt_name, context.getString(R.string.widget_name_null));
	    }
	    
	    if (ReaderApplication.getInstance() != null && ReaderApplication.getInstance().isSpeaking()) {
	    	updateViews.setImageViewResource(R.id.widget_img_play, R.drawable.widget_pause);
		    // setContentDescription on RemoteViews needs API 15, hence the guard.
		    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
		    	updateViews.setContentDescription(R.id.widget_img_play, context.getString(R.string.lvoice_desc_pause));
		    }
	    } else {
	    	updateViews.setImageViewResource(R.id.widget_img_play, R.drawable.widget_play);
		    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
		    	updateViews.setContentDescription(R.id.widget_img_play, context.getString(R.string.lvoice_desc_play));
		    }
	    }
	    
	    // All four PendingIntents use request code 0, but their actions differ, so the system
	    // keeps them as separate intents.
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.belvavo.book.READER_WIDGET_PLAY", null, context, ReaderWidget.class), PendingIntent.FLAG_IMMUTABLE);
	    updateViews.setOnClickPendingIntent(R.id.widget_img_play, pendingIntent);
	    
	    pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.belvavo.book.READER_WIDGET_PREV", null, context, ReaderWidget.class), PendingIntent.FLAG_IMMUTABLE);
	    updateViews.setOnClickPendingIntent(R.id.widget_img_prev, pendingIntent);
	    
	    pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.belvavo.book.READER_WIDGET_NEXT", null, context, ReaderWidget.class), PendingIntent.FLAG_IMMUTABLE);
	    updateViews.setOnClickPendingIntent(R.id.widget_img_next, pendingIntent);

	    pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.belvavo.book.READER_WIDGET_OPEN", null, context, ReaderWidget.class), PendingIntent.FLAG_IMMUTABLE);
	    updateViews.setOnClickPendingIntent(R.id.widget_txt_name, pendingIntent);

	    appWidgetManager.updateAppWidget(thisWidget, updateViews);
	}

	/**
	 * ok is worked out once per broadcast; super.onReceive() runs last, so the framework's own
	 * widget actions still reach onUpdate and onEnabled.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (debug) {
			Log.i("ReaderWidget", "on recv");
		}
		final String action = intent.getAction();
		String element = ReaderApplication.getInstance() != null ? ReaderApplication.getInstance().getCurrentTitle() : null;
		boolean ok = element != null && element.length() > 0;
		if ("com.belvavo.book.READER_WIDGET_OPEN".equals(action)) {
			// special because this has logic of locked.
			openActivity(context, ok);
		} else if ("com.belvavo.book.READER_WIDGET_PREV".equals(action)) {
			if (ok) {
				ReaderApplication.getInstance().previousChapter();
			} else {
				showNoBookToast(context);
			}
		} else if ("com.belvavo.book.READER_WIDGET_NEXT".equals(action)) {
			if (ok) {
				ReaderApplication.getInstance().nextChapter();
			} else {
				showNoBookToast(context);
			}
		} else if ("com.belvavo.book.READER_WIDGET_STOP".equals(action)) {
			if (ok) {
				ReaderApplication.getInstance().stopReadingAndRefresh();
			} else {
				showNoBookToast(context);
			}
		} else if ("com.belvavo.book.READER_WIDGET_PLAY".equals(action)) {
			// With a book, the play button toggles playback; without one, it opens StartActivity.
			if (ok) {
				ReaderApplication.getInstance().stopSpeechNow();
			} else {
				openActivity(context, false);
			}
		} else if ("com.belvavo.book.READER_WIDGET_SET".equals(action)) {
			// This action needs only a live instance, not a current title.
			if (ReaderApplication.getInstance() != null) {
				ReaderApplication.getInstance().resetOnLockScreen();
			} else {
				openActivity(context, false);
			}
		} else if ("com.belvavo.book.READER_RESET_WIDGET".equals(action)) {
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			updateWidget(context, appWidgetManager);
		}

		super.onReceive(context, intent);
	}
	
	private void showNoBookToast(Context context) {
		Toast.makeText(context, context.getString(R.string.read_book_none), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Does nothing while the keyguard restricts input. With opened true, MainActivity receives the
	 * current path and the autoPlay flag; otherwise StartActivity opens. The only caller passing
	 * true has already confirmed the singleton exists.
	 */
	private void openActivity(Context context, boolean opened) {
		KeyguardManager km = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		boolean inKeyguard = km.inKeyguardRestrictedInputMode();

		if (debug) {
			Log.i("ReaderWidget", "now reset lock screen " + inKeyguard);
		}
		if (!inKeyguard) {
			Intent activityIntent = new Intent(Intent.ACTION_MAIN);
			activityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			if (opened) {
				activityIntent.setClass(context,
						MainActivity.class);
				activityIntent.putExtra("path", ReaderApplication.getInstance().getCurrentPath());
				activityIntent.putExtra("save", ReaderApplication.getInstance().isAutoPlay());
			} else {
				activityIntent.setClass(context,
						StartActivity.class);
			}
			activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(activityIntent);
		}
	}

}
