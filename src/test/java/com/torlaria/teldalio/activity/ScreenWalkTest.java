package com.torlaria.teldalio.activity;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.activity.fragment.MainCommunityListFragment;
import com.torlaria.teldalio.activity.fragment.MainExcerptsFragment;
import com.torlaria.teldalio.activity.fragment.MainMessageFragment;
import com.torlaria.teldalio.activity.fragment.UserInfoFragment;
import com.torlaria.teldalio.activity.fragment.WelcomeFragment;
import com.torlaria.teldalio.dialog.LoginDialog;
import com.torlaria.teldalio.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.torlaria.teldalio.activity.StartAndSignInTest.fragment;
import static com.torlaria.teldalio.activity.StartAndSignInTest.waitForDialog;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The way in from the first screen by touch, on a phone of 360 by 740 dp: on each screen every
 * control that takes a tap has a size, lies on the screen unless a list or pager scrolls it there,
 * and is what a touch at its centre reaches.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends ServerTestCase {

    @Test
    public void everyScreenWithinThreeTouchesOfTheStartCanBeUsed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        frames(30);
        usable(fragment(activity, WelcomeFragment.class).getView());
        touch(activity.findViewById(R.id.welcome_enter));

        usable(fragment(activity, MainExcerptsFragment.class).getView());
        touch(activity.findViewById(R.id.main_fragment_login_btn));
        LoginDialog login = waitForDialog(activity, LoginDialog.class);
        usable(login.getDialog().getWindow().getDecorView());
        touch(login.getDialog().findViewById(R.id.login_btn_weibo));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Util.isLogin();
            }
        });
        EditUserInfoActivity profile = next(activity, EditUserInfoActivity.class);
        frames(10);
        usable(profile.getWindow().getDecorView());
        ((EditText) profile.findViewById(R.id.edit_user_name)).setText("Walker");
        touch(profile.findViewById(R.id.edit_btn_save));
        pause(1500);
        // the first start's pointer to the + button, which a user taps away
        touch(activity.findViewById(R.id.main_make_excerpt_guide));

        Class<?>[] tabs = {MainCommunityListFragment.class, MainMessageFragment.class, UserInfoFragment.class,
                MainExcerptsFragment.class};
        int[] tabIds = {R.id.main_tab_community, R.id.main_tab_message, R.id.main_tab_my, R.id.main_tab_excerpt};
        for (int i = 0; i < tabs.length; i++) {
            touch(activity.findViewById(tabIds[i]));
            pause(1500);
            usable(activity.findViewById(R.id.main_tab_card_container));
            usable(shownFragment(activity, tabs[i]).getView());
        }

        touch(activity.findViewById(R.id.main_tab_ugc_container));
        Thread.sleep(700); // the menu tells a double tap by the wall clock
        frames(60);
        touch(activity.findViewById(R.id.btn_main_manual));
        WriteActivity write = next(activity, WriteActivity.class);
        frames(30);
        usable(write.getWindow().getDecorView());
    }

    /** The tab's fragment that shows. */
    private static Fragment shownFragment(MainActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.isVisible())
                return f;
        fail("no " + type.getSimpleName() + " shows");
        return null;
    }

    /** Every shown control under the view that takes a tap can be used. */
    private static void usable(View v) {
        assertTrue(v.isShown());
        if (v.hasOnClickListeners())
            reachable(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE)
                    usable(child);
            }
    }

    /** A real tap at the control's centre, once it is seen to be reachable. */
    private static void touch(View v) {
        frame();
        reachable(v);
        int[] at = centre(v);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
            v.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        frame();
    }

    /** Fails on a control that is 0 px, off the screen, or covered where a touch would reach it. */
    private static void reachable(View v) {
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
        assertTrue(name + " is not shown", v.isShown());
        if (v.getWidth() == 0 || v.getHeight() == 0)
            fail(name + " is 0 px: " + v.getWidth() + " x " + v.getHeight());
        if (scrolled(v))
            return;
        View root = v.getRootView();
        int[] at = centre(v);
        if (at[0] < 0 || at[1] < 0 || at[0] >= root.getWidth() || at[1] >= root.getHeight())
            fail(name + " is off the screen at " + at[0] + ", " + at[1]);
        View reached = hit(root, at[0], at[1]);
        for (View p = reached; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
            if (p == v)
                return;
        fail(name + " is not reached by a touch: " + reached + " takes it");
    }

    /** Whether a list, pager or scroll view holds the view, which may scroll it off the screen. */
    private static boolean scrolled(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent())
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || p instanceof RecyclerView || p instanceof ViewPager)
                return true;
        return false;
    }

    private static int[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        at[0] += v.getWidth() / 2;
        at[1] += v.getHeight() / 2;
        return at;
    }

    /** The view that a touch at the point reaches, as the views hand it on: the last child drawn first. */
    private static View hit(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight())
            return null;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View reached = hit(((ViewGroup) v).getChildAt(i), x, y);
                if (reached != null)
                    return reached;
            }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }
}
