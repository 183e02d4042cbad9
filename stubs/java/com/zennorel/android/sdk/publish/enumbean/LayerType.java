// Stand-in for the AdBana (zennorel) SDK: layer kinds, keyed by name.
package com.zennorel.android.sdk.publish.enumbean;

public enum LayerType {
    ;

    public String getType() {
        return name();
    }
}
