// Stand-in for the Baidu mobads SDK: a helper of its context (no members are called).
package com.baidu.mobads.context;

class DeviceUtils {
}
