package com.torlaria.teldalio.app;

import android.app.Application;

import com.torlaria.android.log.LoggerManager;
import com.torlaria.teldalio.AppTestCase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldalio.easyim.IMClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MyAppContextTest extends AppTestCase {

    @Test
    public void onCreateLeavesImageLoaderVolleyLoggerAndImClientReady() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MyAppContext.get());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(ReflectionHelpers.getStaticField(com.android.volley.toolbox.Volley.class, "sRequestQueue"));
        assertTrue(LoggerManager.getInstance().isInited());
        assertNotNull(ReflectionHelpers.getField(IMClient.getInstance(), "mContext"));
        assertNotNull(MyAppContext.get().getActivityHelper());
    }
}
