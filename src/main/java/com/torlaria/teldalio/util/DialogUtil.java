/*
 * Static helpers that each create a dialog, pack the caller's values into an arguments Bundle
 * under fixed string keys, attach any listener through a setter and call show with the given
 * Activity. The only shared state is the static login flag, which keeps the login dialog from
 * opening again within 500 ms. Several entry points are thin overloads that feed one fuller
 * overload: login, action sheet, unlock card and excerpt "more" menu. A few helpers return the
 * dialog they showed so the caller can keep a handle to it; the rest return nothing.
 */
package com.torlaria.teldalio.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.dialog.BaseActionSheetDialog;
import com.torlaria.teldalio.dialog.BuyIdentifyServiceDialog;
import com.torlaria.teldalio.dialog.CommunityGraphicItemMoreDialog;
import com.torlaria.teldalio.dialog.CommunityPrivacyDialog;
import com.torlaria.teldalio.dialog.CommunityReadInfoDialog;
import com.torlaria.teldalio.dialog.CommunityReadRulesDialog;
import com.torlaria.teldalio.dialog.CommunityStatisticsDialog;
import com.torlaria.teldalio.dialog.ConsumeTeldalioDialog;
import com.torlaria.teldalio.dialog.CopyAssistantDialog;
import com.torlaria.teldalio.dialog.DetectionPictureDialog;
import com.torlaria.teldalio.dialog.DiscoverWebShareDialog;
import com.torlaria.teldalio.dialog.ExcerptCollectionShareDialog;
import com.torlaria.teldalio.dialog.ExcerptMoreDialog;
import com.torlaria.teldalio.dialog.ExcerptPageNumberDialog;
import com.torlaria.teldalio.dialog.ExcerptRePostDialog;
import com.torlaria.teldalio.dialog.ExcerptShareTipsDialog;
import com.torlaria.teldalio.dialog.IncreaseMemberLimitDialog;
import com.torlaria.teldalio.dialog.InsufficientBalanceDialog;
import com.torlaria.teldalio.dialog.InvitedCommunityDialog;
import com.torlaria.teldalio.dialog.InvitedDialog;
import com.torlaria.teldalio.dialog.InvitedReadActionSheetDialog;
import com.torlaria.teldalio.dialog.InvitedReadDialog;
import com.torlaria.teldalio.dialog.LoginDialog;
import com.torlaria.teldalio.dialog.LongArticleShareDialog;
import com.torlaria.teldalio.dialog.PhoneLoginDialog;
import com.torlaria.teldalio.dialog.PostscriptDialog;
import com.torlaria.teldalio.dialog.RewardDialog;
import com.torlaria.teldalio.dialog.RewardMembersDialog;
import com.torlaria.teldalio.dialog.RewardTeamDialog;
import com.torlaria.teldalio.dialog.ShareExcerptActionSheetDialog;
import com.torlaria.teldalio.dialog.TextLengthOverstepDialog;
import com.torlaria.teldalio.dialog.UnlockCardDialog;
import com.torlaria.teldalio.dialog.UnlockChatPictureDialog;
import com.torlaria.teldalio.dialog.WriteRecordDialog;
import com.torlaria.teldalio.manager.SyncUnlockCardManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.BookInfo;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.DiscoverPost;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.LockCardList;
import com.torlaria.teldalio.model.LongArticle;
import com.torlaria.teldalio.model.ReadEntity;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.model.UserInfo;

import java.util.ArrayList;

/**
 * Dialog 工具类
 */
public class DialogUtil extends AlterDialog{

    /**
     * Shared by every caller in the process: true means a login dialog may be opened now.
     * showLogin sets it to false and a posted Runnable sets it back to true 500 ms later.
     */
    private static boolean sCanShowLoginDialog = true;

    /**
     * 显示登陆
     * @param activity
     */
    public static void showLogin(Activity activity){
        // Same as the two-argument overload with no listener, so it is throttled in the same way.
        showLogin(activity, null);
    }

    /**
     * 显示登陆弹出框，500毫秒内不会重复弹出
     * @param activity
     * @param listener
     */
    public static void showLogin(Activity activity, LoginDialog.LoginDialogListener listener){
        // A call made while the flag is false is dropped, along with its listener. Example: calls
        // at 0 ms, 300 ms and 600 ms show the dialog at 0 and 600 but not at 300.
        if(sCanShowLoginDialog) {
            sCanShowLoginDialog = false;
            LoginDialog loginDialog = new LoginDialog();
            loginDialog.setLoginDialogListener(listener);
            loginDialog.show(activity);
            // The reset is tied only to time, not to the dialog closing. A second login dialog can
            // therefore open after 500 ms even if the first is still on screen.
            MyAppContext.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sCanShowLoginDialog = true;
                }
            }, 500);
        }
    }

    /**
     * 显示手机登录dialog
     *
     * @param activity
     * @param listener
     * @return
     */
    public static PhoneLoginDialog showPhoneLogin(Activity activity, PhoneLoginDialog.OnBindAuthorListener listener) {
        // Returns the shown dialog so the caller can keep a reference to it; the bind listener is
        // set before show.
        PhoneLoginDialog phoneDialog = new PhoneLoginDialog();
        phoneDialog.setOnBindAuthorListener(listener);
        phoneDialog.show(activity);
        return phoneDialog;
    }

    /**
     * Links the new phone dialog to an existing LoginDialog through a setter rather than a
     * listener; the LoginDialog is not placed in the arguments.
     */
    public static PhoneLoginDialog showPhoneLogin(Activity activity, LoginDialog loginDialog) {
        PhoneLoginDialog dialog = new PhoneLoginDialog();
        dialog.setLoginDialog(loginDialog);
        dialog.show(activity);
        return dialog;
    }

    /**
     * 把登录结果转发给LoginDialog
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onLoginResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Finds the fragment by a tag equal to the activity's simple class name, so this forwards
        // only to a fragment added under that tag in this activity's fragment manager.
        Fragment loginDialog = activity.getFragmentManager().findFragmentByTag(activity.getClass().getSimpleName());
        // If no fragment has that tag, the result is silently dropped.
        if (loginDialog != null) {
            loginDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * @param activity
     * @param sharePngUrl
     * @param excerpt
     * @param listener
     */
    public static void showShare(Activity activity, String sharePngUrl, Excerpt excerpt, ShareExcerptActionSheetDialog.OnShareCompleteListener listener) {
        // The excerpt and image path travel as arguments; the completion listener is set on the
        // instance and is not part of the Bundle.
        Bundle args = new Bundle();
        args.putParcelable("BundleExcerpt", excerpt);
        args.putString("BundleImagePath", sharePngUrl);
        ShareExcerptActionSheetDialog shareExcerpt = new ShareExcerptActionSheetDialog();
        shareExcerpt.setArguments(args);
        shareExcerpt.setOnShareCompleteListener(listener);
        shareExcerpt.show(activity);
    }

    /**
     * 长文分享
     * @param activity
     * @param longArticle
     */
    public static void showLongArticleShare(Activity activity, LongArticle longArticle){
        // With a null article nothing is shown and no error is raised.
        if(longArticle != null){
            LongArticleShareDialog dialog = new LongArticleShareDialog();
            Bundle args = new Bundle();
            // The key spellings here must match what the dialog reads; "svaeLongArticle" is used
            // exactly as written.
            args.putParcelable("svaeLongArticle", longArticle);
            args.putString("shareType", "longArticle");
            dialog.setArguments(args);
            dialog.show(activity);
        }
    }

    /**
     * 发现主页webPage 分享
     * @param activity
     * @param discover
     */
    public static void showWebShare(Activity activity, DiscoverPost discover){
        // A null post means no dialog.
        if(discover != null){
            DiscoverWebShareDialog dialog = new DiscoverWebShareDialog();
            Bundle args = new Bundle();
            args.putParcelable("saveDiscoverPost", discover);
            // shareType "WebPage" sets this apart from the "longArticle" value used by the long
            // article share.
            args.putString("shareType", "WebPage");
            dialog.setArguments(args);
            dialog.show(activity);
        }
    }

    /**
     * 发现美文集分享
     * @param activity
     * @param id 美文集
     */
    public static void showExcerptsShare(Activity activity, String title,String bookName,String bookAuthor, String id,String imageUrl) {
        // Only the id is null-checked; a null title, book name, author or cover URL is still put
        // into the Bundle as a null value.
        if (id != null) {
            ExcerptCollectionShareDialog dialog = new ExcerptCollectionShareDialog();
            Bundle bundle = new Bundle();
            // The fixed "DiscoverType" marks this as the discover variant of the shared
            // ExcerptCollectionShareDialog; the other overloads send the caller's type or
            // "ActivityType".
            bundle.putString("ShareType", "DiscoverType");
            bundle.putString("MajorId", id);
            bundle.putString("BookName", bookName);
            bundle.putString("BookAuthor", bookAuthor);
            bundle.putString("ShareTitle", title);
            bundle.putString("DiscoverCover", imageUrl);
            dialog.setArguments(bundle);
            dialog.show(activity);
        }
    }



    /**
     * 圈子美文集分享
     * @param activity
     * @param book
     * @param bookExcerptSort
     * @param type
     * @param userInfo 为空时使用当前账号
     */
    public static void showExcerptsShare(Activity activity, BookData book, int bookExcerptSort, String type, UserInfo userInfo) {
        // Chooses whose collection is shared: the given user's id and name, or, when userInfo is
        // null, the current account's id and an empty name.
        String sourceId;
        String sourceName;
        // The account is read on every call, even when userInfo is given or book is null.
        Account account = Util.getAccount();
        if (userInfo != null) {
            sourceId = userInfo.getId();
            sourceName = userInfo.getUserName();
        } else {
            sourceId = account.getUserId();
            sourceName = "";
        }
        // A null book stops here, after the source id and name have already been worked out.
        if (book != null) {
            ExcerptCollectionShareDialog dialog = new ExcerptCollectionShareDialog();
            Bundle bundle = new Bundle();
            bundle.putString("ShareType", type);
            bundle.putString("MajorId", sourceId);
            bundle.putString("SourceName", sourceName);
            bundle.putInt("ExcerptSort", bookExcerptSort);
            bundle.putParcelable("BookData", book);
            dialog.setArguments(bundle);
            dialog.show(activity);
        }
    }

    /**
     * 活动美文分享
     * @param activity
     * @param bookExcerptSort
     * @param event
     */
    public static void showExcerptsShare(Activity activity, int bookExcerptSort, ReadEvent event) {
            // A null event shows nothing; the sort value goes in unchanged.
            if (event!= null) {
                ExcerptCollectionShareDialog dialog = new ExcerptCollectionShareDialog();
                Bundle bundle = new Bundle();
                bundle.putString("ShareType", "ActivityType");
                bundle.putParcelable("ReadEventData", event);
                bundle.putInt("ExcerptSort", bookExcerptSort);
                dialog.setArguments(bundle);
                dialog.show(activity);
            }
    }

    /**
     * No null checks: a null community item is stored as is. isCreate goes in as a boolean
     * argument and the click listener is set on the instance.
     */
    public static void showInvitedCommunity(Activity activity, CommunityItem communityItem, boolean isCreate, InvitedDialog.OnDialogClickListener listener) {
        InvitedCommunityDialog communityDialog = new InvitedCommunityDialog();
        Bundle args = new Bundle();
        args.putParcelable("IntentCommunityItem", communityItem);
        args.putBoolean("IntentIsCreateCommunity", isCreate);
        communityDialog.setArguments(args);
        communityDialog.setOnDialogListener(listener);
        communityDialog.show(activity);
    }

    /**
     * 显示邀请读书弹框
     * @param activity
     * @param bookInfo
     * @param communityId
     * @param readMode
     * @param listener
     */
    public static void showInvitedReadBook(Activity activity, BookInfo bookInfo, String communityId, int readMode, InvitedDialog.OnDialogClickListener listener) {
        // readMode is passed through as an int without range checks.
        InvitedReadDialog readDialog = new InvitedReadDialog();
        Bundle args = new Bundle();
        args.putParcelable("IntentBookInfo", bookInfo);
        args.putString("IntentCommunityId", communityId);
        args.putInt("IntentReadMode", readMode);
        readDialog.setArguments(args);
        readDialog.setOnDialogListener(listener);
        readDialog.show(activity);
    }

    /**
     * 显示邀请读书ActionSheet弹框
     *
     * @param activity
     * @param info
     * @param communityId
     */
    public static void showInvitedReadBookActionSheet(Activity activity, ReadEvent info, String communityId) {
        InvitedReadActionSheetDialog dialog = new InvitedReadActionSheetDialog();
        Bundle args = new Bundle();
        // A ReadEvent is stored under the key "IntentBookInfo", the same key the invited-read
        // dialog uses for a BookInfo.
        args.putParcelable("IntentBookInfo", info);
        args.putString("IntentCommunityId", communityId);
        dialog.setArguments(args);
        dialog.show(activity);
    }

    /**
     * 显示当前使用的卡
     * @param activity
     */
    public static void showCurrentUnlockCard(Activity activity) {
        // Reads the current card from the sync manager singleton; when there is no current card,
        // nothing is shown.
        LockCardList cardList = SyncUnlockCardManager.getInstance().getLockCardList();
        LockCardList.Card card = cardList.getCurrentCard();
        if(card != null) {
            ArrayList<CardInfo> cardInfos = new ArrayList<>();
            CardInfo cardInfo = new CardInfo();
            // Builds a one-item list that carries only bgType 2 and the card's background id, then
            // opens it at position 0 with no unlock listener.
            cardInfo.setBgType(2);
            cardInfo.setId(card.getBackgroundId());
            cardInfos.add(cardInfo);
            showUnlockCardDialog(activity, cardInfos, 0);
        }
    }

    /**
     * 显示圈子统计
     * @param activity
     * @param communityId
     * @param status
     */
    public static void showCommunityStatistics(Activity activity, String communityId, CommunityStatisticsDialog.CommunityStatus status) {
        // Only the community id goes into the arguments; the status is set through a setter on the
        // instance.
        CommunityStatisticsDialog dialog = new CommunityStatisticsDialog();
        Bundle args = new Bundle();
        args.putString("IntentCommunityId", communityId);
        dialog.setArguments(args);
        dialog.setCommunityStatus(status);
        dialog.show(activity);
    }

    /**
     * 显示圈子隐私政策
     * @param activity
     * @param communityMasterId
     */
    public static void showCommunityPrivacy(Activity activity, String communityMasterId) {
        // The master id is the only argument.
        CommunityPrivacyDialog dialog = new CommunityPrivacyDialog();
        Bundle args = new Bundle();
        args.putString("IntentCommunityMasterId",communityMasterId);
        dialog.setArguments(args);
        dialog.show(activity);
    }

    /**
     * The page number and page type go in as ints without checks, and the dialog is returned so
     * the caller can hold it while input is pending.
     */
    public static ExcerptPageNumberDialog showExcerptPageNumber(Activity activity, int number, int originBookPageType, ExcerptPageNumberDialog.OnNumberInputCompleteListener listener) {
        Bundle args = new Bundle();
        args.putInt("IntentBookPage", number);
        args.putInt("IntentBookPageType", originBookPageType);
        ExcerptPageNumberDialog numberDialog = new ExcerptPageNumberDialog();
        numberDialog.setArguments(args);
        numberDialog.setOnNumberInputCompleteListener(listener);
        numberDialog.show(activity);
        return numberDialog;
    }

    /**
     * 显示美文二次发布弹框
     * @param activity
     * @param rePostExcerpt
     */
    public static ExcerptRePostDialog showExcerptRePost(Activity activity, Excerpt rePostExcerpt) {
        // Returns the shown dialog; no listener is attached here.
        Bundle args = new Bundle();
        args.putParcelable("IntentExcerpt", rePostExcerpt);
        ExcerptRePostDialog excerptRePostDialog = new ExcerptRePostDialog();
        excerptRePostDialog.setArguments(args);
        excerptRePostDialog.show(activity);
        return excerptRePostDialog;
    }

    /**
     * 显示Tips dialog
     */
    public static RewardTeamDialog showTipsDialog(Activity activity) {
        // Although named for tips, this creates, shows and returns a RewardTeamDialog with no
        // arguments.
        RewardTeamDialog tipsDialog = new RewardTeamDialog();
        tipsDialog.show(activity);
        return tipsDialog;
    }

    /**
     * No arguments or listener; the caller gets the instance back.
     */
    public static UnlockChatPictureDialog showUnlockChatPicture(Activity activity) {
        UnlockChatPictureDialog unlockPictureDialog = new UnlockChatPictureDialog();
        unlockPictureDialog.show(activity);
        return unlockPictureDialog;
    }

    /**
     * 显示统一ActionSheet 样式弹框
     * @param activity
     * @param listener
     * @param itemNames
     */
    public static void showActionSheet(Activity activity, BaseActionSheetDialog.OnActionSheetClickListener listener ,String... itemNames) {
        // Each name becomes one ItemInfo, in the order given. Zero names still show a sheet with
        // an empty list, because neither overload checks for an empty list.
        ArrayList<BaseActionSheetDialog.ItemInfo> itemInfoList = new ArrayList<>();
        for (String name : itemNames) {
            BaseActionSheetDialog.ItemInfo itemInfo = new BaseActionSheetDialog.ItemInfo(name);
            itemInfoList.add(itemInfo);
        }
        // Hands off to the list overload, which does the Bundle and show steps.
        showActionSheet(activity, listener, itemInfoList);
    }

    public static void showActionSheet(Activity activity, BaseActionSheetDialog.OnActionSheetClickListener listener, ArrayList<BaseActionSheetDialog.ItemInfo> itemInfoList) {
        // The list is stored as a parcelable ArrayList under "BundleItemList", and the click
        // listener is set on the instance.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("BundleItemList", itemInfoList);
        BaseActionSheetDialog actionSheetDialog = new BaseActionSheetDialog();
        actionSheetDialog.setArguments(bundle);
        actionSheetDialog.setOnActionSheetClickListener(listener);
        actionSheetDialog.show(activity);
    }

    /**
     * 显示打赏管理dialog
     * @param activity
     * @param communityId
     */
    public static void showRewardManagerDialog(Activity activity, String communityId) {
        // The reward management dialog receives only the community id.
        Bundle bundle = new Bundle();
        bundle.putString("BundleCommunityId", communityId);
        RewardDialog rewardDialog = new RewardDialog();
        rewardDialog.setArguments(bundle);
        rewardDialog.show(activity);
    }

    /**
     * 显示打赏成员dialog
     * @param activity
     * @param members
     * @param communityId
     */
    public static void showRewardMembersDialog(Activity activity, UserInfo members, String communityId) {
        // A single member's UserInfo is passed despite the plural parameter name, along with the
        // community id.
        Bundle bundle = new Bundle();
        bundle.putParcelable("BundleUser", members);
        bundle.putString("BundleCommunityId", communityId);
        RewardMembersDialog rewardMembersDialog = new RewardMembersDialog();
        rewardMembersDialog.setArguments(bundle);
        rewardMembersDialog.show(activity);
    }

    /**
     * 显示增加圈子成员上限dialog
     * @param activity
     */
    public static void showIncreaseCommunityMemberLimit(Activity activity) {
        // Shown with no arguments or listener.
        IncreaseMemberLimitDialog dialog = new IncreaseMemberLimitDialog();
        dialog.show(activity);
    }

    /**
     * The amount to consume travels as an int argument; the listener is set before the arguments,
     * and both are set before show.
     */
    public static void showConsumeTeldalio(Activity activity, int consume, ConsumeTeldalioDialog.OnClickListener listener) {
        Bundle args = new Bundle();
        args.putInt("BundleConsume", consume);
        ConsumeTeldalioDialog dialog = new ConsumeTeldalioDialog();
        dialog.setOnClickListener(listener);
        dialog.setArguments(args);
        dialog.show(activity);
    }

    /**
     * 余额不足重新充值
     * @param activity
     * @param listener
     */
    public static void showInsufficientBalance(Activity activity, InsufficientBalanceDialog.OnClickListener listener) {
        // No arguments; only the click listener is set.
        InsufficientBalanceDialog dialog = new InsufficientBalanceDialog();
        dialog.setOnClickListener(listener);
        dialog.show(activity);
    }

    /**
     * 文字超过限制弹出框
     * @param activity
     * @param listener
     */
    public static void showTextLengthOverstep(Activity activity, TextLengthOverstepDialog.Listener listener) {
        // No arguments; the listener is attached before show.
        TextLengthOverstepDialog dialog = new TextLengthOverstepDialog();
        dialog.setListener(listener);
        dialog.show(activity);
    }

    /**
     * 显示圈子阅读规则
     * @param activity
     * @param imgKey
     */
    public static void showCommunityReaderRules(Activity activity, int imgKey) {
        CommunityReadRulesDialog dialog = new CommunityReadRulesDialog();
        // The dark status bar and the image key are both set through setters before show, so
        // neither is stored in the arguments.
        dialog.setDarkStatusBar();
        dialog.setImageContent(imgKey);
        dialog.show(activity);
    }

    /**
     * 查看监测生图
     * @param activity
     * @param picturePath
     */
    public static void showDetectionPicture(Activity activity, String picturePath) {
        // The picture path is passed as a string argument with no null check.
        Bundle args = new Bundle();
        args.putString("BundlePicturePath", picturePath);
        DetectionPictureDialog dialog = new DetectionPictureDialog();
        dialog.setArguments(args);
        dialog.show(activity);
    }

    /**
     * 复制小助手
     * @param activity
     * @param content
     */
    public static void showCopyAssistant(Activity activity, String content) {
        // The text to copy goes in under "BundleCopyAssistantText".
        Bundle args = new Bundle();
        args.putString("BundleCopyAssistantText", content);
        CopyAssistantDialog dialog = new CopyAssistantDialog();
        dialog.setArguments(args);
        dialog.show(activity);
    }

    /**
     * 显示圈子的读书信息dialog
     * @param activity
     * @param readEntity
     */
    public static void showCommunityReadInfo(Activity activity, ReadEntity readEntity) {
        // The read entity is passed as a parcelable with no null check.
        Bundle args = new Bundle();
        args.putParcelable("BundleReadEntity", readEntity);
        CommunityReadInfoDialog dialog = new CommunityReadInfoDialog();
        dialog.setArguments(args);
        dialog.show(activity);
    }

    /**
     * 显示留言dialog
     * @param activity
     * @param type
     * @param listener
     */
    public static void showPostscript(Activity activity,String type, PostscriptDialog.OnSendListener listener) {
        // type is stored as "PostType"; the send listener is attached through
        // setOnSendJoinMessageListener.
        PostscriptDialog postscriptDialog = new PostscriptDialog();
        Bundle args = new Bundle();
        args.putString("PostType", type);
        postscriptDialog.setArguments(args);
        postscriptDialog.setOnSendJoinMessageListener(listener);
        postscriptDialog.show(activity);
    }

    public static void showUnlockCardDialog(Activity activity, CardInfo card) {
        // Wraps one card in a single-item list opened at position 0. A null card still makes a
        // one-item list, so it gets past the empty check below.
        ArrayList<CardInfo> cardInfoArray = new ArrayList<CardInfo>();
        cardInfoArray.add(card);
        showUnlockCardDialog(activity, cardInfoArray, 0);
    }

    public static void showUnlockCardDialog(Activity activity, ArrayList<CardInfo> cardInfoArray, int position) {
        // Passes a null unlock listener.
        showUnlockCardDialog(activity, cardInfoArray, position, null);
    }

    public static void showUnlockCardDialog(Activity activity, ArrayList<CardInfo> cardInfoArray, int position, UnlockCardDialog.OnUnlockListener listener) {
        // When Util.isEmpty reports the list empty, nothing is shown. position is not checked
        // against the list size.
        if(Util.isEmpty(cardInfoArray)) return;

        Bundle args = new Bundle();
        args.putParcelableArrayList("BundleCardInfoList", cardInfoArray);
        args.putInt("BundlePosition", position);
        UnlockCardDialog unlockCardDialog = new UnlockCardDialog();
        // disableRestore is called on the instance before show, together with the listener and the
        // arguments.
        unlockCardDialog.disableRestore();
        unlockCardDialog.setOnUnlockListener(listener);
        unlockCardDialog.setArguments(args);
        unlockCardDialog.show(activity);
    }

    public static void showExcerptMoreDialog(Activity activity,String bookName, boolean hasBuyed, boolean isFid, ExcerptMoreDialog.OnClickListener listener){
        // SINGLE_INFO_FOLW_MODE always passes hasBest as false.
        showExcerptMoreDialog(activity,ExcerptMoreDialog.SINGLE_INFO_FOLW_MODE, bookName, hasBuyed,false,  isFid, listener);
    }

    public static void showExcerptMoreDialog(Activity activity, String bookName, boolean hasBuyed, boolean hasBest,boolean isFid, ExcerptMoreDialog.OnClickListener listener){
        // COMMUNITY_MODE passes the caller's hasBest.
        showExcerptMoreDialog(activity,ExcerptMoreDialog.COMMUNITY_MODE, bookName,hasBuyed,hasBest, isFid,listener);
    }

    /**
     * showType goes into BundleShowMode. The two overloads above use SINGLE_INFO_FOLW_MODE and
     * COMMUNITY_MODE, and the state-based overload uses DOUBLE_INFO_FOLW_MODE.
     */
    public static void showExcerptMoreDialog(Activity activity, int showType, String bookName, boolean hasBuyed, boolean hasBest, boolean isFid, ExcerptMoreDialog.OnClickListener listener){
        Bundle args = new Bundle();
        // The book name is stored under the key "BundleUserId"; isFid is sent as "BundleIsRepost".
        args.putString("BundleUserId", bookName);
        args.putInt("BundleShowMode", showType);
        args.putBoolean("BundleIsBuy", hasBuyed);
        args.putBoolean("BundleIsBest", hasBest);
        args.putBoolean("BundleIsRepost", isFid);

        ExcerptMoreDialog dialog = new ExcerptMoreDialog();
        dialog.setArguments(args);
        dialog.setOnClickListener(listener);
        dialog.show(activity);
    }

    /**
     * DOUBLE_INFO_FOLW_MODE sends excerptState and leaves out BundleIsBest entirely, unlike the
     * other modes.
     */
    public static void showExcerptMoreDialog(Activity activity, int excerptState, boolean isBuy, boolean isFid,String bookId,ExcerptMoreDialog.OnClickListener listener){
        Bundle args = new Bundle();
        // Like the other overloads, this one puts its string, here bookId, under "BundleUserId".
        args.putString("BundleUserId", bookId);
        args.putInt("BundleShowMode", ExcerptMoreDialog.DOUBLE_INFO_FOLW_MODE);
        args.putInt("BundleExcerptState", excerptState);
        args.putBoolean("BundleIsBuy", isBuy);
        args.putBoolean("BundleIsRepost", isFid);

        ExcerptMoreDialog dialog = new ExcerptMoreDialog();
        dialog.setArguments(args);
        dialog.setOnClickListener(listener);
        dialog.show(activity);
    }
    public static void showGraphicMoreDialog(Activity activity,boolean isReadLeader,boolean canTop,String  copyContent, CommunityGraphicItemMoreDialog.OnClickListener listener){
        Bundle args = new Bundle();
        // copyContent goes under "BundleUserId" and isReadLeader under "BundleIsCommunityMaster".
        // The dialog reads these keys, not the parameter names.
        args.putString("BundleUserId", copyContent);
        args.putBoolean("BundleIsCommunityMaster", isReadLeader);
        args.putBoolean("BundleCanTop", canTop);
        CommunityGraphicItemMoreDialog dialog = new CommunityGraphicItemMoreDialog();
        dialog.setArguments(args);
        dialog.setOnClickListener(listener);
        dialog.show(activity);
    }

    public static void showExcerptShareTipsDialog(Activity activity,Excerpt excerpt){
        Bundle args = new Bundle();
        // The excerpt is the only argument.
        args.putParcelable("BundleExcerpt", excerpt);
        ExcerptShareTipsDialog shareTipsDialog = new ExcerptShareTipsDialog();
        shareTipsDialog.setArguments(args);
        shareTipsDialog.show(activity);
    }

    public static void showBuyIdentifyDialog(Activity activity, int remainingIdentifyNum) {
        Bundle args = new Bundle();
        // The remaining count is passed as an int under "RemainingIdentifyNum" without checks.
        args.putInt("RemainingIdentifyNum", remainingIdentifyNum);
        BuyIdentifyServiceDialog dialog = new BuyIdentifyServiceDialog();
        dialog.setArguments(args);
        dialog.show(activity);
    }

    public static void showWriteRecordDialog(Activity activity){
        // Shown with no arguments or listener.
        WriteRecordDialog dialog = new WriteRecordDialog();
        dialog.show(activity);
    }

}
