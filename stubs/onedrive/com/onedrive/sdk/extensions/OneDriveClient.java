// Stand-in for the OneDrive SDK's client and its builder. Signing in is granted at once; the
// built client is posted to the callback on the main thread.
package com.onedrive.sdk.extensions;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.onedrive.sdk.authentication.MSAAuthenticator;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.IClientConfig;

public class OneDriveClient implements IOneDriveClient {

    private final IClientConfig mConfig;

    private OneDriveClient(IClientConfig config) {
        mConfig = config;
    }

    @Override
    public MSAAuthenticator getAuthenticator() {
        return mConfig.getAuthenticator();
    }

    public static class Builder {

        private IClientConfig mConfig;

        public Builder fromConfig(IClientConfig config) {
            mConfig = config;
            return this;
        }

        public void loginAndBuildClient(Activity activity, final ICallback<IOneDriveClient> callback) {
            final OneDriveClient client = new OneDriveClient(mConfig);
            client.getAuthenticator().login();
            mConfig.getLogger().logDebug("Signed in, client built");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.success(client);
                }
            });
        }
    }
}
