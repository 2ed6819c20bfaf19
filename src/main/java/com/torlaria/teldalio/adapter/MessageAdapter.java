/*
 * Renders a RecyclerView list of ExcerptMessage notifications, choosing a header, body text and
 * action buttons from each message's type code. onBindViewHolder hands the item to Holder.onBind,
 * whose switch calls a header setter and one of the adapter's span builders; those spans mark the
 * message read and open another screen when tapped. Each Holder keeps the last bound message and
 * position, and its click, long-click and dialog callbacks act on that pair: taps mark the message
 * read and then jump by type, long presses lead to delete or reject dialogs, and the apply button
 * sends approval requests. Read and delete state of types 100 and 101 changes only through
 * DbHelper, while other types send a ChangeMsgStatusMessage request first.
 */
package com.torlaria.teldalio.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.bus.Bus;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.AbstractFollowRequestListener;
import com.torlaria.teldalio.abstracts.listeners.AddCommunityListener;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.activity.UserInfoActivity;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.bus.event.BusRefreshExcerptListEvent;
import com.torlaria.teldalio.dialog.MessageApplyRejectDialog;
import com.torlaria.teldalio.dialog.MessageReadEventAuditDialog;
import com.torlaria.teldalio.dialog.PostscriptDialog;
import com.torlaria.teldalio.manager.MessageUnreadManager;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.ExcerptMessage;
import com.torlaria.teldalio.model.Relation;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.message.AddCommunityMessage;
import com.torlaria.teldalio.model.message.ChangeMsgStatusMessage;
import com.torlaria.teldalio.model.message.FollowMessage;
import com.torlaria.teldalio.model.message.RejectJoinCommunityMessage;
import com.torlaria.teldalio.model.message.SendVerifyReadEventMessage;
import com.torlaria.teldalio.model.result.AddCommunityResult;
import com.torlaria.teldalio.model.result.FollowResult;
import com.torlaria.teldalio.model.result.RejectCommunityResult;
import com.torlaria.teldalio.model.result.StateResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BaseIntentSpan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

/**
 * Helpers called here without a qualifier, such as getItem, getDataList, getString, getActivity,
 * inflater and sendAutoCancelRequest, are inherited through BaseRecyclerViewAdapter. Holder and
 * the span classes are inner classes, so they reach these helpers and the adapter's listeners
 * directly.
 */
public class MessageAdapter extends BaseRecyclerViewAdapter<ExcerptMessage, MessageAdapter.Holder>{
    private static final String TAG = "MessageAdapter";

    /**
     * Image options shared by loadUserIcon and loadImage, built once from
     * Util.getLoadUserIconNoAnimOption so every row loads its icon with the same settings.
     */
    protected DisplayImageOptions mUserIconOption;

    /**
     * Resource strings that mark the start and end of a book title inside content text. The span
     * helpers find these markers and make the range from the start marker through the first
     * character of the end marker clickable, which covers the whole end marker only when it is one
     * character long.
     */
    protected String mBookLeftPrefix;
    protected String mBookRightPrefix;

    /**
     * Words searched for in content text: mExcerptTag gets a link to the excerpt comment screen in
     * getReadBookContent, and mTextTag gets one in getLikeStyleText.
     */
    protected String mExcerptTag;
    protected String mTextTag;
    /**
     * mCommaTag separates names in makeUserNames, and mOmitTag goes before the liker count when
     * that count is four or more; both are literals, not resources.
     */
    protected String mCommaTag;
    protected String mOmitTag;
    protected String mOneLikeTag;
    /**
     * Appended after the community name by setGraphicNameSpan, closing the phrase that starts with
     * "在".
     */
    protected String mgraphicLikeTag;

    /**
     * Optional callbacks; each is checked for null before it is called.
     */
    private OnDeleteListener mDeleteListener;
    private OnReadListener mReadListener;

    /**
     * Protected copy of the Environment that is also handed to the base class constructor.
     */
    protected Environment mEnvironment;

    @Override
    public void setDataList(List<ExcerptMessage> dataList) {
        super.setDataList(dataList);
    }

    /**
     * Resolves the two title markers and the two tag strings once, because the span helpers read
     * them on every bind of a linked row; the other tags are set as literals below.
     */
    public MessageAdapter(Environment environment, List<ExcerptMessage> dataList) {
        super(environment, dataList);
        this.mEnvironment = environment;
        this.mUserIconOption = Util.getLoadUserIconNoAnimOption();

        mBookLeftPrefix = getString(R.string.message_book_left_prefix);
        mBookRightPrefix = getString(R.string.message_book_right_prefix);
        mExcerptTag = getString(R.string.message_book_excerpt);
        mTextTag = getString(R.string.message_book_text);

        mCommaTag = ",";
        mOmitTag = "等";
        mOneLikeTag = "赞";
        mgraphicLikeTag = "里";
    }

    /**
     * Both view types inflate the same item_message layout. View type 11 gets a plain Holder whose
     * content may grow to any height, and every other value gets a LimitHeightHolder, which caps
     * content at three lines.
     */
    @Override
    public MessageAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 11) {
            return new Holder(inflater(R.layout.item_message, parent, false));
        } else {
            return new LimitHeightHolder(inflater(R.layout.item_message, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind(getItem(position), position);
    }

    /**
     * Maps message types 11 and 112 to view type 11 and all other types to 0, so only those two
     * types are never cut to three lines. RecyclerView reuses holders only within one view type,
     * so a truncating holder is never bound to them. For example, type 112 maps to 11 and gets a
     * Holder, while type 5 maps to 0 and gets a LimitHeightHolder.
     */
    @Override
    public int getItemViewType(int position) {
        ExcerptMessage item = getItem(position);
        int type = item.getMsgtype();
        return (type == 11 || type == 112) ? 11 : 0;
    }

    /****************************************************** 文字点击事件转换 **************************************************/

    private CharSequence getStyleRead(String text, ExcerptMessage msg, Holder holder) {
        // Empty or null text gives an empty string. Otherwise the first start marker and the first
        // end marker are found independently, and when both exist one buy-book span runs from the
        // start marker through the end marker; markers at 4 and 9 give a span over characters 4 to
        // 9 (end 10). Types 19, 116, 117, 119, 120 and 129 use this method.
        if(TextUtils.isEmpty(text)) return "";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        int left = text.indexOf(mBookLeftPrefix);
        int right = text.indexOf(mBookRightPrefix);
        if (left != -1 && right != -1) {
            StartBuyBookActivityIntentSpan span = new StartBuyBookActivityIntentSpan(msg, holder);
            stringBuilder.setSpan(span, left, right + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * 文摘返回文字设置点击事件*/
    private CharSequence getReadBookContent(String content, ExcerptMessage msg, Holder holder) {
        // Works like getStyleRead, but the end marker is searched from the start marker onward, so
        // an end marker earlier in the text is skipped and the span needs right > left. A second,
        // independent span covers the first mExcerptTag and opens the excerpt comments. Types 5,
        // 6, 20, 118, 121, 124 and 126 use this method.
        if(TextUtils.isEmpty(content)) return "";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        int left = content.indexOf(mBookLeftPrefix);
        // When left is -1, String.indexOf treats the negative start index as 0; the left != -1
        // test below then drops the span anyway.
        int right = content.indexOf(mBookRightPrefix, left);

        if (left != -1 && right > left) {
            StartBuyBookActivityIntentSpan span = new StartBuyBookActivityIntentSpan(msg, holder);
            stringBuilder.setSpan(span, left, right + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        int start = content.indexOf(mExcerptTag);
        if (start != -1) {
            stringBuilder.setSpan(new CommentActivityIntentSpan(msg, holder), start, start + mExcerptTag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * Builds the links for the refund and quit texts of types 122, 123, 127 and 128. The community
     * name is found by position: it is taken to start right after the first "出" and to be
     * getName() characters long. In "因退出…", "出" is at index 2, so the span runs from 3 to 3 + name
     * length. The fixed text of type 128 has no "出", so that type gets no community link.
     */
    private CharSequence getCommunityAndBookContent(StringBuilder content, ExcerptMessage imsg, Holder holder) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);

        // The type 127 text starts with the single character "因", so the user name occupies
        // indexes 1 to name length + 1.
        if (imsg.getMsgtype() == 127) {
            spannableStringBuilder.setSpan(new StartUserInfoIntentSpan(imsg.getUserId()), 1, imsg.getUserName().length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        int start = content.indexOf("出");
        if (start != -1 && imsg.getName() != null) {
            spannableStringBuilder.setSpan(new StartCommunityActivityIntentSpan(imsg, holder), start + 1, start + imsg.getName().length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Book link found as in getReadBookContent, with the end marker searched from the start
        // marker onward.
        int left = content.indexOf(mBookLeftPrefix);
        int right = content.indexOf(mBookRightPrefix, left);
        if (left != -1 && right > left) {
            spannableStringBuilder.setSpan(new StartBuyBookActivityIntentSpan(imsg, holder), left, right + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * The type 125 text begins with the community name, so the span runs from 0 to the name
     * length; an empty name adds no span.
     */
    private CharSequence getCommunityNameContent(StringBuilder content, ExcerptMessage imsg, Holder holder) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        if (!TextUtils.isEmpty(imsg.getName())) {
            spannableStringBuilder.setSpan(new StartCommunityActivityIntentSpan(imsg, holder), 0, imsg.getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * 文章点赞点击事件*/
    private SpannableStringBuilder getLikeStyleText(String str, ExcerptMessage msg, Holder holder) {
        // The user name is placed in front of str, so the tag's index inside str is shifted by the
        // name length. For a three-character name and the tag at index 5 of str, the span covers 8
        // to 8 + tag length and opens the excerpt comments. Only type 1 uses this method.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(msg.getUserName());
        builder.append(str);

        int start = str.indexOf(mTextTag) + msg.getUserName().length();
        if (start != -1) {
            builder.setSpan(new CommentActivityIntentSpan(msg, holder), start, start + mTextTag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 获取书点赞文章*/
    private SpannableStringBuilder getFriendsLikeExcerptContent(ExcerptMessage msg, Holder holder) {
        // No likers gives an empty builder, so the row shows no text even when the message has
        // content.
        if (Util.isEmpty(msg.getUserList())) {
            return new SpannableStringBuilder();
        }
        String append = "";

        // For types 7 and 8 the action phrase depends on the content: one phrase is used when
        // content is empty, and another when the content text will follow it.
        SpannableStringBuilder names = makeUserNames(msg.getUserList());
        if (msg.getMsgtype() == 7) {
            append = TextUtils.isEmpty(msg.getContent()) ? getString(R.string.message_no_content_excerpt_like) : getString(R.string.message_have_content_like);
        } else if (msg.getMsgtype() == 8) {
            append = TextUtils.isEmpty(msg.getContent()) ? getString(R.string.message_no_content_excerpt_repost) : getString(R.string.message_have_content_repost);
        }
        // With fewer than four likers, the names are followed by the community phrase and the
        // action phrase. From four up, the total is added after mOmitTag and linked to the like
        // list. For likeNum 12, num is "12人" (3 characters), so the span covers the last three
        // characters just appended.
        int likeNum = msg.getLikeNum();
        if (likeNum < 4) {
            setGraphicNameSpan(names, msg, holder);
            names.append(append);
        } else {
            String num = likeNum + "人";
            names.append(mOmitTag).append(num);
            int start = names.length() - num.length();
            int end = names.length();

            names.setSpan(new ExcerptLikeListIntentSpan(msg, holder), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            setGraphicNameSpan(names, msg, holder);
            names.append(append);
        }

        String text = msg.getContent();
        if (!TextUtils.isEmpty(text)) {
            // Double ideographic spaces are removed and the content is trimmed before it is
            // appended after the action phrase.
            names.append(text.replace("\u3000\u3000", "").trim());
        }
        return names;
    }

    /**
     *获取图文点赞的文字内容*/
    public SpannableStringBuilder getFriendsLikeGraphicContent(ExcerptMessage msg, Holder holder) {
        if (Util.isEmpty(msg.getUserList())) {
            return new SpannableStringBuilder();
        }

        String append;
        SpannableStringBuilder names = makeUserNames(msg.getUserList());
        append = TextUtils.isEmpty(msg.getContent()) ? getString(R.string.message_no_content_graphic_like) : getString(R.string.message_have_content_like);
        int likeNum = msg.getLikeNum();
        if (likeNum < 4) {
            setGraphicNameSpan(names, msg, holder);
            names.append(append);
        } else {
            String num = likeNum + "人";
            names.append(mOmitTag).append(num);
            int start = names.length() - num.length();
            int end = names.length();

            // The count link opens the excerpt like list by getExcerptId, as in the excerpt
            // version.
            names.setSpan(new ExcerptLikeListIntentSpan(msg, holder), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            setGraphicNameSpan(names, msg, holder);
            names.append(append);
        }

        String text = msg.getContent();
        if (!TextUtils.isEmpty(text)) {
            names.append(text.replace("\u3000\u3000", "").trim());
        }
        return names;
    }

    /**
     * 拼接最多三个用户名，并设置点击事件
     * */
    public SpannableStringBuilder makeUserNames(List<User> userList) {
        // Looks at no more than the first three list entries, because the loop breaks after index
        // 2, so empty names among them leave fewer than three names. Each non-empty name gets a
        // link to that user's info and is followed by mCommaTag. For example, "A", "", "B" gives
        // "A,B," before the trailing comma is cut.
        SpannableStringBuilder names = new SpannableStringBuilder();
        for (int i = 0, count = userList.size(); i < count; i++) {
            String name = userList.get(i).getUserName();
            if (!TextUtils.isEmpty(name)) {
                names.append(name);
                names.setSpan(new StartUserInfoIntentSpan(userList.get(i).getId()), names.length() - name.length(), names.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                names.append(mCommaTag);
            }
            if (i == 2) {
                break;
            }
        }
        // The last character is always the comma added after a name, so it is cut whenever the
        // builder holds at least two characters; an empty builder is left as it is.
        if (names.length() - 1 > 0) {
            names.replace(names.length() - 1, names.length(), "");
        }
        return names;
    }

    /**
     * 追加圈子名称并设置点击事件
     * */
    public void setGraphicNameSpan(SpannableStringBuilder names,
                                   ExcerptMessage msg, Holder holder) {
        // Appends "在", then the community name as a link to the community, then mgraphicLikeTag.
        // With no name, nothing is appended, and the action phrase follows the names directly.
        String name = msg.getName();
        if (!TextUtils.isEmpty(name)) {
            names.append("在").append(name);
            names.setSpan(new StartCommunityActivityIntentSpan(msg, holder),
                    names.length() - name.length(), names.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            names.append(mgraphicLikeTag);
        }
    }

    /**
     * Links the text from the first opening curly quote through the first closing one to the
     * community; nothing is linked unless both quote characters are present. Types 15, 16 and 17
     * use this method.
     */
    private CharSequence getCommunityStypleText(String content, ExcerptMessage msg, Holder holder) {
        SpannableStringBuilder builer = new SpannableStringBuilder(content);
        int left = content.indexOf("“");
        int right = content.indexOf("”");
        if (left != -1 && right != -1) {
            StartCommunityActivityIntentSpan span = new StartCommunityActivityIntentSpan(msg, holder);
            builer.setSpan(span, left, right + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builer;
    }

    /**
     * Builds the reward text for type 113. The community name, when present, becomes a community
     * link, followed by the count read from getContent and an optional quoted postscript.
     */
    private CharSequence getCommunityUserRewardText(ExcerptMessage msg, Holder holder) {
        String name = msg.getName();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(name)) {
            stringBuilder.append("在").append(name);
            stringBuilder.setSpan(new StartCommunityActivityIntentSpan(msg, holder), stringBuilder.length() - name.length(), stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        stringBuilder.append("里赏了你").append(msg.getContent()).append("个萝卜");
        if (!TextUtils.isEmpty(msg.getPostscript())) {
            stringBuilder.append(" 并附言：\" ").append(msg.getPostscript()).append(" \"");
        }
        return stringBuilder;
    }

    /**
     * Builds the group chat row for type 101: two resource phrases around the community name,
     * which is linked, followed by the content, or by an empty string when content is null.
     */
    private CharSequence getGroupText(ExcerptMessage msg, Holder holder) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(getString(R.string.message_group_chat_between1));
        stringBuilder.append(msg.getName());
        stringBuilder.setSpan(new StartCommunityActivityIntentSpan(msg, holder), stringBuilder.length() - msg.getName().length(), stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        stringBuilder.append(getString(R.string.message_group_chat_between));
        stringBuilder.append(msg.getContent() == null ? "" : msg.getContent());

        return stringBuilder;
    }

    /****************************************************** Item操作: 从查阅到删除 **************************************************/

    private void decrementMsgRead(ExcerptMessage imsg) {
        // binarySearch needs sorted arrays, so both static type arrays on ExcerptMessage are
        // sorted in place on every call, which reorders the shared arrays themselves. The message
        // type then picks which MessageUnreadManager counter drops: the notification counter, the
        // comment counter, or a chat counter keyed by user id for type 100 and by community id for
        // type 101. Any other type changes no counter.
        Arrays.sort(ExcerptMessage.NOTIFY_ARRAYS);
        Arrays.sort(ExcerptMessage.COMMENT_ARRAYS);
        if (Arrays.binarySearch(ExcerptMessage.NOTIFY_ARRAYS, imsg.getMsgtype()) >= 0) {
            //通知
            MessageUnreadManager.getInstance().notifyDecrement();
        } else if (Arrays.binarySearch(ExcerptMessage.COMMENT_ARRAYS, imsg.getMsgtype()) >= 0) {
            MessageUnreadManager.getInstance().commentDecrement();
        } else if (100 == imsg.getMsgtype()) {
            MessageUnreadManager.getInstance().chatDecrement(imsg.getUserId());
        } else if (101 == imsg.getMsgtype()) {
            MessageUnreadManager.getInstance().chatDecrement(imsg.getCommunityId());
        }
    }

    /**
     * A server status request is sent only for a message whose status is not 1 and whose type is
     * not 100 or 101; chat types are saved locally by changeMsgReadStatus instead. The local
     * status and the red dot are updated in every case.
     */
    private void readExcerptMessage(ExcerptMessage msg, Holder holder) {
        if (msg.getStatus() != 1 && msg.getMsgtype() != 100
                && msg.getMsgtype() != 101) {
            this.sendAutoCancelRequest(new ChangeMsgStatusMessage(msg.getId(), ChangeMsgStatusMessage.TYPE_READ));
        }
        changeMsgReadStatus(msg, holder.redDot);
    }

    private void changeRedDotStatus(int status, View mRedDotView) {
        // 0:未读1:已读2:删除
        if (status == 0) {
            mRedDotView.setVisibility(View.VISIBLE);
        } else {
            mRedDotView.setVisibility(View.GONE);
        }
    }

    /**
     * Moves status 0 to 1 and calls mReadListener only on that change, so a second call for a read
     * message sends no second callback. The red dot is refreshed from the new status. Chat types
     * 100 and 101 are written through DbHelper on every call, since readExcerptMessage sends no
     * server request for them.
     */
    public void changeMsgReadStatus(ExcerptMessage msg, View mRedDotView) {
        if (msg.getStatus() == 0) {
            msg.setStatus(1);
            if (this.mReadListener != null) {
                this.mReadListener.onRead(msg);
            }
        }
        changeRedDotStatus(msg.getStatus(), mRedDotView);
        if (msg.getMsgtype() == 100
                || msg.getMsgtype() == 101) {
            DbHelper.updateExcerptMessage(msg);
        }
    }

    /**
     * Sets every loaded message to status 1 and saves the whole list through DbHelper. Unlike
     * changeMsgReadStatus, it sends no server request and does not call mReadListener. When
     * Util.isEmpty reports the list empty, nothing changes.
     */
    public void setAllMsgRead() {
        List<ExcerptMessage> messageList = getDataList();
        if (Util.isEmpty(messageList)) {
            return;
        }
        for (ExcerptMessage message : messageList) {
            message.setStatus(1);
        }
        this.notifyDataSetChanged();
        DbHelper.updateExcerptMessageList(messageList);
    }

    /**
     * Chat types are deleted only from the local database. Other types send a delete-status
     * request, and DeleteMessageListener removes the local row once the server reports success.
     */
    private void sendMsgDelete(ExcerptMessage msg) {
        if (msg.getMsgtype() == 100
                || msg.getMsgtype() == 101) {
            DbHelper.deleteExcerptMessage(msg);
        } else {
            this.sendAutoCancelRequest(new ChangeMsgStatusMessage(msg.getId(), ChangeMsgStatusMessage.TYPE_DELETE),
                    new DeleteMessageListener(msg));
        }
    }

    /**
     * Confirmation shown before a mutual follow is undone; the listener passed in decides what
     * confirm and cancel do.
     */
    private void showConfirmDialog(AlterDialog.Listener listener) {
        AlterDialog.showDialog(getActivity(), getString(R.string.dialog_follow_cancel), getString(R.string.fal),
                getString(R.string.yes), listener);
    }

    /**
     * Clears the cached URL tag before loading through Util.loadUserIcon. A later loadImage on the
     * same recycled ImageView then finds no tag and reloads, instead of keeping the icon this path
     * set. userType is passed on to the icon loader.
     */
    protected void loadUserIcon(String url, ImageView imageView, int userType) {
        imageView.setTag(R.id.image_url, null);
        Util.loadUserIcon(url, imageView, mUserIconOption, userType);
    }

    /**
     * 地址未变时不重复加载*/
    protected void loadImage(String url, ImageView imageView) {
        // The URL is stored under R.id.image_url, so a recycled ImageView already showing the same
        // URL is not reloaded. loadUserIcon clears this tag.
        if (imageView.getTag(R.id.image_url) == null || !imageView.getTag(R.id.image_url).equals(url)) {
            imageView.setTag(R.id.image_url, url);
            ImageLoader.getInstance().displayImage(url, imageView, mUserIconOption);
        }
    }

    /**
     * Result listener for a server delete; it keeps the message so the local copy is removed only
     * once success runs.
     */
    class DeleteMessageListener extends RequestErrorAlertListener<ProcessResult> {

        private ExcerptMessage msg;

        public DeleteMessageListener(ExcerptMessage msg) {
            this.msg = msg;
        }

        /**
         * super.success runs first, then the local database row is deleted.
         */
        @Override
        public void success(ProcessResult response) {
            super.success(response);
            DbHelper.deleteExcerptMessage(this.msg);
        }
    }

    /**
     * ViewHolder for one message row, acting as its own click listener for the apply button, icon,
     * follow button, content and container. itemMessage and itemPosition are replaced on each
     * onBind, and every listener and dialog callback reads them when it runs, so actions target
     * whichever message is bound at that moment.
     */
    class Holder extends BaseHolder<ExcerptMessage> implements View.OnClickListener {

        View msgContainer;	// 消息内容区域父View。
        ImageView accreditation;
        ImageView userIcon;
        TextView userName;
        TextView content;
        ImageView apply;
        ImageView enter;
        TextView date;
        View redDot;
        ImageView attention;

        ExcerptMessage itemMessage;

        /**
         * Adapter position at bind time; the delete confirmation removes the list entry at this
         * index.
         */
        int itemPosition;

        /**
         * Listeners are attached once per view and stay through recycling. Content and container
         * share one long-click listener, and taps on either reach jumpPage through onClick.
         */
        public Holder(View rootView) {
            super(rootView);

            this.msgContainer = rootView.findViewById(R.id.msg_container);
            this.accreditation = (ImageView) rootView.findViewById(R.id.msg_list_accreditation);
            this.userIcon = (ImageView) rootView.findViewById(R.id.msg_list_icon);
            this.userName = (TextView) rootView.findViewById(R.id.msg_list_name);
            this.content = (TextView) rootView.findViewById(R.id.msg_list_content);
            this.apply = (ImageView) rootView.findViewById(R.id.msg_list_apply);
            this.enter = (ImageView) rootView.findViewById(R.id.msg_list_enter);
            this.date = (TextView) rootView.findViewById(R.id.msg_list_date);
            this.redDot = rootView.findViewById(R.id.msg_list_red_dot);
            this.attention = (ImageView) rootView.findViewById(R.id.msg_list_attention);

            // 点击事件监听器。
            this.apply.setOnClickListener(this);
            this.userIcon.setOnClickListener(this);
            this.attention.setOnClickListener(this);
            ContainerLongListener longlistener = new ContainerLongListener();
            this.content.setOnClickListener(this);
            this.content.setOnLongClickListener(longlistener);
            this.msgContainer.setOnLongClickListener(longlistener);
            this.msgContainer.setOnClickListener(this);
        }

        /**
         * apply is reset to GONE because a recycled view may still show the button from a type 11
         * or 117 row. The date, red dot, follow button and arrow are set before the switch so
         * every type gets them, and setAttentionView also fills an empty relation. Each case then
         * picks a header setter, the content text, a movement method and the arrow visibility.
         */
        @Override
        void onBind(ExcerptMessage msg, int position) {
            itemMessage = msg;
            itemPosition = position;
            apply.setVisibility(View.GONE);
            date.setText(Util.getCommentItemTime(msg.getCreateTime()));

            changeRedDotStatus(msg.getStatus(), redDot);
            setAttentionAndEnterView(msg.getMsgtype());
            setAttentionView();   //设置关注状态

            switch (msg.getMsgtype()) {
                case 1:
                    setUserInfo(msg);
                    content.setText(getLikeStyleText(getString(R.string.message_no_content_excerpt_like), msg, this));
                    // LinkMovementMethod lets the ClickableSpans in the text receive taps. Cases
                    // with plain text set null, so a recycled view drops the previous row's link
                    // handling.
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                case 2:
                    setUserInfo(msg);
                    content.setText(getString(R.string.message_comment_first)
                            + msg.getContent()
                            + getString(R.string.message_comment_last));
                    content.setMovementMethod(null);
                    addEnter();
                    break;
                case 3:
                case 21:
                    setUserInfo(msg);
                    content.setText(getString(R.string.message_reply_first)
                            + msg.getContent()
                            + getString(R.string.message_reply_last));
                    content.setMovementMethod(null);
                    addEnter();
                    break;
                case 4:
                    setUserInfo(msg);
                    content.setText(R.string.message_follow_me);
                    content.setMovementMethod(null);
                    // Type 4 shows the follow button. setAttentionAndEnterView hid the arrow with
                    // GONE, and removeEnter then makes it INVISIBLE, so the arrow keeps its space.
                    removeEnter();
                    break;
                case 5:   //一致化通知
                    setUserInfo(msg);
                    // getReadBookContent links the book title and the excerpt tag in the joined
                    // text.
                    content.setText(getReadBookContent(getString(R.string.message_same_first)
                                    + msg.getContent()
                                    + getString(R.string.message_same_between), msg
                            , this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                case 6:   //差异化通知
                    setUserInfo(msg);
                    content.setText(getReadBookContent(getString(R.string.message_deff_first)
                                    + msg.getContent()
                                    + getString(R.string.message_deff_between), msg
                            , this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    // The text is built as for type 5 with different phrases. The arrow stays
                    // hidden, and jumpPage has no case for type 6, so a tap only marks the row
                    // read.
                    removeEnter();
                    break;
                case 7:
                case 8:
                    // The likers' names appear in the content, so the header hides the user name.
                    setLikeItemInfo(msg);
                    content.setText(getFriendsLikeExcerptContent(msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                case 9:
                    setAssistantInfo(msg);
                    // The assistant text is shown as it is; a tap opens the copy dialog through
                    // jumpPage.
                    content.setText(msg.getContent());
                    content.setMovementMethod(null);
                    addEnter();
                    break;
                case 11: {   //入圈申请
                    setUserInfo(msg);
                    // The quoted subject is the community name, or the content when there is no
                    // name, and a postscript is added in quotes when present. The apply button
                    // reflects getPermit, and the long-click listener offers reject only while
                    // permit is "0".
                    String content1 = TextUtils.isEmpty(msg.getName()) ? msg.getContent() : msg.getName();
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(getString(R.string.message_apply_community));
                    stringBuilder.append("\" ");
                    stringBuilder.append(content1);
                    stringBuilder.append(" \"");
                    if (!TextUtils.isEmpty(msg.getPostscript())) {
                        stringBuilder.append(" 并附言：\" ");
                        stringBuilder.append(msg.getPostscript());
                        stringBuilder.append(" \"");
                    }
                    content.setText(stringBuilder);
                    content.setMovementMethod(null);
                    apply.setVisibility(View.VISIBLE);
                    setApplyView(itemMessage.getPermit());  //设置状态
                    removeEnter();
                    break;
                }
                case 12: {
                    setCommunityInfo(msg);
                    StringBuilder buffer = new StringBuilder(getString(R.string.message_pass_community_pre));
                    // The fee phrase and the carrot value are added only when getCarrot is not
                    // empty.
                    if (!TextUtils.isEmpty(msg.getCarrot())) {
                        buffer.append(getString(R.string.message_pass_community_pay));
                        buffer.append(msg.getCarrot());
                        buffer.append(getString(R.string.message_pass_community_fix));
                    }
                    content.setText(buffer);
                    content.setMovementMethod(null);
                    addEnter();
                    break;
                }
                case 13:
                    setCommunityInfo(msg);
                    content.setText(getString(R.string.message_delete_community));
                    content.setMovementMethod(null);
                    // jumpPage has no case for type 13, so taps on the row or the icon only mark
                    // it read.
                    removeEnter();
                    break;
                case 14:
                    setCommunityInfo(msg);
                    content.setText(getString(R.string.message_quit_community));
                    content.setMovementMethod(null);
                    addEnter();
                    break;
                case 15: {
                    setUserInfo(msg);
                    // The community name sits between two resource phrases; getCommunityStypleText
                    // links the quoted part only when the joined text holds both curly quotes.
                    String mention = getString(R.string.message_at_community) + msg.getName() + getString(R.string.message_like_community);
                    content.setText(getCommunityStypleText(mention, msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                }
                case 16: {
                    setUserInfo(msg);
                    String comment = getString(R.string.message_at_community) + msg.getName() + getString(R.string.message_comment_community) + msg.getContent();
                    content.setText(getCommunityStypleText(comment, msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                }
                case 17: {
                    setUserInfo(msg);
                    String reply = getString(R.string.message_at_community) + msg.getName() + getString(R.string.message_reply_community) + msg.getContent();
                    content.setText(getCommunityStypleText(reply, msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                }
                case 18:
                    setLikeItemInfo(msg);
                    // getFriendsLikeGraphicContent builds the count link and the community name
                    // link.
                    content.setText(getFriendsLikeGraphicContent(msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                case 19:   //领读
                    // The header shows getName with the cover image, and the book title becomes a
                    // buy link when both markers are found.
                    setReadInfo(msg);
                    content.setText(getStyleRead(getString(R.string.message_leader_raed_start)
                                    + msg.getBookName()
                                    + getString(R.string.message_read_between)
                                    + msg.getAuthor(), msg
                            , this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                case 20:   //领读结束
                    setReadInfo(msg);
                    content.setText(getReadBookContent(getString(R.string.message_start_leader_end)
                                    + msg.getBookName()
                                    + getString(R.string.message_readend_between)
                                    + msg.getAuthor(), msg
                            , this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                case 22:
                case 23:
                case 31:
                case 32:
                    setLongArticleInfo(msg);
                    // These types show only the header, whose text is getName. Types 31 and 32
                    // open getShortLink in a web page when tapped.
                    content.setText("");
                    content.setMovementMethod(null);
                    addEnter();
                    break;
                case 24:
                    // No header name or badge is shown; the cover is loaded through loadImage
                    // rather than loadUserIcon.
                    userName.setVisibility(View.GONE);
                    accreditation.setVisibility(View.GONE);
                    loadImage(msg.getCoverUrl(), userIcon);
                    content.setText(msg.getContent());
                    content.setMovementMethod(null);
                    addEnter();
                    break;
                case 25: {
                    setUserInfo(msg);
                    // A fixed literal prefix followed by getContent, shown as plain text.
                    StringBuilder likeBuilder = new StringBuilder("赞了你的评论：").append(msg.getContent());
                    content.setText(likeBuilder);
                    content.setMovementMethod(null);
                    addEnter();
                    break;
                }
                case 100:
                    setUserInfo(msg);
                    // Private chat preview: the sender header and the raw content. Read and delete
                    // state for this type stay in the local database.
                    content.setText(msg.getContent());
                    content.setMovementMethod(null);
                    addEnter();
                    break;
                case 101:
                    setGroupChatInfo(msg);
                    // The header shows the sender, and the content is the group text with the
                    // community name as a link.
                    content.setText(getGroupText(msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                case 111: {
                    setUserInfo(msg);
                    // The content is shown in quotes after a fixed literal.
                    StringBuilder joinBuilder = new StringBuilder()
                            .append("已加入").append("\" ")
                            .append(msg.getContent()).append(" \"");
                    content.setText(joinBuilder);
                    content.setMovementMethod(null);
                    addEnter();
                    break;
                }
                case 112: {
                    setCommunityInfo(msg);
                    StringBuilder rejectBuilder = new StringBuilder(getString(R.string.message_item_community_reject_content_pre));
                    // The ticket phrase is added only when getCarrot is neither empty nor "0"; a
                    // carrot of "0" shows no carrot phrase. The postscript follows a full-width
                    // colon. Because this type maps to view type 11, its text is never cut to
                    // three lines.
                    if (!TextUtils.isEmpty(msg.getCarrot()) && !"0".equals(msg.getCarrot())) {
                        rejectBuilder.append(getString(R.string.message_item_community_tickets));
                        rejectBuilder.append(msg.getCarrot());
                        rejectBuilder.append(getString(R.string.message_item_community_reject_content_fix));
                    }
                    String postscript = msg.getPostscript();
                    if (!TextUtils.isEmpty(postscript)) {
                        rejectBuilder.append("：");
                        rejectBuilder.append(postscript);
                    }
                    content.setText(rejectBuilder);
                    content.setMovementMethod(null);
                    addEnter();
                    break;
                }
                case 113:
                    setUserInfo(msg);
                    // getCommunityUserRewardText builds the community link and the reward text.
                    content.setText(getCommunityUserRewardText(msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                case 114:
                    setCommunityInfo(msg);
                    content.setText(R.string.message_item_increase_community_member_limit);
                    content.setMovementMethod(null);
                    addEnter();
                    break;
                case 115: {
                    // setCommunityInfo shows the community name, "的坑主" and the user name in the
                    // header for this type. The content is the count from getContent plus an
                    // optional quoted postscript.
                    setCommunityInfo(msg);
                    StringBuilder bigger = new StringBuilder();
                    bigger.append("送了你");
                    bigger.append(msg.getContent());
                    bigger.append("个萝卜");
                    if (!TextUtils.isEmpty(msg.getPostscript())) {
                        bigger.append(" 并附言：\" ");
                        bigger.append(msg.getPostscript());
                        bigger.append(" \"");
                    }
                    content.setText(bigger);
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                }
                case 116: {
                    setCommunityInfo(msg);
                    String bookName = msg.getBookName();
                    // The header comes from the type 116 branch of setCommunityInfo, which places
                    // getContent between the community name and a suffix.
                    content.setText(getStyleRead("请求你继续领读《" + bookName + "》", msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                }
                case 117:
                    setCommunityInfo(msg);
                    // A pending permit of "0" shows an enabled pass button, which sends PASS from
                    // onClick, while a long press opens the audit dialog that offers reject.
                    content.setText(getStyleRead(getString(R.string.message_community_members_apply_read) + msg.getBookName() + getString(R.string.message_readend_between) + msg.getAuthor(), msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    apply.setVisibility(View.VISIBLE);
                    setPassView(itemMessage.getPermit());
                    removeEnter();
                    break;
                case 118: {
                    setCommunityInfo(msg);
                    // An optional postscript comes first, then the book title and author;
                    // getReadBookContent links the title when both markers are found.
                    StringBuilder build = new StringBuilder();
                    if (!TextUtils.isEmpty(msg.getPostscript())) {
                        build.append("坑主附言：");
                        build.append(msg.getPostscript());
                        build.append("。");
                    }
                    build.append("《")
                            .append(msg.getBookName())
                            .append(getString(R.string.message_readend_between))
                            .append(msg.getAuthor());
                    content.setText(getReadBookContent(build.toString(), msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                }
                case 119:
                    setReadInfo(msg);
                    content.setText(getStyleRead(getString(R.string.message_read_first)
                            + msg.getBookName()
                            + getString(R.string.message_read_between)
                            + msg.getAuthor(), msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                case 120:  //申请领读通过通知
                    setReadInfo(msg);
                    content.setText(getStyleRead(getString(R.string.message_apply_read_approved_start)
                                    + msg.getBookName()
                                    + getString(R.string.message_apply_read_approved_end), msg
                            , this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                case 121:
                case 126: {
                    setReadInfo(msg);
                    StringBuilder reaEndBuilder = new StringBuilder();
                    // Only the suffix depends on the type: 121 appends one carrot phrase and 126
                    // another, and both then use the same read-end phrases.
                    if (msg.getMsgtype() == 121) {
                        reaEndBuilder.append("，你获得");
                        reaEndBuilder.append(msg.getCarrot());
                        reaEndBuilder.append("个萝卜");
                    } else if (msg.getMsgtype() == 126) {
                        reaEndBuilder.append("，你因没有参与被扣除");
                        reaEndBuilder.append(msg.getCarrot());
                        reaEndBuilder.append("个萝卜");
                    }

                    content.setText(getReadBookContent(getString(R.string.message_readend_first)
                            + msg.getBookName()
                            + getString(R.string.message_readend_between)
                            + msg.getAuthor() + reaEndBuilder, msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                }
                case 122:
                case 123: {
                    setCommunityInfo(msg);
                    // Both reason prefixes end in "出", so getCommunityAndBookContent links the
                    // community name placed right after it.
                    String reason = msg.getMsgtype() == 122 ? "因退出" : "因你被坑主请出";
                    StringBuilder refundBuilder = new StringBuilder(reason);
                    refundBuilder.append(msg.getName())
                            .append("，一起读《")
                            .append(msg.getBookName())
                            .append("》的保证金")
                            .append(msg.getCarrot())
                            .append("个萝卜被退回");
                    content.setText(getCommunityAndBookContent(refundBuilder, msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                }
                case 124: {
                    setCommunityInfo(msg);
                    // The book title, the deposit phrases and the carrot count are joined into one
                    // string for getReadBookContent.
                    content.setText(getReadBookContent("《" + msg.getBookName()
                            + getString(R.string.message_readend_between)
                            + msg.getAuthor()
                            + getString(R.string.message_security_deposit)
                            + msg.getCarrot()
                            + getString(R.string.message_return_the_security_deposit), msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                }
                case 125: {
                    setCommunityInfo(msg);
                    StringBuilder contentBuilder = new StringBuilder(msg.getName())
                            .append("没有响应你的入坑申请，退还门票")
                            .append(msg.getCarrot())
                            .append("个萝卜");
                    // The text starts with the community name, which getCommunityNameContent links
                    // from index 0.
                    content.setText(getCommunityNameContent(contentBuilder, msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                }
                case 127: {
                    setCommunityInfo(msg);
                    StringBuilder quitBuilder = new StringBuilder("因")
                            .append(msg.getUserName())
                            .append("退出").append(msg.getName())
                            .append("，一起读《")
                            .append(msg.getBookName())
                            .append("》结束，保证金被退回");
                    // The text starts with "因" and then the user name, which
                    // getCommunityAndBookContent links from index 1; the community name follows
                    // "退出" and is linked after the first "出".
                    content.setText(getCommunityAndBookContent(quitBuilder, msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                }
                case 128: {
                    setCommunityInfo(msg);
                    StringBuilder builder = new StringBuilder("一起读《")
                            .append(msg.getBookName())
                            .append("》的保证金")
                            .append(msg.getCarrot())
                            .append("个萝卜被退回");
                    // setCommunityInfo sets a fixed header for this type. The text holds no "出",
                    // so only the book markers can add a link.
                    content.setText(getCommunityAndBookContent(builder, msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                }
                case 129: {
                    setCommunityInfo(msg);
                    String bookName = msg.getBookName();
                    // The header shows the user name from setCommunityInfo, and the book title
                    // becomes a buy link when both markers are found.
                    content.setText(getStyleRead("提醒你审核一起读《" + bookName + "》的申请", msg, this));
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    addEnter();
                    break;
                }
                default:
                    // Unknown types fall back to a user header and the raw content, with a null
                    // content shown as empty text.
                    setUserInfo(msg);
                    if (msg.getContent() != null) {
                        content.setText(msg.getContent());
                    } else {
                        content.setText("");
                    }
                    content.setMovementMethod(null);
                    addEnter();
                    break;
            }

        }

        /**
         * 发送通知刷新发现列表
         * */
        private void postRefreshExcerptListEvent(){
            // Bus delivers a new BusRefreshExcerptListEvent to its subscribers;
            // AbstractFollowListener calls this only when the state code is below
            // FollowResult.ERROR.
            Bus.getInstance().post(new BusRefreshExcerptListEvent());
        }

        private void setAttentionAndEnterView(int type) {
            // Only type 4 shows the follow button and hides the arrow. Every other type shows the
            // arrow, which the switch in onBind may still make INVISIBLE.
            if (type == 4) {
                attention.setVisibility(View.VISIBLE);
                enter.setVisibility(View.GONE);
            } else {
                attention.setVisibility(View.GONE);
                enter.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 申请状态*/
        private void setApplyView(String type) {
            // Permit "0" is pending and leaves the button clickable, while "1" and "2" disable it
            // with a fixed image. Any other value, null included, leaves the button as the
            // recycled view last set it.
            if ("0".equals(type)) {
                apply.setEnabled(true);
                apply.setImageResource(R.drawable.btn_apply_community_selector);
            } else if ("1".equals(type)) {
                apply.setEnabled(false);
                apply.setImageResource(R.drawable.zhunruallow);
            } else if ("2".equals(type)) {
                apply.setEnabled(false);
                apply.setImageResource(R.drawable.refuse);
            }
        }

        private void setPassView(String type) {
            // Same permit states for type 117, each with its own pending and passed images.
            if ("0".equals(type)) {
                apply.setEnabled(true);
                apply.setImageResource(R.drawable.btn_pass_community_selector);
            } else if ("1".equals(type)) {
                apply.setEnabled(false);
                apply.setImageResource(R.drawable.tongguoallow);
            } else if ("2".equals(type)) {
                apply.setEnabled(false);
                apply.setImageResource(R.drawable.refuse);
            }
        }

        /**
         * 关注状态设置*/
        private void setAttentionView() {
            // An empty relation is stored back as ADDME, so the parseInt here and the one in
            // onClick get a number. UNADD and ADDME share the follow icon, and a value outside the
            // four cases leaves the previous icon.
            if (TextUtils.isEmpty(itemMessage.getRelation())) {
                itemMessage.setRelation(String.valueOf(Relation.ADDME));
            }
            switch (Integer.parseInt(itemMessage.getRelation())) {
                case Relation.UNADD:
                    attention.setImageResource(R.drawable.icon_follow);
                    break;
                case Relation.ADDED:
                    attention.setImageResource(R.drawable.icon_follow_cancel);
                    break;
                case Relation.MUTUAL:
                    attention.setImageResource(R.drawable.icon_follow_eachother);
                    break;
                case Relation.ADDME:
                    attention.setImageResource(R.drawable.icon_follow);
                    break;
            }
        }

        private void openBrowser(String objId) {
            // Parses objId as a URI and starts an ACTION_VIEW intent from the adapter's activity.
            Uri uri = Uri.parse(objId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getActivity().startActivity(intent);
        }

        public void setLikeItemInfo(ExcerptMessage msg) {
            // For like rows the names appear in the content, so only the icon and the badge from
            // Util.isAccreditation are shown.
            userName.setVisibility(View.GONE);
            accreditation.setVisibility(Util.isAccreditation(msg.getUserType()) ? View.VISIBLE:View.GONE);
            loadUserIcon(msg.getUserIcon(), userIcon, msg.getUserType());
        }

        public void setReadInfo(ExcerptMessage msg) {
            // Header for reading rows: getName as the title and the cover loaded with user type 0,
            // while the badge still follows getUserType.
            userName.setVisibility(View.VISIBLE);
            accreditation.setVisibility(Util.isAccreditation(msg.getUserType()) ? View.VISIBLE: View.GONE);
            userName.setText(msg.getName());
            loadUserIcon(msg.getCoverUrl(), userIcon, 0);
        }

        public void setUserInfo(ExcerptMessage msg) {
            // Standard header: the sender's name, icon and badge, all taken from the message's
            // user fields.
            userName.setVisibility(View.VISIBLE);
            accreditation.setVisibility(Util.isAccreditation(msg.getUserType()) ? View.VISIBLE:View.GONE);
            userName.setText(msg.getUserName());
            loadUserIcon(msg.getUserIcon(), userIcon, msg.getUserType());
        }

        public void setAssistantInfo(ExcerptMessage msg) {
            // Assistant header: getName and the cover image, with the badge hidden.
            userName.setVisibility(View.VISIBLE);
            userName.setText(msg.getName());
            accreditation.setVisibility(View.GONE);
            loadUserIcon(msg.getCoverUrl(), userIcon, msg.getUserType());
        }

        public void setCommunityInfo(ExcerptMessage msg) {
            // Community header: the badge is hidden and the text depends on the type. Types 115,
            // 116, 117 and 129 build it from user or community fields, types 118, 124 and 128 use
            // fixed literals, and every other type shows getName. The icon is the cover image in
            // every case.
            userName.setVisibility(View.VISIBLE);
            accreditation.setVisibility(View.GONE);
            if (msg.getMsgtype() == 115) {
                userName.setText(msg.getName() + "的坑主" + msg.getUserName());
            } else if (msg.getMsgtype() == 118) {
                userName.setText("坑主拒绝了你发起的一起读书");
            } else if (msg.getMsgtype() == 124) {
                userName.setText("坑主没有及时处理你发起的一起读书");
            } else if (msg.getMsgtype() == 117) {
                userName.setText(msg.getUserName());
            } else if (msg.getMsgtype() == 116) {
                userName.setText(msg.getName() + "中的" + msg.getContent() + "位成员");
            } else if (msg.getMsgtype() == 128) {
                userName.setText("因申请撤销");
            } else if (msg.getMsgtype() == 129) {
                userName.setText(msg.getUserName());
            } else {
                userName.setText(msg.getName());
            }
            loadUserIcon(msg.getCoverUrl(), userIcon, msg.getUserType());
        }

        public void setGroupChatInfo(ExcerptMessage msg) {
            // The group chat header shows the sender, while the icon, which is the cover, goes
            // through loadImage and its URL tag check.
            userName.setVisibility(View.VISIBLE);
            accreditation.setVisibility(View.GONE);
            userName.setText(msg.getUserName());
            loadImage(msg.getCoverUrl(), userIcon);
        }

        public void setLongArticleInfo(ExcerptMessage msg) {
            // Long-article header: getName as the title, with the sender's icon.
            userName.setVisibility(View.VISIBLE);
            accreditation.setVisibility(View.GONE);
            userName.setText(msg.getName());
            loadUserIcon(msg.getUserIcon(), userIcon, msg.getUserType());
        }

        public void addEnter() {
            enter.setVisibility(View.VISIBLE);
        }

        public void removeEnter() {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            enter.setVisibility(View.INVISIBLE);
        }

        public void setContentView(final ExcerptMessage msg, final int position) {

        }

        @Override
        public void onClick(View view) {
            readExcerptMessage(itemMessage, Holder.this); 	// 设置为已读。

            // The message is marked read before any action, so apply and follow taps also clear
            // the red dot; the view id then selects the action.
            switch (view.getId()) {
                case R.id.msg_container:
                case R.id.msg_list_content:
                    jumpPage(itemMessage);
                    break;
                case R.id.msg_list_icon:
                    // From the icon, types 12 to 14 go through jumpPage. Other types open the
                    // community if they have a community id, otherwise the user if they have a
                    // user id, and fall back to jumpPage when both ids are empty.
                    if (itemMessage.getMsgtype() >= 12 &&  itemMessage.getMsgtype()<= 14) {
                        jumpPage(itemMessage);
                    } else {
                        if(!TextUtils.isEmpty(itemMessage.getCommunityId())) {
                            ActivityUtil.showCommunityContent(getActivity(), itemMessage.getCommunityId());
                        } else if (!TextUtils.isEmpty(itemMessage.getUserId())) {
                            ActivityUtil.showUserInfoForResult(getActivity(), itemMessage.getUserId(), UserInfoActivity.REQUEST_CODE_USER_INFO);
                        }else {
                            jumpPage(itemMessage);
                        }
                    }
                    break;
                case R.id.msg_list_attention:
                    // Relation 2 asks for confirmation and then sets 3. Any other relation is set
                    // to 2 at once. In both paths the icon changes before the request, and
                    // AbstractFollowListener puts the old relation back if the server returns a
                    // state code of 1 or more. The same FollowMessage is sent in both paths.
                    if (Integer.parseInt(itemMessage.getRelation()) == Relation.MUTUAL) {
                        showConfirmDialog(new AlterDialog.Listener() {
                            public void onConfirm() {
                                itemMessage.setRelation(String.valueOf(Relation.ADDME));
                                setAttentionView();
                                sendFollowMessage(itemMessage.getUserId());
                            }

                            public void onCancel() {
                            }
                        });
                    } else {
                        itemMessage.setRelation(String.valueOf(Relation.MUTUAL));
                        setAttentionView();
                        sendFollowMessage(itemMessage.getUserId());
                    }
                    break;
                case R.id.msg_list_apply:
                    // Only types 11 and 117 act on the apply button, and onBind shows the button
                    // only for those types.
                    if (itemMessage.getMsgtype() == 11) {
                        //通过
                        sendAutoCancelRequest(new AddCommunityMessage(itemMessage.getUserId(), itemMessage.getCommunityId(), null)
                                , new AddCommunityListener<AddCommunityResult>() {
                                    @Override
                                    public void addSuccess(AddCommunityResult response) {
                                        // On success, permit "1" is stored in memory and in the
                                        // database before the button switches to the allowed
                                        // image.
                                        itemMessage.setPermit("1");
                                        DbHelper.updateExcerptMessage(itemMessage);
                                        setApplyView(itemMessage.getPermit());
                                    }

                                    @Override
                                    public void addFailure(AddCommunityResult response) {
                                        // Only ADD_NUMBER_OVERSTEP marks the application refused.
                                        // Other failures leave permit "0", so the button stays
                                        // enabled for another try.
                                        if (response.getStateCode() == AddCommunityResult.ADD_NUMBER_OVERSTEP) {
                                            itemMessage.setPermit("2");
                                            setApplyView(itemMessage.getPermit());
                                            DbHelper.updateExcerptMessage(itemMessage);
                                        }
                                    }
                                });
                    } else if (itemMessage.getMsgtype() == 117) {
                        // Type 117 is approved with PASS and no postscript, while the reject path
                        // sends REFUSE with the postscript. Permit changes only for state code 0.
                        SendVerifyReadEventMessage message = new SendVerifyReadEventMessage(itemMessage.getReadActivityId(), itemMessage.getCommunityId(), SendVerifyReadEventMessage.PASS, null);
                        sendAutoCancelRequest(message, new RequestErrorAlertListener<StateResult>() {
                            @Override
                            public void success(StateResult response) {
                                super.success(response);
                                if (response.getStateCode() == 0) {
                                    itemMessage.setPermit("1");
                                    DbHelper.updateExcerptMessage(itemMessage);
                                    setPassView(itemMessage.getPermit());
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 跳转到指定的界面*/
        private void jumpPage(ExcerptMessage msg) {
            // Dispatches by type. Types 1, 7 and 8 open the excerpt comments with true, and 2, 3
            // and 25 with false; type 21 is shown like a reply but opens a long article. Types
            // with no case here, such as 6 and 13, do nothing.
            switch (msg.getMsgtype()) {
                case 1:
                    ActivityUtil.showExcerptComment(getActivity(), msg.getExcerptId(), true);
                    break;
                case 4:
                case 5:
                case 11:
                case 113:
                    ActivityUtil.showUserInfoForResult(getActivity(), msg.getUserId(), UserInfoActivity.REQUEST_CODE_USER_INFO);
                    break;
                case 2:
                case 3:
                case 25:
                    ActivityUtil.showExcerptComment(getActivity(), msg.getExcerptId(), false);
                    break;
                case 7:
                case 8:
                    ActivityUtil.showExcerptComment(getActivity(), msg.getExcerptId(), true);
                    break;
                case 9:
                    DialogUtil.showCopyAssistant(getActivity(), msg.getContent());
                    break;
                case 15:
                    ActivityUtil.showGraphicLikeList(getActivity(), msg.getGraphicExcerptId());
                    break;
                case 16:
                case 17:
                case 18:
                    ActivityUtil.showCommunityComment(getActivity(), null,
                            msg.getGraphicExcerptId());
                    break;
                case 21:
                case 22:
                case 23:
                    ActivityUtil.showLongArticle(getActivity(), msg.getLongArticleId());
                    break;
                case 24:
                    ActivityUtil.showDiscoverBlock(getActivity(), msg.getDiscoverPost());
                    break;
                case 12:
                case 14:
                case 111:
                case 112:
                case 114:
                case 115:
                case 118:
                case 122:
                case 123:
                case 124:
                case 125:
                case 127:
                case 128:
                    ActivityUtil.showCommunityContent(getActivity(), msg.getCommunityId());
                    break;
                case 19:
                case 20:
                case 116:
                case 117:
                case 119:
                case 120:
                case 121:
                case 126:
                case 129:
                    ActivityUtil.showReadTogetherInfo(getActivity(), msg.getReadActivityId(), msg.getCommunityId(), msg.getName());
                    break;
                case 31:
                case 32:
                    // Opens a web page for getShortLink, with getName as its title.
                    ActivityUtil.showWebPage(MessageAdapter.this.getActivity(), msg.getShortLink(), msg.getName());
                    break;
                case 100:
                    // Builds a User from the message fields so showChat receives the id, name,
                    // icon and user type.
                    User user = new User();
                    user.setId(msg.getUserId());
                    user.setUserName(msg.getUserName());
                    user.setUserIcon(msg.getUserIcon());
                    user.setUserType(msg.getUserType());
                    ActivityUtil.showChat(getActivity(), user);
                    break;
                case 101:
                    // Builds a CommunityItem from the message and also passes the message id to
                    // showGroupChat.
                    CommunityItem communityItem = new CommunityItem();
                    communityItem.setId(msg.getCommunityId());
                    communityItem.setCoverUrl(msg.getCoverUrl());
                    communityItem.setName(msg.getName());
                    ActivityUtil.showGroupChat(getActivity(), communityItem, msg.getId());
                    break;
            }
        }

        private void showAuditDialog() {
            // Only onReject is handled: the message is marked read, and the postscript dialog then
            // sends the reason through mRejectListener.
            MessageReadEventAuditDialog.show(getActivity(), new MessageReadEventAuditDialog.OnClickListener() {
                @Override
                public void onReject() {
                    readExcerptMessage(itemMessage, Holder.this);
                    DialogUtil.showPostscript(getActivity(), "REJECT", mRejectListener);
                }
            });
        }

        private void showDeleteDialog() {
            AlterDialog.showDialog(getActivity(), getString(R.string.message_trash_tips), new AlterDialog.Listener() {

                @Override
                public void onConfirm() {
                    // The list is checked, and the index is compared with its size, so an
                    // itemPosition past the end removes nothing. The row is taken out of the list
                    // before the request is sent, so it leaves the screen even if the server
                    // delete later fails. The unread counter then drops, and mDeleteListener runs.
                    if (Util.isEmpty(getDataList())) {
                        return;
                    }
                    if (getDataList().size() > itemPosition) {
                        getDataList().remove(itemPosition);
                        decrementMsgRead(itemMessage);
                        sendMsgDelete(itemMessage);
                        notifyDataSetChanged();

                        if (MessageAdapter.this.mDeleteListener != null) {
                            mDeleteListener.onDelete(itemMessage);
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }

        class ContainerLongListener implements View.OnLongClickListener {

            @Override
            public boolean onLongClick(View view) {
                // A pending type 11 row opens the reject dialog, whose ignore choice goes to
                // delete and whose reject choice asks for a postscript. A pending type 117 row
                // opens the audit dialog, and any other row goes straight to the delete
                // confirmation. Returning true consumes the long press, so no click follows it.
                if (itemMessage.getMsgtype() == 11 &&
                        "0".equals(itemMessage.getPermit())) {

                    MessageApplyRejectDialog.show(getActivity(), new MessageApplyRejectDialog.OnClickListener() {

                        @Override
                        public void onIgonre() {
                            showDeleteDialog();
                        }

                        @Override
                        public void onReject() {
                            readExcerptMessage(itemMessage, Holder.this);
                            DialogUtil.showPostscript(getActivity(), "REJECT", mRejectListener);

                        }

                    });
                } else if (itemMessage.getMsgtype() == 117 &&
                        "0".equals(itemMessage.getPermit())) {
                    showAuditDialog();
                } else {
                    showDeleteDialog();
                }
                return true;
            }

        }

        class AbstractFollowListener extends AbstractFollowRequestListener<FollowResult> {

            @Override
            public void success(FollowResult response) {
                super.success(response);

                // A state code at or above FollowResult.ERROR shows a toast and puts the old
                // relation back; a lower code posts the refresh event.
                if (response.getStateCode() >= FollowResult.ERROR) {
                    ToastUtil.showLong(R.string.follow_error);

                    followOverFlow();

                } else {
                    postRefreshExcerptListEvent();   // 关注成功后刷新发现列表。
                }
            }

            @Override
            public void followOverFlow() {
                // Puts back the relation from before the click: 2 after a refused unfollow, else 3.
                itemMessage.setRelation(String.valueOf("3".equals(itemMessage.getRelation()) ? Relation.MUTUAL : Relation.ADDME));
                setAttentionView();
            }
        }

        private void sendFollowMessage(String objId) {
            // Each follow or unfollow gets a new AbstractFollowListener, which reads itemMessage
            // when the result arrives.
            sendAutoCancelRequest(new FollowMessage(objId), new AbstractFollowListener());
        }

        /**
         * Shared by the type 11 reject dialog and the type 117 audit dialog. The unread counter
         * drops and permit is set to "2" in memory before the request is sent, while the database
         * is written only after the server reports success.
         */
        private PostscriptDialog.OnSendListener mRejectListener = new PostscriptDialog.OnSendListener() {
            @Override
            public void onSend(String postscript) {
                decrementMsgRead(itemMessage);
                itemMessage.setPermit(String.valueOf(2));
                // Type 11 shows the refused button at once, while type 117 changes the pass button
                // only inside success.
                if (itemMessage.getMsgtype() == 11) {
                    setApplyView(itemMessage.getPermit());  //设置状态
                    sendAutoCancelRequest(new RejectJoinCommunityMessage(postscript, itemMessage.getId())
                            , new RequestErrorAlertListener<RejectCommunityResult>() {
                                @Override
                                public void success(RejectCommunityResult response) {
                                    super.success(response);
                                    DbHelper.updateExcerptMessage(itemMessage);
                                }
                            });

                } else if (itemMessage.getMsgtype() == 117) {
                    SendVerifyReadEventMessage message = new SendVerifyReadEventMessage(itemMessage.getReadActivityId(), itemMessage.getCommunityId(), SendVerifyReadEventMessage.REFUSE, postscript);
                    sendAutoCancelRequest(message, new RequestErrorAlertListener<ProcessResult>() {
                        @Override
                        public void success(ProcessResult response) {
                            super.success(response);
                            setPassView("2");
                            DbHelper.updateExcerptMessage(itemMessage);
                        }
                    });
                }
            }
        };
    }

    /**
     * Opens the user page for the id captured when the span was built; unlike the other spans, it
     * does not mark the message read.
     */
    private class StartUserInfoIntentSpan extends BaseIntentSpan {
        private String userId;

        private StartUserInfoIntentSpan(String userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View view) {
            ActivityUtil.showUserInfo(getActivity(), userId);
        }
    }

    /**
     * Marks the message read through its holder, then opens the like list for getExcerptId.
     */
    private class ExcerptLikeListIntentSpan extends BaseIntentSpan {
        private ExcerptMessage msg;
        private Holder holder;

        private ExcerptLikeListIntentSpan(ExcerptMessage msg, Holder holder) {
            this.msg = msg;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            readExcerptMessage(msg, holder);
            ActivityUtil.showExcerptLikeList(getActivity(), msg.getExcerptId());
        }
    }

    /**
     * Marks the message read, then opens the excerpt comments with true, as a tap on a type 1 row
     * does.
     */
    private class CommentActivityIntentSpan extends BaseIntentSpan {
        private ExcerptMessage msg;
        private Holder holder;

        private CommentActivityIntentSpan(ExcerptMessage msg, Holder holder) {
            this.msg = msg;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            readExcerptMessage(msg, holder);
            ActivityUtil.showExcerptComment(getActivity(), msg.getExcerptId(), true);
        }
    }

    /**
     * Holder for every view type other than 11. Besides maxLines and the end ellipsis set here,
     * onBind cuts text with more than three lines by hand and appends an ellipsis character.
     */
    class LimitHeightHolder extends Holder {

        public LimitHeightHolder(View root) {
            super(root);
            this.content.setMaxLines(3);
            this.content.setEllipsize(TextUtils.TruncateAt.END);
        }

        @Override
        void onBind(ExcerptMessage msg, int position) {
            // super.onBind sets the text before the watcher is added, so the watcher reacts only
            // to the next text change, while the layout listener deals with the text just set.
            super.onBind(msg, position);
            this.content.addTextChangedListener(this.mTextWatcher);
            // Runs once, removing itself first, after layout has given content a line count. With
            // more than three lines, the text is cut one character before the end of the third
            // line: getLineEnd(2) = 90 keeps characters 0 to 88, and the ellipsis is then
            // appended. Copying into a SpannableStringBuilder keeps any spans in the kept part.
            this.content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Util.removeOnGlobalLayoutListener(content, this);
                    if(content.getLineCount() > 3){
                        CharSequence charSequence = content.getText().subSequence(0, content.getLayout().getLineEnd(2) - 1);
                        SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
                        builder.append("\u2026");
                        content.setText(builder);
                    }
                }
            });
        }

        /**
         * One watcher per holder. It removes itself before setText so its own truncation does not
         * trigger it again, and requestLayout asks for a new layout with the shorter text.
         */
        private TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LimitHeightHolder.this.content.removeTextChangedListener(this);
                if(LimitHeightHolder.this.content.getLineCount() > 3){
                    CharSequence charSequence = LimitHeightHolder.this.content.getText().subSequence(0, LimitHeightHolder.this.content.getLayout().getLineEnd(2) - 1);
                    SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
                    builder.append("\u2026");
                    LimitHeightHolder.this.content.setText(builder);
                    LimitHeightHolder.this.content.requestLayout();
                }
            }
        };
    }

    /**
     * Marks the message read, then opens the community page for getCommunityId.
     */
    private class StartCommunityActivityIntentSpan extends BaseIntentSpan {
        private ExcerptMessage msg;
        private Holder holder;

        private StartCommunityActivityIntentSpan(ExcerptMessage msg, Holder holder) {
            this.msg = msg;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            readExcerptMessage(msg, holder);
            ActivityUtil.showCommunityContent(getActivity(), msg.getCommunityId());
        }
    }

    /**
     * Marks the message read, then opens getBuyUrl in a web page titled with the book-buy string.
     */
    private class StartBuyBookActivityIntentSpan extends BaseIntentSpan {
        public StartBuyBookActivityIntentSpan(ExcerptMessage msg, Holder holder) {
            this.msg = msg;
            this.holder = holder;
        }

        private ExcerptMessage msg;
        private Holder holder;

        @Override
        public void onClick(View view) {
            readExcerptMessage(this.msg, this.holder);
            ActivityUtil.showWebPage(MessageAdapter.this.getActivity(), this.msg.getBuyUrl(), getString(R.string.activity_book_buy_title));
        }
    }

    /**
     * Holds a single listener; a second call replaces the first.
     */
    public void setOnDeleteListener(OnDeleteListener listener) {
        this.mDeleteListener = listener;
    }

    public void setOnReadListener(OnReadListener listener) {
        this.mReadListener = listener;
    }

    /**
     * Called by the delete confirmation after the row has been removed from the list and the
     * delete has been sent.
     */
    public interface OnDeleteListener {
        public void onDelete(ExcerptMessage msg);
    }

    /**
     * Called only when changeMsgReadStatus moves a message from unread to read; setAllMsgRead does
     * not call it.
     */
    public interface OnReadListener {
        public void onRead(ExcerptMessage msg);
    }

    /**
     * Equals the three-name limit of makeUserNames, whose loop stops at its own literal index 2.
     */
    public static final int MAX_USER_LIKE_SHOW_NUM = 3;
}
