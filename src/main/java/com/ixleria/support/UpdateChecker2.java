/*
 * Runs an in-app update check against an update server and reports the outcome through
 * UpdateCallback. checkUpdate downloads an info file. UpdateResultListener then calls
 * requestServer with the server address read from that file, and the second reply, written to the
 * same info path, is parsed by parseResponse into status and ad flags. If the reply has a package
 * URL and a description, a dialog offers the update, and confirming it downloads and installs the
 * APK. Most outcomes end in notifyResult, either directly or through a dialog button.
 */
package com.ixleria.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixleria.tools.net.HttpTask;
import com.ixleria.tools.net.NetUtils;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.ParamReader;
import com.ixleria.tools.ui.DialogBuilder;

import java.io.File;

public class UpdateChecker2
{
    /**
     * URL of the APK from the reply's package field. parseResponse sets it, and
     * UpdateConfirmListener uses it as the download address.
     */
    String packageName = null;
    private UpdateCallback callback = null;
    /**
     * Result code sent to the callback: 0 up to date, 1 new version, 2 outdated (from
     * parseStatus), and 3 once the APK has downloaded and install has started.
     */
    int status = 0;
    /**
     * When true, an up-to-date result or a failed check skips the message dialog and calls
     * notifyResult at once, unless status is 2.
     */
    boolean silent = false;
    private boolean checked = false;
    /**
     * These response flags are passed to the callback. parseResponse only ever moves them away
     * from their defaults, so on a reused instance a flag that has changed stays changed.
     */
    private boolean wall = false;
    private boolean useAds = true;
    private boolean downloadDialog = true;
    
    String appId = null;
    HttpTask requester = null;
    int appChannel = -1;
    /**
     * UpdateResultListener ignores every result while this is true. checkUpdate clears it before
     * it starts a request.
     */
    boolean cancelled = false;
    Context context = null;
    private String dateStamp = "2017-01-01";
    
    public static interface UpdateCallback
    {
        public void onResult(int result, boolean use_ads, boolean download_dlg, boolean use_wall);
        public String getDefaultUrl();
    }
    
    /**
     * The HttpTask is created once here and shared by all three requests. One UpdateResultListener
     * therefore receives each result and tells them apart by tag.
     */
    public UpdateChecker2(Context c, String id, int channel)
    {
        context = c;
        appId = id;
        appChannel = channel;
        requester = new HttpTask(new UpdateResultListener(this));
        if(isOutdated()) status = 2;
    }

    public void setSilent()
    {
        silent = true;
    }
    
    /**
     * When the network type is 3, no request is sent. Status 2 is reported only if isOutdated is
     * true; otherwise the callback is not called at all.
     */
    public void checkUpdate()
    {
        if(NetUtils.getNetworkType(context) == 3)
        {
            if(isOutdated())
            {
                status = 2;
                notifyResult();
            }
            return;
        }
        cancelled = false;
        // Starts the first step, tagged 0, and saves its reply at the info path for
        // getServerAddress. The base URL comes from the book.server system property when that is
        // set.
        requester.download(context, System.getProperty("book.server", "http://updates.example") + "/update/update_server.php", NetUtils.getInfoPath(appId),
                silent ? 2 : 1,
                true, appChannel, false, 0);
    }
    
    public boolean isOutdated()
    {
        return false;
    }

    /**
     * The address falls back first to callback.getDefaultUrl and then to book.server plus
     * /update/update.php. Example: with no callback and no property, versionName 1.2 and package
     * com.app give the default base plus /update/update.php?version=1.2&package=com.app.
     */
    final void requestServer(String address)
    {
        if((address == null || address.length() == 0) && callback != null)
            address = callback.getDefaultUrl();
        if(address == null || address.length() == 0)
            address = System.getProperty("book.server", "http://updates.example") + "/update/update.php";
        // If reading the package info throws, param stays empty and the bare address is requested.
        String param = "";
        try
        {
            param = "?version=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + "&package=" + context.getPackageName();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        requester.download(context, address + param, NetUtils.getInfoPath(appId), 2,
                true, appChannel, false, 1);
    }
    
    /**
     * Opens the file at the APK path with the package-archive MIME type. NEW_TASK is required when
     * context is not an Activity.
     */
    void installApk()
    {
        Intent up = new Intent(Intent.ACTION_VIEW);
        up.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        up.setDataAndType(Uri.fromFile(new File(NetUtils.getApkPath(appId))), "application/vnd.android.package-archive");
        context.startActivity(up);
    }
    
    final void notifyResult()
    {
        if(callback != null)
            callback.onResult(status, useAds, downloadDialog, wall);
    }

    /**
     * Null or ok gives 0, new gives 1 and outdate gives 2. Any other text keeps the current
     * status, so with status 2 a reply of xyz still yields 2.
     */
    private int parseStatus(String data)
    {
        int ret = status;
        if(data == null || data.equals("ok"))
            ret = 0;
        else if(data.equals("new"))
            ret = 1;
        else if(data.equals("outdate"))
            ret = 2;
        return ret;
    }

    /**
     * Reads the server field from the info file written by the tag 0 download.
     */
    final String getServerAddress()
    {
        return ParamReader.getValue(FileUtils.readText(NetUtils.getInfoPath(appId)), "server");
    }

    /**
     * Runs after the tag 1 download, when the info file holds the update reply instead of the
     * server lookup.
     */
    final void parseResponse()
    {
        String jsonString = FileUtils.readText(NetUtils.getInfoPath(appId));
        String statusCode = ParamReader.getValue(jsonString, "status");
        status = parseStatus(statusCode);
        String ret = ParamReader.getValue(jsonString, "wall");
        if(ret != null && ret.toLowerCase().equals("true"))
            wall = true;
        ret = ParamReader.getValue(jsonString, "use_ads");
        if(ret != null && ret.toLowerCase().equals("false"))
            useAds = false;
        ret = ParamReader.getValue(jsonString, "download_dlg");
        if(ret != null && ret.toLowerCase().equals("false"))
            downloadDialog = false;
        // Up to date: a check that is not silent shows a message whose Cancel button notifies the
        // callback.
        if(status == 0)
        {
            if(!silent)
                showMessage(context.getString(ResourceIds.StringIds.itools_net_update_none), true);
            else
                notifyResult();
        }
        else
        {
            String version = ParamReader.getValue(jsonString, "version");
            String desc = ParamReader.getValue(jsonString, "desc");
            String apk = ParamReader.getValue(jsonString, "package");
            // A missing or empty desc or package leaves nothing to offer. The info file is deleted
            // after the message or the callback.
            if(desc == null || apk == null || desc.length() <= 0 || apk.length() <= 0)
            {
                // Outdated apps see the failure even in silent mode.
                if(!silent || status == 2)
                    showMessage(context.getString(ResourceIds.StringIds.itools_net_update_failed), true);
                else
                    notifyResult();
                clearCache();
            }
            else
            {
                packageName = apk;
                showUpdateDialog(desc, version);
            }
        }
    }
    
    private void showUpdateDialog(String desc, String version)
    {
        try
        {
            DialogBuilder db = new DialogBuilder(context);
            db.setTitle(context.getString(ResourceIds.StringIds.itools_net_update_new));
            // Status 2 puts the outdated notice first. Both forms then show the version line and
            // the description.
            db.setMessage((status==2)?(context.getString(ResourceIds.StringIds.itools_net_update_outdate)+"\n\n"+context.getString(ResourceIds.StringIds.itools_net_update_version)+version+"\n"+
             context.getString(ResourceIds.StringIds.itools_net_update_desc)+"\n"+desc):
               (context.getString(ResourceIds.StringIds.itools_net_update_version)+version+"\n"+context.getString(ResourceIds.StringIds.itools_net_update_desc)+"\n"+desc));
            // The dialog is not cancelable, so the user must choose Update, which starts the APK
            // download, or Cancel, which notifies the callback.
            db.setCancelable(false);
            db.setPositiveButton(ResourceIds.StringIds.itools_net_update_update, new UpdateConfirmListener(this));
            db.setNegativeButton(android.R.string.cancel, new UpdateCancelListener(this));
            db.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void clearCache()
    {
        FileUtils.deleteFile(NetUtils.getInfoPath(appId), true);
    }
    
    /**
     * Deletes the file at the APK path derived from the given string, in the same way installApk
     * derives it from appId.
     */
    public static void removeFile(String apk)
    {
        FileUtils.deleteFile(NetUtils.getApkPath(apk), true);
    }
    
    public void setCallback(UpdateCallback call)
    {
        callback = call;
    }

    /**
     * With close set to true, a Cancel button calls notifyResult; with false, no negative button
     * is added. If building or showing the dialog throws, the exception is printed and no result
     * is sent.
     */
    void showMessage(String msg, boolean close)
    {
        try
        {
            DialogBuilder db = new DialogBuilder(context);
            db.setTitle(context.getString(ResourceIds.StringIds.itools_net_update_update));
            db.setMessage(msg);
            db.setCancelable(false);
            if(close)
                db.setNegativeButton(android.R.string.cancel, new UpdateDismissListener(this));
            db.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
