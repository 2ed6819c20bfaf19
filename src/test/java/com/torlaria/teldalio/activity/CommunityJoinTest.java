package com.torlaria.teldalio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.toolbox.MessageRequest;
import com.ixtaro.slideback.ActivityHelper;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.teldalio.AppTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.dialog.CommunityPrivacyDialog;
import com.torlaria.teldalio.dialog.InsufficientBalanceDialog;
import com.torlaria.teldalio.dialog.PostscriptDialog;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.ExcerptMessage;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.message.CreateCommunityMessage;
import com.torlaria.teldalio.model.message.EditUserInfoMessage;
import com.torlaria.teldalio.model.message.GetMsgNotifyMessage;
import com.torlaria.teldalio.model.result.CommunityResult;
import com.torlaria.teldalio.model.result.GetMsgListResult;
import com.torlaria.teldalio.model.result.StateResult;
import com.torlaria.teldalio.util.Util;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: a member finds a community and joins it, free, by application or paid. */
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in servers' TLS needs the JVM's own provider
public class CommunityJoinTest extends AppTestCase {

    @BeforeClass
    public static void startServers() throws Exception {
        Servers.start();
    }

    @AfterClass
    public static void stopServers() {
        Servers.stop();
    }

    /** The app's bus and managers outlive a test: the screens a test opened close with it. */
    @After
    public void closeScreens() throws Exception {
        closeAll();
    }

    /** A new start of the app syncs its parameters (the image host among them) with its first screen. */
    static void newStart() {
        ReflectionHelpers.setStaticField(BaseSwipeBackActivity.class, "sLatestSyncParameterTime", 0L);
    }

    static void closeAll() throws Exception {
        frame(); // a click's frame, should the test have stopped there
        ActivityHelper screens = ((MyAppContext) RuntimeEnvironment.getApplication()).getActivityHelper();
        for (Activity a = screens.getCurrentActivity(); a != null; a = screens.getCurrentActivity()) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        }
    }

    /** Makes a community as the signed-in user through the app's own create request; null if refused. */
    static String createCommunity(String name, int type, int carrot, String... tags) throws Exception {
        CommunityItem item = new CommunityItem();
        item.setName(name);
        item.setIntroduction("about " + name);
        item.setCommunityType(type);
        item.setCarrot(carrot);
        item.setTagList(Arrays.asList(tags));
        final CommunityResult[] answer = new CommunityResult[1];
        Volley.add(RequestFactory.create(CreateCommunityMessage.make(item, 0, 0), new MessageRequest.Listener<CommunityResult>() {
            @Override
            public void success(CommunityResult result) {
                answer[0] = result;
            }
        }));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return answer[0] != null;
            }
        });
        return answer[0].getStateCode() == 0 ? answer[0].getId() : null;
    }

    /**
     * Signs out whoever is signed in and signs in the user, once no request of the last one is under
     * way (a late 401 would sign out the next). A new user names himself after his openId.
     */
    static void switchUser(Activity activity, String openId) throws Exception {
        if (Util.isLogin()) {
            Util.logout(activity, true);
            settle();
        }
        signIn(activity, openId);
        pause(600); // the sign-in tells the screens after half a second, and they reload
        settle();
        while (shadowOf(activity).getNextStartedActivity() != null) {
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

    /** Waits until no request has been under way for a while. */
    static void settle() throws Exception {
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

    /** Sends one of the app's requests as the signed-in user and waits for a state of 0. */
    static void send(BaseMessage message) throws Exception {
        final StateResult[] answer = new StateResult[1];
        Volley.add(RequestFactory.create(message, new MessageRequest.Listener<StateResult>() {
            @Override
            public void success(StateResult result) {
                answer[0] = result;
            }
        }));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return answer[0] != null;
            }
        });
        assertEquals(0, answer[0].getStateCode());
    }

    /** The shown view under v that shows the text, or null. */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        return null;
    }

    static View waitFor(final View root, final String text) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return find(root, text) != null;
            }
        });
        return find(root, text);
    }

    static View waitFor(Activity a, String text) throws Exception {
        return waitFor(a.getWindow().getDecorView(), text);
    }

    /** What a user taps to open the list's item that shows the text: the nearest view that takes taps. */
    static View item(View list, String text) throws Exception {
        View v = waitFor(list, text);
        while (!v.hasOnClickListeners() && v != list)
            v = (View) v.getParent();
        return v;
    }

    /** A tap, once a frame has run: ButterKnife takes one tap per frame. */
    static void click(View v) throws Exception {
        frame();
        assertTrue("cannot click", v.performClick());
        frame();
    }

    /** Lets a frame (16 ms) pass, running what falls due. */
    static void frame() throws Exception {
        final boolean[] passed = new boolean[1];
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                boolean p = passed[0];
                passed[0] = true;
                return p;
            }
        });
    }

    static View waitShown(final View v) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return v.isShown();
            }
        });
        return v;
    }

    private static <T> T dialog(Activity activity, Class<T> type) {
        for (Fragment f : activity.getFragmentManager().getFragments())
            if (type.isInstance(f) && f.isAdded())
                return type.cast(f);
        return null;
    }

    /** The dialog of that type, once the screen shows it. */
    static <T> T shown(final Activity activity, final Class<T> type) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return dialog(activity, type) != null;
            }
        });
        return dialog(activity, type);
    }

    /** The screen that the last one started, built as the system would. */
    static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        final Intent[] intent = new Intent[1];
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return (intent[0] = shadowOf(from).getNextStartedActivity()) != null;
            }
        });
        assertEquals(intent[0].toString(), type.getName(), intent[0].getComponent() == null ? null : intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** A member opens his community from the communities tab, and it loads. */
    static CommunityContentActivity openCommunity(MainActivity main, String name) throws Exception {
        click(main.findViewById(R.id.main_tab_community));
        click(item((RecyclerView) main.findViewById(R.id.community_community_list), name));
        CommunityContentActivity content = next(main, CommunityContentActivity.class);
        waitShown(content.findViewById(R.id.community_publish)); // a member's button, once the community has loaded
        return content;
    }

    /** Confirms the alert the screen shows. */
    static void confirm() throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** A view that a list lays out (a list's header), once it is there. */
    static View laidOut(final Activity activity, final int id) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(id) != null;
            }
        });
        return activity.findViewById(id);
    }

    /** The list's item that shows the text, scrolling the list as a user looks for it. */
    static View scrolledTo(final RecyclerView list, final String text) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                if (find(list, text) != null) {
                    return true;
                }
                if (list.canScrollVertically(1)) {
                    list.scrollBy(0, list.getHeight() / 2);
                } else {
                    list.scrollToPosition(0);
                }
                return false;
            }
        });
        return item(list, text);
    }

    /** Lets the time pass on the app's clock. */
    static void pause(long ms) throws Exception {
        final long end = SystemClock.uptimeMillis() + ms;
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return SystemClock.uptimeMillis() > end;
            }
        });
    }

    /** The postscript dialog, once its keyboard has come up (half a second), when a user types. */
    private static PostscriptDialog postscript(Activity activity) throws Exception {
        PostscriptDialog dialog = shown(activity, PostscriptDialog.class);
        pause(500);
        return dialog;
    }

    /** The member opens the communities tab, where those he is not in are recommended, and taps one. */
    static CommunityContentActivity openRecommended(MainActivity main, String name) throws Exception {
        click(main.findViewById(R.id.main_tab_community));
        RecyclerView recommended = (RecyclerView) main.findViewById(R.id.community_community_linear_list);
        click(scrolledTo(recommended, name));
        return next(main, CommunityContentActivity.class);
    }

    @Test
    public void memberJoinsAFreeCommunityFromTheCommunitiesTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "join-leader-1");
        final String id = createCommunity("Free Readers", 1, 0, "poetry");
        switchUser(main, "join-member-1");
        final String me = Util.getLoginUserId();

        CommunityContentActivity content = openRecommended(main, "Free Readers");
        TextView join = (TextView) content.findViewById(R.id.community_btn_join);
        waitShown(join);
        click(join);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Servers.backend().communityMembers(id).contains(me);
            }
        });
        waitShown(content.findViewById(R.id.community_publish));
        assertFalse(join.isShown());
    }

    @Test
    public void applicationCarriesItsPostscriptAndWaitsForTheLeader() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "join-leader-2");
        String id = createCommunity("Apply Readers", 0, 0, "novels");
        switchUser(main, "join-member-2");
        String me = Util.getLoginUserId();

        CommunityContentActivity content = openRecommended(main, "Apply Readers");
        TextView join = (TextView) content.findViewById(R.id.community_btn_join);
        waitShown(join);
        click(join);
        PostscriptDialog postscript = postscript(content);
        ((EditText) postscript.getView().findViewById(R.id.dialog_join_community_edit)).setText("I read every night");
        click(postscript.getView().findViewById(R.id.dialog_join_community_confirm));
        TextView assess = (TextView) content.findViewById(R.id.community_btn_assessor);
        waitShown(assess);
        assertEquals(content.getString(R.string.activity_community_wait), assess.getText().toString());

        // the server keeps the application: opened again, the screen still waits for the leader
        settle(); // the application has reached the server
        CommunityContentActivity again = Robolectric.buildActivity(CommunityContentActivity.class, content.getIntent()).setup().get();
        waitShown(again.findViewById(R.id.community_btn_assessor));
        assertFalse(again.findViewById(R.id.community_btn_join).isShown());
        assertFalse(Servers.backend().communityMembers(id).contains(me));

        // the leader's notices hold the request with its postscript
        switchUser(main, "join-leader-2");
        final GetMsgListResult[] notices = new GetMsgListResult[1];
        Volley.add(RequestFactory.create(new GetMsgNotifyMessage(null), new MessageRequest.Listener<GetMsgListResult>() {
            @Override
            public void success(GetMsgListResult result) {
                notices[0] = result;
            }
        }));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return notices[0] != null;
            }
        });
        List<String> postscripts = new ArrayList<String>();
        for (ExcerptMessage m : notices[0].getMessageList())
            postscripts.add(m.getPostscript());
        assertTrue(postscripts.toString(), postscripts.contains("I read every night"));
    }

    @Test
    public void aTicketAsDearAsTheBalanceIsPaidOnApplying() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "join-leader-5");
        createCommunity("Dear Readers", 0, 10, "maps");
        switchUser(main, "join-member-5");
        final String me = Util.getLoginUserId();
        Servers.recharge(me, 10);

        CommunityContentActivity content = openRecommended(main, "Dear Readers");
        TextView join = (TextView) content.findViewById(R.id.community_btn_join);
        waitShown(join);
        click(join);
        confirm(); // the price
        click(postscript(content).getView().findViewById(R.id.dialog_join_community_confirm));
        waitShown(content.findViewById(R.id.community_btn_assessor));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Servers.backend().carrots(me) == 0;
            }
        });
    }

    @Test
    public void paidJoinWithAnEmptyWalletIsRefused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "join-leader-3");
        String id = createCommunity("Paid Readers", 0, 10, "history");
        switchUser(main, "join-member-3");
        String me = Util.getLoginUserId();

        click(main.findViewById(R.id.main_tab_community));
        click(main.findViewById(R.id.community_btn_search));
        JoinCommunityActivity search = next(main, JoinCommunityActivity.class);
        RecyclerView popular = (RecyclerView) search.findViewById(R.id.community_recommend_list);
        click(scrolledTo(popular, "Paid Readers"));
        CommunityContentActivity content = next(search, CommunityContentActivity.class);
        TextView join = (TextView) content.findViewById(R.id.community_btn_join);
        waitShown(join);
        click(join);
        shown(content, InsufficientBalanceDialog.class);
        assertFalse(Servers.backend().communityMembers(id).contains(me));
        assertTrue(join.isShown());
    }

    @Test
    public void privateCommunityUnderATagShowsItsLeader() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "join-leader-4");
        String leader = Util.getLoginUserId();
        createCommunity("Quiet Readers", 2, 0, "secrets");
        switchUser(main, "join-member-4");

        click(main.findViewById(R.id.main_tab_community));
        click(main.findViewById(R.id.community_btn_search));
        JoinCommunityActivity search = next(main, JoinCommunityActivity.class);
        click(item((RecyclerView) laidOut(search, R.id.search_community_tags), "secrets"));
        CommunityWithTagListActivity tagged = next(search, CommunityWithTagListActivity.class);
        click(item((RecyclerView) tagged.findViewById(R.id.community_tag_list_community_list), "Quiet Readers"));
        assertNull(shadowOf(tagged).getNextStartedActivity());
        // the leader's card: a new user without a sign shows the default one, and a letter goes to him
        final CommunityPrivacyDialog privacy = shown(tagged, CommunityPrivacyDialog.class);
        final String defaultSign = tagged.getString(R.string.activity_user_info_define_sign);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                TextView sign = (TextView) privacy.getView().findViewById(R.id.community_master_userSign);
                return defaultSign.equals(sign.getText().toString());
            }
        });
        click(privacy.getView().findViewById(R.id.dialog_privacy_letter));
        Intent chat = shadowOf(tagged).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(leader, ((User) chat.getParcelableExtra(ChatActivity.INTENT_USER)).getId());
    }
}
