/*
 * Drives UpdateChecker's steps on the handler thread by message code. Code 0 starts the check, 1
 * reacts to its result, and 2, sent 5 seconds after the outdated-version toast, sends the user
 * home and ends the process.
 */
package com.ixleria.support;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {
	final UpdateChecker owner;

	UpdateHandler(UpdateChecker uchecker){
		owner = uchecker;
	}
	
	  @Override
	  public void handleMessage(Message msg) {
		    switch (msg.what) {
		    case 0:
		      owner.runUpdateCheck();
		      break;
		    case 1:
		      // Any status other than 2 goes on to the recommendation fetch instead.
		      if (owner.status == 2) {
		        Toast.makeText(owner.context, owner.context.getString(ResourceIds.StringIds.itools_net_update_outdate), 1).show();
		        owner.handler.sendMessageDelayed(owner.handler.obtainMessage(2), 5000L);
		      } else {
		        owner.fetchServerInfo();
		      }
		      break;
		    case 2:
		      // outdated version: go to the home screen and quit
		      if (Build.VERSION.SDK_INT > 7) {
		        Intent i = new Intent("android.intent.action.MAIN");
		        i.addCategory("android.intent.category.HOME");
		        i.setFlags(268435456);
		        owner.context.startActivity(i);
		        System.exit(0);
		      }
		      // Reached directly on SDK 7 or lower, where nothing is done and the app keeps
		      // running.
		      break;
		    }
		  }

}
