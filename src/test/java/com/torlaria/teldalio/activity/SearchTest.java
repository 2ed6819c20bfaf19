package com.torlaria.teldalio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.fragment.MainExcerptsFragment;
import com.torlaria.teldalio.activity.fragment.SearchGuideWithAnimationFragment;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.message.CreateCommunityMessage;
import com.torlaria.teldalio.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static com.torlaria.teldalio.activity.ExcerptFeedsTest.fragment;
import static com.torlaria.teldalio.activity.ExcerptFeedsTest.row;
import static com.torlaria.teldalio.activity.ExcerptFeedsTest.search;
import static com.torlaria.teldalio.activity.ExcerptFeedsTest.waitUntilShown;
import static com.torlaria.teldalio.activity.ExcerptFeedsTest.writerPosts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching users, excerpts, books and communities. */
@Config(qualifiers = "h2000dp")
public class SearchTest extends ServerTestCase {

    /** Another user has posted (and founded a community); the reader starts the app. */
    private MainActivity readerStarts(String reader, String community) throws Exception {
        if (community != null) {
            MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
            signIn(first, "founder-" + reader);
            CommunityItem item = new CommunityItem();
            item.setName(community);
            item.setCommunityType(1);
            send(CreateCommunityMessage.make(item, 0, 0));
            Util.logout(first, false);
        }
        writerPosts("walden-fan-" + reader, reader, false);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void searchUsersAndExcerptsFromTheExcerptsScreen() throws Exception {
        final MainActivity activity = readerStarts("seeker-1", null);
        click(fragment(activity, MainExcerptsFragment.class).getView().findViewById(R.id.excerpt_btn_search));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return fragment(activity, SearchGuideWithAnimationFragment.class) != null;
            }
        });
        search(fragment(activity, SearchGuideWithAnimationFragment.class).getView().findViewById(R.id.search_input), "walden");

        ShadowActivity.IntentForResult intent = shadowOf(activity).getNextStartedActivityForResult();
        Activity results = Robolectric.buildActivity(SearchActivity.class, intent.intent).setup().get();
        View screen = results.getWindow().getDecorView();
        waitUntilShown(screen, R.id.search_user_list, "Reader of walden-fan-seeker-1");
        waitUntilShown(screen, R.id.excerpt_search_list, "Simplify, simplify.", "Fear is the mind-killer.");

        // a search that finds nothing clears the last results and says so
        search(screen.findViewById(R.id.search_input), "unwritten");
        final View empty = screen.findViewById(R.id.excerpt_search_empty);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return empty.isShown();
            }
        });
        assertNull(find(screen, "Simplify, simplify."));
    }

    @Test
    public void searchCommunitiesFromTheCommunitiesTab() throws Exception {
        MainActivity activity = readerStarts("seeker-2", "Walden Pond");
        click(activity.findViewById(R.id.main_tab_community));
        click(activity.findViewById(R.id.community_btn_search));
        Activity join = next(activity, JoinCommunityActivity.class);
        search(join.findViewById(R.id.search_input), "pond");

        Activity results = next(join, SearchActivity.class);
        waitUntilShown(results.getWindow().getDecorView(), R.id.community_search_list, "Walden Pond");
    }

    @Test
    public void searchBooksWhileWritingAnExcerpt() throws Exception {
        MainActivity activity = readerStarts("seeker-3", null);
        WriteActivity write = WriteExcerptTest.openWrite(activity, R.id.btn_main_manual);
        click(WriteExcerptTest.card(write).getBookNameView());
        click(write.findViewById(R.id.btn_search_book_container));

        ShadowActivity.IntentForResult guideIntent = shadowOf(write).getNextStartedActivityForResult();
        SearchGuideActivity guide = Robolectric.buildActivity(SearchGuideActivity.class, guideIntent.intent).setup().get();
        search(guide.findViewById(R.id.search_input), "thoreau");
        ShadowActivity.IntentForResult searchIntent = shadowOf(guide).getNextStartedActivityForResult();
        final SearchActivity results = Robolectric.buildActivity(SearchActivity.class, searchIntent.intent).setup().get();
        View screen = results.getWindow().getDecorView();
        waitUntilShown(screen, R.id.book_search_list, "Walden", "Dune");

        // the chosen book goes back through the guide to the excerpt being written
        click(row(find(screen.findViewById(R.id.book_search_list), "Walden")));
        assertTrue(results.isFinishing());
        shadowOf(guide).receiveResult(searchIntent.intent, shadowOf(results).getResultCode(), shadowOf(results).getResultIntent());
        shadowOf(write).receiveResult(guideIntent.intent, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());
        waitUntilShown(write.getWindow().getDecorView(), R.id.paper_title_edit, "Walden");
    }

    @Test
    public void aRecreatedResultScreenShowsOneResultList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.INTENT_START_MODE, SearchActivity.SEARCH_ALL)
                .putExtra(SearchActivity.INTENT_SEARCH_CONTENT, "walden");
        // as a turn of the phone does: the screen saves its state, goes, and comes back from it
        Bundle state = new Bundle();
        Robolectric.buildActivity(SearchActivity.class, intent).setup().saveInstanceState(state).pause().stop().destroy();
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, intent).setup(state).get();
        int lists = 0;
        for (Fragment f : results.getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.search_container)
                lists++;
        assertEquals(1, lists);
    }
}
