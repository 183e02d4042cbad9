// Stand-in for the JD ad SDK: the HTTP answer callback.
package com.jd.jdadsdk.http;

public interface ResponseListener {
    void onSuccess(String result);
    void onFailure(int code, String msg);
}
