package com.torlaria.teldalio.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.AppTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.dialog.CommunityReadRulesDialog;
import com.torlaria.teldalio.dialog.ConsumeTeldalioDialog;
import com.torlaria.teldalio.dialog.InsufficientBalanceDialog;
import com.torlaria.teldalio.dialog.InvitedReadActionSheetDialog;
import com.torlaria.teldalio.dialog.InvitedReadDialog;
import com.torlaria.teldalio.manager.SendExcerptManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.AddCommunityMessage;
import com.torlaria.teldalio.model.message.CreateCommunityMessage;
import com.torlaria.teldalio.model.message.EditUserInfoMessage;
import com.torlaria.teldalio.model.message.GetBookInfoMessage;
import com.torlaria.teldalio.model.message.GetUserWalletMessage;
import com.torlaria.teldalio.model.message.SendPreReadEventMessage;
import com.torlaria.teldalio.model.message.SendReadEventFinishMessage;
import com.torlaria.teldalio.model.message.SendStartLetReadEventMessage;
import com.torlaria.teldalio.model.message.SendStartTogetherReadEventMessage;
import com.torlaria.teldalio.model.result.CommunityResult;
import com.torlaria.teldalio.model.result.GetBookIdResult;
import com.torlaria.teldalio.model.result.GetUserWalletResult;
import com.torlaria.teldalio.model.result.SendPreReadEventResult;
import com.torlaria.teldalio.util.Util;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: reading events in a community, from the community's screen. */
public class ReadEventTest extends AppTestCase {

    @BeforeClass
    public static void startServers() throws Exception {
        Servers.start();
    }

    @AfterClass
    public static void stopServers() {
        Servers.stop();
    }

    /** The user has let the scan screen use the camera. */
    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Signs out whoever is signed in and signs in the user, who names himself after his openId. */
    static void switchUser(Activity activity, String openId) throws Exception {
        if (Util.isLogin()) {
            Util.logout(activity, true);
            settle();
        }
        signIn(activity, openId);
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

    /**
     * Waits until no request has been under way for a while, so that none sent for the last user
     * comes back refused (401, which signs out whoever is signed in) after the next one signs in.
     */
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

    /** A listener that keeps the answer of one of the app's requests (its type read from the subclass). */
    abstract static class Answer<R extends ProcessResult> extends MessageRequest.Listener<R> {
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

    /** Sends one of the app's own requests as the signed-in user and gives its answer. */
    static <R extends ProcessResult> R send(BaseMessage message, final Answer<R> answer) throws Exception {
        Volley.add(RequestFactory.create(message, answer));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return answer.mDone;
            }
        });
        return answer.mResult;
    }

    static void send(BaseMessage message) throws Exception {
        send(message, new Answer<ProcessResult>() {
        });
    }

    static int wallet() throws Exception {
        return send(new GetUserWalletMessage(), new Answer<GetUserWalletResult>() {
        }).getWallet().getAmount();
    }

    /** The leader makes a community (as CommunityCreate sends it) and each member joins it. */
    static String community(MainActivity main, String name, String leader, String... members) throws Exception {
        switchUser(main, leader);
        CommunityItem item = new CommunityItem();
        item.setName(name);
        item.setIntroduction("about " + name);
        item.setCommunityType(1);
        item.setTagList(Arrays.asList("reading"));
        String id = send(CreateCommunityMessage.make(item, 0, 0), new Answer<CommunityResult>() {
        }).getId();
        for (String m : members) {
            switchUser(main, m);
            send(new AddCommunityMessage(Util.getLoginUserId(), id, null));
        }
        return id;
    }

    /** The book's id, as the book-name dialog asks it of the server (which then knows the book). */
    static String book(String name) throws Exception {
        return send(new GetBookInfoMessage(name, "Thoreau"), new Answer<GetBookIdResult>() {
        }).getBook().getId();
    }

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

    /** What a user taps to open the list's item that shows the text. */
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

    /** The screen's view, once it is there (list headers come with the list's data). */
    static View view(final Activity a, final int id) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return a.findViewById(id) != null && a.findViewById(id).isShown();
            }
        });
        return a.findViewById(id);
    }

    /** Scrolls the list down, as a user does, until the view shows. */
    static View scrollTo(RecyclerView list, int id) throws Exception {
        for (int i = 0; i < 50; i++) {
            View v = list.findViewById(id);
            if (v != null && v.isShown())
                return v;
            list.scrollBy(0, list.getHeight() / 3);
            frame();
        }
        throw new AssertionError("not in the list");
    }

    static <T> T shown(final Activity activity, final Class<T> type) throws Exception {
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

    static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        final Intent[] intent = new Intent[1];
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return (intent[0] = shadowOf(from).getNextStartedActivity()) != null;
            }
        });
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    static void confirmAlert() throws Exception {
        frame();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** A member opens his community from the communities tab, and it loads. */
    static CommunityContentActivity openCommunity(MainActivity main, String name) throws Exception {
        click(main.findViewById(R.id.main_tab_community));
        click(item(main.findViewById(R.id.community_community_list), name));
        final CommunityContentActivity content = next(main, CommunityContentActivity.class);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                // loaded: a member's "+" or a visitor's join bar shows
                return content.findViewById(R.id.community_publish).isShown()
                        || content.findViewById(R.id.community_not_join_tips).isShown();
            }
        });
        return content;
    }

    /**
     * From the community's "+" menu, a read button leads to the scan screen (with the rules, the first
     * time), then to the book found by search.
     */
    static StartReadTogetherEventActivity pickBook(CommunityContentActivity content, int button, String book, boolean firstTime) throws Exception {
        click(content.findViewById(R.id.community_publish));
        click(content.findViewById(button));
        ScanReadEventBookActivity scan = next(content, ScanReadEventBookActivity.class);
        if (firstTime)
            shown(scan, CommunityReadRulesDialog.class);
        click(scan.findViewById(R.id.scan_book_btn_search));
        SearchGuideActivity guide = next(scan, SearchGuideActivity.class);
        EditText input = (EditText) guide.findViewById(R.id.widget_search_input);
        input.setText(book);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchActivity search = next(guide, SearchActivity.class);
        click(item(search.findViewById(R.id.book_search_list), book));
        return next(search, StartReadTogetherEventActivity.class);
    }

    /** Once the leader-reads have loaded (none), the member switches the read list to the read-togethers. */
    static void togetherReads(CommunityContentActivity content) throws Exception {
        view(content, R.id.community_read_empty);
        click(content.findViewById(R.id.member_read_title));
    }

    static ReadActivity openRead(CommunityContentActivity content, String book) throws Exception {
        click(item(view(content, R.id.read_book_list), book));
        return next(content, ReadActivity.class);
    }

    static View bar(ReadActivity read, String text) throws Exception {
        return waitFor(view(read, R.id.read_info_bottom), text);
    }

    @Test
    public void leaderReadIsStartedRemindedAndFinished() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        community(main, "Walden Club", "read-leader-1", "read-member-1");
        switchUser(main, "read-leader-1");
        book("Walden");

        // the leader picks the book and starts the leader-read from the invite dialog
        CommunityContentActivity content = openCommunity(main, "Walden Club");
        StartReadTogetherEventActivity start = pickBook(content, R.id.community_launch_action_first_btn, "Walden", true);
        click(start.findViewById(R.id.start_read_btn_create_finish));
        InvitedReadDialog invite = shown(start, InvitedReadDialog.class);
        click(invite.getView().findViewById(R.id.btn_enter_teldalio_hole));
        assertTrue(start.isFinishing());
        waitFor(view(content, R.id.read_book_list), "Walden");

        // a member reminds the leader to post, and opens the read: he can invite, not finish it
        switchUser(main, "read-member-1");
        content = openCommunity(main, "Walden Club");
        TextView remind = (TextView) scrollTo((RecyclerView) content.findViewById(R.id.community_list), R.id.remind_manager_leader);
        click(remind);
        waitFor(remind, content.getString(R.string.remind_view_already_text));
        assertFalse(remind.isEnabled());
        ReadActivity read = openRead(content, "Walden");
        View inviteButton = bar(read, read.getString(R.string.view_read_info_bottom_invite));
        assertNull(find(view(read, R.id.read_info_bottom), read.getString(R.string.view_read_info_bottom_finish)));
        click(inviteButton);
        shown(read, InvitedReadActionSheetDialog.class);

        // the leader sees who reminded him, then finishes the read; with no excerpts its screen closes
        switchUser(main, "read-leader-1");
        content = openCommunity(main, "Walden Club");
        click(scrollTo((RecyclerView) content.findViewById(R.id.community_list), R.id.tip_user_list));
        waitFor(next(content, LeaderRemindMembersActivity.class), "read-member-1");
        final ReadActivity leaderRead = openRead(content, "Walden");
        click(bar(leaderRead, read.getString(R.string.view_read_info_bottom_finish)));
        confirmAlert();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return leaderRead.isFinishing();
            }
        });
    }

    @Test
    public void readTogetherWithAnEmptyWalletIsRefusedBeforeAnythingIsSent() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        community(main, "Deposit Club", "read-leader-2", "read-member-2");
        book("Walden");

        // a member's application takes a deposit of at least one carrot: he confirms, and is refused
        CommunityContentActivity content = openCommunity(main, "Deposit Club");
        StartReadTogetherEventActivity start = pickBook(content, R.id.community_launch_action_first_btn, "Walden", true);
        assertEquals("1", ((TextView) start.findViewById(R.id.start_read_radish_num)).getText().toString());
        click(start.findViewById(R.id.start_read_btn_create_finish));
        confirmAlert();
        shown(start, InsufficientBalanceDialog.class);
        assertFalse(start.isFinishing());
        assertEquals(0, wallet());

        // nor can the leader launch one: the community still has no read-together
        switchUser(main, "read-leader-2");
        content = openCommunity(main, "Deposit Club");
        start = pickBook(content, R.id.community_launch_action_second_btn, "Walden", false);
        click(start.findViewById(R.id.start_read_btn_create_finish));
        shown(start, InsufficientBalanceDialog.class);
        click(view(content, R.id.member_read_title));
        view(content, R.id.community_read_empty);
    }

    @Test
    public void moreThanThreeReadsAreShownInFullOnTheirOwnScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String id = community(main, "Busy Club", "read-leader-4");
        for (int i = 1; i <= 4; i++) {
            String book = book("Book " + i);
            String read = send(new SendPreReadEventMessage(book, id), new Answer<SendPreReadEventResult>() {
            }).getReadActivityId();
            send(new SendStartLetReadEventMessage(read, book, id));
            send(new SendReadEventFinishMessage(read));
        }
        CommunityContentActivity content = openCommunity(main, "Busy Club");
        waitFor(view(content, R.id.read_book_list), "Book 4");
        click(view(content, R.id.community_read_list_show));
        CommunityReadingShowActivity all = next(content, CommunityReadingShowActivity.class);
        waitFor(all, "Book 1");
        waitFor(all, "Book 4");
    }
}
