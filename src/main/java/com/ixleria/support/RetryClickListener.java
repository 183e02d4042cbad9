/*
 * Click handler for the failure dialog's cancel button; it only calls owner.onDone and starts no
 * new download.
 */
package com.ixleria.support;

import android.content.DialogInterface;

class RetryClickListener
	implements android.content.DialogInterface.OnClickListener {
	
	final ApkUpdater owner;
	
	RetryClickListener(ApkUpdater au){
		owner = au;
	}

	  @Override
	  public void onClick(DialogInterface dialoginterface, int which) {
		  owner.onDone();
	  }
}
