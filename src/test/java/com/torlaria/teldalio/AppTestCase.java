package com.torlaria.teldalio;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.teldalio.easyim.IMClient;
import com.torlaria.android.bus.Bus;
import com.torlaria.teldalio.abstracts.listeners.BaseUserAuthorListener;
import com.torlaria.teldalio.abstracts.listeners.UserLoginListener;
import com.torlaria.teldalio.activity.BaseSwipeBackActivity;
import com.torlaria.teldalio.manager.IMManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.message.AuthorMessage;
import com.torlaria.teldalio.model.message.LoginMessage;
import com.torlaria.teldalio.model.result.AuthorResult;
import com.torlaria.teldalio.model.result.LoginResult;
import com.torlaria.teldalio.util.Util;

import butterknife.internal.DebouncingOnClickListener;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.security.Security;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.fail;

/**
 * The host's part of the start for tests: Robolectric creates MyAppContext from the manifest, the
 * JVM gets the "bks" keystore type that Android has built in, and the native voice library loads once
 * (AppTestRunner), and scrolls move the clock (ShadowFrameScroller). Tests that reach the servers
 * call Servers.start() and Servers.stop().
 */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowFrameScroller.class)
public abstract class AppTestCase {

    static {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    /** A condition that idleUntil waits for. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    private static volatile Throwable sUncaught;

    /**
     * Frames run only as the test moves the clock, so the app's endless animations end with it. An
     * exception that no thread catches fails the test, where the crash reporter would end the JVM.
     */
    @Before
    public void pauseChoreographer() {
        if (System.getProperty("test.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        ShadowChoreographer.setPaused(true);
        sUncaught = null;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                error.printStackTrace();
                if (sUncaught == null) sUncaught = error;
            }
        });
    }

    /**
     * Ends what the test's app left running, as the end of its process would: the request queue with
     * its screens' requests, the IM connection and receivers, the screens' Bus and IM subscriptions,
     * ButterKnife's pause between taps, the time of the last parameter sync and FileProvider's roots,
     * so that none of them reaches into the next test.
     */
    @After
    public void endProcess() {
        RequestQueue requests = ReflectionHelpers.getStaticField(Volley.class, "sRequestQueue");
        if (requests != null) {
            requests.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requests.stop();
        }
        IMClient.getInstance().logout();
        IMClient.getInstance().release();
        ReflectionHelpers.setStaticField(Bus.class, "sInstance", null);
        ReflectionHelpers.setStaticField(IMManager.class, "sManager", null);
        // a tap's re-enable, posted to a main looper that the next test no longer runs
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(BaseSwipeBackActivity.class, "sLatestSyncParameterTime", 0L);
        // the roots of the test's own files folders
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        if (sUncaught != null) {
            throw new AssertionError("uncaught in the app", sUncaught);
        }
    }

    /**
     * Runs the main looper, where answers from the servers arrive, until the condition holds. The
     * clock moves a frame at a time, so that drawing, and the messages queued behind it, go on; a
     * task that posts itself again without delay (a scroller waiting for the clock) waits for the
     * next frame.
     */
    public static void idleUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        runDueTasks();
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            runDueTasks();
            Thread.sleep(5);
        }
    }

    private static void runDueTasks() {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /**
     * Signs in as a QQ user through the app's own author and login requests, as LoginDialog does
     * after the QQ sign-in answers. The backend makes the user at the first sign-in.
     */
    public static void signIn(final Activity activity, String openId) throws Exception {
        final AuthorMessage author = new AuthorMessage();
        author.setAuthPlatform("3");
        author.setOpenId(openId);
        author.setAccessToken("token-" + openId);
        final boolean[] done = {false};
        Volley.add(RequestFactory.create(author, new BaseUserAuthorListener<AuthorResult>(activity, author) {
            @Override
            protected void userAuthorSuccess(Account account) {
                Volley.add(RequestFactory.create(LoginMessage.makeLoginMessage(activity, account),
                        new UserLoginListener<LoginResult>(account, activity) {
                            @Override
                            public void finish() {
                                done[0] = true;
                            }
                        }));
            }

            @Override
            protected void userAuthorFailure(AuthorResult result) {
                fail("sign-in refused: " + result.getStateCode());
            }
        }));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return done[0] && Util.isLogin();
            }
        });
    }
}
