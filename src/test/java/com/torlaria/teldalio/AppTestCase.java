package com.torlaria.teldalio;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.runner.RunWith;

import java.security.Security;

/**
 * The host's part of the start for tests: Robolectric creates MyAppContext from the manifest, and
 * the JVM gets the "bks" keystore type that Android has built in.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestCase {

    static {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }
}
