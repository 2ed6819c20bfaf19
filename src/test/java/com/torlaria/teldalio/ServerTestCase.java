package com.torlaria.teldalio;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A test of jobs that reach the servers: the backend and IM stand-ins run for the test class. */
public abstract class ServerTestCase extends AppTestCase {

    @BeforeClass
    public static void startServers() throws Exception {
        Servers.start();
    }

    @AfterClass
    public static void stopServers() {
        Servers.stop();
    }
}
