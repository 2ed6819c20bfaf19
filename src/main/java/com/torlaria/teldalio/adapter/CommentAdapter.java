/*
 * Backs a comment list in which each row shows the author, the users the comment addressed, its
 * text, time and like count. A reader can pick authors to reply to, like or unlike a comment, open
 * a profile, or delete, report and copy through a long press. The adapter's @ list maps a row
 * position to the chosen author's ID and is shared by every Holder; tapping a row toggles its
 * entry and reports the joined names through OnReplayListener. Because entries are keyed by
 * position, deleting a row shifts higher keys down, and removeUnsent clears them all. Likes update
 * the row at once, then send a request.
 */
package com.torlaria.teldalio.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.dialog.CommentLongPressDialog;
import com.torlaria.teldalio.model.CommentText;
import com.torlaria.teldalio.model.message.DeleteCommentMessage;
import com.torlaria.teldalio.model.message.ReportCommentMessage;
import com.torlaria.teldalio.model.message.SendCommentLikeMessage;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：评论 Adapter
 */
public class CommentAdapter extends BaseAdapter<CommentText> {

    /**
     * Receives the joined @ names after each reply toggle and is told when a comment is deleted.
     * It must be set before a delete is confirmed, since onTrash is called there directly.
     */
    private OnReplayListener mOnReplayListener;

    /**
     * Upper bound on reply targets, checked by isMax before each addition.
     */
    public static final int MAX_AT_USERS = 5;

    /** at 列表，key 为条目位置，value 为被@用户的 ID */
    private SparseArray<String> mAtList = new SparseArray<>();

    public CommentAdapter(Environment environment, List<CommentText> dataList) {
        super(environment, dataList);
    }

    @Override
    protected View initItemView(int position, ViewGroup parent, LayoutInflater inflater) {
        Holder holder = new Holder();
        View view = inflater.inflate(R.layout.item_comment, parent, false);
        holder.init(view);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void setViewContent(int position, View v, CommentText data) {
        Holder holder = (Holder) v.getTag();
        holder.bind(position, data);
    }

    /** 获取 @ 的人的名字 */
    private String getAtUserNameString(List<String> nameList){
        // Joins the names after the @ prefix with commas and then cuts the trailing comma: names
        // Ann and Bo give the prefix followed by Ann,Bo. An empty list gives an empty string.
        if(Util.isEmpty(nameList)) return "";
        StringBuilder str = new StringBuilder(activity.getString(R.string.activity_comment_at_prefix));
        for(String s : nameList){
            str.append(s).append(",");
        }
        return str.substring(0, str.length() - 1);
    }

    /** 获取所有@的人的ID，@xxxx,xxxx ,xxx,是排序过的 */
    public String getAtUserIdString(){
        // SparseArray iterates keys in ascending order, so IDs come out ordered by row position;
        // keys 4 and 1 give the ID at 1 first. The last comma is cut off.
        if(mAtList == null || mAtList.size() == 0 ) return "";
        StringBuilder str = new StringBuilder();
        for(int i = 0; i < mAtList.size(); ++i){
            str.append(mAtList.valueAt(i)).append(",");
        }
        return str.substring(0, str.length() - 1);
    }


    private String commentDate(long time){
        return Util.getCommentItemTime(time);
    }

    public String getCurrentAtUserNameString(){
        // Uses the same key order as getAtUserIdString but reads each author's name from the row
        // at the stored position, so every key must still be a valid index. This is the string
        // onReplay receives.
        if(mAtList == null || mAtList.size() == 0 ) return "";
        StringBuilder str = new StringBuilder(activity.getString(R.string.activity_comment_at_prefix));
        for(int i = 0; i < mAtList.size(); ++i){
            CommentText comment = getDataList().get(mAtList.keyAt(i));
            str.append(comment.getUserName()).append(",");
        }
        return str.substring(0, str.length() - 1);
    }

    /** 获取当前@的人的@列表 */
    public List<String> getCurrentAtUserNameList(){
        // Unlike the string form, this skips keys at or beyond the current row count, so positions
        // left over after the list shrank yield no name.
        List<String> nameList = new ArrayList<>();
        for(int i = 0; i < mAtList.size(); ++i){
            int index = mAtList.keyAt(i);
            if(index < getCount()){
                CommentText comment = getDataList().get(index);
                nameList.add(comment.getUserName());
            }
        }
        return nameList;
    }

    /** 清除@列表 */
    public void clearAtList(){
        mAtList.clear();
    }

    /** Takes a comment that was not posted out of the list; positions shift, so the @ list is cleared. */
    public void removeUnsent(CommentText comment){
        if (getDataList() != null) getDataList().remove(comment);
        clearAtList();
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views plus the comment and position last bound to it; it is created once per
     * inflated row and stored as the row's tag.
     */
    class Holder implements View.OnClickListener, View.OnLongClickListener{

        CommentText itemComment;
        int itemPosition;

        View itemView;

        ImageView  userIcon;
        TextView userName;
        TextView content;
        TextView userAt;
        TextView date;
        TextView likeNum;
        ImageView replay;
        ImageView accreditation;
        ViewGroup  commentContainer;

        protected void init(View v) {
            this.itemView = v;
            userIcon = (ImageView) v.findViewById(R.id.item_comment_user_icon);
            userName = (TextView) v.findViewById(R.id.item_comment_user_name);
            content = (TextView) v.findViewById(R.id.item_comment_content);
            userAt = (TextView) v.findViewById(R.id.item_comment_user_at);
            replay = (ImageView) v.findViewById(R.id.item_comment_replay);
            date = (TextView) v.findViewById(R.id.item_comment_date);
            accreditation = (ImageView) v.findViewById(R.id.item_comment_accreditation);
            commentContainer = (ViewGroup) v.findViewById(R.id.item_comment_container);
            likeNum = (TextView) v.findViewById(R.id.item_comment_like);

            // The container's click listener is set in bind instead, because whether it applies
            // depends on the comment's author.
            likeNum.setOnClickListener(this);
            userIcon.setOnClickListener(this);
            commentContainer.setOnLongClickListener(this);

        }

        protected void bind(int position, CommentText data) {
            this.itemPosition = position;
            this.itemComment = data;

            userName.setText(data.getUserName());
            userAt.setText(getAtUserNameString(data.getAtList()));
            content.setText(data.getContent());
            date.setText(commentDate(data.getCreateTime()));

            loadUserIcon(data.getUserIcon(), userIcon, data.getUserType());
            accreditation.setVisibility(Util.isAccreditation(data.getUserType()) ? View.VISIBLE : View.GONE);
            likeNum.setText(String.valueOf(data.getLikeNum()));
            if(data.getIsLike() == 1){
                likeNum.setSelected(true);
            } else {
                likeNum.setSelected(false);
            }

            // 如果是自己的评论内容区域不可以回复
            if( CacheBean.getInstance().getLoginUserId().equals(data.getUserId()) ){
                // Own comments hide the reply icon but keep its space, and the container loses its
                // click listener, so users cannot @ themselves. The other branch restores both
                // because rows are reused.
                replay.setVisibility(View.INVISIBLE);
                commentContainer.setOnClickListener(null);
            }else{
                replay.setVisibility(View.VISIBLE);
                commentContainer.setOnClickListener(this);
            }

            // 如果选中 item 的回复按钮切换选中状态
            if( TextUtils.isEmpty(mAtList.get(position)) ){
                // Rows are recycled, so the selected state is reset from the @ list entry for this
                // position on every bind.
                replay.setSelected(false );
            }else{
                replay.setSelected(true );
            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.item_comment_container: {

                    // Tapping a selected row removes its author. Otherwise the author is added,
                    // unless the same user ID is already chosen from another row or MAX_AT_USERS
                    // are chosen; in that case break skips the onReplay callback.
                    if( replay.isSelected() ){
                        mAtList.remove(itemPosition);
                        replay.setSelected(false);
                    }else{
                        // 如果是已经 at 的人或者达到最大人数,不处理
                        if( isUserAlreadySelect(itemComment.getUserId()) || isMax()) break;
                        mAtList.put(itemPosition, itemComment.getUserId());
                        replay.setSelected(true);
                    }

                    if(mOnReplayListener != null) mOnReplayListener.onReplay(getCurrentAtUserNameString());
                    break;
                }
                case R.id.item_comment_like: {
                    // 不可以重复点击，防抖
                    restrictClick(v);

                    // State and count change on screen before the request is sent. The shown value
                    // is never below zero, even if the stored count goes negative.
                    if(likeNum.isSelected()){
                        likeNum.setSelected(false);
                        itemComment.setIsLike(0);
                        itemComment.setLikeNum( itemComment.getLikeNum() - 1 );
                        likeNum.setText( Util.commentLikeValue( itemComment.getLikeNum() >= 0 ? itemComment.getLikeNum() : 0 ));

                    }else{
                        likeNum.setSelected(true);
                        itemComment.setIsLike(1);
                        itemComment.setLikeNum( itemComment.getLikeNum() + 1 );
                        likeNum.setText( Util.commentLikeValue( itemComment.getLikeNum() ));
                    }

                    // The same message is sent for liking and unliking, carrying only the comment
                    // ID.
                    sendCommentLikeMessage();
                    break;
                }
                case R.id.item_comment_user_icon: {
                    ActivityUtil.showUserInfo(activity, itemComment.getUserId());
                    break;
                }
            }

        }

        private void sendCommentLikeMessage(){
            sendAutoCancelRequest(new SendCommentLikeMessage(itemComment.getId()));
        }

        /**
         * Compares user IDs, not positions, so two rows by the same author cannot both be chosen.
         */
        private boolean isUserAlreadySelect(String userId){
            for( int i = 0; i < mAtList.size(); ++i ){
                if( mAtList.valueAt(i).equals(userId) ) return true;
            }
            return false;
        }

        /**
         * Equality suffices because onClick adds an entry only while this is false, so the size
         * never exceeds MAX_AT_USERS.
         */
        private boolean isMax(){
            return mAtList.size() == MAX_AT_USERS;
        }

        /**
         * The dialog is told whether the comment is the logged-in user's own. Returning true
         * consumes the long press, so no click follows it.
         */
        @Override
        public boolean onLongClick(View v) {
            // 自己有删除,report 好友只有 report

            // 长按显示删除对话框
            CommentLongPressDialog.show(activity, Util.getLoginUserId().equals(itemComment.getUserId()), new CommentLongPressDialog.OnClickListener() {
                @Override
                public void onDelete() {
                    showDeleteDialog();
                }

                @Override
                public void onReport() {
                    showReportDialog();
                }

                @Override
                public void onCopyText() {
                    // 复制内容到剪切板
                    Util.copyToClipboard(activity, content.getText().toString());
                }
            });

             return true;
        }

        private void showReportDialog(){

            AlterDialog.showDialog(activity, getString(R.string.dialog_more_item_report), new AlterDialog.Listener() {
                @Override
                public void onConfirm() {
                    // Confirming sends the report; the success override only defers to
                    // RequestErrorAlertListener.
                    sendAutoCancelRequest(new ReportCommentMessage(itemComment.getId()), new RequestErrorAlertListener<ProcessResult>(){
                        @Override
                        public void success(ProcessResult data) {
                            super.success(data);
                        }
                    });

                }

                @Override
                public void onCancel() {

                }
            });

        }

        /** 长按删除对话框 */
        private void showDeleteDialog(){

            AlterDialog.showDialog(activity, getString(R.string.dialog_comment_item_delete), new AlterDialog.Listener() {
                @Override
                public void onConfirm() {
                    // Removes the row locally, then rebuilds the @ list: the deleted position's
                    // entry is dropped and higher keys move down by one. For example, keys 1, 3
                    // and 5 with row 3 deleted become 1 and 4.
                    getDataList().remove(itemPosition);
                    SparseArray<String> shifted = new SparseArray<>();
                    for(int i = 0; i < mAtList.size(); ++i){
                        int key = mAtList.keyAt(i);
                        if(key < itemPosition) shifted.put(key, mAtList.valueAt(i));
                        else if(key > itemPosition) shifted.put(key - 1, mAtList.valueAt(i));
                    }
                    mAtList = shifted;
                    // itemComment still holds the removed comment, so its ID is what the delete
                    // request carries.
                    notifyDataSetChanged();
                    // 发送删除评论请求
                    sendAutoCancelRequest(new DeleteCommentMessage(itemComment.getId()));
                    // 更新作品 Comment 底部评论数量
                     mOnReplayListener.onTrash();
                }

                @Override
                public void onCancel() {

                }
            });
        }

    }

    public interface OnReplayListener{
        void onReplay(String name);

        void onTrash();
    }

    public void setOnReplayListener(OnReplayListener mOnReplayListener) {
        this.mOnReplayListener = mOnReplayListener;
    }
}
