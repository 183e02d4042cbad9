// Stand-in for the Baidu mobads SDK: its error codes (none is read).
package com.baidu.mobads.error;

import com.baidu.mobads.interfaces.error.IXAdErrorCode;
import com.baidu.mobads.interfaces.utils.IXAdLogger;

public class XAdErrorCodeImpl implements IXAdErrorCode {
    public XAdErrorCodeImpl(IXAdLogger logger) {
    }
}
