package com.torlaria.teldalio.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldalio.easyim.IMClientTest.Peer;
import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.fragment.MainMessageFragment;
import com.torlaria.teldalio.activity.fragment.MessageChatFragment;
import com.torlaria.teldalio.activity.fragment.MessageCommentFragment;
import com.torlaria.teldalio.adapter.MessagePagerAdapter;
import com.torlaria.teldalio.model.message.AddCommunityMessage;
import com.torlaria.teldalio.model.message.FollowMessage;
import com.torlaria.teldalio.model.message.SendCommentMessage;
import com.torlaria.teldalio.model.message.SendStartTogetherReadEventMessage;
import com.torlaria.teldalio.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The Messages tab: chats from the backend's records, notices, join requests and read-together audits. */
public class MessagesTabTest extends ServerTestCase {

    private MainActivity mMain;

    @Before
    public void start() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showsNoticesCommentsAndChatsFromTheBackend() throws Exception {
        signIn(mMain, "msg-lee");
        String lee = Util.getLoginUserId();
        String excerpt = ExcerptCommentTest.post("Walden", "Simplify, simplify.", null);
        Util.logout(mMain, false);
        signIn(mMain, "msg-max");
        final String max = Util.getLoginUserId();
        send(new FollowMessage(lee));
        send(new SendCommentMessage(null, excerpt, "a fine line", null));
        Util.logout(mMain, false);
        // Max writes from his phone while Lee's is off
        idleUntil(new Peer(max).send(ChatTest.message(max, lee, "hi lee")).acked(null));

        signIn(mMain, "msg-lee");
        mMain.findViewById(R.id.main_tab_message).performClick();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                TextView notices = (TextView) mMain.findViewById(R.id.main_message_notify_num);
                return notices != null && notices.getVisibility() == View.VISIBLE && "1".equals(notices.getText().toString());
            }
        });
        mMain.findViewById(R.id.main_message_tab_comment).performClick();
        final View comments = page(MessageCommentFragment.class);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return find(comments, "a fine line") != null;
            }
        });
        mMain.findViewById(R.id.main_message_tab_chat).performClick();
        final View chats = page(MessageChatFragment.class);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return find(chats, "hi lee") != null;
            }
        });
        chats.findViewById(R.id.msg_container).performClick();
        final ChatActivity chat = next(mMain, ChatActivity.class);
        settle();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return find(chat.findViewById(R.id.chat_msg_list), "hi lee") != null;
            }
        });
    }

    @Test
    public void leaderRejectsAJoinRequest() throws Exception {
        signIn(mMain, "join-lee");
        String id = CommunityJoinTest.createCommunity("Quiet readers", 2, 0);
        Util.logout(mMain, false);
        signIn(mMain, "join-max");
        send(new AddCommunityMessage(Util.getLoginUserId(), id, "let me in"));
        Util.logout(mMain, false);

        signIn(mMain, "join-lee");
        rejectOnMessagesTab("let me in", R.id.dialog_message_apply_reject, "no room");
        answerReaches("join-max", "no room");
    }

    @Test
    public void leaderRejectsAReadTogetherApplication() throws Exception {
        signIn(mMain, "aud-lee");
        String id = CommunityJoinTest.createCommunity("Slow readers", 1, 0);
        Util.logout(mMain, false);
        signIn(mMain, "aud-max");
        send(new AddCommunityMessage(Util.getLoginUserId(), id, null));
        send(new SendStartTogetherReadEventMessage("book-1", id, 0));
        Util.logout(mMain, false);

        // MessageReadEventAuditDialog offers only the rejection
        signIn(mMain, "aud-lee");
        rejectOnMessagesTab(mMain.getString(R.string.message_community_members_apply_read),
                R.id.dialog_message_apply_reject, "not this book");
        answerReaches("aud-max", "not this book");
    }

    /** On the Messages tab, long-presses the notice that shows the text and rejects it with a postscript. */
    private void rejectOnMessagesTab(final String text, int rejectButton, String postscript) throws Exception {
        mMain.findViewById(R.id.main_tab_message).performClick();
        final View notices = mMain.findViewById(R.id.main_message_viewpager);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return row(notices, text) != null;
            }
        });
        row(notices, text).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(rejectButton).performClick();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_join_community_edit) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_join_community_edit)).setText(postscript);
        dialog.findViewById(R.id.dialog_join_community_confirm).performClick();
        settle();
    }

    /** The applicant reads the answer from the notification that opens the Messages screen. */
    private void answerReaches(String applicant, final String postscript) throws Exception {
        Util.logout(mMain, false);
        signIn(mMain, applicant);
        Intent intent = new Intent(mMain, PushOpenMessageActivity.class)
                .putExtra(PushOpenMessageActivity.PAPER_SWITCH_POSTION, MessagePagerAdapter.PAGES.NOTIFY.ordinal());
        final PushOpenMessageActivity push = Robolectric.buildActivity(PushOpenMessageActivity.class, intent).setup().get();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return find(push.findViewById(R.id.main_message_viewpager), postscript) != null;
            }
        });
    }

    /** The message row below the view that shows the text. */
    private static View row(View view, String text) {
        if (view.getId() == R.id.msg_container)
            return find(view, text) != null ? view : null;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The view of the Messages tab's page that the fragment of that class shows. */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : mMain.getSupportFragmentManager().getFragments())
            if (f instanceof MainMessageFragment)
                for (Fragment child : f.getChildFragmentManager().getFragments())
                    if (type.isInstance(child))
                        return child.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }
}
