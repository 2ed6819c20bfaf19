/*
 * A base fragment for excerpt lists that builds the RecyclerView setup and keeps the list in step
 * with app-wide bus events. `initExcerptList` wraps the subclass adapter in a header adapter and
 * attaches a load-more helper whose callback calls `loadMoreExcerptData`. `initSubscribe`
 * registers handlers that forward shield, user-status, repost, like/favorite/comment, send and
 * delete events to `getAdapter()` or to overridable hooks. Subclasses supply the adapter, the list
 * mode and a broadcast tag. Most handlers call `getAdapter()` without a null check, so it must
 * return a live adapter once events can arrive.
 */
package com.torlaria.teldalio.activity.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlaria.teldalio.adapter.AbstractExcerptAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.bus.event.BusChangeExcerptEvent;
import com.torlaria.teldalio.bus.event.BusDeleteExcerptEvent;
import com.torlaria.teldalio.bus.event.BusRePostExcerptEvent;
import com.torlaria.teldalio.bus.event.BusSendExcerptEvent;
import com.torlaria.teldalio.bus.event.BusShieldUserEvent;
import com.torlaria.teldalio.bus.event.BusUserStatusEvent;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

import io.reactivex.functions.Consumer;

/**
 *
 * @Description 拥有摘录列表页相关处理逻辑Fragment基类
 *
 */
public abstract class AbstractExcerptsFragment extends BaseFragment {

	/**
	 * These values are compared with `getMode()` to decide which send events this list reacts to.
	 */
	public final static int MODE_PUBLIC = 0;//普通模式
	public final static int MODE_COMMUNITY = 1;//社区模式
	public final static int MODE_DRAFT = 2;//草稿模式

	/**
	 * Stays null until `initExcerptList` runs, so `addHeaderView` must not be called earlier.
	 */
	protected HeaderViewRecyclerAdapter mHeaderAdapter;
	protected LinearLayoutManager mLayoutManager;
	protected TipsLoadMoreHelper mLoadMoreHelper;

	/** 摘录列表适配器 */
	protected abstract AbstractExcerptAdapter getAdapter();

	protected abstract int getMode();//摘录列表模式

	protected abstract void initExcerptListData();//加载数据

	protected abstract void loadMoreExcerptData();//加载更多

	protected abstract void loadNewExcerptData();//重新加载

	/**
	 * This tag is compared with `BusChangeExcerptEvent.getTag()` to separate changes that came
	 * from this fragment from changes made elsewhere. It must not be null, since `equals` is
	 * called on it.
	 */
	protected abstract String getBroadCastTag();

    /** 初始化摘录列表 */
	protected void initExcerptList(RecyclerView listView,
								   RecyclerView.Adapter adapter) {
		// Removing the item animator means adapter updates from bus events redraw rows without
		// change animations.
		listView.setItemAnimator(null);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listView.setLayoutManager(mLayoutManager);

		// The header adapter sits between the RecyclerView and the subclass adapter, so header
		// views appear above the excerpts. The load-more helper is given this wrapper, not the
		// inner adapter.
		mHeaderAdapter = new HeaderViewRecyclerAdapter(adapter);
		listView.setAdapter(mHeaderAdapter);

		mLoadMoreHelper = new TipsLoadMoreHelper(getActivity());
		mLoadMoreHelper.initMoreLoad(listView, mHeaderAdapter);
		mLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);
	}

	/**
	 * A field initializer creates this listener, so it already exists when `initExcerptList` hands
	 * it to the helper.
	 */
	private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			loadMoreExcerptData();
		}
	};

	/** 添加头控件 */
	protected void addHeaderView(View headerView) {
		mHeaderAdapter.addHeaderView(headerView);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
	}

    /** 初始化eventBus监听*/
	@Override
	protected void initSubscribe() {
		// `super.initSubscribe()` runs first so the base class's own subscriptions are kept; the
		// excerpt handlers are added after it.
		super.initSubscribe();
		subscribeBusEvent(BusShieldUserEvent.class, new Consumer<BusShieldUserEvent>() {
			@Override
			public void accept(BusShieldUserEvent event) throws Exception {
				getAdapter().removeUserExcerpt(event.getUserId());
			}
		});
		subscribeBusEvent(BusUserStatusEvent.class, new Consumer<BusUserStatusEvent>() {
			@Override
			public void accept(BusUserStatusEvent event) throws Exception {
				// Only STATUS_UPDATE refreshes user info; other statuses are ignored.
				if(event.getStatus() == BusUserStatusEvent.STATUS_UPDATE){
					getAdapter().updateExcerptUserInfo();
				}
			}
		});

		subscribeBusEvent(BusRePostExcerptEvent.class, new Consumer<BusRePostExcerptEvent>() {
			@Override
			public void accept(BusRePostExcerptEvent busRePostExcerptEvent) throws Exception {
				// STATUS_CHANGE replaces the reposted excerpt and STATUS_DELETE deletes it by id;
				// other statuses do nothing. STATUS_DELETE needs a non-null excerpt.
				if(busRePostExcerptEvent.getStatus() == BusRePostExcerptEvent.STATUS_CHANGE){
					changePostExcerpt(busRePostExcerptEvent.getExcerpt());
				}else if(busRePostExcerptEvent.getStatus() == BusRePostExcerptEvent.STATUS_DELETE){
					deletePostExcerpt(busRePostExcerptEvent.getExcerpt().getId());
				}
			}
		});

		subscribeBusEvent(BusChangeExcerptEvent.class, new Consumer<BusChangeExcerptEvent>() {
			@Override
			public void accept(BusChangeExcerptEvent event) throws Exception {
				// An event from another source (different tag, including a null tag) updates like,
				// favorite or comment state in the adapter. LIKE reads the id from `getExcerpt()`,
				// while FAVORITE and COMMENT_NUM use `getExcerptId()`. An event carrying this
				// fragment's own tag is ignored, unless the tag is
				// UserBookClassificationFragment's simple name and the mode is LIKE; then it goes
				// to `changeLikeExcerpt`.
				if(!getBroadCastTag().equals(event.getTag())){
					if(event.getMode() == BusChangeExcerptEvent.MODE_LIKE){
						getAdapter().updateExcerptLikeList(event.getExcerpt().getId());
					}else if (event.getMode() == BusChangeExcerptEvent.MODE_FAVORITE){
						getAdapter().updateExcerptCollectList(event.getExcerptId());
					}else if(event.getMode() == BusChangeExcerptEvent.MODE_COMMENT_NUM) {
						getAdapter().updateCommentNum(event.getCommentNum(), event.getExcerptId());
					}
				}else if(getBroadCastTag().equals(UserBookClassificationFragment.class.getSimpleName())) {
					if (event.getMode() == BusChangeExcerptEvent.MODE_LIKE) {
						changeLikeExcerpt(event.getExcerpt().getId());
					}
				}

			}
		});

		// The send and delete subscriptions are registered last, after the change handlers above.
		initSubscribeExcerptEvent();
	}



	private void initSubscribeExcerptEvent(){
		subscribeBusEvent(BusSendExcerptEvent.class, new Consumer<BusSendExcerptEvent>() {
			@Override
			public void accept(BusSendExcerptEvent busSendExcerptEvent) throws Exception {
				Excerpt excerpt = busSendExcerptEvent.getExcerpt();
				// Drafts take any event mode; public lists take only MODE_PUBLIC events and
				// community lists only MODE_COMMUNITY events.
				switch (busSendExcerptEvent.getStatus()){
					case BusSendExcerptEvent.STATUS_START:
						if(getMode() == AbstractExcerptsFragment.MODE_DRAFT){
							sendExcerptStart(excerpt);
						}else if(busSendExcerptEvent.getMode() == BusSendExcerptEvent.MODE_COMMUNITY && getMode() == AbstractExcerptsFragment.MODE_COMMUNITY){
							sendExcerptStart(excerpt);
						}else if(busSendExcerptEvent.getMode() == BusSendExcerptEvent.MODE_PUBLIC && getMode() == AbstractExcerptsFragment.MODE_PUBLIC){
							sendExcerptStart(excerpt);
						}else if(busSendExcerptEvent.getMode() == BusSendExcerptEvent.MODE_PRIVATE){
							removeExcerpt(excerpt);
						}
						break;
					case BusSendExcerptEvent.STATUS_SUCCESS:
						if(getMode() == AbstractExcerptsFragment.MODE_DRAFT){
							sendExcerptSuccess(excerpt);
						}else if(busSendExcerptEvent.getMode() == BusSendExcerptEvent.MODE_PUBLIC && getMode() == AbstractExcerptsFragment.MODE_PUBLIC){
							sendExcerptSuccess(excerpt);
						}else if(busSendExcerptEvent.getMode() == BusSendExcerptEvent.MODE_COMMUNITY && getMode() == AbstractExcerptsFragment.MODE_COMMUNITY){
							sendExcerptSuccess(excerpt);
						}
						break;
					case BusSendExcerptEvent.STATUS_FAILURE:
						sendExcerptFailure(excerpt);
						break;
				}
			}
		});

		subscribeBusEvent(BusDeleteExcerptEvent.class, new Consumer<BusDeleteExcerptEvent>() {
			@Override
			public void accept(BusDeleteExcerptEvent busDeleteExcerptEvent) throws Exception {
				// The adapter drops the excerpt first, then the no-argument hook runs so a
				// subclass can react, for instance to an empty list.
				getAdapter().removeExcerpt(busDeleteExcerptEvent.getExcerpt());
				removeExcerpt();
			}
		});
	}

	/**
	 * Empty by default; a subclass overrides it to react to a failed send in any list mode.
	 */
	protected void sendExcerptFailure(Excerpt excerpt){

	}

	protected void removeExcerpt(){

	}

	/**
	 * Only this hook and `sendExcerptSuccess` check `getAdapter()` for null; the other forwarding
	 * methods call it directly.
	 */
	protected void sendExcerptStart(Excerpt excerpt) {
		//摘录开始上传
		if(getAdapter() != null){
			getAdapter().updateExcerpt(excerpt);
		}
	}

	protected void sendExcerptSuccess(Excerpt excerpt) {
		//摘录发送成功修改草稿数据
		if(getAdapter() != null){
			getAdapter().updateExcerpt(excerpt);
		}
	}

	protected void removeExcerpt(Excerpt excerpt) {
		getAdapter().removeExcerpt(excerpt);
	}

	protected void deletePostExcerpt(String id){
		getAdapter().deletePostExcerpt(id);
	}

	protected void changePostExcerpt(Excerpt excerpt){
		getAdapter().changePostExcerpt(excerpt);
	}

	/**
	 * Empty by default; it is called only for LIKE events broadcast with this fragment's own tag
	 * when that tag is UserBookClassificationFragment's simple name.
	 */
	protected void changeLikeExcerpt(String excerptId){

	}

	/**
	 * Lets a host hand out one RecycledViewPool so several excerpt lists can reuse each other's
	 * item views.
	 */
	public interface ShareExcerptItemViewPool {

		RecyclerView.RecycledViewPool getShareItemPool();

	}
}
