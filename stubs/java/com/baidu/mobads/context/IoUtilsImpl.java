// Stand-in for the Baidu mobads SDK: a helper of its context (no members are called).
package com.baidu.mobads.context;

import com.baidu.mobads.interfaces.utils.IXAdIOUtils;

class IoUtilsImpl implements IXAdIOUtils {
}
