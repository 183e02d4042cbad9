package com.belvavo.book.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;

import com.belvavo.book.ReaderApplication;

/**
 * Lets the reader's lock screen stand in for the system one: while the lock-screen setting is on,
 * the system keyguard is disabled.
 */
public class LockScreenManager {
	private Context context = null;
	private KeyguardManager.KeyguardLock keyguardLock = null;

	public LockScreenManager(Context context) {
		this.context = context;
	}

	public void start() {
		// Any earlier lock is released first, so repeated calls never stack locks, and turning the
		// setting off restores the keyguard.
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}
		ReaderApplication app = ReaderApplication.getInstance();
		// Without the application instance the system keyguard stays on.
		if (app != null && app.getSettings().isLockScreenEnabled()) {
			KeyguardManager km = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = km.newKeyguardLock(LockScreenManager.class.getSimpleName());
			keyguardLock.disableKeyguard();
		}
	}
}
