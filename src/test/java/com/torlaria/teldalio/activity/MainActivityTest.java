package com.torlaria.teldalio.activity;

import android.content.Intent;

import com.teldalio.easyim.IMClient;
import com.torlaria.teldalio.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends ServerTestCase {

    @Test
    public void startsWithTheExcerptsTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        signIn(activity, "reader-1");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCopyBroughtToFrontLeavesTheChatSignedIn() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        signIn(activity, "reader-2");
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return IMClient.getInstance().isLogin();
            }
        });
        // the copy finishes at once in onCreate, and is destroyed
        Intent copy = new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Robolectric.buildActivity(MainActivity.class, copy).create().destroy();
        assertTrue(IMClient.getInstance().isLogin());
    }
}
