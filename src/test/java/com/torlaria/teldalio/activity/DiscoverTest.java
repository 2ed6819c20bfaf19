package com.torlaria.teldalio.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.activity.fragment.MainExcerptsFragment;
import com.torlaria.teldalio.adapter.DiscoverAdapter;
import com.torlaria.teldalio.model.DiscoverPost;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.widget.MyPullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.torlaria.teldalio.activity.ExcerptFeedsTest.fragment;
import static com.torlaria.teldalio.activity.ExcerptFeedsTest.waitUntilShown;
import static com.torlaria.teldalio.activity.ExcerptFeedsTest.writerPosts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover page's collections, web posts and past issues, its long articles and the in-app browser. */
@Config(qualifiers = "h2000dp")
public class DiscoverTest extends ServerTestCase {

    @Test
    public void discoverOpensCollectionsWebPostsAndPastIssues() throws Exception {
        writerPosts("discover-writer-1", "discover-reader-1", false);
        Servers.backend().publishWebPage("Bookshop map", "http://app.bookshop.example/map");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(fragment(main, MainExcerptsFragment.class).getView().findViewById(R.id.excerpt_btn_discover));
        final RecyclerView blocks = (RecyclerView) main.findViewById(R.id.discover_list);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return inColumn(blocks, "Bookshop map") && position(blocks, DiscoverAdapter.RECTANGLE) >= 0;
            }
        });

        // the collections: the books people excerpt, each with its excerpts
        click(item(blocks, DiscoverAdapter.RECTANGLE).findViewById(R.id.discover_block_rectangle_left));
        DiscoverExcerptListActivity list = next(main, DiscoverExcerptListActivity.class);
        String book = ((TextView) list.findViewById(R.id.discover_excerpts_btn_title)).getText().toString();
        String[] excerpts = {"Simplify, simplify.", "Fear is the mind-killer."};
        int at = "Walden".equals(book) ? 0 : 1;
        assertTrue(book, at == 0 || "Dune".equals(book));
        waitUntilShown(list.getWindow().getDecorView(), R.id.discover_excerpts_list, excerpts[at], excerpts[1 - at]);

        // the column: the editors' web post opens in the app's browser
        View column = item(blocks, DiscoverAdapter.BIG);
        click(page(column, "Bookshop map"));
        DiscoverWebActivity web = next(main, DiscoverWebActivity.class);
        WebView page = (WebView) web.findViewById(R.id.discover_web);
        assertEquals("http://app.bookshop.example/map", shadowOf(page).getLastLoadedUrl());
        // its links open in the same view; a link into a shop's app is dropped
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "http://app.bookshop.example/b/2"));
        assertEquals("http://app.bookshop.example/b/2", shadowOf(page).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(page, "openapp.jdmobile://virtual?url=http://app.bookshop.example/b/3"));
        assertEquals("http://app.bookshop.example/b/2", shadowOf(page).getLastLoadedUrl());
        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://app.bookshop.example/b/2");
        assertFalse(page.isShown()); // no error page

        // its past issues
        click(column.findViewById(R.id.discover_block_big_history));
        HistoryDiscoverListActivity history = next(main, HistoryDiscoverListActivity.class);
        waitUntilShown(history.getWindow().getDecorView(), R.id.history_discover_list, "Bookshop map");
    }

    @Test
    public void aColumnLongArticleListsThePastOnesAndItsBuyButtonOpensTheShop() throws Exception {
        Servers.backend().publishArticle("Reading Walden", "<p>A week by the pond.</p>", "http://app.bookshop.example/b/7");
        writerPosts("discover-writer-3", "discover-reader-3", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(fragment(main, MainExcerptsFragment.class).getView().findViewById(R.id.excerpt_btn_discover));
        final RecyclerView blocks = (RecyclerView) main.findViewById(R.id.discover_list);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return inColumn(blocks, "Reading Walden");
            }
        });

        // the column's long article, and from it the past ones
        click(page(item(blocks, DiscoverAdapter.BIG), "Reading Walden"));
        LongArticleActivity first = next(main, LongArticleActivity.class);
        click(first.findViewById(R.id.iv_beforebook));
        LongArticleListActivity past = next(first, LongArticleListActivity.class);
        View entry = item(past.findViewById(R.id.longarticle_list), "Reading Walden");
        assertFalse(past.findViewById(R.id.longarticle_list_empty).isShown());
        click(entry);
        LongArticleActivity article = next(past, LongArticleActivity.class);

        // its page, once the article's answer came and the page finished
        WebView content = articleContent(article);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<p>A week by the pond.</p>"));
        shadowOf(content).getWebViewClient().onPageFinished(content, "");
        shows(article, "Reading Walden");

        // its buy button opens the shop's page in the app's browser
        View buy = article.findViewById(R.id.iv_buy);
        assertTrue(buy.isShown());
        click(buy);
        WebActivity web = next(article, WebActivity.class);
        assertEquals(web.getString(R.string.activity_book_buy_title), ((TextView) web.findViewById(R.id.buy_title)).getText().toString());
        assertEquals("http://app.bookshop.example/b/7", shadowOf((WebView) web.findViewById(R.id.buy_web)).getLastLoadedUrl());
        assertFalse(web.findViewById(R.id.buy_empty).isShown());
    }

    @Test
    public void withNoLongArticleTheNewestOneClosesAndThePastOnesAreEmpty() throws Exception {
        Servers.withdrawArticles();
        writerPosts("discover-writer-2", "discover-reader-2", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // a push that opens the newest long article, none left
        ActivityUtil.showLongArticle(main, null);
        final LongArticleActivity reader = next(main, LongArticleActivity.class);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return reader.isFinishing();
            }
        });
        assertEquals(reader.getString(R.string.result_long_article_delete_tips), ShadowToast.getTextOfLatestToast());

        ActivityUtil.showLongArticleList(main);
        final LongArticleListActivity past = next(main, LongArticleListActivity.class);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return past.findViewById(R.id.longarticle_list_empty).isShown();
            }
        });
    }

    /** The text of a long article's page (the article or the app's story), once the article's answer came. */
    static WebView articleContent(Activity screen) throws Exception {
        final ListView page = ((MyPullToRefreshListView) screen.findViewById(R.id.long_article_list)).getRefreshableView();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return page.getHeaderViewsCount() > 0;
            }
        });
        return (WebView) page.getAdapter().getView(0, null, page).findViewById(R.id.wb_long_article_content);
    }

    /** The carousel page that shows a post. */
    private static View page(View carousel, String title) {
        ViewGroup pager = (ViewGroup) carousel.findViewById(R.id.discover_block_big_gallery);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.gallery_image);
            if (((DiscoverPost) image.getTag()).getTitle().equals(title))
                return image;
        }
        throw new AssertionError("no page " + title);
    }

    /** Whether the list's column (the server's, once it replaced a cached one) holds the post. */
    private static boolean inColumn(RecyclerView list, String title) {
        int at = position(list, DiscoverAdapter.BIG);
        if (at >= 0)
            for (DiscoverPost post : ((DiscoverAdapter) list.getAdapter()).getItem(at).getDiscoverPostList())
                if (post.getTitle().equals(title))
                    return true;
        return false;
    }

    /** The position of a list's first item of a view type, or -1 (a cached page may show first). */
    private static int position(RecyclerView list, int viewType) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++)
            if (list.getAdapter().getItemViewType(i) == viewType)
                return i;
        return -1;
    }

    /** Scrolls a list to its first item of a view type, and gives that item's view. */
    private static View item(final RecyclerView list, int viewType) throws Exception {
        final int position = position(list, viewType);
        list.scrollToPosition(position);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
