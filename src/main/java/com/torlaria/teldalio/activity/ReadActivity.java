/*
 * Shows one book in a swipe-back screen with two pages, info and excerpts, held in a ViewPager
 * whose tab buttons stay in step with the selected page. onCreate reads the book id and community
 * from the launching intent, builds the pager and picks the start page. Bus events then record the
 * latest ReadEvent for this book, which decides whether the UGC button is shown and supplies the
 * data makeReadExcerpt needs, and they can also force the excerpts page. Tapping the
 * already-selected excerpts tab slides a sort chooser in or out. Choosing a sort posts a
 * BusReadExcerptsSortEvent, and isExcerptsSortChoiceAnimRunning keeps two slide animations from
 * overlapping.
 */
package com.torlaria.teldalio.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.android.bus.Bus;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.activity.fragment.ReadExcerptsFragment;
import com.torlaria.teldalio.activity.fragment.ReadInfoFragment;
import com.torlaria.teldalio.adapter.ReadPagerAdapter;
import com.torlaria.teldalio.bus.event.BusReadExcerptsSortEvent;
import com.torlaria.teldalio.bus.event.BusReadStateEvent;
import com.torlaria.teldalio.bus.event.BusSendExcerptEvent;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.ReadEntity;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.model.message.GetReadEventExcerptsMessage;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.FragmentUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.card.CardTool;

import io.reactivex.functions.Consumer;

/**
 * 书籍页
 * 
 */
public class ReadActivity extends BaseSwipeBackActivity {

	/** 从哪个社群来的 */
	public static final String	INTENT_COMMUNITY_NAME=	"IntentCommunityName";
	/**
	 * Key for the community id string extra, copied into the ReadEntity the pager adapter
	 * receives.
	 */
	public static final String	INTENT_COMMUNITY_ID= "IntentCommunityId";
	/** id */
	public static final String	INTENT_READ_EVENT_ID = "IntentReadEventId";
	/** switch id */
	public static final String	INTENT_SWITCH_ID = "IntentSwitchId";

	public static final String INTENT_RESULT_DESC = "IntentResultDesc";

	public static final int REQUEST_CODE =10010;

	/**
	 * Length in milliseconds of both the show and the hide slide of the sort chooser.
	 */
	private static final int FOCUS_MODE_CHOICE_ANIM_DURATION = 240;

	/** 书的id */
	private String mReadId;
	/**
	 * Community name from the intent, passed on only through the ReadEntity.
	 */
	private String mCommunityName;
	/** 当前社群的id */
	private String mCommunityId;

	/**
	 * These are assigned directly by ReadActivity$$ViewBinder, so they cannot be private.
	 */
	@Bind(R.id.read_viewpager) protected ViewPager mViewPager;
	@Bind(R.id.read_btn_tab_info) protected ImageView mBtnInfo;
	@Bind(R.id.read_btn_tab_excerpt) protected ImageView mBtnExcerpt;
	@Bind(R.id.read_btn_tab_ugc) protected View mBtnUgc;
    @Bind(R.id.excerpt_export) protected View mBtnExport;
	@Bind(R.id.read_excerpts_sort_container) protected ViewGroup mExcerptsSortModeContainer;
	@Bind(R.id.read_excerpts_sort_window) protected ViewGroup mExcerptsSortChoiceWindow;
	@Bind(R.id.read_excerpts_time_sort) protected ImageView mBtnExcerptTimeSort;
	@Bind(R.id.read_excerpts_page_sort) protected ImageView mBtnExcerptPageSort;
	@Bind(R.id.read_progressbar) protected LoadProgressBar mProgressBar;

	/**
	 * True from the start of a show or hide slide until its onAnimationEnd; while it is set,
	 * further show or hide requests are ignored, not queued.
	 */
	private boolean isExcerptsSortChoiceAnimRunning;
	
	/**
	 * Stays null until a matching BusReadStateEvent arrives, and makeReadExcerpt dereferences it.
	 */
	private ReadEvent mReadEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read);
		setEdgeSize(getDipPixelSize(R.dimen.min_swipe_edge));
		
		mReadId= getIntent().getStringExtra(INTENT_READ_EVENT_ID);
		mCommunityName = getIntent().getStringExtra(INTENT_COMMUNITY_NAME);
		mCommunityId = getIntent().getStringExtra(INTENT_COMMUNITY_ID);
		
		// Falls back to the info page's ordinal when the intent carries no switch id.
		initReadInfoAndExcerpts(getIntent().getIntExtra(INTENT_SWITCH_ID, ReadPagerAdapter.Pages.INFO.ordinal()));
		
	}

	private void initReadInfoAndExcerpts(int switchId) {
		mBtnInfo.setVisibility(View.VISIBLE);
		mBtnExcerpt.setVisibility(View.VISIBLE);
		ReadEntity entity  = new ReadEntity();
        entity.setReadId(mReadId);
		entity.setCommunityName(mCommunityName);
		entity.setCommunityId(mCommunityId);
		mViewPager.setAdapter(new ReadPagerAdapter(getSupportFragmentManager() , entity));
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // A limit of the page count minus one keeps every page's fragment alive, so neither page
        // is destroyed while the other is shown.
        mViewPager.setOffscreenPageLimit(ReadPagerAdapter.Pages.values().length-1);
        // 设置当前页面
        setTabBtn(switchId);
        // Only the excerpts id moves the pager; any other value leaves it on its default item, and
        // a value matching neither page leaves no tab marked.
        if(switchId==getExcerptsId())
            mViewPager.setCurrentItem(getExcerptsId());
        // Time sort is the marked choice at start.
        choiceExcerptsTimeSortStatus();
	}

	@Override
	protected void initSubscribe() {
		super.initSubscribe();
		subscribeBusEvent(BusReadStateEvent.class, new Consumer<BusReadStateEvent>() {
			@Override
			public void accept(BusReadStateEvent busReadStateEvent) throws Exception {
				// mReadEvent is stored only after the id check, so it holds the last event
				// received for this book.
				ReadEvent readEvent = busReadStateEvent.getReadEvent();
                if(mReadId.equals(readEvent.getId())) {
                    mReadEvent = readEvent;
                    // Example: active 1 with MODE_LEAD shows the button, while active 0, or active
                    // 1 with neither lead mode nor JOIN, hides it as INVISIBLE so it keeps its
                    // layout space.
                    boolean visibility= mReadEvent.getActive() == 1;
                    visibility= visibility && ( busReadStateEvent.getMode()==BusReadStateEvent.MODE_LEAD ||
                            busReadStateEvent.getJoin()==BusReadStateEvent.JOIN );
                    mBtnUgc.setVisibility(visibility?View.VISIBLE:View.INVISIBLE);
                }
			}
		});

		subscribeBusEvent(BusSendExcerptEvent.class, new Consumer<BusSendExcerptEvent>() {
			@Override
			public void accept(BusSendExcerptEvent busSendExcerptEvent) throws Exception {
				// Only a community-mode send that is starting moves to the excerpts page; other
				// modes and statuses are ignored.
				if(busSendExcerptEvent.getMode() == BusSendExcerptEvent.MODE_COMMUNITY && busSendExcerptEvent.getStatus() == BusSendExcerptEvent.STATUS_START){
					mViewPager.setCurrentItem(getExcerptsId());
				}
			}
		});
	}

	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab buttons matched to swipes as well as taps, and through
			// clearTabBtnSelected it also closes an open sort chooser at once.
			setTabBtn(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Both tabs are cleared first, so at most one is ever selected.
	 */
	private void setTabBtn(int tab){
		clearTabBtnSelected();
		if(tab == getInfoId()){
			mBtnInfo.setSelected(true);
		} else if(tab == getExcerptsId()){
			mBtnExcerpt.setSelected(true);
		}
	}

	private void clearTabBtnSelected(){
		mBtnInfo.setSelected(false);
		mBtnExcerpt.setSelected(false);
		// Closes the chooser without animation, so a page change never leaves it open over the
		// other page.
		if(isShowExcerptsSortChoice()) {
			hideExcerptsSortChoice();
		}
	}

	@OnClick(R.id.read_excerpts_time_sort)
	public void choiceExcerptTimeSort(){
		choiceExcerptsTimeSortStatus();
		animHideExcerptsSortChoice();
		Bus.getInstance().post(new BusReadExcerptsSortEvent(mReadId,GetReadEventExcerptsMessage.SORT_TIME));
	}

	@OnClick(R.id.read_excerpts_page_sort)
	public void choiceExcerptPageSort(){
		choiceExcerptsPageSortStatus();
		animHideExcerptsSortChoice();
		Bus.getInstance().post(new BusReadExcerptsSortEvent(mReadId,GetReadEventExcerptsMessage.SORT_PAGE));
	}

	private void choiceExcerptsTimeSortStatus(){
		mBtnExcerptTimeSort.setSelected(true);
		mBtnExcerptPageSort.setSelected(false);
	}

	private void choiceExcerptsPageSortStatus(){
		mBtnExcerptTimeSort.setSelected(false);
		mBtnExcerptPageSort.setSelected(true);
	}

	private void toggleExcerptsSortChoice(){
		if(isShowExcerptsSortChoice()){
			animHideExcerptsSortChoice();
		} else {
			animShowExcerptsSortChoice();
		}
	}

	private boolean isShowExcerptsSortChoice(){
		return ViewUtil.isShow(mExcerptsSortChoiceWindow);
	}

	private void animShowExcerptsSortChoice(){
		if(isExcerptsSortChoiceAnimRunning)
			return;

		isExcerptsSortChoiceAnimRunning = true;

		mExcerptsSortChoiceWindow.setVisibility(View.VISIBLE);
		// Measures the window when it has no width yet, so the slide below has a measured height
		// to start from.
		if(mExcerptsSortChoiceWindow.getMeasuredWidth()<=0 || mExcerptsSortChoiceWindow.getMeasuredWidth()<=0){
			Util.measure(mExcerptsSortChoiceWindow);
		}
		mBtnExcerpt.setImageResource(R.drawable.sz_choice);
		// Slides from one container height above its rest position down to rest; with a height of
		// 120 px the container moves from -120 to 0 over 240 ms.
		ObjectAnimator windowAnim = ObjectAnimator.ofFloat(mExcerptsSortModeContainer, "translationY", -mExcerptsSortModeContainer.getMeasuredHeight(),0);
		windowAnim.addListener(new SimpleAnimatorListener(){

			@Override
			public void onAnimationEnd(Animator animation) {
				isExcerptsSortChoiceAnimRunning = false;
			}

		});
		windowAnim.setDuration(FOCUS_MODE_CHOICE_ANIM_DURATION);
		windowAnim.start();
	}

	private void animHideExcerptsSortChoice(){
		if(isExcerptsSortChoiceAnimRunning)
			return;

		isExcerptsSortChoiceAnimRunning = true;

		// Reverse slide; the window becomes invisible and the excerpt tab icon is restored only
		// once the slide ends.
		ObjectAnimator windowAnim = ObjectAnimator.ofFloat(mExcerptsSortModeContainer, "translationY", 0,-mExcerptsSortModeContainer.getMeasuredHeight());
		windowAnim.addListener(new SimpleAnimatorListener(){

			@Override
			public void onAnimationEnd(Animator animation) {
				mExcerptsSortChoiceWindow.setVisibility(View.INVISIBLE);
				mBtnExcerpt.setImageResource(R.drawable.btn_read_title_tab_excerpt_selector);
				isExcerptsSortChoiceAnimRunning = false;
			}

		});
		windowAnim.setDuration(FOCUS_MODE_CHOICE_ANIM_DURATION);
		windowAnim.start();
	}

	private void hideExcerptsSortChoice(){
		// Puts the container at its hidden offset so a later animShowExcerptsSortChoice starts
		// from the same place; it neither checks nor changes isExcerptsSortChoiceAnimRunning.
		mExcerptsSortModeContainer.setTranslationY(-mExcerptsSortModeContainer.getMeasuredHeight());
		mExcerptsSortChoiceWindow.setVisibility(View.INVISIBLE);
		mBtnExcerpt.setImageResource(R.drawable.btn_read_title_tab_excerpt_selector);
	}

	/**
	 * Page positions are the adapter enum's ordinals, used directly as pager indexes and as tab
	 * ids.
	 */
	private int getInfoId(){
		return ReadPagerAdapter.Pages.INFO.ordinal();
	}

	private int getExcerptsId(){
		return ReadPagerAdapter.Pages.EXCERPTS.ordinal();
	}

	/**
	 * The cast assumes the pager position holds that fragment type.
	 */
	private ReadInfoFragment getInfoFragment(){
		return (ReadInfoFragment) FragmentUtil.findWithViewPager(getSupportFragmentManager(), mViewPager, getInfoId());
	}

	private ReadExcerptsFragment getExcerptsFragment(){
		return (ReadExcerptsFragment) FragmentUtil.findWithViewPager(getSupportFragmentManager(), mViewPager, getExcerptsId());
	}
 
	@Override
	@OnClick({R.id.read_btn_back, R.id.read_btn_tab_info, R.id.read_btn_tab_excerpt, R.id.read_btn_tab_ugc, R.id.excerpt_export, R.id.read_excerpts_sort_window})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.read_btn_back:
				finish();
				break;
			case R.id.read_btn_tab_info:
                // The export button is hidden whenever the info tab is tapped.
                if(ViewUtil.isShow(mBtnExport)) mBtnExport.setVisibility(View.INVISIBLE);
				if(!v.isSelected()){
					setTabBtn(getInfoId());
					mViewPager.setCurrentItem(getInfoId());
				}
				break;
			case R.id.read_btn_tab_excerpt:
                // Export is offered only while the UGC button is not shown.
                if(!ViewUtil.isShow(mBtnUgc)) {
                    mBtnExport.setVisibility(View.VISIBLE);
                }
				// A first tap switches pages; a tap on the already-selected tab opens or closes
				// the sort chooser instead.
				if(!v.isSelected()){
					setTabBtn(getExcerptsId());
					mViewPager.setCurrentItem(getExcerptsId());
				}else{
					toggleExcerptsSortChoice();
				}
				break;
			case R.id.read_btn_tab_ugc:
				// The UGC button is made visible only in the BusReadStateEvent handler, the same
				// place that sets mReadEvent for makeReadExcerpt.
				ActivityUtil.showTakeTextPictureOfReading(this,makeReadExcerpt());
				break;
			// A tap on the chooser's window closes it with the slide.
			case R.id.read_excerpts_sort_window:
				animHideExcerptsSortChoice();
				break;
            case R.id.excerpt_export:
                // The export runs on the info page's fragment, found through the pager.
                ReadInfoFragment fragment = getInfoFragment();
                fragment.exportExcerptCollection();
                break;
		}
	}

	private Excerpt makeReadExcerpt(){
		Excerpt excerpt = Excerpt.makeEmptyExcerpt();
		excerpt.setBookId(mReadEvent.getBookId());
		excerpt.setBookName(mReadEvent.getBookName());
		excerpt.setCommunityId(mCommunityId);
		// TextUtils.isEmpty is true for null and for an empty string; otherwise the author is
		// trimmed, so "  X " becomes "X", and an author of only spaces trims to an empty string.
		if(TextUtils.isEmpty(mReadEvent.getAuthor())){
			excerpt.setAuthor(CardTool.getDefaultAuthorName(this));
		}else{
			excerpt.setAuthor(mReadEvent.getAuthor().trim());
		}
		return excerpt;
	}

	@Override
	public void finish() {
		super.finish();
        // Runs after super.finish, so the screen leaves with the activity_right_out exit animation
        // and no enter animation.
        overridePendingTransition(0, R.anim.activity_right_out);
	}
	
	@Override
	protected String statisticPageName() {
		return null;
	}

}
