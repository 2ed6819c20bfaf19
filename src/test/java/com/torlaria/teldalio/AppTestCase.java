package com.torlaria.teldalio;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;

import java.security.Security;

/**
 * The host's part of the start for tests: Robolectric creates MyAppContext from the manifest, the
 * JVM gets the "bks" keystore type that Android has built in, and the native voice library loads once
 * (AppTestRunner).
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestCase {

    static {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    /** Frames run only as the test moves the clock, so the app's endless animations end with it. */
    @Before
    public void pauseChoreographer() {
        ShadowChoreographer.setPaused(true);
    }
}
