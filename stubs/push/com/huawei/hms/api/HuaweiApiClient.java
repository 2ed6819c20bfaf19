// Stand-in for Huawei HMS's api client. Nothing remote is reached: connect() connects at once and
// tells the connection callbacks.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private ConnectionCallbacks mConnectionCallbacks;
    private boolean mConnected;

    public void connect() {
        if (!mConnected) {
            mConnected = true;
            if (mConnectionCallbacks != null) {
                mConnectionCallbacks.onConnected();
            }
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Connecting never fails here, so the failure listener is taken but never told. */
    public static class Builder {

        private final HuaweiApiClient mClient = new HuaweiApiClient();

        public Builder(Context context) {
        }

        public Builder addApi(String api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mClient.mConnectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public HuaweiApiClient build() {
            return mClient;
        }
    }
}
