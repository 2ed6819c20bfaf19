package com.torlaria.teldalio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.AppTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.CreateCommunityMessage;
import com.torlaria.teldalio.model.message.CreateExcerptMessage;
import com.torlaria.teldalio.model.message.DeleteExcerptMessage;
import com.torlaria.teldalio.model.message.EditUserInfoMessage;
import com.torlaria.teldalio.model.message.LikeMessage;
import com.torlaria.teldalio.model.message.RePostExcerptMessage;
import com.torlaria.teldalio.model.result.CommunityResult;
import com.torlaria.teldalio.model.result.ExcerptResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.MyPullToRefreshListView;
import com.torlaria.teldalio.widget.card.ExcerptItemView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: comments on an excerpt, and who liked, reposted and wrote near it. */
@Config(qualifiers = "h2000dp") // a tall screen: a few cards show at once
public class ExcerptCommentTest extends AppTestCase {

    @BeforeClass
    public static void startServers() throws Exception {
        Servers.start();
    }

    @AfterClass
    public static void stopServers() {
        Servers.stop();
    }

    /** ButterKnife takes taps again only once a posted task has run; a test may end before it. */
    @Before
    public void tapsTakeAgain() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void aCommentIsKeptByTheServerAndShownWhenTheScreenOpensAgain() throws Exception {
        Activity elsewhere = Robolectric.buildActivity(Activity.class).setup().get();
        as(elsewhere, "comment-author", "方鸿渐");
        post("围城", "城外的人想冲进去，城里的人想逃出来。", null);
        as(elsewhere, "comment-reader", "赵辛楣");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExcerptItemView card = card(main, "城外的人想冲进去");
        tap(card.findViewById(R.id.item_card_comments));
        ExcerptCommentActivity comments = next(main, ExcerptCommentActivity.class);
        TextView send = (TextView) comments.findViewById(R.id.comment_send);
        ((TextView) comments.findViewById(R.id.comment_input)).setText("   ");
        assertFalse(send.isEnabled());
        ((TextView) comments.findViewById(R.id.comment_input)).setText("围城内外，各有各的苦。");
        tap(send);
        assertEquals("", ((TextView) comments.findViewById(R.id.comment_input)).getText().toString());
        commentShows(comments, "围城内外，各有各的苦。");
        pause(1000); // the server answers

        tap(card.findViewById(R.id.item_card_comments));
        ExcerptCommentActivity again = next(main, ExcerptCommentActivity.class);
        commentShows(again, "围城内外，各有各的苦。");
        commentShows(again, "赵辛楣");
    }

    @Test
    public void likesRepostsAndLinkedExcerptsPeopleAndCommunitiesAreListed() throws Exception {
        Activity elsewhere = Robolectric.buildActivity(Activity.class).setup().get();
        as(elsewhere, "linked-author", "许三多");
        String id = post("士兵突击", "不抛弃，不放弃。", null);
        as(elsewhere, "linked-near", "成才");
        post("士兵突击", "好好活就是做有意义的事。", community("钢七连"));
        as(elsewhere, "linked-fan", "史今");
        send(new LikeMessage(id));
        send(new RePostExcerptMessage(null, id, RePostExcerptMessage.HOME_PAGE));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExcerptItemView card = card(main, "不抛弃，不放弃。");
        tap(card.findViewById(R.id.item_card_like_user1));
        shows(next(main, LikeListActivity.class), "史今");
        link(card, "RePostListSpan");
        shows(next(main, RePostListActivity.class), "史今");
        tap(card.findViewById(R.id.item_card_linked));
        LinkedActivity linked = next(main, LinkedActivity.class);
        shows(linked, "好好活就是做有意义的事。");
        tap(linked.findViewById(R.id.linked_people));
        shows(linked, "成才");
        tap(linked.findViewById(R.id.linked_community));
        shows(linked, "钢七连");
    }

    /** What is typed and not sent stays with that excerpt, and comes back when its comments open again. */
    @Test
    public void anUnsentCommentIsKeptAsADraftOfThatExcerpt() throws Exception {
        Activity elsewhere = Robolectric.buildActivity(Activity.class).setup().get();
        as(elsewhere, "draft-author", "孙悟空");
        post("西游记", "敢问路在何方，路在脚下。", null);
        post("西游记", "一个篱笆三个桩，一个好汉三个帮。", null);
        as(elsewhere, "draft-reader", "猪八戒");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExcerptItemView first = card(main, "敢问路在何方");
        ExcerptItemView second = card(main, "一个篱笆三个桩");
        leaveDraft(main, first, "大师兄说得对");
        leaveDraft(main, second, "二师兄饿了");
        draftShows(main, first, "大师兄说得对");
        draftShows(main, second, "二师兄饿了");
    }

    private static void leaveDraft(MainActivity main, ExcerptItemView card, String text) throws Exception {
        tap(card.findViewById(R.id.item_card_comments));
        ExcerptCommentActivity comments = next(main, ExcerptCommentActivity.class);
        ((TextView) comments.findViewById(R.id.comment_input)).setText(text);
        tap(comments.findViewById(R.id.comment_btn_back));
        assertTrue(comments.isFinishing());
    }

    private static void draftShows(MainActivity main, ExcerptItemView card, final String text) throws Exception {
        tap(card.findViewById(R.id.item_card_comments));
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
        as(elsewhere, "byid-author", "林黛玉");
        String kept = post("红楼梦", "满纸荒唐言，一把辛酸泪。", null);
        String gone = post("红楼梦", "假作真时真亦假。", null);
        send(new DeleteExcerptMessage(gone));
        as(elsewhere, "byid-reader", "贾宝玉");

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

    /** Signs the current user out and another in, named as the first sign-in's profile screen names him; gives his id. */
    public static String as(Activity activity, String openId, String name) throws Exception {
        pause(1000); // what the last user's screens asked for comes back first
        if (Util.isLogin())
            Util.logout(activity, true);
        signIn(activity, openId);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the first sign-in's profile screen is left aside
        }
        EditUserInfoMessage profile = new EditUserInfoMessage();
        profile.setUserName(name);
        send(profile);
        return Util.getLoginUserId();
    }

    /** Sends one of the app's requests as the signed-in user and waits for its success. */
    public static void send(BaseMessage message) throws Exception {
        final boolean[] done = new boolean[1];
        Volley.add(RequestFactory.create(message, new MessageRequest.Listener<ProcessResult>() {
            @Override
            public void success(ProcessResult result) {
                done[0] = true;
            }
        }));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return done[0];
            }
        });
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

    /** Creates a community led by the signed-in user; gives its id. */
    private static String community(String name) throws Exception {
        CommunityItem item = new CommunityItem();
        item.setName(name);
        item.setCommunityType(1);
        final String[] id = new String[1];
        Volley.add(RequestFactory.create(CreateCommunityMessage.make(item, 0, 0), new MessageRequest.Listener<CommunityResult>() {
            @Override
            public void success(CommunityResult result) {
                id[0] = result.getId();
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

    /** Waits until the screen shows the text; gives the view that shows it. */
    public static View shows(final Activity activity, final String text) throws Exception {
        final View[] found = new View[1];
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return (found[0] = find(activity.getWindow().getDecorView(), text)) != null;
            }
        });
        return found[0];
    }

    /** The shown text view whose text holds the text, under the view. */
    public static View find(View v, String text) {
        if (!v.isShown())
            return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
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

    /** The user taps the view: the card takes a tap again half a second after the last. */
    public static void tap(View v) throws Exception {
        pause(600);
        assertTrue("cannot tap", v.performClick());
    }

    /** Builds the screen the last tap started, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Intent[] intent = new Intent[1];
        final Activity source = from;
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return (intent[0] = shadowOf(source).getNextStartedActivity()) != null;
            }
        });
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** Lets the clock run, as while the user reads or types. */
    public static void pause(long ms) throws Exception {
        final long until = SystemClock.uptimeMillis() + ms;
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return SystemClock.uptimeMillis() >= until;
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
