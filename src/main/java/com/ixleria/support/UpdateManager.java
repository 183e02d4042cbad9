/*
 * Entry point that first starts the reflective third-party update check and then asks
 * UpdateChecker for the version.
 */
package com.ixleria.support;

import android.content.Context;

public class UpdateManager
{
    public static UpdateManager instance = null;
    
    public static void checkThirdPartyUpdate(Context context)
    {
        ThirdPartyUpdater.runUpdate(context);
    }

    public static void checkUpdate(Context context, SupportParams params)
    {
        checkThirdPartyUpdate(context);
        UpdateChecker.requestVersion(context, params);
    }
}
