package com.torlaria.teldalio.activity;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.dialog.CommunityReadRulesDialog;
import com.torlaria.teldalio.dialog.ConsumeTeldalioDialog;
import com.torlaria.teldalio.dialog.InsufficientBalanceDialog;
import com.torlaria.teldalio.dialog.InvitedReadActionSheetDialog;
import com.torlaria.teldalio.dialog.InvitedReadDialog;
import com.torlaria.teldalio.manager.SendExcerptManager;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.AddCommunityMessage;
import com.torlaria.teldalio.model.message.CreateCommunityMessage;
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

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading events in a community, from the community's screen. */
public class ReadEventTest extends ServerTestCase {

    /** The user has let the scan screen use the camera. */
    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    static int wallet() throws Exception {
        return answer(new GetUserWalletMessage(), new Answer<GetUserWalletResult>() {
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
        String id = answer(CreateCommunityMessage.make(item, 0, 0), new Answer<CommunityResult>() {
        }).getId();
        for (String m : members) {
            switchUser(main, m);
            send(new AddCommunityMessage(Util.getLoginUserId(), id, null));
        }
        return id;
    }

    /** The book's id, as the book-name dialog asks it of the server (which then knows the book). */
    static String book(String name) throws Exception {
        return answer(new GetBookInfoMessage(name, "Thoreau"), new Answer<GetBookIdResult>() {
        }).getBook().getId();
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

    /** Scrolls the list down, a step a frame as a user does, until the view shows (it may come with an answer). */
    static View scrollTo(final RecyclerView list, final int id) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                View v = list.findViewById(id);
                if (v != null && v.isShown())
                    return true;
                list.scrollBy(0, list.getHeight() / 3);
                return false;
            }
        });
        return list.findViewById(id);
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

    /**
     * Once the leader-reads have loaded (none: the empty tips replace the list), the member switches the
     * read list to the read-togethers; a leader-read answer coming after the switch would empty it again.
     */
    static void togetherReads(final CommunityContentActivity content) throws Exception {
        view(content, R.id.community_read_empty);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return !content.findViewById(R.id.start_read_list_container).isShown();
            }
        });
        click(content.findViewById(R.id.member_read_title));
    }

    /** The leader finds the application for a read-together of Walden among the community's and passes it. */
    static void passWalden(MainActivity main, String leader, String club) throws Exception {
        switchUser(main, leader);
        CommunityContentActivity content = openCommunity(main, club);
        togetherReads(content);
        ReadActivity audit = openRead(content, "Walden");
        click(bar(audit, audit.getString(R.string.view_read_info_bottom_pass)));
        confirm();
        bar(audit, audit.getString(R.string.view_read_info_bottom_invite));
    }

    static ReadActivity openRead(CommunityContentActivity content, String book) throws Exception {
        click(item(view(content, R.id.read_book_list), book));
        return next(content, ReadActivity.class);
    }

    static View bar(ReadActivity read, String text) throws Exception {
        return shows(view(read, R.id.read_info_bottom), text);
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
        shows(view(content, R.id.read_book_list), "Walden");

        // a member reminds the leader to post, and opens the read: he can invite, not finish it
        switchUser(main, "read-member-1");
        content = openCommunity(main, "Walden Club");
        RecyclerView list = (RecyclerView) content.findViewById(R.id.community_list);
        TextView remind = (TextView) scrollTo(list, R.id.remind_manager_leader);
        click(remind);
        shows(remind, content.getString(R.string.remind_view_already_text));
        assertFalse(remind.isEnabled());
        // the row, drawn again from the same tip, still counts him and keeps the button off
        list.getAdapter().notifyDataSetChanged();
        frames(2);
        assertEquals("1", ((TextView) list.findViewById(R.id.tip_num)).getText().toString());
        assertFalse(list.findViewById(R.id.remind_manager_leader).isEnabled());
        ReadActivity read = openRead(content, "Walden");
        View inviteButton = bar(read, read.getString(R.string.view_read_info_bottom_invite));
        assertNull(find(view(read, R.id.read_info_bottom), read.getString(R.string.view_read_info_bottom_finish)));
        click(inviteButton);
        shown(read, InvitedReadActionSheetDialog.class);

        // the leader sees who reminded him, then finishes the read; with no excerpts its screen closes
        switchUser(main, "read-leader-1");
        content = openCommunity(main, "Walden Club");
        click(scrollTo((RecyclerView) content.findViewById(R.id.community_list), R.id.tip_user_list));
        shows(next(content, LeaderRemindMembersActivity.class), "read-member-1");
        final ReadActivity leaderRead = openRead(content, "Walden");
        click(bar(leaderRead, read.getString(R.string.view_read_info_bottom_finish)));
        confirm();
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
        confirm();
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
            String read = answer(new SendPreReadEventMessage(book, id), new Answer<SendPreReadEventResult>() {
            }).getReadActivityId();
            send(new SendStartLetReadEventMessage(read, book, id));
            send(new SendReadEventFinishMessage(read));
        }
        CommunityContentActivity content = openCommunity(main, "Busy Club");
        shows(view(content, R.id.read_book_list), "Book 4");
        click(view(content, R.id.community_read_list_show));
        CommunityReadingShowActivity all = next(content, CommunityReadingShowActivity.class);
        shows(all, "Book 1");
        shows(all, "Book 4");
    }

    @Test
    public void freeReadTogetherIsAuditedJoinedAndEndsWithWhatItsMembersRead() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String id = community(main, "Together Club", "read-leader-3", "read-member-3a", "read-member-3b");
        String book = book("Walden");

        // a member applies for a read-together with no deposit; the leader finds it in the list and passes it
        send(new SendStartTogetherReadEventMessage(book, id, 0));
        passWalden(main, "read-leader-3", "Together Club");

        // another member joins it, confirming the cost of nothing, and writes an excerpt of the book
        switchUser(main, "read-member-3a");
        CommunityContentActivity content = openCommunity(main, "Together Club");
        togetherReads(content);
        ReadActivity read = openRead(content, "Walden");
        click(bar(read, "参与(0"));
        ConsumeTeldalioDialog consume = shown(read, ConsumeTeldalioDialog.class);
        click(consume.getView().findViewById(R.id.dialog_consume_teldalio_btn_confirm));
        bar(read, read.getString(R.string.view_read_info_bottom_already_joined));
        final Excerpt excerpt = Excerpt.makeEmptyExcerpt();
        excerpt.setBookId(book);
        excerpt.setBookName("Walden");
        excerpt.setCommunityId(id);
        excerpt.setContent("Heaven is under our feet as well as over our heads.");
        SendExcerptManager.getInstance().put(excerpt);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return excerpt.getStatus() == 100;
            }
        });

        // the leader ends it from the "+" menu; the ended read lists who read, and what each read
        switchUser(main, "read-leader-3");
        content = openCommunity(main, "Together Club");
        click(content.findViewById(R.id.community_publish));
        click(content.findViewById(R.id.community_launch_action_second_btn));
        confirm();
        RecyclerView list = (RecyclerView) content.findViewById(R.id.community_list);
        click(scrollTo(list, R.id.read_end_join_num_container));
        shows(next(content, ReadEventMembersActivity.class), "read-member-3a");
        click(scrollTo(list, R.id.read_end_excerpt_num_container));
        ReadActivity ended = next(content, ReadActivity.class);
        shows(ended, "Heaven is under our feet");
        click(ended.findViewById(R.id.read_btn_tab_info));
        RecyclerView members = (RecyclerView) view(ended, R.id.read_info_list);
        View member = null;
        for (int i = 0; i < 50 && member == null; i++) {
            members.scrollBy(0, 40);
            frame();
            member = find(members, "read-member-3a");
        }
        click(item(members, "read-member-3a"));
        shows(next(ended, ReadMemberExcerptsActivity.class), "Heaven is under our feet");
    }

    @Test
    public void joiningAReadTogetherThatHasJustEndedLetsTheUserGoOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String id = community(main, "Late Club", "read-leader-6", "read-member-6a", "read-member-6b");
        send(new SendStartTogetherReadEventMessage(book("Walden"), id, 0));
        passWalden(main, "read-leader-6", "Late Club");

        // a member has the join dialog open when the leader ends the read-together
        switchUser(main, "read-member-6a");
        CommunityContentActivity content = openCommunity(main, "Late Club");
        togetherReads(content);
        ReadActivity read = openRead(content, "Walden");
        click(bar(read, "参与(0"));
        final ConsumeTeldalioDialog consume = shown(read, ConsumeTeldalioDialog.class);
        switchUser(main, "read-leader-6");
        send(new SendReadEventFinishMessage(read.getIntent().getStringExtra(ReadActivity.INTENT_READ_EVENT_ID)));
        switchUser(main, "read-member-6a");

        // the refusal takes the dialog's progress away again
        click(consume.getView().findViewById(R.id.dialog_consume_teldalio_btn_confirm));
        settle();
        assertFalse(consume.getView().findViewById(R.id.dialog_consume_teldalio_progressbar).isShown());
    }

    @Test
    public void paidReadTogetherTakesTheDepositOnJoiningAndGivesItBackWhenNobodyPosted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String id = community(main, "Paid Club", "read-leader-5", "read-member-5a", "read-member-5b");
        String book = book("Walden");

        // a member applies for a read-together with a deposit of two carrots; the leader passes it
        switchUser(main, "read-member-5a");
        Servers.recharge(Util.getLoginUserId(), 2);
        send(new SendStartTogetherReadEventMessage(book, id, 2));
        passWalden(main, "read-leader-5", "Paid Club");

        // another member with carrots joins, confirming the deposit, and his wallet pays it
        switchUser(main, "read-member-5b");
        Servers.recharge(Util.getLoginUserId(), 5);
        CommunityContentActivity content = openCommunity(main, "Paid Club");
        togetherReads(content);
        ReadActivity read = openRead(content, "Walden");
        click(bar(read, "参与(2萝卜)"));
        ConsumeTeldalioDialog consume = shown(read, ConsumeTeldalioDialog.class);
        shows(consume.getView(), "确认花费2个萝卜");
        click(consume.getView().findViewById(R.id.dialog_consume_teldalio_btn_confirm));
        bar(read, read.getString(R.string.view_read_info_bottom_already_joined));
        assertEquals(3, wallet());

        // the leader ends it past the no-excerpt warning: the deposit goes back
        switchUser(main, "read-leader-5");
        content = openCommunity(main, "Paid Club");
        click(content.findViewById(R.id.community_publish));
        click(content.findViewById(R.id.community_launch_action_second_btn));
        confirm();
        settle();
        switchUser(main, "read-member-5b");
        assertEquals(5, wallet());
    }
}
