/*
 * Keeps one process-wide set of SDK helpers. A single instance is built when the class loads and
 * hands out fixed utility objects created at that time. The context, core manager and container
 * factory are filled in later, so getContext and getCoreManager return null until init runs, and
 * getContainerFactory returns null until setContainerFactory runs. Each setter keeps the first
 * non-null value it receives and ignores later ones. The downloader manager is not stored here; it
 * is looked up on every call.
 */
package com.baidu.mobads.context;

import android.content.Context;

import com.baidu.mobads.XAdConstants;
import com.baidu.mobads.error.XAdErrorCodeImpl;
import com.baidu.mobads.interfaces.IXAdContainerFactory;
import com.baidu.mobads.interfaces.error.IXAdErrorCode;
import com.baidu.mobads.interfaces.utils.IBase64;
import com.baidu.mobads.interfaces.utils.IXAdActivityUtils;
import com.baidu.mobads.interfaces.utils.IXAdBitmapUtils;
import com.baidu.mobads.interfaces.utils.IXAdConstants;
import com.baidu.mobads.interfaces.utils.IXAdIOUtils;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.interfaces.utils.IXAdPackageUtils;
import com.baidu.mobads.interfaces.utils.IXAdSystemUtils;
import com.baidu.mobads.interfaces.utils.IXAdURIUitls;
import com.baidu.mobads.interfaces.utils.IXAdViewUtils;
import com.baidu.mobads.openad.download.OAdDownloadManager;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloaderManager;

public class AdSdkContext {

    /**
     * Created during class initialization, so getInstance needs no lazy setup and returns this
     * same object every time.
     */
    private static final AdSdkContext instance = new AdSdkContext();

    private CoreManager coreManager;
    private IXAdContainerFactory containerFactory;

    private Context context;

    private IBase64 base64 = new Base64Impl();
    /**
     * Field initializers run in declaration order, so this logger already exists when errorCode is
     * built below and is passed to it.
     */
    private IXAdLogger logger = LoggerFactory.getInstance();
    private AdImageResources appUtils = new AdImageResources();
    private IXAdViewUtils viewUtils = new ViewUtilsImpl();
    private IXAdBitmapUtils bitmapUtils = new BitmapUtilsImpl();
    private IXAdURIUitls uriUtils = new UriUtilsImpl();
    private IXAdSystemUtils systemUtils = new SystemUtilsImpl();
    private DeviceUtils deviceUtils = new DeviceUtils();
    private IXAdIOUtils ioUtils = new IoUtilsImpl();
    private IXAdPackageUtils packageUtils = new PackageUtilsImpl();
    private IXAdActivityUtils activityUtils = new ActivityUtilsImpl();
    private IXAdConstants constants = new XAdConstants();
    private IXAdErrorCode errorCode = new XAdErrorCodeImpl(logger);

    public static AdSdkContext getInstance() {
        return instance;
    }

    /**
     * Private, so the static instance is the only AdSdkContext.
     */
    private AdSdkContext() {

    }

    // Only the first context passed in is kept.
    public void init(Context c) {

        if (null == this.context) {
            this.context = c;
            // CoreManager is built only together with the stored context and shares it. A null
            // argument leaves context null, so a later init call builds a new CoreManager.
            coreManager = new CoreManager(this.context);
        }
    }

    public void setContainerFactory(IXAdContainerFactory cf) {
        // Once a factory is stored, later calls are ignored, even if they pass a different
        // factory.
        if (null == this.containerFactory) {
            this.containerFactory = cf;
        }
    }

    public CoreManager getCoreManager() {
        return coreManager;
    }

    public IXAdContainerFactory getContainerFactory() {
        return containerFactory;
    }

    public Context getContext() {
        return this.context;
    }

    public IBase64 getBase64() {
        return base64;
    }

    public IXAdLogger getLogger() {
        return logger;
    }

    public AdImageResources getAppUtils() {
        return appUtils;
    }

    public IXAdBitmapUtils getBitmapUtils() {
        return bitmapUtils;
    }

    public IXAdURIUitls getUriUtils() {
        return uriUtils;
    }

    public IXAdViewUtils getViewUtils() {
        return viewUtils;
    }

    public IXAdIOUtils getIoUtils() {
        return ioUtils;
    }

    public IXAdPackageUtils getPackageUtils() {
        return packageUtils;
    }

    public DeviceUtils getDeviceUtils() {
        return deviceUtils;
    }

    public IXAdSystemUtils getSystemUtils() {
        return systemUtils;
    }

    public IXAdActivityUtils getActivityUtils() {
        return activityUtils;
    }

    public IXAdConstants getConstants() {
        return constants;
    }

    public IXAdErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * The argument goes straight to OAdDownloadManager.getInstance and may differ from the context
     * stored by init.
     */
    public IOAdDownloaderManager getDownloaderManager(Context context) {
        return OAdDownloadManager.getInstance(context);
    }
}
