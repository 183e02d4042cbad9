// Stand-in for the Baidu mobads SDK: hands out its logger.
package com.baidu.mobads.context;

import com.baidu.mobads.interfaces.utils.IXAdLogger;

class LoggerFactory {
    private static final IXAdLogger logger = new IXAdLogger() {
    };

    static IXAdLogger getInstance() {
        return logger;
    }
}
