package com.torlaria.teldalio.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.activity.fragment.AdvertisementFragment;
import com.torlaria.teldalio.activity.fragment.MainExcerptsFragment;
import com.torlaria.teldalio.activity.fragment.WelcomeFragment;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.dialog.LoginDialog;
import com.torlaria.teldalio.dialog.PhoneLoginDialog;
import com.torlaria.teldalio.dialog.PhoneVerifyDialog;
import com.torlaria.teldalio.model.SplashAD;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first start, the splash ad, and signing in. */
public class StartAndSignInTest extends ServerTestCase {

    static Fragment fragment(MainActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** The dialog of that type the activity shows, or null. */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(Activity activity, Class<T> type) {
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return (T) f;
            }
        }
        return null;
    }

    static <T extends DialogFragment> T waitForDialog(final Activity activity, final Class<T> type) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return dialog(activity, type) != null;
            }
        });
        frames(70); // a user taps once the dialog has fallen into place
        return dialog(activity, type);
    }

    private static View find(DialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    /** Types digits, key by key, into the EditText that a GridNumberView stacks over its cells. */
    static void type(View numberView, String digits) {
        ViewGroup group = (ViewGroup) numberView;
        EditText input = (EditText) group.getChildAt(group.getChildCount() - 1);
        for (char c : digits.toCharArray()) {
            input.setText(String.valueOf(c));
        }
    }

    /** Fresh install: the welcome screen closes on Enter; no ad is shown before it. */
    private MainActivity startPastWelcome() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment welcome = fragment(activity, WelcomeFragment.class);
        assertNotNull(welcome);
        assertNull(fragment(activity, AdvertisementFragment.class));
        click(welcome.getView().findViewById(R.id.welcome_enter));
        assertNull(fragment(activity, WelcomeFragment.class));
        return activity;
    }

    /** A start after the welcome, with the ad settings that it finds: the ad network's splash, three seconds long. */
    private ActivityController<MainActivity> laterStartWithTheAd() throws Exception {
        startPastWelcome();
        SplashAD ad = new SplashAD();
        ad.setPartner(SplashAD.PARTNER_HTXD);
        ad.setDelay(3000);
        CacheHelper.putSplashAd(ad);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void welcomeOnFirstStartThenTheAdOnLaterStartsAndLongReturns() throws Exception {
        ActivityController<MainActivity> later = laterStartWithTheAd();
        assertNull(fragment(later.get(), WelcomeFragment.class));
        showsTheAdUntilTheNetworkHasNone(later.get());
        assertNotNull(fragment(later.get(), MainExcerptsFragment.class));

        // away in another app: back within 5 minutes no ad, after more than 5 the ad again
        ActivityManager am = (ActivityManager) later.get().getSystemService(Context.ACTIVITY_SERVICE);
        for (int minutes : new int[]{4, 6}) {
            shadowOf(am).setTasks(Collections.singletonList(task(new ComponentName("com.example.other", "Home"))));
            later.pause().stop();
            // the app reads the wall clock, which a test can't move: the stop is put back instead
            long stop = ReflectionHelpers.getField(later.get(), "mStopTime");
            ReflectionHelpers.setField(later.get(), "mStopTime", stop - minutes * 60000L);
            shadowOf(am).setTasks(Collections.singletonList(task(later.get().getComponentName())));
            later.restart().start().resume();
            if (minutes < 5) {
                frames(30);
                assertNull(fragment(later.get(), AdvertisementFragment.class));
            }
        }
        showsTheAdUntilTheNetworkHasNone(later.get());
    }

    @Test
    public void theAdShowsAgainWhenTheTasksNameOnlyTheAppButItWasLongBehindAnother() throws Exception {
        ActivityController<MainActivity> later = laterStartWithTheAd();
        showsTheAdUntilTheNetworkHasNone(later.get());

        // from Android 5.0 on the tasks name only the app's own screen; its process falls behind
        ActivityManager am = (ActivityManager) later.get().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task(later.get().getComponentName())));
        process(am, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        later.pause().stop();
        long stop = ReflectionHelpers.getField(later.get(), "mStopTime");
        ReflectionHelpers.setField(later.get(), "mStopTime", stop - 6 * 60000L);
        process(am, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        later.restart().start().resume();
        showsTheAdUntilTheNetworkHasNone(later.get());
    }

    private static void process(ActivityManager am, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = RuntimeEnvironment.getApplication().getPackageName();
        info.pid = android.os.Process.myPid();
        info.importance = importance;
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    private static ActivityManager.RunningTaskInfo task(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        return task;
    }

    /** The ad network answers with no ad: the splash goes and the main screen stays. */
    private static void showsTheAdUntilTheNetworkHasNone(final MainActivity activity) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return fragment(activity, AdvertisementFragment.class) != null;
            }
        });
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return fragment(activity, AdvertisementFragment.class) == null;
            }
        });
    }

    @Test
    public void weChatSignInReachesTheLoginReceiverAndOpensTheProfileEditor() throws Exception {
        MainActivity activity = startPastWelcome();
        assertFalse(Util.isLogin());
        click(fragment(activity, MainExcerptsFragment.class).getView()
                .findViewById(R.id.main_fragment_login_btn));
        LoginDialog login = waitForDialog(activity, LoginDialog.class);
        click(find(login, R.id.login_btn_wechat));

        // the WeChat stand-in answers through the app's own wxapi entry screen
        Activity entry = next(activity, WXEntryActivity.class);
        assertTrue(entry.isFinishing());

        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Util.isLogin();
            }
        });
        assertEquals("2", Util.getAccount().getPlatform());
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditUserInfoActivity.class.getName(), edit.getComponent().getClassName());
    }

    /** The screens started since the last call, as the app started them. */
    static List<Intent> started() {
        List<Intent> intents = new ArrayList<Intent>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
            intents.add(intent);
        return intents;
    }

    /** The intent among them that starts that screen, or null. */
    static Intent opening(List<Intent> intents, Class<?> type) {
        for (Intent intent : intents)
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName()))
                return intent;
        return null;
    }

    /** Signs in with Weibo from the excerpts tab's login button; returns the screens started. */
    private static List<Intent> weiboSignIn(final MainActivity activity) throws Exception {
        started();
        click(fragment(activity, MainExcerptsFragment.class).getView()
                .findViewById(R.id.main_fragment_login_btn));
        click(find(waitForDialog(activity, LoginDialog.class), R.id.login_btn_weibo));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Util.isLogin() && dialog(activity, LoginDialog.class) == null;
            }
        });
        assertEquals("1", Util.getAccount().getPlatform());
        return started();
    }

    @Test
    public void weiboSignInEditsTheProfileUntilTheUserIsNamed() throws Exception {
        MainActivity activity = startPastWelcome();
        Intent edit = opening(weiboSignIn(activity), EditUserInfoActivity.class);
        assertNotNull(edit);
        final EditUserInfoActivity profile = Robolectric.buildActivity(EditUserInfoActivity.class, edit).setup().get();
        ((EditText) profile.findViewById(R.id.edit_user_name)).setText("Reader");
        click(profile.findViewById(R.id.edit_btn_save));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return profile.isFinishing();
            }
        });
        assertEquals("Reader", Util.getAccount().getUserName());

        // signed out and in again, the named user goes straight on
        Util.logout(activity, false);
        assertFalse(Util.isLogin());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(opening(weiboSignIn(again), EditUserInfoActivity.class));
    }

    @Test
    public void phoneSignInWithTheTextedCode() throws Exception {
        final MainActivity activity = startPastWelcome();
        click(fragment(activity, MainExcerptsFragment.class).getView()
                .findViewById(R.id.main_fragment_login_btn));
        LoginDialog login = waitForDialog(activity, LoginDialog.class);
        click(find(login, R.id.login_btn_phone));

        PhoneLoginDialog phone = waitForDialog(activity, PhoneLoginDialog.class);
        type(find(phone, R.id.login_phone_input_container), "13800138000");
        click(find(phone, R.id.login_phone_btn_next));

        final PhoneVerifyDialog verify = waitForDialog(activity, PhoneVerifyDialog.class);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Servers.backend().smsCode("13800138000") != null;
            }
        });
        // a wrong code is refused and wiped
        type(find(verify, R.id.login_verify_code_input_container), wrong(Servers.backend().smsCode("13800138000")));
        click(find(verify, R.id.login_verify_code_btn_finish));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return verify.getString(R.string.dialog_phone_verify_input_error).equals(
                        ((android.widget.TextView) find(verify, R.id.login_verify_code_input_text)).getText().toString());
            }
        });
        assertFalse(Util.isLogin());

        type(find(verify, R.id.login_verify_code_input_container), Servers.backend().smsCode("13800138000"));
        click(find(verify, R.id.login_verify_code_btn_finish));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Util.isLogin();
            }
        });
        assertEquals("4", Util.getAccount().getPlatform());
        assertEquals(EditUserInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String wrong(String code) {
        return code.equals("0000") ? "1111" : "0000";
    }
}
