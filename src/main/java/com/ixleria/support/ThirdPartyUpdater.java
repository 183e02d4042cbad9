/*
 * Starts an optional third-party auto-update check by reflection, so this code runs whether or not
 * that SDK is bundled with the app.
 */
package com.ixleria.support;

import android.content.Context;
import android.util.Log;

public class ThirdPartyUpdater
{
    private static final String TAG = ThirdPartyUpdater.class.getSimpleName();
    private static boolean enabled = false;
    
    static void runUpdate(Context context)
    {
        callBaiduUpdate(context);
        if (enabled) Log.i(TAG, "call third update over");
    }
    
    private static void callBaiduUpdate(Context context)
    {
        if (ClassChecker.isClassAvailable("com.baidu.autoupdatesdk.BDAutoUpdateSDK"))
        {
            try
            {        
                // Creates an SDK instance and calls uiUpdateAction(Context, UICheckUpdateCallback)
                // with a null callback. Any reflection failure is printed and ignored.
                Class c = Class.forName("com.baidu.autoupdatesdk.BDAutoUpdateSDK");
                Object sdk = c.newInstance();
                Class cc = Class.forName("com.baidu.autoupdatesdk.UICheckUpdateCallback");
                c.getMethod("uiUpdateAction", Context.class, cc).invoke(sdk, context, null);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
