// Stand-in for Huawei HMS's call status.
package com.huawei.hms.support.api.client;

public class Status {

    public static final Status SUCCESS = new Status(0);

    private final int mStatusCode;

    private Status(int statusCode) {
        mStatusCode = statusCode;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusCode + "}";
    }
}
