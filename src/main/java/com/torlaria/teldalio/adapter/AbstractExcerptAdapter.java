/*
 * Base RecyclerView adapter for excerpt cards. It creates an ExcerptItemView holder for each view
 * type, binds an Excerpt into the holder, and reacts to the card's clicks: open, close, delete,
 * like, share and the more menu. The open state survives view recycling because open excerpt ids
 * are kept in mOpenList, which onBind consults. Subclasses supply the data-changing operations.
 * Static helpers decide whether two excerpts are the same record by id or by primary key.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.ExcerptPictureCreator;
import com.torlaria.teldalio.widget.ExcerptShareGuideImageView;
import com.torlaria.teldalio.widget.card.ExcerptItemView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExcerptAdapter<T> extends BaseUserInfoViewAdapter<T, AbstractExcerptAdapter.Holder> {

    protected boolean mIsShowLinkedTips;
    protected boolean mIsShowRecordTips;
    /**
     * This is a list, not a set: each open appends the id and each close removes one occurrence of
     * it.
     */
    protected List<String> mOpenList;
    protected RecyclerView mRecyclerView;
    protected ExcerptPictureCreator mExcerptPicture;
    protected int mCardMinimumHeight;
    protected int mExcerptItemHeight;
    protected int mExcerptInfoHeight;
    protected Environment mEnvironment;
    protected String mBoardTag;

    public AbstractExcerptAdapter(RecyclerView recyclerView, Environment environment, List<T> datas, String boardTag) {
        super(environment, datas);
        this.mEnvironment = environment;
        this.mRecyclerView = recyclerView;
        this.mExcerptPicture = new ExcerptPictureCreator(environment.getActivity());
        mOpenList = new ArrayList<>();
        mCardMinimumHeight = getDimenPixel(R.dimen.excerpt_card_minimum_height);
        // The info height is the top strip plus the bottom strip. For example, 40 px + 30 px gives
        // 70 px, and with a 200 px minimum card height the item height becomes 270 px.
        mExcerptInfoHeight = getDimenPixel(R.dimen.excerpt_info_top_height) + getDimenPixel(R.dimen.excerpt_info_bottom_height);
        mExcerptItemHeight = mCardMinimumHeight + mExcerptInfoHeight;
        mBoardTag = boardTag;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type i is handed to ExcerptItemView, so the card variant follows whatever type
        // the adapter reports for the position.
        return new ExcerptHolder(new ExcerptItemView(getActivity(), i));
    }

    public abstract void removeUserExcerpt(String userId);

    public abstract void updateExcerpt(Excerpt newExcerpt);

    public abstract void updateExcerptCollectList(String id);

    public abstract void updateExcerptLikeList(String id);

    public abstract void updateExcerptUserInfo();

    public abstract void changePostExcerpt(Excerpt excerpt);

    public abstract void removeExcerpt(Excerpt excerpt); // 删除摘录。

    public abstract void deletePostExcerpt(String excerptId);

    public abstract void updateCommentNum(int num, String excerptId); // 更新摘录的评论数。

    @Override
    public void setDataList(List<T> datas) {
        super.setDataList(datas);
    }

    @Override
    public void addDataToFirst(T t) {
        super.addDataToFirst(t);
    }

    public void linkedTips(boolean isShowTips){
        mIsShowLinkedTips = isShowTips;
    }

    public void recordTips(boolean isShowTips){
        mIsShowRecordTips = isShowTips;
    }

    /**
     * Scrolls so that item n keeps its current top offset. If the item is on screen at top 120, it
     * stays where it is. If it is not laid out, findViewByPosition returns null and the offset is
     * 0, which brings the item to the top. The layout manager must be a LinearLayoutManager, or
     * the cast throws.
     */
    public void moveToPosition(int n) {
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View topView = mLinearLayoutManager.findViewByPosition(n);
        int top = topView != null?topView.getTop():0;
        mLinearLayoutManager.scrollToPositionWithOffset(n, top);

    }


    //**********************************************************************************
    // 静态方法：比较不同的excerpt
    //**********************************************************************************

    /**
     * 判断是不是同一个excerpt，先比较Id（Id为空字符串时不算相同），再比较PrimaryKey（PrimaryKey为-1时不算相同）。
     */
    public static boolean sameExcerpt(Excerpt excerpt1, Excerpt excerpt2){
        return sameId(excerpt1, excerpt2) || sameKey(excerpt1, excerpt2);
    }

    public static boolean sameKey(Excerpt excerpt1, Excerpt excerpt2){
        // A key of -1 marks an excerpt with no key, so two keyless excerpts never count as equal.
        return excerpt1.getPrimaryKey()==excerpt2.getPrimaryKey() && excerpt1.getPrimaryKey() != -1;
    }

    public static boolean sameId(Excerpt excerpt1, Excerpt excerpt2){
        // Only excerpt1's id is checked for emptiness because equals already requires both ids to
        // match; excerpt1's id must be non-null or equals throws.
        return excerpt1.getId().equals(excerpt2.getId()) && !TextUtils.isEmpty(excerpt1.getId());
    }


    /**
     * The holder keeps the excerpt and position from its latest bind, and its click listener reads
     * them at click time, so every click acts on the row currently shown.
     */
    public class ExcerptHolder extends Holder<Excerpt> {

        private ExcerptItemView mItemView;
        Excerpt mItemExcerpt;
        int mItemPosition;

        public ExcerptHolder(ExcerptItemView itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mItemView = itemView;
        }

        /**
         * The listener is created once per holder and reused across rebinds, since it reads the
         * holder's fields instead of capturing values.
         */
        private ExcerptItemView.OnItemClickListener mExcerptStatusChangeListener = new ExcerptItemView.OnItemClickListener() {

            @Override
            public void onClickClose() {
                mOpenList.remove(mItemExcerpt.getId());
            }

            @Override
            public void onClickDelete(Excerpt itemExcerpt) {
                // The row is removed by the position stored at bind time; notifyDataSetChanged
                // then rebinds every visible holder, which refreshes each stored position.
                getDataList().remove(mItemPosition);
                AbstractExcerptAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onClickLike() {
                // The flag is marked before the guide is shown, so a later like does not show it
                // again.
                if (Util.isFirst(getActivity(), "FirstLikeExcerpt1")){
                    Util.setNotFirst(getActivity(), "FirstLikeExcerpt1");
                    ExcerptShareGuideImageView shareSuccessView = new ExcerptShareGuideImageView(getActivity());
                    shareSuccessView.show(getActivity());
                }
            }

            @Override
            public void onClickMore() {
                showMoreDialog();
            }

            @Override
            public void onClickOpen() {
                mOpenList.add(mItemExcerpt.getId());
            }

            @Override
            public void onClickShare(Excerpt Excerpt) {
                // This shares the holder's bound excerpt, not the Excerpt passed in.
                mExcerptPicture.shareCard(mItemExcerpt);
            }
        };

        @Override
        public void onBind(Excerpt itemExcerpt, int position) {

            mItemExcerpt = itemExcerpt;
            mItemPosition = position;

            // The first row gets no top spacing and no divider.
            mItemView.setSpace(mItemPosition != 0, true);
            mItemView.setDivider(mItemPosition != 0);
            mItemView.setContent(mItemExcerpt);
            mItemView.setBottomInfo(mItemExcerpt);
            mItemView.setBoardTag(mBoardTag);
            mItemView.setAttentionView();
            mItemView.setOnItemClickListener(mExcerptStatusChangeListener);
            // The open or closed state is set explicitly on every bind because a recycled view may
            // still show the previous excerpt's state.
            if (mOpenList.contains(itemExcerpt.getId())){
                mItemView.open();
            } else {
                mItemView.close();
            }

            // Tips appear only on the first row, and only when the subclass enabled them and the
            // one-time flag is still set; other rows hide them in case a recycled view was showing
            // them.
            if (mItemPosition == 0){
                if (mIsShowLinkedTips && Util.isFirst(MyAppContext.get(), "FirstShowLinkedTips"))
                    mItemView.showLinkedTips();
                if (mIsShowRecordTips && Util.isFirst(MyAppContext.get(), "FirstShowRecordTips"))
                    mItemView.showRecordTips();
            } else {
                mItemView.hideFirstTips();
            }

            if (mItemExcerpt.isShowMoreTips()){
                mItemView.showEditTips();
                // This scrolls the row that shows edit tips so it keeps its position on screen.
                moveToPosition(mItemPosition);
            } else {
                mItemView.hideEditTips();
            }

        }

        /**
         * 显示更多
         */
        protected void showMoreDialog() {
            // The dialog receives the excerpt's owner id, whether the excerpt has a book id, and
            // whether it is a repost.
            DialogUtil.showExcerptMoreDialog(getActivity(), mItemExcerpt.getUserId(), !TextUtils.isEmpty(mItemExcerpt.getBookId()), Util.isRePost(mItemExcerpt), new BasicExcerptMoreListener(mEnvironment, mItemExcerpt, mBoardTag));
        }

        /**
         * Share, save and copy act on the holder's currently bound excerpt and card view.
         */
        class BasicExcerptMoreListener extends ExcerptItemView.BaseExcerptMoreListener{
            public BasicExcerptMoreListener(Environment fragmentActivity, Excerpt excerpt, String boardTag) {
                super(fragmentActivity, excerpt, boardTag);
            }
            @Override
            public void onShare() {
                mExcerptPicture.shareCard(mItemExcerpt);
            }

            @Override
            public void onSave() {
                mExcerptPicture.saveCard(mItemExcerpt);
            }

            @Override
            public void onCopyText() {
                Util.copyExcerptToClipboard(getActivity(), mItemExcerpt.getBookId(), mItemView
                        .getCardView());
            }
        }

    }

    /**
     * Declared as an inner class, so each holder needs an enclosing adapter instance; subclasses
     * fill the row in onBind.
     */
    public abstract class Holder<T> extends RecyclerView.ViewHolder {

        public Holder(View itemView){
            super(itemView);
        }

        public abstract void onBind(T t, int position);

    }

}
