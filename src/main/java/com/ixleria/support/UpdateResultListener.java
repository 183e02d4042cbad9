/*
 * Receives every HttpTask result for one UpdateChecker2 and moves the check to its next step,
 * chosen by the integer tag in result. checkUpdate, requestServer and UpdateConfirmListener pass
 * 0, 1 and 2 as the last download argument, matching these tags.
 */
package com.ixleria.support;

import com.ixleria.tools.net.HttpTask;

class UpdateResultListener implements HttpTask.HttpTaskCallback
{
    final UpdateChecker2 outer;
    UpdateResultListener(UpdateChecker2 o)
    {
        outer = o;
    }

    // result tag: 0 = server address lookup, 1 = update info, 2 = apk download
    @Override
    public void onResult(int err, Object result)
    {
        if (!outer.cancelled)
        {
            // For the APK download, err 0 starts the install and reports status 3. Err 2 reports
            // the current status unchanged, and any other err shows a failure message.
            if (((Integer) result) == 2)
            {
                if (err == 2)
                    outer.notifyResult();
                else if (err == 0)
                {
                    outer.installApk();
                    outer.status = 3;
                    outer.notifyResult();
                }
                else
                    outer.showMessage(outer.context.getString(ResourceIds.StringIds.itools_net_update_failed), true);
            }
            else if (((Integer) result) == 0)
            {
                // A failed lookup still goes ahead, with a null address so that requestServer uses
                // its fallback.
                if (err == 0)
                    outer.requestServer(outer.getServerAddress());
                else
                    outer.requestServer(null);
            }
            else if (((Integer) result) == 1)
            {
                if (err == 0)
                    outer.parseResponse();
                else
                {
                    // Same rule as parseResponse: the failure is shown unless the check is silent
                    // and not outdated.
                    if (!outer.silent || outer.status == 2)
                        outer.showMessage(outer.context.getString(ResourceIds.StringIds.itools_net_update_failed), true);
                    else
                        outer.notifyResult();
                }
            }
        }
    }
}
