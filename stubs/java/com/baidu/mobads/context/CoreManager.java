// Stand-in for the Baidu mobads SDK: the core manager of its context (no members are called).
package com.baidu.mobads.context;

import android.content.Context;

public class CoreManager {
    public CoreManager(Context context) {
    }
}
