// Stand-in for the AdBana (zennorel) SDK: the configuration answer (none is fetched).
package com.zennorel.android.sdk.beans;

import java.util.List;

public class AwResultBean {
    private String ip;
    private int e;
    private int c;
    private List<AwProviderBean> ns;

    public String getIp() {
        return ip;
    }

    public int getE() {
        return e;
    }

    public int getC() {
        return c;
    }

    public List<AwProviderBean> getNs() {
        return ns;
    }
}
