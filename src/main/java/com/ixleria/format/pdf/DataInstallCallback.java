/*
 * Handles the HTTP result of the data download. Code 0 continues to the engine's installToSdcard.
 * Any other code shows a connection-failed toast and reports the feature disabled through the
 * engine's callback.
 */
package com.ixleria.format.pdf;

import android.content.Context;
import android.widget.Toast;

import com.ixleria.format.ResourceIds;
import com.ixleria.tools.net.HttpTask;

class DataInstallCallback
  implements HttpTask.HttpTaskCallback
{
  final PDFEngine engine;
  final Context context;

  DataInstallCallback(PDFEngine paramPDFEngine, Context paramContext)
  {
    this.engine = paramPDFEngine;
    this.context = paramContext;
  }

  public void onResult(int paramInt, Object paramObject)
  {
    if (paramInt == 0)
    {
      this.engine.installToSdcard(this.context);
      // Returning here skips the disabled report, which only the failure path makes.
      return;
    }
    Toast.makeText(this.context, this.context.getString(ResourceIds.StringRes.ltools_net_connect_failed), 1).show();
    this.engine.mCallback.onEnableChanged(false);
  }
}
