/*
 * Builds a tag bar with a horizontally scrolling list of the user's selected tags and an arrow
 * that slides a panel of recommended tags down beneath it. Both lists are paged from the server
 * through the Environment: each response replaces or appends adapter data and stores a page
 * cursor, and the cursor "-1" turns off further loading. The first recommended page, and every
 * call to saveTagListCache, writes both lists and both cursors to the cache, and
 * setTagListFormCache reads them back. Selecting, deleting and confirmed adding of tags update the
 * adapters locally and send operate requests. The host hears about these events through
 * OnTagClickListener and OnDataLoadListener.
 */
package com.torlaria.teldalio.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.RecommendBestTagListAdapter;
import com.torlaria.teldalio.adapter.UserBestTagListAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.model.BestTag;
import com.torlaria.teldalio.model.cache.CacheBestTagList;
import com.torlaria.teldalio.model.message.GetRecommedBestTagMessage;
import com.torlaria.teldalio.model.message.GetUserSelectBestTagMessage;
import com.torlaria.teldalio.model.message.SendOperateBestTagMessage;
import com.torlaria.teldalio.model.result.GetRecommendBestTagResult;
import com.torlaria.teldalio.model.result.GetUserSelectBestTagResult;
import com.torlaria.teldalio.model.result.StateResult;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class BestTagHorizontalView extends RelativeLayout implements View.OnClickListener{

    // 用户标签列表
    private RecyclerView mSelectTagList;

    private FrameLayout mSelectTagContainer;
    // 推荐标签容器
    private RelativeLayout mRecommendContainer;
    // 推荐标签列表
    private RecyclerView mRecommendTagGrid;
    private RecommendBestTagListAdapter mRecommendTagAdapter;
    private BasicLoadMoreHelper mRecommendTagMoreHelper;

    private UserBestTagListAdapter mSelectTagAdapter;
    private BasicLoadMoreHelper mSelectTagMoreHelper;

    private ImageView mBtnArrow;
    /**
     * True while the recommend panel is shown or opening. The arrow click and close() read it to
     * choose between opening and closing.
     */
    private boolean mIsOpen;
    private LoadProgressBar mProgressBar;

    /**
     * Next-page cursor for the selected-tag list, taken from the last response or from the cache.
     * The value "-1" means there are no more pages.
     */
    private String mSelectPageCursor;
    private String mRecommendPageCursor;

    /**
     * The hosting context cast to Environment in init. All requests are sent through it, so it is
     * null only in the layout editor.
     */
    private Environment mEnvironment;

    /** 缓存 */
    private CacheBestTagList mCacheBestTagList;

    /**
     * Notified only by the first-page request for selected tags, whether it succeeds or fails.
     * Load-more pages do not reach it.
     */
    private OnDataLoadListener mDataLoadListener;

    public interface OnDataLoadListener{
        void loadNewDataFinish(List<BestTag> list);
        void loadNewDataFailure();
    }

    public void setOnDataLoadedListener(OnDataLoadListener mDataLoadListener){
        this.mDataLoadListener = mDataLoadListener;
    }

    public BestTagHorizontalView(Context context) {
        super(context);
        init(context);
    }

    public BestTagHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BestTagHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BestTagHorizontalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Builds the whole view tree in code, then wires adapters and load-more helpers unless the
     * layout editor is running.
     */
    private void init(Context context){
        mRecommendContainer = new RelativeLayout(context);
        // Starts invisible and becomes visible only when the open animation begins.
        mRecommendContainer.setVisibility(INVISIBLE);
        // Setting a click listener makes the panel clickable, so taps on its empty area are
        // consumed here and do not reach the views behind it. The onClick below does nothing.
        mRecommendContainer.setOnClickListener(this);
        mRecommendContainer.setBackgroundResource(R.color.app_white);
        LayoutParams recommendContainerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Positions the panel below the selected-tag bar by that bar's id. RelativeLayout resolves
        // the rule by id, so it works even though the bar is added later.
        recommendContainerParams.addRule(RelativeLayout.BELOW, R.id.view_custom_name_container);
        // Shrinks the panel by a title-bar height plus the status-bar height, so its bottom stops
        // short of the screen edge by that amount.
        recommendContainerParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.title_bar_height) + Util.getStatusBarHeight(getContext());
        addView(mRecommendContainer, recommendContainerParams);

        // 推荐标签标题
        TextView mRecommendTitle = new TextView(context);
        mRecommendTitle.setId(R.id.view_best_tag_recommend_title);
        Drawable tag = Util.getDrawable(context, R.drawable.tjbq_icon);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        tag.setBounds(0, 0, tag.getMinimumWidth(), tag.getMinimumHeight());
        mRecommendTitle.setCompoundDrawables(tag, null, null, null);
        mRecommendTitle.setText(R.string.view_best_tag_recommend_add_tips);
        mRecommendTitle.setTextColor(Util.getColor(context, R.color.app_grey));
        mRecommendTitle.setTextSize(15);
        LayoutParams  recommendTitleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recommendTitleParams.setMargins(0,Util.getDimenPixel(context, R.dimen.view_recommend_tag_title_top_margin), 0, Util.getDimenPixel(context, R.dimen.view_recommend_tag_title_bottom_margin));
        mRecommendTitle.setLayoutParams(recommendTitleParams);
        mRecommendContainer.addView(mRecommendTitle);

        // 推荐标签
        mRecommendTagGrid = new RecyclerView(context);
        // Uses a flow layout, so recommended tags wrap onto new rows instead of scrolling in one
        // line.
        mRecommendTagGrid.setLayoutManager(new FlowLayoutManager());
        mRecommendTagGrid.setPadding(Util.getDimenPixel(context, R.dimen.activity_community_tag_margin), 0, 0, 0);
        LayoutParams recommendTagGridParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recommendTagGridParams.addRule(RelativeLayout.BELOW, R.id.view_best_tag_recommend_title);
        mRecommendContainer.addView(mRecommendTagGrid,recommendTagGridParams);
        // 进度条
        mProgressBar = new LoadProgressBar(context);
        LayoutParams  progressBarParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mProgressBar.setLayoutParams(progressBarParams);
        mProgressBar.setVisibility(INVISIBLE);
        mRecommendContainer.addView(mProgressBar);

        // Added after the recommend panel, so it is drawn on top of it. This lets the panel slide
        // up out of sight behind the bar.
        mSelectTagContainer = new FrameLayout(context);
        // This id is the anchor that the recommend panel's BELOW rule refers to.
        mSelectTagContainer.setId(R.id.view_custom_name_container);
        mSelectTagContainer.setBackgroundResource(R.color.app_white);
        RelativeLayout.LayoutParams  tagContainerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.view_user_select_tag_list_height));
        addView(mSelectTagContainer, tagContainerParams);

        mSelectTagList = new RecyclerView(context);
        mSelectTagList.setPadding(getResources().getDimensionPixelSize(R.dimen.user_custom_book_name_margin),0,
                getResources().getDimensionPixelSize(R.dimen.user_custom_book_name_list_right_padding),0);
        // With clipToPadding off, items scroll into the padding area, including the right padding
        // that sits under the arrow and shadow.
        mSelectTagList.setClipToPadding(false);
        mSelectTagList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mSelectTagContainer.addView(mSelectTagList, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ImageView mShadowImage = new ImageView(context);
        mShadowImage.setImageResource(R.drawable.zx_shadow);
        FrameLayout.LayoutParams  shadowImageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        shadowImageParams.gravity = Gravity.RIGHT;
        mSelectTagContainer.addView(mShadowImage, shadowImageParams);
        // 箭头
        mBtnArrow = new ImageView(context);
        mBtnArrow.setImageResource(R.drawable.down_up);
        mBtnArrow.setOnClickListener(mArrowListener);
        FrameLayout.LayoutParams arrowImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowImageParams.gravity = Gravity.RIGHT;
        arrowImageParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.user_custom_book_arrow_margin), 0);
        mSelectTagContainer.addView(mBtnArrow, arrowImageParams);

        View divider = new View(context);
        divider.setBackgroundResource(R.color.navigation_divide);
        FrameLayout.LayoutParams  dividerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParams.gravity = Gravity.BOTTOM;
        mSelectTagContainer.addView(divider, dividerParams);

        // In the layout editor the context is not the app's Environment, and the cast below would
        // throw ClassCastException. Only the static views are built there.
        if(isInEditMode())  return;

        mEnvironment = (Environment) context;
        mRecommendTagAdapter = new RecommendBestTagListAdapter(mEnvironment, new ArrayList<BestTag>());
        // The adapter is wrapped in a header adapter, and the wrapper is handed to the load-more
        // helper, which can then attach its loading footer.
        HeaderViewRecyclerAdapter recommendTagAdapter = new HeaderViewRecyclerAdapter(mRecommendTagAdapter);
        mRecommendTagGrid.setAdapter(recommendTagAdapter);
        mRecommendTagMoreHelper = new BasicLoadMoreHelper(context);
        mRecommendTagMoreHelper.initMoreLoad(mRecommendTagGrid, recommendTagAdapter);
        mRecommendTagMoreHelper.setLoadMoreListener(mLoadMoreRecommendTagListener);

        mSelectTagAdapter = new UserBestTagListAdapter(mEnvironment, new ArrayList<BestTag>());
        HeaderViewRecyclerAdapter selectTagAdapter = new HeaderViewRecyclerAdapter(mSelectTagAdapter);
        mSelectTagList.setAdapter(selectTagAdapter);
        // The selected list scrolls sideways, so it uses the horizontal subclass of the load-more
        // helper.
        mSelectTagMoreHelper = new HorizontalLoadMoreHelper(context);
        mSelectTagMoreHelper.initMoreLoad(mSelectTagList, selectTagAdapter);
        mSelectTagMoreHelper.setLoadMoreListener(mLoadMoreSelectTagListener);
    }

    /**
     * Asks for the first recommended page by sending a null cursor. The progress bar is stopped in
     * the listener's finish callback.
     */
    public void loadNewRecommendData(){
        mProgressBar.start();
        mEnvironment.sendAutoCancelRequest(new GetRecommedBestTagMessage(null), mNewRecommendBestTagListener);
    }

    /**
     * Continues from the stored cursor. It is started only by the load-more helper, after
     * hasMoreData(true).
     */
    private void loadMoreRecommendData(){
        mEnvironment.sendAutoCancelRequest(new GetRecommedBestTagMessage(mRecommendPageCursor), mMoreRecommendBestTagListener);
    }

    private void loadNewSelectTagData(){
        mEnvironment.sendAutoCancelRequest(new GetUserSelectBestTagMessage(null), mNewUserSelectBestTagListener);
    }

    private void loadMoreSelectTagData(){
        mEnvironment.sendAutoCancelRequest(new GetUserSelectBestTagMessage(mSelectPageCursor), mMoreUserSelectBestTagListener);
    }

    private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreSelectTagListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            loadMoreSelectTagData();
        }
    };

    private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreRecommendTagListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            loadMoreRecommendData();
        }
    };

    /**
     * Handles the first recommended page. An empty or null list leaves the old adapter data in
     * place, but the cursor is still replaced.
     */
    private MessageRequest.Listener<GetRecommendBestTagResult> mNewRecommendBestTagListener = new RequestErrorAlertListener<GetRecommendBestTagResult>(){
        @Override
        public void success(GetRecommendBestTagResult response) {
            super.success(response);
            if(Util.noEmpty(response.getTagList())){
                mRecommendTagAdapter.setDataList(response.getTagList());
                mRecommendTagAdapter.notifyDataSetChanged();
            }
            mRecommendPageCursor = response.getPagecursor();
            boolean hasMore = !"-1".equals(mRecommendPageCursor);
            mRecommendTagMoreHelper.hasMoreData(hasMore);
            // 缓存推荐标签
            saveTagListCache();
        }

        @Override
        public void finish() {
            mProgressBar.stop();
        }
    };

    /**
     * Appends a recommended page. finish() releases the helper's loading state whether the request
     * succeeds or fails, so another page can be requested later.
     */
    private MessageRequest.Listener<GetRecommendBestTagResult> mMoreRecommendBestTagListener = new RequestErrorAlertListener<GetRecommendBestTagResult>(){
        @Override
        public void success(GetRecommendBestTagResult response) {
            super.success(response);
            if(Util.noEmpty(response.getTagList())){
                mRecommendTagAdapter.addAllDataToLast(response.getTagList());
                mRecommendTagAdapter.notifyDataSetChanged();
            }
            mRecommendPageCursor = response.getPagecursor();
            boolean hasMore = !"-1".equals(mRecommendPageCursor);
            mRecommendTagMoreHelper.hasMoreData(hasMore);
        }

        @Override
        public void finish() {
            mRecommendTagMoreHelper.loadMoreCompleted();
        }
    };

    /**
     * Handles the first page of selected tags. The data-load listener gets the raw list, which may
     * be empty, before the adapter is updated.
     */
    private MessageRequest.Listener<GetUserSelectBestTagResult> mNewUserSelectBestTagListener = new RequestErrorAlertListener<GetUserSelectBestTagResult>(){
        @Override
        public void success(GetUserSelectBestTagResult response) {
            super.success(response);
            List<BestTag> tagList = response.getTagList();
            if (mDataLoadListener != null) mDataLoadListener.loadNewDataFinish(response.getTagList());
            if(Util.noEmpty(tagList)){
                // Keeps an existing selection, for example one restored from the cache or set by
                // the host. Only an empty selection falls back to the first tag of the new page.
                if(TextUtils.isEmpty(mSelectTagAdapter.getSelectTagId())){
                    // 默认选中第一个标签
                    mSelectTagAdapter.setSelectTagId(tagList.get(0).getId());
                }
                mSelectTagAdapter.setDataList(response.getTagList());
                mSelectTagAdapter.notifyDataSetChanged();
            }
            mSelectPageCursor = response.getPagecursor();
            boolean hasMore = !"-1".equals(mSelectPageCursor);
            mSelectTagMoreHelper.hasMoreData(hasMore);

        }

        @Override
        public void error(VolleyError error) {
            super.error(error);
            if (mDataLoadListener != null) mDataLoadListener.loadNewDataFailure();
        }

        @Override
        public void failure(FailureResult failureResult) {
            super.failure(failureResult);
            if (mDataLoadListener != null) mDataLoadListener.loadNewDataFailure();
        }

    };

    /**
     * Appends a selected-tag page. It notifies only the inserted range so the horizontal scroll
     * position is kept.
     */
    private MessageRequest.Listener<GetUserSelectBestTagResult> mMoreUserSelectBestTagListener = new RequestErrorAlertListener<GetUserSelectBestTagResult>(){
        @Override
        public void success(GetUserSelectBestTagResult response) {
            super.success(response);
            List<BestTag> tagList = response.getTagList();
            if(Util.noEmpty(tagList)){
                mSelectTagAdapter.addAllDataToLast(tagList);
                // The start index is the new count minus the page size. For example, 10 items plus
                // a page of 5 gives a count of 15, so the call is notifyItemRangeInserted(10, 5).
                // This assumes getItemCount equals the data size.
                mSelectTagAdapter.notifyItemRangeInserted(mSelectTagAdapter.getItemCount() - tagList.size(), tagList.size());
            }
            mSelectPageCursor = response.getPagecursor();
            boolean hasMore = !"-1".equals(mSelectPageCursor);
            mSelectTagMoreHelper.hasMoreData(hasMore);
        }

        @Override
        public void finish() {
            super.finish();
            mSelectTagMoreHelper.loadMoreCompleted();
        }
    };

    /**
     * Toggles on mIsOpen. Each animation disables the arrow while it runs, so a second tap cannot
     * start an overlapping animation.
     */
    private View.OnClickListener mArrowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mIsOpen){
                startCloseAnimation();
            }else{
                startOpenAnimation();
            }
        }
    };

    /**
     * Rotates the arrow to 180 degrees while the panel slides from one measured height above its
     * place down to 0. mIsOpen is set before the animation, and onOpen fires right away rather
     * than at the end.
     */
    private void startOpenAnimation(){
        mIsOpen = true;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mBtnArrow, "rotation", 0f, 180f),
                ObjectAnimator.ofFloat(mRecommendContainer, "translationY", -mRecommendContainer.getMeasuredHeight(), 0));
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBtnArrow.setEnabled(false);
                mRecommendContainer.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Delete mode is turned on only after the slide ends. The list then scrolls to its
                // end so that recently added tags are visible.
                mSelectTagList.scrollToPosition(mSelectTagAdapter.getItemCount());
                mSelectTagAdapter.setEnabledDelete(true);
                mSelectTagAdapter.notifyDataSetChanged();
                mBtnArrow.setEnabled(true);
            }
        });
        animatorSet.start();
        if(mTagClickListener != null) mTagClickListener.onOpen();
    }

    /**
     * Mirrors the open animation. Delete mode is turned off at the start, while hiding the panel
     * and calling onClose wait until the slide has finished.
     */
    private void startCloseAnimation(){
        mIsOpen = false;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mBtnArrow, "rotation", 180f, 0f),
                ObjectAnimator.ofFloat(mRecommendContainer, "translationY", 0, -mRecommendContainer.getMeasuredHeight()));
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBtnArrow.setEnabled(false);
                mSelectTagAdapter.setEnabledDelete(false);
                mSelectTagAdapter.notifyDataSetChanged();
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mRecommendContainer.setVisibility(INVISIBLE);
                mBtnArrow.setEnabled(true);
                if(mTagClickListener != null) mTagClickListener.onClose();
            }
        });
        animatorSet.start();
    }

    /**
     * Closes at once without animation by setting the arrow rotation, visibility and delete mode
     * directly. It does nothing when the panel is already closed, so onClose is never reported
     * twice.
     */
    public void close(){
        if(mIsOpen){
            mIsOpen = false;
            mBtnArrow.setRotation(0);
            mSelectTagList.setAlpha(1.0f);
            mSelectTagList.setVisibility(VISIBLE);
            mSelectTagAdapter.setEnabledDelete(false);
            mSelectTagAdapter.notifyDataSetChanged();
            mRecommendContainer.setVisibility(INVISIBLE);
            if(mTagClickListener != null) mTagClickListener.onClose();
        }
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public String getSelectTagId() {
        return mSelectTagAdapter.getSelectTagId();
    }

    public void setSelectTagId(String selectTagId) {
        mSelectTagAdapter.setSelectTagId(selectTagId);
    }

    public void setEnableSelect(boolean enableSelect) {
        mSelectTagAdapter.setEnabledSelect(enableSelect);
    }

    /**
     * Fills both adapters and cursors from the cached lists, and decides whether more pages exist
     * from the "-1" cursor rule. It must run before saveTagListCache, because it is the only place
     * that assigns mCacheBestTagList.
     */
    public void setTagListFormCache(){
        mCacheBestTagList = CacheHelper.getBestTagList();

        mSelectTagAdapter.setDataList(mCacheBestTagList.getSelectTagList());
        mSelectTagAdapter.notifyDataSetChanged();
        mSelectPageCursor = mCacheBestTagList.getSelectTagPageCursor();
        mSelectTagMoreHelper.hasMoreData(!"-1".equals(mSelectPageCursor));

        mRecommendTagAdapter.setDataList(mCacheBestTagList.getRecommendTagList());
        mRecommendTagAdapter.notifyDataSetChanged();
        mRecommendPageCursor = mCacheBestTagList.getRecommendTagPageCursor();
        mRecommendTagMoreHelper.hasMoreData(!"-1".equals(mRecommendPageCursor));
    }

    // 保存缓存
    public void saveTagListCache(){
        // 保存 缓存
        mCacheBestTagList.setSelectTagList(mSelectTagAdapter.getDataList());
        mCacheBestTagList.setSelectTagPageCursor(mSelectPageCursor);
        mCacheBestTagList.setRecommendTagList(mRecommendTagAdapter.getDataList());
        mCacheBestTagList.setRecommendTagPageCursor(mRecommendPageCursor);
        // 缓存
        CacheHelper.putBestTagList(mCacheBestTagList);
    }

    /**
     * Sends two independent first-page requests. Each response updates its own list through its
     * own listener.
     */
    public void loadNewTagList(){
        loadNewSelectTagData();
        loadNewRecommendData();
    }

    public int getSelectTagListHeight(){
        return mSelectTagContainer.getMeasuredHeight();
    }

    /**
     * Returns null when the selected list is empty. The delete flow uses it to pick the next
     * selection, so deleting the last tag clears the selection.
     */
    public String getFirstTagId(){
        if(Util.isEmpty(mSelectTagAdapter.getDataList()))   return null;
        return mSelectTagAdapter.getDataList().get(0).getId();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Events forwarded to the host. onOpen and onClose come from the arrow and close(), and the
     * tag events come from the adapters through setOnClickBookListener.
     */
    public interface OnTagClickListener{
        void onOpen();
        void onClose();
        void onSelectTag(String tagId);
        void onDeleteTag(String tagId);
    }

    private OnTagClickListener mTagClickListener;

    /**
     * Registers the adapter callbacks as well as storing the listener, so it must be called after
     * init. In the layout editor the adapters do not exist.
     */
    public void setOnClickBookListener(final OnTagClickListener listener) {
        this.mTagClickListener = listener;
        mSelectTagAdapter.setOnSelectTagListener(new UserBestTagListAdapter.OnSelectTagListener() {
            @Override
            public void onSelectTag(String tagId) {
                if(listener != null) listener.onSelectTag(tagId);
            }
        });
        mSelectTagAdapter.setOnDeleteTagListener(new UserBestTagListAdapter.OnDeleteTagListener() {
            @Override
            public void onDeleteTag(final String id) {
                // Deletion waits for the user to confirm in a dialog. The id is final so that the
                // dialog callback can use it.
                AlterDialog.showDialog(getContext(), getResources().getString(R.string.view_best_tag_recommend_delete_tips), new AlterDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        // The tag is removed locally before the server request, and that request
                        // has no response listener, so a failed delete is not rolled back.
                        mSelectTagAdapter.removeTag(id);
                        // If the deleted tag was the selected one, the selection moves to the new
                        // first tag, or to null when none remain.
                        if(id.equals(mSelectTagAdapter.getSelectTagId())){
                            mSelectTagAdapter.setSelectTagId(getFirstTagId());
                        }
                        mSelectTagAdapter.notifyDataSetChanged();
                        sendDeleteTagMessage(id);
                        if(listener != null) listener.onDeleteTag(id);
                    }
                });
            }
        });
        mRecommendTagAdapter.setOnAddTagListener(new RecommendBestTagListAdapter.OnAddTagListener() {
            @Override
            public void onAddTag(final BestTag tag) {
                // The duplicate check relies on BestTag's equals. A tag that is already selected
                // shows a toast and opens no dialog.
                if(mSelectTagAdapter.getDataList().contains(tag)){
                    ToastUtil.show(R.string.view_best_tag_already_add);
                    return;
                }
                AlterDialog.showDialog(getContext(),
                        getContext().getString(R.string.view_best_tag_add_alter_content),
                        getContext().getString(R.string.view_best_tag_add_alter_cancel),
                        getContext().getString(R.string.view_best_tag_add_alter_confirm),
                        new AlterDialog.Listener() {
                            @Override
                            public void onConfirm() {
                                sendAddTagMessage(tag);
                            }
                        });
            }
        });
    }

    private void sendDeleteTagMessage(String tagId){
        // Sends DELETE as the operation for deleting. sendAddTagMessage sends ADD.
        mEnvironment.sendAutoCancelRequest(new SendOperateBestTagMessage(tagId, SendOperateBestTagMessage.DELETE));
    }

    /**
     * Shows the progress bar and sends an ADD request. The lists change only after the server
     * accepts it.
     */
    private void sendAddTagMessage(final BestTag tag){
        mProgressBar.start();
        mEnvironment.sendAutoCancelRequest(new SendOperateBestTagMessage(tag.getId(), SendOperateBestTagMessage.ADD), new RequestErrorAlertListener<StateResult>(){
            @Override
            public void success(StateResult response) {
                super.success(response);
                // Only state code 0 moves the tag from the recommended list to the selected list.
                // Any other code leaves both lists unchanged.
                if(response.getStateCode() == 0){
                    // 添加
                    addSelectTag(tag);
                    // 移除
                    removeRecommendTag(tag);
                }
            }

            @Override
            public void finish() {
                super.finish();
                // Runs after both success and error, so the progress bar started above is always
                // stopped.
                mProgressBar.stop();
            }
        });
    }

    // 添加推荐标签
    private void addSelectTag(BestTag tag){
        // Appends the tag and scrolls to the end of the horizontal list so the new tag comes into
        // view.
        mSelectTagAdapter.addDataToLast(tag);
        mSelectTagAdapter.notifyDataSetChanged();
        mSelectTagList.scrollToPosition(mSelectTagAdapter.getItemCount());
    }

    private void removeRecommendTag(BestTag tag){
        // Removes the tag directly from the adapter's own list, which again relies on BestTag's
        // equals, and then refreshes the whole grid.
        mRecommendTagAdapter.getDataList().remove(tag);
        mRecommendTagAdapter.notifyDataSetChanged();
    }
}
