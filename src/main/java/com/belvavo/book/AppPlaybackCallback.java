/*
 * Forwards each playback event to the ReaderApplication it was built with, turning it into one
 * call or one field write on that shared instance, such as storing the new path in currentPath.
 */
package com.belvavo.book;

import android.content.Intent;

class AppPlaybackCallback implements ReaderApplication.PlaybackCallback {
	final ReaderApplication app;
	
	AppPlaybackCallback(ReaderApplication a) {
		app = a;
	}
	
	public void onPlayStart() {
		app.updateNotification();
	}

	public void onPlayStop() {
		app.updatePlaybackObserving();
	}

	public void onPause() {
		app.sendAutoStopMessage();
	}

	public void onPathChanged(String path) {
		app.currentPath = path;
	}

	/**
	 * The widget is reset first. The progress is saved only when not speaking.
	 */
	public void onResume() {
		// The intent names ReaderWidget by class, so the broadcast goes only to that receiver.
		app.context.sendBroadcast(new Intent("com.belvavo.book.READER_RESET_WIDGET", null, app.context, ReaderWidget.class));
		if (!app.isSpeaking()) {
			app.saveProgress();
		}
	}
}
