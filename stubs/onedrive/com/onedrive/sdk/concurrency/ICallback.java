// Stand-in for the OneDrive SDK's result callback.
package com.onedrive.sdk.concurrency;

import com.onedrive.sdk.core.ClientException;

public interface ICallback<T> {

    void success(T result);

    void failure(ClientException ex);
}
