/*
 * Reports the DataInstaller outcome to the user and the engine. Code 2 shows a failure toast,
 * deletes the data directory and reports disabled. Code 0 shows a success toast and reports
 * enabled. Every code, other values included, then deletes the downloaded temp file.
 */
package com.ixleria.format.pdf;

import android.content.Context;
import android.widget.Toast;

import com.ixleria.format.FormatPaths;
import com.ixleria.format.ResourceIds;
import com.ixleria.tools.net.NetUtils;
import com.ixleria.tools.util.DataInstaller;
import com.ixleria.tools.util.FileUtils;

class InstallResultCallback
  implements DataInstaller.DataInstallerListener
{
  final PDFEngine engine;
  final Context context;

  InstallResultCallback(PDFEngine paramPDFEngine, Context paramContext)
  {
    this.engine = paramPDFEngine;
    this.context = paramContext;
  }

  public void onResult(int paramInt)
  {
    if (paramInt == 2)
    {
      Toast.makeText(this.context, this.context.getString(ResourceIds.StringRes.lformat_data_install_failed), 1).show();
      // Removes whatever the failed install left in the data directory before the feature is
      // reported disabled.
      FileUtils.deleteFile(PDFEngine.getDataDir(), true);
      this.engine.mCallback.onEnableChanged(false);
    }
    else if (paramInt == 0)
    {
      Toast.makeText(this.context, this.context.getString(ResourceIds.StringRes.lformat_data_install_success), 1).show();
      this.engine.mCallback.onEnableChanged(true);
    }
    // the downloaded archive is no longer needed
    FileUtils.deleteFile(NetUtils.getTempFile(FormatPaths.getTempPath()), true);
  }
}
