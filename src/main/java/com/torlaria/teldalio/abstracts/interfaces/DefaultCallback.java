/*
 * Base OneDrive SDK callback. A failure is logged under the concrete subclass's simple name, while
 * success throws unless a subclass overrides it, so every user must supply its own success
 * handling.
 */
package com.torlaria.teldalio.abstracts.interfaces;

import android.content.Context;
import android.util.Log;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;

public class DefaultCallback<T> implements ICallback<T> {

    private static final String SUCCESS_MUST_BE_IMPLEMENTED = "Success must be implemented";

    private final Context mContext;

    public DefaultCallback(Context context) {
        mContext = context;
    }

    @Override
    public void success(T t) {
        throw new RuntimeException(SUCCESS_MUST_BE_IMPLEMENTED);
    }

    @Override
    public void failure(ClientException e) {
        // A null exception is skipped, so the log call never dereferences it.
        if (e != null) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }
}
