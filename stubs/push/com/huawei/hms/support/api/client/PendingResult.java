// Stand-in for Huawei HMS's pending result: the result is ready, so a callback gets it at once.
package com.huawei.hms.support.api.client;

public class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(mResult);
    }
}
