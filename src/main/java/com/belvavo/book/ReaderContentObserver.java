/*
 * Calls the application's updatePlaybackObserving whenever the watched content changes, delivered
 * on the handler passed to the constructor.
 */
package com.belvavo.book;

import android.database.ContentObserver;
import android.os.Handler;

class ReaderContentObserver extends ContentObserver {
	final ReaderApplication app;
	
    ReaderContentObserver(ReaderApplication a, Handler handler) {
        super(handler);
        app = a;
    }

    public void onChange(boolean selfChange) {
        app.updatePlaybackObserving();
    }
}
