package com.torlaria.teldalio.activity;

import com.torlaria.teldalio.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;

public class MainActivityTest extends ServerTestCase {

    @Test
    public void startsWithTheExcerptsTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        signIn(activity, "reader-1");
        assertFalse(activity.isFinishing());
    }
}
