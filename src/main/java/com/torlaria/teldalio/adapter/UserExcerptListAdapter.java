/*
 * Adapter that shows a user's excerpts as cards in a RecyclerView. Each excerpt's background id is
 * its view type, so every holder owns one ExcerptSmallItemView built for one card background. The
 * update methods change the shared data list in place and then notify the adapter. Holder shows
 * the send state, with 100 meaning sent, 200 sending and -200 a draft, and routes card clicks to
 * screens and dialogs. MoreListener carries out the more-dialog actions and reports deletes, saves
 * and shares through the listener given to setOnExcerptItemListener.
 */
package com.torlaria.teldalio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlaria.android.bus.Bus;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.activity.WriteActivity;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.bus.event.BusDeleteExcerptEvent;
import com.torlaria.teldalio.dialog.DeleteRemindDialog;
import com.torlaria.teldalio.dialog.ExcerptMoreDialog;
import com.torlaria.teldalio.manager.SendExcerptManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.cache.CacheUserLastSelectCardInfo;
import com.torlaria.teldalio.model.message.DeleteExcerptMessage;
import com.torlaria.teldalio.model.message.GetExcerptCardListMessage;
import com.torlaria.teldalio.model.result.GetExcerptCardListResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.ExcerptPictureCreator;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.UserInfoHeaderView;
import com.torlaria.teldalio.widget.card.BaseCardView;
import com.torlaria.teldalio.widget.card.ExcerptSmallItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页摘录列表的Adapter
 */
public class UserExcerptListAdapter extends BaseUserInfoViewAdapter<Excerpt, UserExcerptListAdapter.Holder>{

    private static final String TAG = "UserExcerptListAdapter";

    /**
     * Handed unchanged to the row view's likeExcerpt call whenever a row's like button is pressed.
     */
    private String mBoardTag;
    /**
     * One picture creator is shared by all rows; onClickShare hands it the bound excerpt.
     */
    private ExcerptPictureCreator mExcerptPicture;
    /**
     * Optional: every use checks it for null, so rows still work without it, but open, remove,
     * save and share are then not reported.
     */
    private OnExcerptItemListener mExcerptItemListener;

    public UserExcerptListAdapter(Environment env, List<Excerpt> datas, String boardTag) {
        super(env, datas);
        mBoardTag = boardTag;
        mExcerptPicture = new ExcerptPictureCreator(env.getActivity());
    }

    /**
     * Since the bgid is the view type, onCreateViewHolder receives it back as bgId, and a holder
     * built for bgid 3 is only recycled for other excerpts with bgid 3.
     */
    @Override
    public int getItemViewType(int position) {
        // 使用ViewType缓存摘录卡片的View,避免反复添加删除
        return getItem(position).getBgid();
    }


    @Override
    public UserExcerptListAdapter.Holder onCreateViewHolder(ViewGroup parent, int bgId) {
        // The card view is built once per holder for this background id and is reused for every
        // later excerpt bound to the holder.
        return new Holder(new ExcerptSmallItemView(getActivity(), bgId));
    }

    @Override
    public void onBindViewHolder(UserExcerptListAdapter.Holder holder, int position) {
        holder.bindExcerpt(getItem(position), position);
    }

    /**
     * Toggles the collect flag and count of every excerpt with this id, since the loop does not
     * stop at the first match. Example: isCollect 1 with collectNum 5 becomes 0 with 4. It does
     * nothing when no one is logged in, the id is empty or the list is empty.
     */
    public void updateExcerptCollect(String excerptId) {
        List<Excerpt> dataList = getDataList();
        if(Util.noLogin() || TextUtils.isEmpty(excerptId) || Util.isEmpty(dataList)) {
            return ;
        }
        for(int i=0; i<dataList.size(); i++) {
            Excerpt excerpt = dataList.get(i);
            if(excerptId.equals(excerpt.getId())) {
                if(excerpt.getIsCollect() == 1) {
                    excerpt.setIsCollect(0);
                    excerpt.setCollectNum(excerpt.getCollectNum() - 1);
                } else {
                    excerpt.setIsCollect(1);
                    excerpt.setCollectNum(excerpt.getCollectNum() + 1);
                }
                // Only the changed row is redrawn, once for each match.
                notifyItemChanged(i);
            }
        }
    }

    /**
     * 更新摘录中关于用户信息的部分
     */
    public void updateExcerptUserInfo() {
        // Copies the logged-in account's name, icon, sign, gender and type onto each like-list
        // entry whose id equals the account's user id, in every excerpt. The whole list is then
        // redrawn, since any row may have changed.
        Account account = Util.getAccount();
        List<Excerpt> dataList = getDataList();
        if(Util.isEmpty(dataList)) {
            return ;
        }
        for(Excerpt excerpt : dataList) {
            if(!Util.isEmpty(excerpt.getLikeList())) {
                for (User user : excerpt.getLikeList()) {
                    if (account.getUserId().equals(user.getId())) {
                        user.setUserName(account.getUserName());
                        user.setUserIcon(account.getUserIcon());
                        user.setUserSign(account.getUserSign());
                        user.setGender(account.getGender());
                        user.setUserType(account.getUserType());
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    // 更新摘录是否喜欢的本地状态信息
    public void updateExcerptLike(String excerptId) {
        // Toggles the logged-in user's like on the first excerpt whose trimmed id equals the
        // trimmed excerptId, then stops. Unliking lowers likeNum and removes that user's entry;
        // liking raises it and puts a User made from the account at the front. Example: isLike 0,
        // likeNum 2 and likes [a, b] become isLike 1, likeNum 3 and [me, a, b].
        if(Util.noLogin()) {
            return ;
        }
        Account loginAccount = Util.getAccount();
        List<Excerpt> excerpts = getDataList();
        if(loginAccount == null || Util.isEmpty(excerpts)) {
            return ;
        }
        User user = User.make(loginAccount);
        for(int index=0; index<excerpts.size(); index++) {
            Excerpt excerpt = excerpts.get(index);
            if(excerpt.getId().trim().equals(excerptId.trim())) {
                // A missing like list is replaced by an empty one stored on the excerpt, so both
                // branches can change it.
                if(excerpt.getLikeList() == null) {
                    excerpt.setLikeList(new ArrayList<User>());
                }
                List<User> likeList = excerpt.getLikeList();
                if(excerpt.getIsLike() == 1) {
                    excerpt.setIsLike(0);
                    excerpt.setLikeNum(excerpt.getLikeNum() - 1);
                    for(int i=0; i<likeList.size(); i++) {
                        // The entry to remove is found by user id, and only the first match is
                        // removed.
                        if(TextUtils.equals(likeList.get(i).getId(), user.getId())) {
                            likeList.remove(i);
                            break;
                        }
                    }
                } else {
                    excerpt.setIsLike(1);
                    excerpt.setLikeNum(excerpt.getLikeNum() + 1);
                    likeList.add(0, user);
                }
                notifyItemChanged(index);
                break;
            }
        }
    }

    /**
     * 更新摘录的评论数量
     * @param excerptId 摘录Id
     * @param commentNum 评论数量
     */
    public void updateExcerptCommentNum(String excerptId, int commentNum) {
        // Sets the absolute comment count on the first excerpt with this id, then redraws the
        // whole list and stops.
        if(Util.isEmpty(getDataList())) {
            return ;
        }
        for (Excerpt excerpt : getDataList()) {
            if(excerpt.getId().equals(excerptId)) {
                excerpt.setCommentNum(commentNum);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setOnExcerptItemListener(OnExcerptItemListener listener) {
        mExcerptItemListener = listener;
    }


    /**
     * 单个摘录的Holder
     */
    public class Holder extends RecyclerView.ViewHolder{
        /**
         * Filled by ButterKnife.bind in the constructor; the card's measured size is later used to
         * size the resend overlay.
         */
        @Bind(R.id.item_small_excerpt_card)
        protected BaseCardView mCardView;
        @Bind(R.id.item_excerpt_draft_container)
        protected ViewGroup mResendContainer;
        @Bind(R.id.item_excerpt_draft_edit_icon)
        protected ImageView mBtnResend;
        @Bind(R.id.item_excerpt_draft_progress)
        protected LoadProgressBar mResendProgressBar;

        /**
         * mItemExcerpt and mItemPosition are replaced on each bindExcerpt, so the click handlers
         * always act on the excerpt bound most recently to this holder.
         */
        private ExcerptSmallItemView mItemView;
        private Excerpt mItemExcerpt;
        private int mItemPosition;

        /**
         * The listener field below is initialized before this constructor body runs, so it is
         * already set when it is passed to the row view here.
         */
        public Holder(ExcerptSmallItemView itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mItemView = itemView;
            mItemView.setOnItemClickListener(mItemClickListener);
        }

        /**
         * Every handler except onResend and onClickShare first calls restrictClick on the pressed
         * view.
         */
        private ExcerptSmallItemView.OnItemClickListener mItemClickListener = new ExcerptSmallItemView.OnItemClickListener() {

            @Override
            public void onLike(View v) {
                restrictClick(v);
                // Liking needs a login; without one, the login dialog is shown and nothing else
                // happens.
                if(Util.noLogin()) {
                    DialogUtil.showLogin(getActivity());
                    return ;
                }
                mItemView.likeExcerpt(mItemExcerpt, mBoardTag);
            }

            @Override
            public void onLinked(View v) {
                restrictClick(v);
                ActivityUtil.showLinked(getActivity(), mItemExcerpt.getId());
            }

            @Override
            public void onComment(View v) {
                restrictClick(v);
                ActivityUtil.showExcerptComment(getActivity(), mItemExcerpt, false);
            }

            @Override
            public void onRePost(View v) {
                restrictClick(v);
                DialogUtil.showExcerptRePost(getActivity(), mItemExcerpt);
            }

            @Override
            public void onResend(View v) {
                // 重发部分：草稿
                if (-200 == mItemExcerpt.getStatus()) {
                    // Status -200 is a draft, so it opens the draft editor instead of resending:
                    // original mode when it has no book id, normal mode when it does. Every other
                    // status goes on to startResendExcerpt.
                    if (TextUtils.isEmpty(mItemExcerpt.getBookId())) {
                        ActivityUtil.showEditDrafts(getActivity(), mItemExcerpt, WriteActivity.ORIGINAL_MODE);
                    } else {
                        ActivityUtil.showEditDrafts(getActivity(), mItemExcerpt, WriteActivity.NORMAL_MODE);
                    }
                    return;
                } else {
                    // 重发部分：正常重发
                    startResendExcerpt();
                }
            }

            @Override
            public void onMore(View v) {
                restrictClick(v);
                // The dialog is given the status, whether a book id is present, whether it is a
                // repost and the author id, together with a MoreListener made for this one
                // excerpt.
                DialogUtil.showExcerptMoreDialog(getActivity(), mItemExcerpt.getStatus(),
                        !TextUtils.isEmpty(mItemExcerpt.getBookId()), Util.isRePost(mItemExcerpt),
                        mItemExcerpt.getUserId(), new MoreListener(getActivity(), mItemExcerpt));
            }

            @Override
            public void onLikeList(View v) {
                restrictClick(v);
                ActivityUtil.showLikeListForResult(getActivity(), mItemExcerpt.getId(),
                        UserInfoHeaderView.REQUEST_CODE_FOLLOW_INCREASE);
            }

            @Override
            public void onCardClick(View v) {
                restrictClick(v);
                if(mExcerptItemListener != null) {
                    // The whole data list and this row's position are passed, so the receiver can
                    // open any neighbouring excerpt too.
                    mExcerptItemListener.onOpen(getDataList(), mItemPosition);
                }
            }

            @Override
            public void onClickShare(View v) {
                mExcerptPicture.shareCard(mItemExcerpt);
            }


            @Override
            public void onUserClick(View v) {
                restrictClick(v);
                ActivityUtil.showUserInfo(getActivity(), mItemExcerpt.getUserId());
            }
        };

        public void bindExcerpt(Excerpt excerpt, int position) {
            // Position and excerpt are stored for the click handlers before the card is filled.
            // The overlay is hidden only for status 100; every other status goes through
            // showResendContainer.
            mItemExcerpt = excerpt;
            mItemPosition = position;
            mItemView.setShowTopInfo(canShowTopInfo(mItemExcerpt));
            mItemView.setCardContent(mItemExcerpt);
            mItemView.setExcerptTag(mItemExcerpt);
            mItemView.setTopInfo(mItemExcerpt);
            mItemView.setBottomInfo(mItemExcerpt);
            // 100 表示成功；200 表示发送中；-200 表示草稿
            if(mItemExcerpt.getStatus() == 100) {
                // 如果已经发送成功,将发送进度的进度条隐藏,重发按钮隐藏
                setExcerptSendSuccess();
            } else {
                showResendContainer();
            }
        }

        private boolean canShowTopInfo(Excerpt excerpt) {
            // && binds tighter than ||, so this is true for any repost, or for an excerpt by
            // another user that is collected. Example: no repost info, author "u2", login "u1" and
            // isCollect 1 gives true.
            return excerpt.getRepostInfo() != null
                    || !excerpt.getUserId().equals(Util.getLoginUserId()) && excerpt.getIsCollect() == 1;
        }

        /**
         * A status of 200 that SendExcerptManager does not report as sending is shown as sent and
         * returns early, so the overlay sizing and the button disabling below are skipped. Real
         * sending shows the spinner; any other status shows the resend or draft button. In those
         * two cases the overlay is sized to the card and the card's info buttons are turned off.
         */
        private void showResendContainer() {
            // 检查是否在发送中
            if(mItemExcerpt.getStatus() == 200) {
                // 不是正在发送的摘录，自我修复
                if(!SendExcerptManager.getInstance().isSending(mItemExcerpt.getPrimaryKey())) {
                    setExcerptSendSuccess();
                    return;
                } else {//当前的摘录就是正在发送的摘录
                    setExcerptSending();
                }
            } else {
                // 显示可以重新发送
                setExcerptSendFailure();
            }
            // 重新计算发送时的背景View的宽高
            setResendContainerLayoutParams();
            mItemView.setExcerptInfoBtnEnable(false);
        }

        /**
         * The container is disabled so the row cannot be resent while the spinner runs. The button
         * is made INVISIBLE rather than GONE, so it keeps its space under the spinner.
         */
        private void setExcerptSending() {
            // 显示与重发按钮重叠的进度条
            mResendProgressBar.start();
            mResendContainer.setEnabled(false);
            mResendContainer.setVisibility(View.VISIBLE);
            mBtnResend.setVisibility(View.INVISIBLE);
            // 不允许删除不成功的摘录，发送中不允许操作
            mItemView.setMoreButtonEnabled(false);
        }

        /**
         * Drafts (-200) get the draft icon and every other unsent status gets the resend icon. The
         * container is enabled again so onResend can fire.
         */
        private void setExcerptSendFailure() {
            // 显示重发按钮
            if(mItemExcerpt.getStatus() == -200) {
                mBtnResend.setBackgroundResource(R.drawable.btn_user_info_excerpt_drafts);
            } else {
                mBtnResend.setBackgroundResource(R.drawable.btn_user_info_excerpt_resend);
            }
            mBtnResend.setVisibility(View.VISIBLE);
            mResendProgressBar.stop();
            mResendContainer.setEnabled(true);
            mResendContainer.setVisibility(View.VISIBLE);
            // 发送失败允许删除发送是失败的摘录
            mItemView.setMoreButtonEnabled(true);
        }

        /**
         * This also turns the info buttons back on, which showResendContainer turned off. A
         * recycled holder that last showed an unsent excerpt would otherwise keep them disabled.
         */
        private void setExcerptSendSuccess() {
            // 隐藏进度条与重发按钮
            mResendContainer.setVisibility(View.INVISIBLE);
            mResendProgressBar.stop();
            // 允许删除摘录
            mItemView.setMoreButtonEnabled(true);
            // 允许喜欢评论等其他操作。
            mItemView.setExcerptInfoBtnEnable(true);
        }

        /**
         * 更新摘录发送时的View，使之与摘录的View大小一致
         */
        private void setResendContainerLayoutParams() {
            // A measured width above zero means the card has been laid out, so the overlay copies
            // its size now. Otherwise the copy waits for the next global layout, and the listener
            // removes itself so it runs only once.
            if(mCardView.getMeasuredWidth() > 0) {
                ViewGroup.LayoutParams VGLayoutParams = mResendContainer.getLayoutParams();
                VGLayoutParams.height = mCardView.getMeasuredHeight();
                VGLayoutParams.width = mCardView.getMeasuredWidth();
                mResendContainer.setLayoutParams(VGLayoutParams);
            } else {
                mCardView.getViewTreeObserver().
                        addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Util.removeOnGlobalLayoutListener(mCardView, this);
                                ViewGroup.LayoutParams VGLayoutParams = mResendContainer.getLayoutParams();
                                VGLayoutParams.height = mCardView.getMeasuredHeight();
                                VGLayoutParams.width = mCardView.getMeasuredWidth();
                                mResendContainer.setLayoutParams(VGLayoutParams);
                            }
                        });
            }
        }

        /**
         * The spinner is shown before the stored copy is read by primary key. Only a stored copy
         * with status -100 that is not already sending is resent; a missing copy or any other
         * state just hides the overlay, as for a sent excerpt.
         */
        private void startResendExcerpt() {
            setExcerptSending();
            DbHelper.findExcerpt(mItemExcerpt.getPrimaryKey(), new DbHelper.Callback<Excerpt>() {
                @Override
                public void result(Excerpt excerpt) {
                    if (excerpt != null && excerpt.getStatus() == -100
                            && !SendExcerptManager.getInstance().isSending(excerpt.getPrimaryKey())) {
                        resendExcerpt();
                    } else {
                        setExcerptSendSuccess();
                    }
                }
            });
        }

        private void resendExcerpt() {
            // The status is set to 200 before the database update, so the stored record reads as
            // sending. Only after the update finishes is the returned excerpt handed to
            // SendExcerptManager.put.
            mItemExcerpt.setStatus(200);
            DbHelper.updateExcerpt(mItemExcerpt, new DbHelper.Callback<Excerpt>() {
                @Override
                public void result(Excerpt param) {
                    SendExcerptManager.getInstance().put(param);
                }
            });
        }


        /**
         * Dialog 弹框回调
         */
        class MoreListener extends ExcerptMoreDialog.OnClickListener{

            public MoreListener(Context context, Excerpt excerpt) {
                super(context, excerpt);
            }

            @Override
            public void onDelete() {
                // The reminder dialog appears only for sent excerpts (status 100) and only while
                // Util.isFirst returns true for this key. Confirming it leads to the same confirm
                // dialog that every other case gets directly.
                if (Util.isFirst(getActivity(), "NoLongerDisplayed")
                        && mItemExcerpt.getStatus() == 100) {
                    DeleteRemindDialog dialog = new DeleteRemindDialog();
                    dialog.setOnClickListener(mDeleteListener);
                    dialog.show(getActivity());
                } else {
                    showDeleteDialog();
                }
            }

            private DeleteRemindDialog.OnClickListener mDeleteListener = new DeleteRemindDialog.OnClickListener() {
                @Override
                public void confirm() {
                    showDeleteDialog();
                }
            };

            private void showDeleteDialog() {
                // The confirm dialog splits deletes in two. A draft (-200) is only removed from
                // the list and the database. Every other excerpt goes through deleteExcerpt, which
                // also posts an event, may call the server and notifies the listener.
                AlterDialog.showDialog(mContext,
                        getString(R.string.dialog_more_delete_tips), new AlterDialog.Listener() {
                            @Override
                            public void onConfirm() {
                                //如果状态是-200，删除待编辑草稿。
                                if(-200 == mExcerpt.getStatus()){
                                    //刷新
                                    getDataList().remove(mExcerpt);
                                    notifyDataSetChanged();
                                    DbHelper.deleteExcerpt(mExcerpt);
                                }else {
                                    deleteExcerpt();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }

            private void deleteExcerpt() {
                // 1.在UI上删除摘录
                getDataList().remove(mExcerpt);
                notifyDataSetChanged();
                // 2.发送删除事件
                Bus.getInstance().post(new BusDeleteExcerptEvent(mExcerpt));
                // 3.删除数据库中草稿记录
                DbHelper.deleteExcerpt(mExcerpt);
                // 4.请求服务器删除
                if(!TextUtils.isEmpty(mExcerpt.getId())) {
                    // The server request is skipped when the excerpt has no id.
                    sendAutoCancelRequest(new DeleteExcerptMessage(mExcerpt.getId()));
                }
                // 5.通知用户主页有一个摘录删除了
                if(mExcerptItemListener != null) {
                    mExcerptItemListener.onRemove(mExcerpt);
                }
            }

            @Override
            public void onEdit() {
                // Excerpts without a book id open the original-text editor; those with one open
                // the excerpt editor.
                if(TextUtils.isEmpty(mExcerpt.getBookId()) ) {
                    ActivityUtil.showEditOriginal(getActivity(), mExcerpt);
                }else{
                    ActivityUtil.showeEditExcerpt(getActivity(), mExcerpt);
                }
            }

            @Override
            public void onBuy() {
                ActivityUtil.showWebPage(getActivity(), mExcerpt.getBuyUrl(),
                        getString(R.string.activity_book_buy_title));
            }

            @Override
            public void onSave() {
                if(mExcerptItemListener != null) {
                    mExcerptItemListener.onSave(mExcerpt);
                }
            }

            @Override
            public void onShare() {
                if(mExcerptItemListener != null) {
                    mExcerptItemListener.onShare(mExcerpt);
                }
            }

            @Override
            public void onCopyText() {
                Util.copyExcerptToClipboard(getActivity(), mExcerpt.getBookId(),
                        mItemView.getCardView());
            }

            @Override
            public void onCard() {
                // Requests the card list for this excerpt's bgid. If an entry with that same id
                // comes back, it is stored as the next card to use in the cached last-selected
                // card info, and the method returns. If none matches, a reminder toast is shown
                // instead.
                sendAutoCancelRequest(new GetExcerptCardListMessage(String.valueOf(mItemExcerpt.getBgid())), new RequestErrorAlertListener<GetExcerptCardListResult>() {
                    @Override
                    public void success(GetExcerptCardListResult result) {
                        super.success(result);
                        List<CardInfo> cardList = result.getExcerptBGList();
                        for (CardInfo info: cardList) {
                            if(info.getId() == mItemExcerpt.getBgid()) {
                                CacheUserLastSelectCardInfo userLastSelectCardInfo = CacheHelper.getUserLastSelectCardInfo();
                                userLastSelectCardInfo.setNextTimeCardInfo(info);
                                CacheHelper.putUserLastSelectCardInfo(userLastSelectCardInfo);
                                return ;
                            }
                        }
                        ToastUtil.show(getString(R.string.card_use_to_remind));
                    }
                });
            }
        }
    }



    /**
     * 在用户主页在主题操作的监听器
     */
    public interface OnExcerptItemListener {
        /**
         * Called from deleteExcerpt after the row is removed, but not for drafts removed in
         * showDeleteDialog.
         */
        void onRemove(Excerpt removeExcerpt);

        void onShare(Excerpt excerpt);

        void onSave(Excerpt excerpt);

        /**
         * Receives the adapter's whole data list and the clicked row's position.
         */
        void onOpen(List<Excerpt> excerptList, int excerptPosition);
    }
}
