package com.torlaria.teldalio.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlaria.teldalio.AppTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.JoinCommunityActivity;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.widget.card.ExcerptBookInfoLayout;
import com.torlaria.teldalio.widget.viewpager.ExtendViewPager;
import com.torlaria.teldalio.widget.viewpager.LoopViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class WidgetTest extends AppTestCase {

    /** Rows of text; odd rows have view type 1, as lists with two kinds of item do. */
    private static class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> mItems = new ArrayList<>();

        TextAdapter(int count) {
            for (int i = 0; i < count; i++) {
                mItems.add("item " + i);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position % 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mItems.get(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    private static View fixed(Activity activity) {
        View view = new View(activity);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30));
        return view;
    }

    /** A list of 300 x 400 px on screen, laid out frame by frame as the app's lists are. */
    private static RecyclerView showList(Activity activity, RecyclerView.Adapter adapter) throws Exception {
        final RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(300, 400));
        activity.setContentView(root);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return list.getChildCount() > 0 && !list.isLayoutRequested();
            }
        });
        return list;
    }

    @Test
    public void headersAndFootersWrapTheAdaptersPositionsAndTypes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextAdapter items = new TextAdapter(3);
        HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(items);
        View header1 = fixed(activity), header2 = fixed(activity), footer = fixed(activity);
        adapter.addHeaderView(header1);
        adapter.addHeaderView(header2);
        adapter.addFooterView(footer);

        assertEquals(6, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(3));
        assertEquals(0, adapter.getItemViewType(4));
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        for (int fixed : new int[]{0, 1, 5}) {
            assertNotEquals(0, adapter.getItemViewType(fixed));
            assertNotEquals(1, adapter.getItemViewType(fixed));
        }
        assertNotEquals(adapter.getItemViewType(1), adapter.getItemViewType(5));

        RecyclerView list = showList(activity, adapter);
        assertEquals(6, list.getChildCount());
        assertSame(header1, list.getChildAt(0));
        assertSame(header2, list.getChildAt(1));
        assertEquals("item 0", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals("item 2", ((TextView) list.getChildAt(4)).getText().toString());
        assertSame(footer, list.getChildAt(5));

        // the wrapped adapter's changes reach the list behind the headers
        final List<int[]> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });
        items.mItems.add(0, "new");
        items.notifyItemInserted(0);
        assertEquals(1, inserted.size());
        assertEquals(2, inserted.get(0)[0]);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 400);
        assertEquals("new", ((TextView) list.getChildAt(2)).getText().toString());
        assertSame(footer, list.getChildAt(6));
    }

    @Test
    public void loadMoreStartsOnceAtTheEndAndStopsWhenNoMoreData() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(new TextAdapter(20));
        adapter.addHeaderView(fixed(activity));
        TipsLoadMoreHelper helper = new TipsLoadMoreHelper(activity);
        RecyclerView list = showList(activity, adapter);
        helper.initMoreLoad(list, adapter);
        final int[] loads = {0};
        helper.setLoadMoreListener(new BasicLoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoad() {
                loads[0]++;
            }
        });

        list.scrollBy(0, 300);
        assertEquals(0, loads[0]);
        list.scrollBy(0, 2000);
        assertEquals(1, loads[0]);
        View footer = findFooter(list);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.more_load_loading).getVisibility());
        list.scrollBy(0, -60);
        list.scrollBy(0, 60);
        assertEquals("no second load while one runs", 1, loads[0]);

        helper.hasMoreData(false);
        helper.loadMoreCompleted();
        assertEquals(View.VISIBLE, footer.findViewById(R.id.more_load_no_data).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.more_load_loading).getVisibility());
        list.scrollBy(0, -60);
        list.scrollBy(0, 60);
        assertEquals(1, loads[0]);
    }

    private static View findFooter(RecyclerView list) {
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals(ExcerptMoreLoadLayout.class, last.getClass());
        return last;
    }

    /** Three plain pages that take no touch, each tagged with its position. */
    private static class ThreePages extends PagerAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = new View(container.getContext());
            view.setTag(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /** DiscoverAdapter's gallery: the auto switch counts on past the last page; a swipe goes back past the first. */
    @Test
    public void loopViewPagerWrapsAroundBothWays() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LoopViewPager pager = new LoopViewPager(activity);
        pager.setAdapter(new ThreePages());
        final List<Integer> selected = new ArrayList<>();
        final int[] state = {ViewPager.SCROLL_STATE_IDLE};
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onPageScrollStateChanged(int newState) {
                state[0] = newState;
            }
        });
        place(activity, pager);
        assertEquals(0, shownPage(pager));

        pager.setCurrentItem(1, true);
        settle(pager, state);
        pager.setCurrentItem(2, true);
        settle(pager, state);
        pager.setCurrentItem(3, true);
        settle(pager, state);
        assertEquals(0, shownPage(pager));
        assertEquals(Arrays.asList(1, 2, 0), selected);
        // the next switch moves on to the right again
        int scrollX = pager.getScrollX();
        pager.setCurrentItem(1, true);
        settle(pager, state);
        assertEquals(1, shownPage(pager));
        assertTrue(pager.getScrollX() > scrollX);

        pager.setCurrentItem(0, true);
        settle(pager, state);
        swipeRight(pager, state);
        assertEquals(2, shownPage(pager));
        assertEquals(2, (int) selected.get(selected.size() - 1));
        swipeRight(pager, state);
        assertEquals(1, shownPage(pager));
    }

    /** A jump without scrolling from the last page on to the first shows the first page. */
    @Test
    public void loopViewPagerJumpsOnFromTheLastPageToTheFirst() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LoopViewPager pager = new LoopViewPager(activity);
        pager.setAdapter(new ThreePages());
        place(activity, pager);
        pager.setCurrentItem(2);
        frames(3);
        assertEquals(2, shownPage(pager));

        pager.setCurrentItem(3);
        frames(3);
        assertEquals(0, shownPage(pager));
    }

    /** A listener taken off again hears no more page changes. */
    @Test
    public void loopViewPagerRemovesAListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopViewPager pager = new LoopViewPager(activity);
        pager.setAdapter(new ThreePages());
        final List<Integer> selected = new ArrayList<>();
        ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        };
        pager.addOnPageChangeListener(listener);
        pager.removeOnPageChangeListener(listener);
        pager.setCurrentItem(1);
        assertEquals(new ArrayList<Integer>(), selected);
    }

    /** Puts the pager on the activity's screen, 300 by 200 px, and waits until it shows a page. */
    private static void place(Activity activity, final LoopViewPager pager) throws Exception {
        FrameLayout root = new FrameLayout(activity);
        root.addView(pager, new FrameLayout.LayoutParams(300, 200));
        activity.setContentView(root);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return pager.getWidth() > 0 && shownPage(pager) >= 0;
            }
        });
    }

    private static void swipeRight(LoopViewPager pager, int[] state) throws Exception {
        pager.beginFakeDrag();
        pager.fakeDragBy(200);
        pager.endFakeDrag();
        settle(pager, state);
    }

    /** Runs frames until the scroll ends; Robolectric draws nothing, so each frame's computeScroll is called here. */
    private static void settle(final LoopViewPager pager, final int[] state) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                pager.computeScroll();
                return state[0] == ViewPager.SCROLL_STATE_IDLE && shownPage(pager) >= 0;
            }
        });
    }

    /** The page on screen: the child at the pager's scroll position. */
    private static int shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return (Integer) child.getTag();
            }
        }
        return -1;
    }

    /**
     * UnlockCardDialog and MainExcerptsFragment switch paging off; a drag over pages that take no
     * touch then moves nothing, and moves a page once paging is on again.
     */
    @Test
    public void extendViewPagerWithPagingOffIgnoresADrag() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ExtendViewPager pager = new ExtendViewPager(activity);
        pager.setAdapter(new ThreePages());
        FrameLayout root = new FrameLayout(activity);
        root.addView(pager, new FrameLayout.LayoutParams(300, 200));
        activity.setContentView(root);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return pager.getWidth() > 0;
            }
        });

        pager.setScroll(false);
        dragLeft(pager);
        assertEquals(0, pager.getScrollX());
        assertEquals(0, pager.getCurrentItem());

        pager.setScroll(true);
        dragLeft(pager);
        assertEquals(1, pager.getCurrentItem());
    }

    /** A finger drawn leftwards over two thirds of the view, in ten moves. */
    private static void dragLeft(View view) {
        float x = view.getWidth() * 0.9f, y = view.getHeight() / 2f, step = view.getWidth() * 0.07f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - step * i, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - step * 10, y, 0));
    }

    /** The flat search card opens the join-community page, which holds the community search. */
    @Test
    public void flatSearchFooterOpensTheCommunitySearch() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityFlatSearchFooter footer = new CommunityFlatSearchFooter(activity);
        click(footer);
        assertEquals(JoinCommunityActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A recycled small card bound with, without and again with an excerpt keeps one loader. */
    @Test
    public void smallCardPlayViewKeepsOneLoaderWhenRebound() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmallCardPlayView card = new SmallCardPlayView(activity);
        card.setContentData("song", "excerpt", "uri", 10);
        card.setContentData("song", "", "uri", 10);
        card.setContentData("song", "excerpt", "uri", 10);
        int loaders = 0;
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof BaseLoadingAnimation) loaders++;
        }
        assertEquals(1, loaders);
    }

    /** Children placed left of and above the centre one lie inside the layout. */
    @Test
    public void excerptBookInfoLayoutKeepsChildrenInside() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExcerptBookInfoLayout layout = new ExcerptBookInfoLayout(activity);
        ExcerptBookInfoLayout.LayoutParams centre = new ExcerptBookInfoLayout.LayoutParams(40, 60);
        centre.centerNode = true;
        layout.addView(new View(activity), centre);
        ExcerptBookInfoLayout.LayoutParams topLeft = new ExcerptBookInfoLayout.LayoutParams(20, 20);
        topLeft.horizontalAlign = ExcerptBookInfoLayout.HORIZONTAL_LEFT;
        topLeft.verticalAlign = ExcerptBookInfoLayout.VERTICAL_TOP;
        layout.addView(new View(activity), topLeft);
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            assertTrue(child.getLeft() >= 0 && child.getTop() >= 0
                    && child.getRight() <= layout.getWidth() && child.getBottom() <= layout.getHeight());
        }
    }
}
