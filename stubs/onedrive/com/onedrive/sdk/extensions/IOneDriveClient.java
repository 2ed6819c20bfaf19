// Stand-in for the OneDrive SDK's client.
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.authentication.MSAAuthenticator;

public interface IOneDriveClient {

    MSAAuthenticator getAuthenticator();
}
