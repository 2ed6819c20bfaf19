// Stand-in for the OneDrive SDK's default client configuration.
package com.onedrive.sdk.core;

import com.onedrive.sdk.authentication.MSAAuthenticator;
import com.onedrive.sdk.logger.DefaultLogger;

public class DefaultClientConfig implements IClientConfig {

    private final MSAAuthenticator mAuthenticator;
    private final DefaultLogger mLogger = new DefaultLogger();

    private DefaultClientConfig(MSAAuthenticator authenticator) {
        mAuthenticator = authenticator;
    }

    public static IClientConfig createWithAuthenticator(MSAAuthenticator authenticator) {
        return new DefaultClientConfig(authenticator);
    }

    @Override
    public MSAAuthenticator getAuthenticator() {
        return mAuthenticator;
    }

    @Override
    public DefaultLogger getLogger() {
        return mLogger;
    }
}
