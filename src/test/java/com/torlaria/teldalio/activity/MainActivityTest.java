package com.torlaria.teldalio.activity;

import com.torlaria.teldalio.AppTestCase;
import com.torlaria.teldalio.Servers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;

public class MainActivityTest extends AppTestCase {

    @BeforeClass
    public static void startServers() throws Exception {
        Servers.start();
    }

    @AfterClass
    public static void stopServers() {
        Servers.stop();
    }

    @Test
    public void startsWithTheExcerptsTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        signIn(activity, "reader-1");
        assertFalse(activity.isFinishing());
    }
}
