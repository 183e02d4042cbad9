/*
 * Handles the result of the HTTP request for the data info file. On code 0 it reads the "addr"
 * value from the temp path's data file and passes it, with the context, to the engine's
 * downloadData. Any other code shows a long connection-failed toast.
 */
package com.ixleria.format.pdf;

import android.content.Context;
import android.widget.Toast;

import com.ixleria.format.FormatPaths;
import com.ixleria.format.ResourceIds;
import com.ixleria.tools.net.HttpTask;
import com.ixleria.tools.net.NetUtils;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.ParamReader;

class DataDownloadCallback
  implements HttpTask.HttpTaskCallback
{
  final PDFEngine engine;
  final Context context;

  DataDownloadCallback(PDFEngine paramPDFEngine, Context paramContext)
  {
    this.engine = paramPDFEngine;
    this.context = paramContext;
  }

  public void onResult(int paramInt, Object paramObject)
  {
    if (paramInt == 0)
    {
      // the fetched info file holds the download address of the data package
      String str = ParamReader.getValue(FileUtils.readText(NetUtils.getDataFile(FormatPaths.getTempPath())), "addr");
      if ((str != null) && (str.length() > 0))
      {
        this.engine.downloadData(str, this.context);
        return;
      }
    }
    else
    {
      Toast.makeText(this.context, this.context.getString(ResourceIds.StringRes.ltools_net_connect_failed), 1).show();
    }
    // Reached on a failed request and also on code 0 with a null or empty address, so the engine's
    // callback reports the feature disabled in both cases.
    this.engine.mCallback.onEnableChanged(false);
  }
}
