package com.torlaria.teldalio.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.CreateExcerptMessage;
import com.torlaria.teldalio.model.message.DeleteExcerptMessage;
import com.torlaria.teldalio.model.message.EditUserInfoMessage;
import com.torlaria.teldalio.model.message.LikeMessage;
import com.torlaria.teldalio.model.message.RePostExcerptMessage;
import com.torlaria.teldalio.model.result.ExcerptResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.MyPullToRefreshListView;
import com.torlaria.teldalio.widget.card.ExcerptItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Comments on an excerpt, and who liked, reposted and wrote near it. */
@Config(qualifiers = "h2000dp") // a tall screen: a few cards show at once
public class ExcerptCommentTest extends ServerTestCase {

    @Test
    public void aCommentIsKeptByTheServerAndShownWhenTheScreenOpensAgain() throws Exception {
        Activity elsewhere = Robolectric.buildActivity(Activity.class).setup().get();
        switchUserNamed(elsewhere, "comment-author", "方鸿渐");
        String id = post("围城", "城外的人想冲进去，城里的人想逃出来。", null);
        switchUserNamed(elsewhere, "comment-reader", "赵辛楣");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExcerptItemView card = card(main, "城外的人想冲进去");
        click(card.findViewById(R.id.item_card_comments));
        ExcerptCommentActivity comments = next(main, ExcerptCommentActivity.class);
        TextView send = (TextView) comments.findViewById(R.id.comment_send);
        ((TextView) comments.findViewById(R.id.comment_input)).setText("   ");
        assertFalse(send.isEnabled());
        ((TextView) comments.findViewById(R.id.comment_input)).setText("围城内外，各有各的苦。");
        click(send);
        assertEquals("", ((TextView) comments.findViewById(R.id.comment_input)).getText().toString());
        commentShows(comments, "围城内外，各有各的苦。");
        pause(1000); // the server answers

        click(card.findViewById(R.id.item_card_comments));
        ExcerptCommentActivity again = next(main, ExcerptCommentActivity.class);
        commentShows(again, "围城内外，各有各的苦。");
        commentShows(again, "赵辛楣");

        // the author replies to it; reloaded, the reply's "@" names the reader
        switchUserNamed(elsewhere, "comment-author", "方鸿渐");
        Intent open = new Intent(elsewhere, ExcerptCommentActivity.class).putExtra(ExcerptCommentActivity.INTENT_EXCERPT_ID, id);
        ExcerptCommentActivity reply = Robolectric.buildActivity(ExcerptCommentActivity.class, open).setup().get();
        commentShows(reply, "围城内外，各有各的苦。");
        MyProfileTest.tap(reply, "围城内外，各有各的苦。");
        ((TextView) reply.findViewById(R.id.comment_input)).setText("城里城外都是人生。");
        click(reply.findViewById(R.id.comment_send));
        pause(1000); // the server answers
        commentShows(Robolectric.buildActivity(ExcerptCommentActivity.class, open).setup().get(), "@赵辛楣");
    }

    @Test
    public void likesRepostsAndLinkedExcerptsPeopleAndCommunitiesAreListed() throws Exception {
        Activity elsewhere = Robolectric.buildActivity(Activity.class).setup().get();
        switchUserNamed(elsewhere, "linked-author", "许三多");
        String id = post("士兵突击", "不抛弃，不放弃。", null);
        switchUserNamed(elsewhere, "linked-near", "成才");
        post("士兵突击", "好好活就是做有意义的事。", CommunityJoinTest.createCommunity("钢七连", 1, 0));
        switchUserNamed(elsewhere, "linked-fan", "史今");
        send(new LikeMessage(id));
        send(new RePostExcerptMessage(null, id, RePostExcerptMessage.HOME_PAGE));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExcerptItemView card = card(main, "不抛弃，不放弃。");
        click(card.findViewById(R.id.item_card_like_user1));
        shows(next(main, LikeListActivity.class), "史今");
        link(card, "RePostListSpan");
        shows(next(main, RePostListActivity.class), "史今");
        click(card.findViewById(R.id.item_card_linked));
        LinkedActivity linked = next(main, LinkedActivity.class);
        shows(linked, "好好活就是做有意义的事。");
        click(linked.findViewById(R.id.linked_people));
        shows(linked, "成才");
        click(linked.findViewById(R.id.linked_community));
        shows(linked, "钢七连");
    }

    /** What is typed and not sent stays with that excerpt, and comes back when its comments open again. */
    @Test
    public void anUnsentCommentIsKeptAsADraftOfThatExcerpt() throws Exception {
        Activity elsewhere = Robolectric.buildActivity(Activity.class).setup().get();
        switchUserNamed(elsewhere, "draft-author", "孙悟空");
        post("西游记", "敢问路在何方，路在脚下。", null);
        post("西游记", "一个篱笆三个桩，一个好汉三个帮。", null);
        switchUserNamed(elsewhere, "draft-reader", "猪八戒");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExcerptItemView first = card(main, "敢问路在何方");
        ExcerptItemView second = card(main, "一个篱笆三个桩");
        leaveDraft(main, first, "大师兄说得对");
        leaveDraft(main, second, "二师兄饿了");
        draftShows(main, first, "大师兄说得对");
        draftShows(main, second, "二师兄饿了");
    }

    private static void leaveDraft(MainActivity main, ExcerptItemView card, String text) throws Exception {
        click(card.findViewById(R.id.item_card_comments));
        ExcerptCommentActivity comments = next(main, ExcerptCommentActivity.class);
        ((TextView) comments.findViewById(R.id.comment_input)).setText(text);
        click(comments.findViewById(R.id.comment_btn_back));
        assertTrue(comments.isFinishing());
    }

    private static void draftShows(MainActivity main, ExcerptItemView card, final String text) throws Exception {
        click(card.findViewById(R.id.item_card_comments));
        ExcerptCommentActivity comments = next(main, ExcerptCommentActivity.class);
        final TextView input = (TextView) comments.findViewById(R.id.comment_input);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return text.equals(input.getText().toString());
            }
        });
        assertTrue(comments.findViewById(R.id.comment_send).isEnabled());
    }

    /**
     * Opened from a message by the excerpt's id alone, the screen fetches the excerpt first; an
     * excerpt its author has deleted closes it.
     */
    @Test
    public void openedByIdTheScreenFetchesTheExcerptOrClosesWhenItIsGone() throws Exception {
        Activity elsewhere = Robolectric.buildActivity(Activity.class).setup().get();
        switchUserNamed(elsewhere, "byid-author", "林黛玉");
        String kept = post("红楼梦", "满纸荒唐言，一把辛酸泪。", null);
        String gone = post("红楼梦", "假作真时真亦假。", null);
        send(new DeleteExcerptMessage(gone));
        switchUserNamed(elsewhere, "byid-reader", "贾宝玉");

        Intent open = new Intent(elsewhere, ExcerptCommentActivity.class)
                .putExtra(ExcerptCommentActivity.INTENT_EXCERPT_ID, kept);
        ExcerptCommentActivity comments = Robolectric.buildActivity(ExcerptCommentActivity.class, open).setup().get();
        shows(comments, "满纸荒唐言");
        commentShows(comments, comments.getString(R.string.activity_comment_list_empty));

        open.putExtra(ExcerptCommentActivity.INTENT_EXCERPT_ID, gone);
        final ExcerptCommentActivity closed = Robolectric.buildActivity(ExcerptCommentActivity.class, open).setup().get();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return closed.isFinishing();
            }
        });
    }

    // ---- helpers, also used by the tests of managing an excerpt ----

    /** Signs the current user out and another in, named so (the next sign-in sends the name); gives his id. */
    public static String switchUserNamed(Activity activity, String openId, String name) throws Exception {
        switchUser(activity, openId);
        EditUserInfoMessage profile = new EditUserInfoMessage();
        profile.setUserName(name);
        send(profile);
        Account account = Util.getAccount();
        account.setUserName(name);
        Util.setAccount(account);
        return account.getUserId();
    }

    /** Publishes an excerpt of a book as the signed-in user, in a community when given one; gives its id. */
    public static String post(String book, String content, String communityId) throws Exception {
        Excerpt e = Excerpt.makeEmptyExcerpt();
        e.setBookName(book);
        e.setContent(content);
        e.setBgid(1); // the write screen's first card
        if (communityId != null)
            e.setCommunityIdList(Arrays.asList(communityId));
        final String[] id = new String[1];
        Volley.add(RequestFactory.create(CreateExcerptMessage.make(e), new MessageRequest.Listener<ExcerptResult>() {
            @Override
            public void success(ExcerptResult result) {
                id[0] = result.getExcerptId();
            }
        }));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return id[0] != null;
            }
        });
        return id[0];
    }

    /** The card on the screen that shows the text, once it shows. */
    public static ExcerptItemView card(Activity activity, String text) throws Exception {
        View v = shows(activity, text);
        while (!(v instanceof ExcerptItemView))
            v = (View) v.getParent();
        return (ExcerptItemView) v;
    }

    /** Waits until the comment list shows the text, scrolling down past the card. */
    private static void commentShows(final ExcerptCommentActivity screen, final String text) throws Exception {
        final ListView rows = ((MyPullToRefreshListView) screen.findViewById(R.id.comment_list)).getRefreshableView();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                if (find(rows, text) != null)
                    return true;
                rows.scrollListBy(rows.getHeight() / 2);
                return false;
            }
        });
    }

    /** Taps the link, in a text of the view, whose span is of the named kind. */
    private static void link(View root, String kind) throws Exception {
        View[] where = new View[1];
        ClickableSpan span = span(root, kind, where);
        assertNotNull("no link " + kind, span);
        pause(600);
        span.onClick(where[0]);
    }

    private static ClickableSpan span(View v, String kind, View[] where) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) v).getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class))
                if (span.getClass().getSimpleName().equals(kind)) {
                    where[0] = v;
                    return span;
                }
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ClickableSpan span = span(((ViewGroup) v).getChildAt(i), kind, where);
                if (span != null)
                    return span;
            }
        return null;
    }
}
