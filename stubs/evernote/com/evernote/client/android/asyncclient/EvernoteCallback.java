// Stand-in for the Evernote SDK's async result callback.
package com.evernote.client.android.asyncclient;

public interface EvernoteCallback<T> {

    void onSuccess(T result);

    void onException(Exception exception);
}
