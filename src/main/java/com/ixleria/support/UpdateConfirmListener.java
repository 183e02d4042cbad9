/*
 * Handles the Update button by downloading the APK from the owner's packageName URL to its APK
 * path. The result comes back tagged 2 to UpdateResultListener, which installs the APK on success.
 */
package com.ixleria.support;

import android.content.DialogInterface;

import com.ixleria.tools.net.NetUtils;

class UpdateConfirmListener implements DialogInterface.OnClickListener
{
    final UpdateChecker2 owner;
    UpdateConfirmListener(UpdateChecker2 o)
    {
        owner = o;
    }
    
    @Override
    public void onClick(DialogInterface dia, int which)
    {
        owner.requester.download(owner.context, owner.packageName, NetUtils.getApkPath(owner.appId),
        0, true, owner.appChannel, true, 2);
    }
}
