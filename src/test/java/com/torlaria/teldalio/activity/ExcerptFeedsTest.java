package com.torlaria.teldalio.activity;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.fragment.MainExcerptsFragment;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.manager.SendExcerptManager;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.EditUserInfoMessage;
import com.torlaria.teldalio.model.message.FollowMessage;
import com.torlaria.teldalio.model.message.GetBookInfoMessage;
import com.torlaria.teldalio.model.result.GetBookIdResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BestTagHorizontalView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The excerpt feeds, the best excerpts of a tag, and followed books. */
@Config(qualifiers = "h2000dp") // a tall screen: a few cards show at once
public class ExcerptFeedsTest extends ServerTestCase {

    static Fragment fragment(MainActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** Posts an excerpt as the write screen does: the book's id first, then the send queue. */
    static Excerpt post(String bookName, String author, String content) throws Exception {
        final Excerpt excerpt = Excerpt.makeEmptyExcerpt();
        excerpt.setBookName(bookName);
        excerpt.setAuthor(author);
        excerpt.setContent(content);
        excerpt.setBgid(1); // the write screen's first card
        excerpt.setHomePage(1); // sent to the followers too, the write screen's follow channel
        Volley.add(RequestFactory.create(new GetBookInfoMessage(bookName, author),
                new MessageRequest.Listener<GetBookIdResult>() {
                    @Override
                    public void success(GetBookIdResult result) {
                        excerpt.setBookId(result.getBook().getId());
                        DbHelper.sendExcerpt(excerpt, new DbHelper.Callback<Excerpt>() {
                            @Override
                            public void result(Excerpt saved) {
                                SendExcerptManager.getInstance().put(saved);
                            }
                        });
                    }
                }));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                // sent, and its links counted: the send's last step
                return !TextUtils.isEmpty(excerpt.getId()) && !SendExcerptManager.getInstance().isSending(excerpt.getPrimaryKey());
            }
        });
        return excerpt;
    }

    /** The first view of that type under root, or null. */
    static <T extends View> T view(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = view(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until the view of that id under parent, made as the screen fills, shows the first
     * text and none of the others: a list replaced by a new answer.
     */
    static void waitUntilShown(final View parent, final int id, final String text, final String... gone) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                View view = parent.findViewById(id);
                for (String other : gone) {
                    if (find(view, other) != null) {
                        return false;
                    }
                }
                return find(view, text) != null;
            }
        });
    }

    /**
     * A writer, named as the profile screen names him, posts two excerpts; then the reader signs
     * in (following the writer when asked) and starts the app again. Gives the writer's id.
     */
    static String writerPosts(String writer, String reader, boolean follow) throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        signIn(first, writer);
        String writerId = Util.getLoginUserId();
        EditUserInfoMessage name = new EditUserInfoMessage();
        name.setUserName("Reader of " + writer);
        send(name);
        post("Walden", "Thoreau", "Simplify, simplify.");
        post("Dune", "Herbert", "Fear is the mind-killer.");
        Util.logout(first, false);
        signIn(first, reader);
        if (follow) {
            send(new FollowMessage(writerId));
        }
        return writerId;
    }

    @Test
    public void feedsShowWhatOthersPosted() throws Exception {
        writerPosts("writer-1", "reader-1", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View excerpts = fragment(activity, MainExcerptsFragment.class).getView();

        // best, the page a signed-in user starts on; focus, the followed writer's posts
        waitUntilShown(excerpts, R.id.bast_excerpts_list, "Fear is the mind-killer.");
        assertNotNull(find(excerpts.findViewById(R.id.bast_excerpts_list), "Simplify, simplify."));

        click(excerpts.findViewById(R.id.excerpt_btn_focus));
        waitUntilShown(excerpts, R.id.focus_excerpts_list, "Fear is the mind-killer.");
        assertNotNull(find(excerpts.findViewById(R.id.focus_excerpts_list), "Simplify, simplify."));
        assertNotNull(find(excerpts.findViewById(R.id.focus_excerpts_list), "Reader of writer-1"));

        // discover gathers the excerpted books
        click(excerpts.findViewById(R.id.excerpt_btn_discover));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                View books = excerpts.findViewById(R.id.discover_block_rectangle_left);
                return books != null && books.isShown();
            }
        });
    }

    @Test
    public void bestTagBarListsATagsExcerptsAndTakesItAsTheUsersTag() throws Exception {
        writerPosts("writer-2", "reader-2", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View pages = fragment(activity, MainExcerptsFragment.class).getView().findViewById(R.id.excerpt_viewpager);
        waitUntilShown(pages, R.id.bast_excerpts_list, "Fear is the mind-killer.");
        settled(pages.findViewById(R.id.bast_excerpts_list));
        BestTagHorizontalView bar = view(pages, BestTagHorizontalView.class);
        ViewGroup strip = (ViewGroup) bar.findViewById(R.id.view_custom_name_container);
        final View recommended = bar.getChildAt(0);

        // the arrow opens the recommended tags: the books people excerpt
        final View arrow = strip.getChildAt(2);
        click(arrow);
        shows(recommended, "Walden");
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return arrow.isEnabled(); // the panel is down
            }
        });

        // a tag opens its best excerpts
        click((View) find(recommended, "Walden").getParent());
        BestTagExcerptListActivity tagList = next(activity, BestTagExcerptListActivity.class);
        waitUntilShown(tagList.getWindow().getDecorView(), R.id.best_tag_excerpts_list, "Simplify, simplify.",
                "Fear is the mind-killer.");
        assertEquals("Walden", ((TextView) tagList.findViewById(R.id.best_tag_excerpts_title)).getText().toString());

        // its add button makes it the user's tag: into the strip, out of the recommended
        ViewGroup walden = (ViewGroup) find(recommended, "Walden").getParent();
        click(walden.getChildAt(1));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        shows(strip, "Walden");
        assertNull(find(recommended, "Walden"));
        assertNotNull(find(recommended, "Dune"));

        // closed again, the tag picks the best excerpts of its book
        click(arrow);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return arrow.isEnabled() && !recommended.isShown();
            }
        });
        settled(pages.findViewById(R.id.bast_excerpts_list));
        frames(70); // tags can be picked again a second after the list's last load
        click(find(strip, "Walden"));
        waitUntilShown(pages, R.id.bast_excerpts_list, "Simplify, simplify.", "Fear is the mind-killer.");
    }

    /** Waits until a pull-to-refresh list's header has slid back after a load: the list is at the top. */
    static void settled(final View list) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return list.getTop() == 0;
            }
        });
    }

    /** The list row that holds the view. */
    static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Types into a search input and presses the keyboard's search key. */
    static void search(View searchInput, String query) {
        EditText input = (EditText) searchInput.findViewById(R.id.widget_search_input);
        input.setText(query);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void followBooksFromTheRecommendedOnesAndBySearch() throws Exception {
        writerPosts("writer-3", "reader-3", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View excerpts = fragment(activity, MainExcerptsFragment.class).getView();
        click(excerpts.findViewById(R.id.excerpt_btn_custom));

        // nothing followed yet: the books people excerpt are offered
        waitUntilShown(excerpts, R.id.custom_recommend_list, "Walden");
        click(row(find(excerpts.findViewById(R.id.custom_recommend_list), "Walden")));
        waitUntilShown(excerpts, R.id.custom_excerpts_list, "Simplify, simplify.");
        assertNull(find(excerpts.findViewById(R.id.custom_excerpts_list), "Fear is the mind-killer."));
        settled(excerpts.findViewById(R.id.custom_excerpts_list));

        // the arrow opens the followed books, whose add button searches for another one
        ViewGroup bar = (ViewGroup) excerpts.findViewById(R.id.custom_book_view);
        click(((ViewGroup) bar.findViewById(R.id.view_custom_name_container)).getChildAt(2));
        frames(30);
        click(bar.findViewById(R.id.view_custom_name_add));
        ShadowActivity.IntentForResult guideIntent = shadowOf(activity).getNextStartedActivityForResult();
        SearchGuideActivity guide = Robolectric.buildActivity(SearchGuideActivity.class, guideIntent.intent).setup().get();
        search(guide.findViewById(R.id.search_input), "Dune");

        ShadowActivity.IntentForResult searchIntent = shadowOf(guide).getNextStartedActivityForResult();
        final SearchActivity results = Robolectric.buildActivity(SearchActivity.class, searchIntent.intent).setup().get();
        View resultList = results.getWindow().getDecorView();
        waitUntilShown(resultList, R.id.book_search_list, "Dune");
        click(row(find(resultList.findViewById(R.id.book_search_list), "Dune")));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return results.isFinishing();
            }
        });

        // the chosen book goes back through the guide to the followed books
        shadowOf(guide).receiveResult(searchIntent.intent, shadowOf(results).getResultCode(), shadowOf(results).getResultIntent());
        assertTrue(guide.isFinishing());
        shadowOf(activity).receiveResult(guideIntent.intent, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());
        waitUntilShown(excerpts, R.id.custom_excerpts_list, "Fear is the mind-killer.", "Simplify, simplify.");
        assertNotNull(find(bar, "Walden"));
        assertNotNull(find(bar, "Dune"));
    }

    @Test
    public void unfollowingTheLastBookOffersTheRecommendedOnesAgain() throws Exception {
        writerPosts("writer-4", "reader-4", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View excerpts = fragment(activity, MainExcerptsFragment.class).getView();
        click(excerpts.findViewById(R.id.excerpt_btn_custom));
        waitUntilShown(excerpts, R.id.custom_recommend_list, "Walden");
        click(row(find(excerpts.findViewById(R.id.custom_recommend_list), "Walden")));
        waitUntilShown(excerpts, R.id.custom_excerpts_list, "Simplify, simplify.");
        settled(excerpts.findViewById(R.id.custom_excerpts_list));

        // the arrow opens the followed books, "delete" lets them be removed
        View bar = excerpts.findViewById(R.id.custom_book_view);
        ViewGroup names = (ViewGroup) bar.findViewById(R.id.view_custom_name_container);
        click(names.getChildAt(2));
        frames(30);
        click(names.getChildAt(3));
        click(bar.findViewById(R.id.item_custom_book_delete));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitUntilShown(excerpts, R.id.custom_recommend_list, "Walden");

        // the server no longer holds it: the app started again offers the books
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        excerpts = fragment(activity, MainExcerptsFragment.class).getView();
        click(excerpts.findViewById(R.id.excerpt_btn_custom));
        waitUntilShown(excerpts, R.id.custom_recommend_list, "Walden");
        assertFalse(excerpts.findViewById(R.id.custom_excerpts_list).isShown());
    }

    @Test
    public void aGuestSeesOnlyTheBestFeed() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        signIn(first, "writer-5");
        post("Walden", "Thoreau", "Simplify, simplify.");
        Util.logout(first, false);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View excerpts = fragment(activity, MainExcerptsFragment.class).getView();
        waitUntilShown(excerpts, R.id.bast_excerpts_list, "Simplify, simplify.");
        assertFalse(excerpts.findViewById(R.id.main_fragment_tab_container).isShown());
        assertTrue(excerpts.findViewById(R.id.main_fragment_login_btn).isShown());
    }
}
