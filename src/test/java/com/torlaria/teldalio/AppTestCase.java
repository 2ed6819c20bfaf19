package com.torlaria.teldalio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.teldalio.easyim.IMClient;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.bus.Bus;
import com.torlaria.teldalio.abstracts.listeners.BaseUserAuthorListener;
import com.torlaria.teldalio.abstracts.listeners.UserLoginListener;
import com.torlaria.teldalio.activity.BaseSwipeBackActivity;
import com.torlaria.teldalio.manager.IMManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.message.AuthorMessage;
import com.torlaria.teldalio.model.message.EditUserInfoMessage;
import com.torlaria.teldalio.model.message.LoginMessage;
import com.torlaria.teldalio.model.result.AuthorResult;
import com.torlaria.teldalio.model.result.LoginResult;
import com.torlaria.teldalio.model.result.StateResult;
import com.torlaria.teldalio.util.Util;

import butterknife.internal.DebouncingOnClickListener;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.security.Security;
import java.time.Duration;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The host's part of the start for tests: Robolectric creates MyAppContext from the manifest, the
 * JVM gets the "bks" keystore type that Android has built in, and the native voice library loads once
 * (AppTestRunner), and scrolls move the clock (ShadowFrameScroller). Tests that reach the servers
 * extend ServerTestCase.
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
            frame();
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
     * One frame: the clock moves 16 ms and the main looper runs what falls due, a bounded number of
     * tasks. Unlike idling, this ends while ultra-ptr's scroll checker keeps posting itself for the
     * same instant.
     */
    public static void frame() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        runDueTasks();
    }

    /** Runs n frames, about 20 ms each: for what happens on its own, not awaited. */
    public static void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            frame();
            Thread.sleep(5);
        }
    }

    /** Lets the app's clock run on for ms, frame by frame. */
    public static void pause(long ms) throws Exception {
        final long until = SystemClock.uptimeMillis() + ms;
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return SystemClock.uptimeMillis() >= until;
            }
        });
    }

    /** A tap, once a frame has drawn the screen (ButterKnife takes one tap per frame), then a frame. */
    public static void click(View v) {
        frame();
        assertTrue("cannot click", v.performClick());
        frame();
    }

    /** The shown text view under v whose text holds the text, or null. */
    public static TextView find(View v, String text) {
        if (v == null || !v.isShown())
            return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The shown text view holding the text, in the dialog on top of the activity or in the activity. */
    public static TextView find(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView v = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        return v != null ? v : find(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the screen (or its dialog) shows the text; gives the view that shows it. */
    public static TextView shows(final Activity activity, final String text) throws Exception {
        final TextView[] found = new TextView[1];
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return (found[0] = find(activity, text)) != null;
            }
        });
        return found[0];
    }

    /** Waits until the view, or one under it, shows the text; gives the view that shows it. */
    public static TextView shows(final View root, final String text) throws Exception {
        final TextView[] found = new TextView[1];
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return (found[0] = find(root, text)) != null;
            }
        });
        return found[0];
    }

    /** Waits until the view shows. */
    public static View waitShown(final View v) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return v.isShown();
            }
        });
        return v;
    }

    /** The dialog (a fragment) of that type that the screen added last, once it has added one. */
    public static <T> T shown(final Activity activity, final Class<T> type) throws Exception {
        final Object[] found = new Object[1];
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                for (Fragment f : activity.getFragmentManager().getFragments())
                    if (type.isInstance(f) && f.isAdded())
                        found[0] = f;
                return found[0] != null;
            }
        });
        return type.cast(found[0]);
    }

    /** What a user taps to open the list's item that shows the text: the nearest view that takes taps. */
    public static View item(View list, String text) throws Exception {
        View v = shows(list, text);
        while (!v.hasOnClickListeners() && v != list)
            v = (View) v.getParent();
        return v;
    }

    /** Confirms the alert, once it shows (some come with a server's answer). */
    public static void confirm() throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Builds the screen that the activity starts next, as the system would, once it has started it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Intent[] intent = new Intent[1];
        final ShadowActivity shadow = Shadows.shadowOf(from);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                intent[0] = shadow.getNextStartedActivity();
                // the system's permission dialog, over the screen, which a test has no need to answer
                return intent[0] != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent[0].getAction());
            }
        });
        assertNotNull("not a screen of the app: " + intent[0], intent[0].getComponent());
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** Sends one of the app's requests as the signed-in user and waits for its success (state 0). */
    public static void send(BaseMessage message) throws Exception {
        StateResult result = answer(message, new Answer<StateResult>() {
        });
        assertEquals(0, result.getStateCode());
    }

    /** A content provider of another app that the test fills: it answers queries and takes no changes. */
    public abstract static class QueryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A listener that keeps the answer of one of the app's requests (its type read from the subclass). */
    public abstract static class Answer<R extends ProcessResult> extends MessageRequest.Listener<R> {
        R mResult;
        boolean mDone;

        @Override
        public void success(R result) {
            mResult = result;
        }

        @Override
        public void finish() {
            mDone = true;
        }
    }

    /** Sends one of the app's requests as the signed-in user and gives its answer, whatever its state. */
    public static <R extends ProcessResult> R answer(BaseMessage message, final Answer<R> answer) throws Exception {
        Volley.add(RequestFactory.create(message, answer));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return answer.mDone;
            }
        });
        return answer.mResult;
    }

    /**
     * Waits until no request has been under way for a while, so that none sent for the last user
     * comes back refused (401, which signs out whoever is signed in) after the next one signs in.
     */
    public static void settle() throws Exception {
        final Set<?> current = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(Volley.class, "sRequestQueue"),
                "mCurrentRequests");
        final int[] quiet = new int[1];
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                synchronized (current) {
                    quiet[0] = current.isEmpty() ? quiet[0] + 1 : 0;
                }
                return quiet[0] > 30;
            }
        });
    }

    /**
     * Signs out whoever is signed in and signs in the user, once no request of the last one is under
     * way. The screens hear of the sign-in half a second later and reload; what they start then is
     * dropped. A new user names himself after his openId.
     */
    public static void switchUser(Activity activity, String openId) throws Exception {
        if (Util.isLogin()) {
            Util.logout(activity, true);
            settle();
        }
        signIn(activity, openId);
        pause(600);
        settle();
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
        }
        Account account = Util.getAccount();
        if (account.getUserName() == null) {
            EditUserInfoMessage edit = new EditUserInfoMessage();
            edit.setUserName(openId);
            send(edit);
            account.setUserName(openId);
            Util.setAccount(account);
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
