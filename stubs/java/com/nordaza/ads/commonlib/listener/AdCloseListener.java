// Stand-in for the Shunfei (nordaza) ad SDK: the landing page close callback.
package com.nordaza.ads.commonlib.listener;

public interface AdCloseListener {
    void onClose();
}
