// Stand-in for the DianJin offer-wall SDK: the answer callback.
package com.nd.dianjin.webservice;

public interface WebServiceListener<T> {
    void onResponse(int respCode, T result);
}
