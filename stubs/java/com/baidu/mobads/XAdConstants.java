// Stand-in for the Baidu mobads SDK: its constants (none is read).
package com.baidu.mobads;

import com.baidu.mobads.interfaces.utils.IXAdConstants;

public class XAdConstants implements IXAdConstants {
}
