package com.torlaria.teldalio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.AboutActivity;
import com.torlaria.teldalio.activity.AccountBindActivity;
import com.torlaria.teldalio.activity.BestTagExcerptListActivity;
import com.torlaria.teldalio.activity.CharacterRecognitionActivity;
import com.torlaria.teldalio.activity.ChatActivity;
import com.torlaria.teldalio.activity.CommunityAddTagActivity;
import com.torlaria.teldalio.activity.CommunityContentActivity;
import com.torlaria.teldalio.activity.CommunityCreateActivity;
import com.torlaria.teldalio.activity.CommunityMemberListActivity;
import com.torlaria.teldalio.activity.CommunityReadingShowActivity;
import com.torlaria.teldalio.activity.CommunitySettingActivity;
import com.torlaria.teldalio.activity.CommunityWithTagListActivity;
import com.torlaria.teldalio.activity.ConsumeGuideActivity;
import com.torlaria.teldalio.activity.CustomerServiceActivity;
import com.torlaria.teldalio.activity.DiscoverExcerptListActivity;
import com.torlaria.teldalio.activity.DiscoverWebActivity;
import com.torlaria.teldalio.activity.EditUserInfoActivity;
import com.torlaria.teldalio.activity.ExcerptCommentActivity;
import com.torlaria.teldalio.activity.ExpenseCalendarActivity;
import com.torlaria.teldalio.activity.FansActivity;
import com.torlaria.teldalio.activity.FollowActivity;
import com.torlaria.teldalio.activity.GraphicCommentActivity;
import com.torlaria.teldalio.activity.GraphicLargeImageActivity;
import com.torlaria.teldalio.activity.GroupChatActivity;
import com.torlaria.teldalio.activity.HistoryDiscoverListActivity;
import com.torlaria.teldalio.activity.IdentifyActivity;
import com.torlaria.teldalio.activity.InviteActivity;
import com.torlaria.teldalio.activity.JoinCommunityActivity;
import com.torlaria.teldalio.activity.LeaderRemindMembersActivity;
import com.torlaria.teldalio.activity.LikeListActivity;
import com.torlaria.teldalio.activity.LinkedActivity;
import com.torlaria.teldalio.activity.LongArticleActivity;
import com.torlaria.teldalio.activity.LongArticleListActivity;
import com.torlaria.teldalio.activity.MainActivity;
import com.torlaria.teldalio.activity.MyAlbumActivity;
import com.torlaria.teldalio.activity.MyShieldActivity;
import com.torlaria.teldalio.activity.MyWalletActivity;
import com.torlaria.teldalio.activity.NetworkTestActivity;
import com.torlaria.teldalio.activity.PreviewPictureActivity;
import com.torlaria.teldalio.activity.PublishPostActivity;
import com.torlaria.teldalio.activity.PushOpenMessageActivity;
import com.torlaria.teldalio.activity.PushSettingActivity;
import com.torlaria.teldalio.activity.RePostListActivity;
import com.torlaria.teldalio.activity.ReadActivity;
import com.torlaria.teldalio.activity.ReadEventMembersActivity;
import com.torlaria.teldalio.activity.ReadMemberExcerptsActivity;
import com.torlaria.teldalio.activity.RewardRankingActivity;
import com.torlaria.teldalio.activity.ScanExcerptBookActivity;
import com.torlaria.teldalio.activity.ScanReadEventBookActivity;
import com.torlaria.teldalio.activity.SearchActivity;
import com.torlaria.teldalio.activity.SearchGuideActivity;
import com.torlaria.teldalio.activity.SettingActivity;
import com.torlaria.teldalio.activity.StartReadTogetherEventActivity;
import com.torlaria.teldalio.activity.TakeTextPictureActivity;
import com.torlaria.teldalio.activity.TeldaLioStoryActivity;
import com.torlaria.teldalio.activity.UserAgreementActivity;
import com.torlaria.teldalio.activity.UserBookClassificationActivity;
import com.torlaria.teldalio.activity.UserCommunityListActivity;
import com.torlaria.teldalio.activity.UserInfoActivity;
import com.torlaria.teldalio.activity.WebActivity;
import com.torlaria.teldalio.activity.WriteActivity;
import com.torlaria.teldalio.activity.fragment.UserBookClassificationFragment;
import com.torlaria.teldalio.adapter.ReadPagerAdapter;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.BookInfo;
import com.torlaria.teldalio.model.CommunityInfo;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.DiscoverPost;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.ExcerptFilterParameter;
import com.torlaria.teldalio.model.GraphicExcerpt;
import com.torlaria.teldalio.model.PayLoad;
import com.torlaria.teldalio.model.Picture;
import com.torlaria.teldalio.model.PictureNumber;
import com.torlaria.teldalio.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 打开各个页面, 带上页面读取的参数。新页面从右侧滑入(搜索输入页从底部), 与各页面finish的动画对应。
 */
public class ActivityUtil {

	public static boolean activityIsDestroyed(Activity activity) {
		return activity.isFinishing() || activity.isDestroyed();
	}

	private static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_right_in, R.anim.anim_out_none);
	}

	private static void startForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.activity_right_in, R.anim.anim_out_none);
	}

	private static void startGuideForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.anim_out_none);
	}

	/* ------------------------------------ 主页与设置 ------------------------------------ */

	/** 回到新的主页, 关闭其上的页面 */
	public static void showNewMain(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void showSetting(Activity activity) {
		start(activity, new Intent(activity, SettingActivity.class));
	}

	public static void showAbout(Activity activity) {
		start(activity, new Intent(activity, AboutActivity.class));
	}

	public static void showAccountBind(Activity activity) {
		start(activity, new Intent(activity, AccountBindActivity.class));
	}

	public static void showPushSetting(Activity activity) {
		start(activity, new Intent(activity, PushSettingActivity.class));
	}

	public static void showMyShield(Activity activity) {
		start(activity, new Intent(activity, MyShieldActivity.class));
	}

	public static void showNetworkTest(Activity activity) {
		start(activity, new Intent(activity, NetworkTestActivity.class));
	}

	public static void showUserAgreement(Activity activity) {
		start(activity, new Intent(activity, UserAgreementActivity.class));
	}

	public static void showTeldaLioStory(Activity activity, String longArticleId) {
		Intent intent = new Intent(activity, TeldaLioStoryActivity.class);
		intent.putExtra(LongArticleActivity.LONG_ARTICLE_ID, longArticleId);
		start(activity, intent);
	}

	public static void showInvite(Activity activity) {
		start(activity, new Intent(activity, InviteActivity.class));
	}

	public static void showWallet(Activity activity) {
		start(activity, new Intent(activity, MyWalletActivity.class));
	}

	public static void showExpenseCalendar(Activity activity) {
		start(activity, new Intent(activity, ExpenseCalendarActivity.class));
	}

	public static void showConsumeGuide(Activity activity, int requestCode) {
		startForResult(activity, new Intent(activity, ConsumeGuideActivity.class), requestCode);
	}

	public static void showIdentify(Activity activity, String userId) {
		Intent intent = new Intent(activity, IdentifyActivity.class);
		intent.putExtra(IdentifyActivity.INTENT_USER_ID, userId);
		start(activity, intent);
	}

	/** 消息列表(评论、通知等) */
	public static void showMessageForResult(Activity activity, int requestCode) {
		startForResult(activity, new Intent(activity, PushOpenMessageActivity.class), requestCode);
	}

	/* ------------------------------------ 网页 ------------------------------------ */

	public static void showWebPage(Activity activity, String url, String title) {
		showWebPage(activity, url, title, false);
	}

	/** @param cancelTitle 为true时标题随网页标题变化 */
	public static void showWebPage(Activity activity, String url, String title, boolean cancelTitle) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra(WebActivity.INTENT_URL, url);
		intent.putExtra(WebActivity.INTENT_TITLE, title);
		intent.putExtra(WebActivity.INTENT_TITLE_CANCLE, cancelTitle);
		start(activity, intent);
	}

	/** 下载类广告(apk)交给系统浏览器 */
	public static void showAdDetail(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		}
	}

	/* ------------------------------------ 用户 ------------------------------------ */

	public static void showUserInfo(Activity activity, String userId) {
		start(activity, userInfoIntent(activity, userId));
	}

	public static void showUserInfoForResult(Activity activity, String userId, int requestCode) {
		startForResult(activity, userInfoIntent(activity, userId), requestCode);
	}

	private static Intent userInfoIntent(Activity activity, String userId) {
		Intent intent = new Intent(activity, UserInfoActivity.class);
		intent.putExtra(UserInfoActivity.INTENT_USER_ID, userId);
		return intent;
	}

	/** 编辑自己的资料 */
	public static void showUserEditForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, EditUserInfoActivity.class);
		intent.putExtra(EditUserInfoActivity.INTENT_ACCOUNT, Util.getAccount());
		intent.putExtra(EditUserInfoActivity.INTENT_TYPE, EditUserInfoActivity.TYPE_EDIT);
		startForResult(activity, intent, requestCode);
	}

	public static void showFansForResult(Activity activity, String userId, int requestCode) {
		Intent intent = new Intent(activity, FansActivity.class);
		intent.putExtra(FansActivity.INTENT_USER_ID, userId);
		startForResult(activity, intent, requestCode);
	}

	public static void showFollowsForResult(Activity activity, String userId, int requestCode) {
		Intent intent = new Intent(activity, FollowActivity.class);
		intent.putExtra(FollowActivity.INTENT_USER_ID, userId);
		startForResult(activity, intent, requestCode);
	}

	/** 用户加入的社区 */
	public static void showCommunitysForResult(Activity activity, String userId, int requestCode) {
		Intent intent = new Intent(activity, UserCommunityListActivity.class);
		intent.putExtra(UserCommunityListActivity.INTENT_USER_ID, userId);
		startForResult(activity, intent, requestCode);
	}

	/** 用户在某本书(或分类)下的摘录 */
	public static void showExcerptFilterList(Activity activity, BookData bookData, ExcerptFilterParameter parameter) {
		Intent intent = new Intent(activity, UserBookClassificationActivity.class);
		intent.putExtra(UserBookClassificationActivity.INTENT_EXCERPT_FILTER_STATE, parameter.getFilterState());
		intent.putExtra(UserBookClassificationActivity.INTENT_BOOK_DATA, bookData);
		intent.putExtra(UserBookClassificationActivity.INTENT_EXCERPT_FILTER_PARAMETER, parameter);
		start(activity, intent);
	}

	/* ------------------------------------ 聊天 ------------------------------------ */

	public static void showChat(Activity activity, User user) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra(ChatActivity.INTENT_USER, user);
		start(activity, intent);
	}

	/** 点击推送打开的单聊 */
	public static void showChat(Activity activity, PayLoad payLoad) {
		User user = new User();
		user.setId(payLoad.getUserId());
		user.setUserName(payLoad.getUserName());
		user.setUserIcon(payLoad.getUserCover());
		user.setUserType(payLoad.getUserType());
		user.setGender(payLoad.getGender());
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra(ChatActivity.INTENT_USER, user);
		intent.putExtra(ChatActivity.INTENT_NOTIFICATION, true);
		start(activity, intent);
	}

	/** 平台客服, 用户为同步参数中的客服id */
	public static void showCustomerService(Activity activity) {
		User user = new User();
		user.setId(Util.getSyncParameter().getCustomerServiceId());
		user.setUserName(activity.getString(R.string.customer_service_name));
		user.setUserType(10);
		Intent intent = new Intent(activity, CustomerServiceActivity.class);
		intent.putExtra(ChatActivity.INTENT_USER, user);
		start(activity, intent);
	}

	public static void showGroupChat(Activity activity, CommunityItem community, String groupId) {
		start(activity, groupChatIntent(activity, community, groupId));
	}

	/** 点击推送打开的群聊 */
	public static void showGroupChat(Activity activity, PayLoad payLoad) {
		CommunityItem community = new CommunityItem();
		community.setId(payLoad.getCommunityId());
		community.setName(payLoad.getCommunityName());
		community.setCoverUrl(payLoad.getCommunityCover());
		Intent intent = groupChatIntent(activity, community, payLoad.getGroupId());
		intent.putExtra(GroupChatActivity.INTENT_NOTIFICATION, true);
		start(activity, intent);
	}

	public static void showCommunityGroupChatForResult(Activity activity, CommunityItem community, String groupId) {
		startForResult(activity, groupChatIntent(activity, community, groupId), GroupChatActivity.REQUEST_CODE);
	}

	private static Intent groupChatIntent(Activity activity, CommunityItem community, String groupId) {
		Intent intent = new Intent(activity, GroupChatActivity.class);
		intent.putExtra(GroupChatActivity.INTENT_COMMUNITY, community);
		intent.putExtra(GroupChatActivity.INTENT_GROUP_ID, groupId);
		return intent;
	}

	/* ------------------------------------ 图片 ------------------------------------ */

	public static void showSingleChooseMyAlbumForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, MyAlbumActivity.class);
		intent.putExtra(MyAlbumActivity.INTENT_MODE, MyAlbumActivity.MODE_SINGLED);
		startForResult(activity, intent, requestCode);
	}

	/** @param chosePhotoNum 已选的图片数, 最多共选9张 */
	public static void showMultiChooseMyAlbumForResult(Activity activity, int requestCode, int chosePhotoNum) {
		Intent intent = new Intent(activity, MyAlbumActivity.class);
		intent.putExtra(MyAlbumActivity.INTENT_MODE, MyAlbumActivity.MODE_MULTIPLE);
		intent.putExtra(MyAlbumActivity.INTENT_CHOSE_PHOTO_NUM, chosePhotoNum);
		startForResult(activity, intent, requestCode);
	}

	public static void showSingleChoosePreviewPictureForResult(Activity activity, List<Picture> pictures, int position, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(PreviewPictureActivity.BUNDLE_PICTURE_LIST, new ArrayList<>(pictures));
		bundle.putInt(PreviewPictureActivity.BUNDLE_PICTURE_POSITION, position);
		bundle.putInt(PreviewPictureActivity.BUNDLE_MODE, PreviewPictureActivity.MODE_SINGLED);
		showPreviewPicture(activity, bundle, requestCode);
	}

	public static void showMultiChoosePreviewPictureForResult(Activity activity, List<Picture> pictures, HashMap<String, PictureNumber> chooseMap,
															   int position, int maxSize, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(PreviewPictureActivity.BUNDLE_PICTURE_LIST, new ArrayList<>(pictures));
		bundle.putInt(PreviewPictureActivity.BUNDLE_PICTURE_POSITION, position);
		bundle.putInt(PreviewPictureActivity.BUNDLE_PICTURE_LIST_MAX_SIZE, maxSize);
		bundle.putInt(PreviewPictureActivity.BUNDLE_MODE, PreviewPictureActivity.MODE_MULTIPLE);
		bundle.putSerializable(PreviewPictureActivity.BUNDLE_PICTURE_CHOOSE_LIST, chooseMap);
		showPreviewPicture(activity, bundle, requestCode);
	}

	private static void showPreviewPicture(Activity activity, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, PreviewPictureActivity.class);
		intent.putExtra(PreviewPictureActivity.INTENT_BUNDLE, bundle);
		startForResult(activity, intent, requestCode);
	}

	/** 帖子大图 */
	public static void showGraphicFullImage(Activity activity, List<String> images, int position) {
		Intent intent = new Intent(activity, GraphicLargeImageActivity.class);
		intent.putStringArrayListExtra(GraphicLargeImageActivity.INTENT_IMAGE_LIST, new ArrayList<>(images));
		intent.putExtra(GraphicLargeImageActivity.INTENT_IMAGE_POSITION, position);
		start(activity, intent);
	}

	/* ------------------------------------ 写摘录 ------------------------------------ */

	public static void showWriteExcerpt(Activity activity, Excerpt excerpt) {
		start(activity, writeIntent(activity, excerpt, WriteActivity.NORMAL_MODE, WriteActivity.EDIT_CONTENT_CLICK_HEAD));
	}

	public static void showWriteOriginal(Activity activity, Excerpt excerpt) {
		start(activity, writeIntent(activity, excerpt, WriteActivity.ORIGINAL_MODE, WriteActivity.EDIT_CONTENT_CLICK_HEAD));
	}

	/**
	 * 回到(或打开)写摘录页
	 * @param contentMode WriteActivity.NORMAL_MODE 或 ORIGINAL_MODE
	 * @param editMode WriteActivity.EDIT_*
	 */
	public static void showWriteOfMode(Activity activity, Excerpt excerpt, int contentMode, int editMode) {
		Intent intent = writeIntent(activity, excerpt, contentMode, editMode);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		start(activity, intent);
	}

	/** 共读中拍照识别后写摘录, 书已确定 */
	public static void showWriteReading(Activity activity, Excerpt excerpt) {
		showWriteOfMode(activity, excerpt, WriteActivity.NORMAL_MODE, WriteActivity.EDIT_READ_TOGETHER);
	}

	public static void showeEditExcerpt(Activity activity, Excerpt excerpt) {
		start(activity, writeIntent(activity, excerpt, WriteActivity.NORMAL_MODE, WriteActivity.EDIT_MORE));
	}

	public static void showEditOriginal(Activity activity, Excerpt excerpt) {
		start(activity, writeIntent(activity, excerpt, WriteActivity.ORIGINAL_MODE, WriteActivity.EDIT_MORE));
	}

	/** 编辑草稿, 处理后的草稿由结果返回 */
	public static void showEditDrafts(Activity activity, Excerpt excerpt, int contentMode) {
		startForResult(activity, writeIntent(activity, excerpt, contentMode, WriteActivity.EDIT_DRAFTS),
				UserBookClassificationFragment.REQUEST_CODE_DRAFTS);
	}

	private static Intent writeIntent(Activity activity, Excerpt excerpt, int contentMode, int editMode) {
		Intent intent = new Intent(activity, WriteActivity.class);
		intent.putExtra(WriteActivity.INTENT_EXCERPT, excerpt);
		intent.putExtra(WriteActivity.INTENT_CONTENT_MODE, contentMode);
		intent.putExtra(WriteActivity.INTENT_EDIT_MODE, editMode);
		return intent;
	}

	public static void showScanExcerptBook(Activity activity, Excerpt excerpt) {
		Intent intent = new Intent(activity, ScanExcerptBookActivity.class);
		intent.putExtra("IntentExcerpt", excerpt);
		start(activity, intent);
	}

	public static void showTakeTextPicture(Activity activity) {
		startTakeTextPicture(activity, Excerpt.makeEmptyExcerpt());
	}

	/** 共读中拍照识别, 识别后的文字写入该共读的摘录 */
	public static void showTakeTextPictureOfReading(Activity activity, Excerpt excerpt) {
		startTakeTextPicture(activity, excerpt);
	}

	public static void showTakeTextPictureOfExcerptList(Activity activity, String excerptListId) {
		Excerpt excerpt = Excerpt.makeEmptyExcerpt();
		excerpt.setExcerptListId(excerptListId);
		startTakeTextPicture(activity, excerpt);
	}

	public static void showTakeBookPictureOfCommunity(Activity activity, String communityId) {
		Excerpt excerpt = Excerpt.makeEmptyExcerpt();
		excerpt.setCommunityId(communityId);
		startTakeTextPicture(activity, excerpt);
	}

	private static void startTakeTextPicture(Activity activity, Excerpt excerpt) {
		Intent intent = new Intent(activity, TakeTextPictureActivity.class);
		intent.putExtra(TakeTextPictureActivity.INTENT_EXCERPT, excerpt);
		start(activity, intent);
	}

	/** 继续拍照, 新识别的文字接在text后; 回到已打开的拍照页 */
	public static void showTakeTextPictureOfAppend(Activity activity, Excerpt excerpt, String text) {
		Intent intent = new Intent(activity, TakeTextPictureActivity.class);
		intent.putExtra(TakeTextPictureActivity.INTENT_EXCERPT, excerpt);
		intent.putExtra(TakeTextPictureActivity.INTENT_RECOGNITION_TEXT, text);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		start(activity, intent);
	}

	public static void showCharacterRecognition(Activity activity, String imagePath, Excerpt excerpt, String text, int requestCode) {
		startForResult(activity, recognitionIntent(activity, imagePath, excerpt, text, 0), requestCode);
	}

	public static void showCharacterRecognition(Activity activity, String imagePath, Excerpt excerpt, String text, int requestCode, int rotate) {
		startForResult(activity, recognitionIntent(activity, imagePath, excerpt, text, rotate), requestCode);
	}

	/** 恢复上次未完成的识别 */
	public static void showCharacterRecognition(Activity activity, String imagePath, Excerpt excerpt, String text, int rotate, boolean fromCache) {
		Intent intent = recognitionIntent(activity, imagePath, excerpt, text, rotate);
		intent.putExtra(CharacterRecognitionActivity.INTENT_RECOGNITION_INFO_CACHE, fromCache);
		start(activity, intent);
	}

	private static Intent recognitionIntent(Activity activity, String imagePath, Excerpt excerpt, String text, int rotate) {
		Intent intent = new Intent(activity, CharacterRecognitionActivity.class);
		intent.putExtra(CharacterRecognitionActivity.INTENT_IMAGE_PATH, imagePath);
		intent.putExtra(CharacterRecognitionActivity.INTENT_EXCERPT, excerpt);
		intent.putExtra(CharacterRecognitionActivity.INTENT_RECOGNITION_TEXT, text);
		intent.putExtra(CharacterRecognitionActivity.INTENT_BITMAP_ROTATE_ANGLE, rotate);
		return intent;
	}

	/* ------------------------------------ 摘录 ------------------------------------ */

	public static void showExcerptComment(Activity activity, Excerpt excerpt, boolean isOpenExcerpt) {
		Intent intent = new Intent(activity, ExcerptCommentActivity.class);
		intent.putExtra(ExcerptCommentActivity.INTENT_EXCERPT, excerpt);
		intent.putExtra(ExcerptCommentActivity.INTENT_EXCERPT_ID, excerpt.getId());
		intent.putExtra(ExcerptCommentActivity.INTENT_IS_OPEN_EXCERPT, isOpenExcerpt);
		start(activity, intent);
	}

	public static void showExcerptComment(Activity activity, String excerptId, boolean isOpenExcerpt) {
		Intent intent = new Intent(activity, ExcerptCommentActivity.class);
		intent.putExtra(ExcerptCommentActivity.INTENT_EXCERPT_ID, excerptId);
		intent.putExtra(ExcerptCommentActivity.INTENT_IS_OPEN_EXCERPT, isOpenExcerpt);
		start(activity, intent);
	}

	public static void showExcerptLikeList(Activity activity, String excerptId) {
		start(activity, excerptLikeIntent(activity, excerptId));
	}

	public static void showLikeListForResult(Activity activity, String excerptId, int requestCode) {
		startForResult(activity, excerptLikeIntent(activity, excerptId), requestCode);
	}

	private static Intent excerptLikeIntent(Activity activity, String excerptId) {
		Intent intent = new Intent(activity, LikeListActivity.class);
		intent.putExtra(LikeListActivity.INTENT_TYPE, LikeListActivity.TYPE_EXCERPT);
		intent.putExtra(LikeListActivity.INTENT_EXCERPT_ID, excerptId);
		return intent;
	}

	public static void showGraphicLikeList(Activity activity, String graphicId) {
		Intent intent = new Intent(activity, LikeListActivity.class);
		intent.putExtra(LikeListActivity.INTENT_TYPE, LikeListActivity.TYPE_GRAPHIC);
		intent.putExtra(LikeListActivity.INTENT_GRAPHIC_ID, graphicId);
		start(activity, intent);
	}

	public static void showRePostList(Activity activity, String excerptId) {
		Intent intent = new Intent(activity, RePostListActivity.class);
		intent.putExtra(RePostListActivity.INTENT_EXCERPT_ID, excerptId);
		start(activity, intent);
	}

	/** 关联的摘录、人和社区 */
	public static void showLinked(Activity activity, String excerptId) {
		Intent intent = new Intent(activity, LinkedActivity.class);
		intent.putExtra(LinkedActivity.INTENT_EXCERPT_ID, excerptId);
		start(activity, intent);
	}

	public static void showBestTagExcerptList(Activity activity, String tagId, String tagName) {
		Intent intent = new Intent(activity, BestTagExcerptListActivity.class);
		intent.putExtra(BestTagExcerptListActivity.INTENT_TAG_ID, tagId);
		intent.putExtra(BestTagExcerptListActivity.INTENT_TAG_NAME, tagName);
		start(activity, intent);
	}

	/* ------------------------------------ 发现 ------------------------------------ */

	/** 按发现内容的类型打开长文、摘录锦囊、用户、社区或网页 */
	public static void showDiscoverBlock(Activity activity, DiscoverPost post) {
		switch (post.getDiscoverType()) {
			case DiscoverPost.TYPE_LONG:
				showLongArticle(activity, post.getLongArticleId());
				break;
			case DiscoverPost.TYPE_EXCERPT_LIST: {
				Intent intent = new Intent(activity, DiscoverExcerptListActivity.class);
				intent.putExtra(DiscoverExcerptListActivity.INTENT_EXCERPT_LIST_ID, post.getExcerptListId());
				intent.putExtra(DiscoverExcerptListActivity.INTENT_COVER, post.getCoverUrl());
				intent.putExtra(DiscoverExcerptListActivity.INTENT_TITLE, post.getTitle());
				start(activity, intent);
				break;
			}
			case DiscoverPost.TYPE_USER:
				showUserInfo(activity, post.getUserId());
				break;
			case DiscoverPost.TYPE_COMMUNITY: {
				CommunityItem community = new CommunityItem();
				community.setId(post.getCommunityId());
				community.setName(post.getTitle());
				community.setCoverUrl(post.getCoverUrl());
				community.setCommunityType(post.getCommunityType());
				showCommunityContent(activity, community);
				break;
			}
			case DiscoverPost.TYPE_WEB: {
				Intent intent = new Intent(activity, DiscoverWebActivity.class);
				intent.putExtra(DiscoverWebActivity.INTENT_URL, post.getLinkUrl());
				intent.putExtra(DiscoverWebActivity.INTENT_TITLE, post.getTitle());
				intent.putExtra(DiscoverWebActivity.INTENT_COVER_URL, post.getCoverUrl());
				start(activity, intent);
				break;
			}
		}
	}

	public static void showHistoryDiscoverList(Activity activity, String blockId, int discoverType, String title) {
		Intent intent = new Intent(activity, HistoryDiscoverListActivity.class);
		intent.putExtra(HistoryDiscoverListActivity.INTENT_BLOCK_ID, blockId);
		intent.putExtra(HistoryDiscoverListActivity.INTENT_DISCOVER_TYPE, discoverType);
		intent.putExtra(HistoryDiscoverListActivity.INTENT_TITLE, title);
		start(activity, intent);
	}

	public static void showLongArticle(Activity activity, String longArticleId) {
		Intent intent = new Intent(activity, LongArticleActivity.class);
		intent.putExtra(LongArticleActivity.LONG_ARTICLE_ID, longArticleId);
		start(activity, intent);
	}

	public static void showLongArticleList(Activity activity) {
		start(activity, new Intent(activity, LongArticleListActivity.class));
	}

	/* ------------------------------------ 搜索 ------------------------------------ */

	public static void showSearchAllForResult(Activity activity, String content) {
		startForResult(activity, searchIntent(activity, SearchActivity.SEARCH_ALL, content), SearchActivity.SEARCH_ALL);
	}

	/** 搜索书籍输入页 */
	public static void showSearchBookForResult(Activity activity, int requestCode) {
		startGuideForResult(activity, searchGuideIntent(activity, SearchActivity.SEARCH_BOOK), requestCode);
	}

	/** 书籍搜索结果 */
	public static void showSearchBookForResult(Activity activity, int requestCode, String content) {
		startForResult(activity, searchIntent(activity, SearchActivity.SEARCH_BOOK, content), requestCode);
	}

	public static void showSearchCustomBook(Activity activity, int requestCode) {
		startGuideForResult(activity, searchGuideIntent(activity, SearchActivity.SEARCH_CUSTOM_BOOK), requestCode);
	}

	public static void showSearchCustomBook(Activity activity, int requestCode, String content) {
		startForResult(activity, searchIntent(activity, SearchActivity.SEARCH_CUSTOM_BOOK, content), requestCode);
	}

	public static void showSearchSendAllExcerptResult(Activity activity, int requestCode) {
		startGuideForResult(activity, searchGuideIntent(activity, SearchActivity.SEARCH_SEND_ALL_EXCERPT), requestCode);
	}

	public static void showSearchSendAllExcerptResult(Activity activity, int requestCode, String content) {
		startForResult(activity, searchIntent(activity, SearchActivity.SEARCH_SEND_ALL_EXCERPT, content), requestCode);
	}

	public static void showSearchSendMyExcerptResult(Activity activity, int requestCode) {
		startGuideForResult(activity, searchGuideIntent(activity, SearchActivity.SEARCH_SEND_MY_EXCERPT), requestCode);
	}

	public static void showSearchSendMyExcerptResult(Activity activity, int requestCode, String content) {
		startForResult(activity, searchIntent(activity, SearchActivity.SEARCH_SEND_MY_EXCERPT, content), requestCode);
	}

	/** 共读选书输入页 */
	public static void showSearchReadEventBook(Activity activity, CommunityItem community, int readMode) {
		Intent intent = searchGuideIntent(activity, SearchActivity.SEARCH_READ_EVENT_BOOK);
		intent.putExtra(SearchGuideActivity.INTENT_COMMUNITY_ITEM, community);
		intent.putExtra(SearchGuideActivity.INTENT_COMMUNITY_READ_MODE, readMode);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.anim_out_none);
	}

	public static void showSearchReadEventBook(Activity activity, CommunityItem community, int readMode, String content) {
		Intent intent = searchIntent(activity, SearchActivity.SEARCH_READ_EVENT_BOOK, content);
		intent.putExtra(SearchActivity.INTENT_COMMUNITY_ITEM, community);
		intent.putExtra(SearchActivity.INTENT_COMMUNITY_READ_MODE, readMode);
		start(activity, intent);
	}

	public static void showSearchCommunity(Activity activity, String content) {
		start(activity, searchIntent(activity, SearchActivity.SEARCH_COMMUNITY, content));
	}

	/** 在某用户的摘录中搜索 */
	public static void showSearchUserExcerptFragment(Activity activity, String content, String userName) {
		Intent intent = searchIntent(activity, SearchActivity.SEARCH_USER_INFO_EXCERPT, content);
		intent.putExtra(SearchActivity.INTENT_USER_NAME, userName);
		start(activity, intent);
	}

	private static Intent searchIntent(Activity activity, int mode, String content) {
		Intent intent = new Intent(activity, SearchActivity.class);
		intent.putExtra(SearchActivity.INTENT_START_MODE, mode);
		intent.putExtra(SearchActivity.INTENT_SEARCH_CONTENT, content);
		return intent;
	}

	private static Intent searchGuideIntent(Activity activity, int mode) {
		Intent intent = new Intent(activity, SearchGuideActivity.class);
		intent.putExtra(SearchGuideActivity.INTENT_START_MODE, mode);
		return intent;
	}

	/* ------------------------------------ 社区 ------------------------------------ */

	public static void showCommunityContent(Activity activity, CommunityItem community) {
		Intent intent = new Intent(activity, CommunityContentActivity.class);
		intent.putExtra(CommunityContentActivity.INTENT_COMMUNITY_ITEM, community);
		start(activity, intent);
	}

	public static void showCommunityContent(Activity activity, String communityId) {
		CommunityItem community = new CommunityItem();
		community.setId(communityId);
		community.setName("");
		showCommunityContent(activity, community);
	}

	/** 新建社区完成后打开 */
	public static void showCommunityContentForCreate(Activity activity, CommunityItem community) {
		Intent intent = new Intent(activity, CommunityContentActivity.class);
		intent.putExtra(CommunityContentActivity.INTENT_COMMUNITY_ITEM, community);
		intent.putExtra(CommunityContentActivity.INTENT_IS_FOR_CREATE, true);
		start(activity, intent);
	}

	/** 打开社区并展示推荐的共读 */
	public static void showSearchRecommentCommunityContent(Activity activity, String communityId, String readId) {
		CommunityItem community = new CommunityItem();
		community.setId(communityId);
		community.setName("");
		Intent intent = new Intent(activity, CommunityContentActivity.class);
		intent.putExtra(CommunityContentActivity.INTENT_COMMUNITY_ITEM, community);
		intent.putExtra(CommunityContentActivity.INTENT_SHOW_READ_ID, readId);
		start(activity, intent);
	}

	public static void showCommunityCreate(Activity activity) {
		Intent intent = new Intent(activity, CommunityCreateActivity.class);
		intent.putExtra(CommunityCreateActivity.INTENT_TYPE, 0);
		intent.putExtra(CommunityCreateActivity.INTENT_COMMUNITY_ITEM, new CommunityItem());
		start(activity, intent);
	}

	public static void showCommunityEdit(Activity activity, CommunityItem community, int syncMemberExcerpt, int syncMyExcerpt) {
		Intent intent = new Intent(activity, CommunityCreateActivity.class);
		intent.putExtra(CommunityCreateActivity.INTENT_TYPE, 1);
		intent.putExtra(CommunityCreateActivity.INTENT_COMMUNITY_ITEM, community);
		intent.putExtra(CommunityCreateActivity.INTENT_SYNC_MEMBER, syncMemberExcerpt);
		intent.putExtra(CommunityCreateActivity.INTENT_SYNC_MY, syncMyExcerpt);
		start(activity, intent);
	}

	public static void showCommunityAddTagForResult(Activity activity, CommunityAddTagActivity.CommunityAddTagParameter parameter) {
		Intent intent = new Intent(activity, CommunityAddTagActivity.class);
		intent.putExtra(CommunityAddTagActivity.INTENT_PARAMETER, parameter);
		startForResult(activity, intent, CommunityAddTagActivity.REQUEST_CODE);
	}

	public static void showCommunitySettingForResult(Activity activity, CommunityItem community, CommunityInfo info) {
		Intent intent = new Intent(activity, CommunitySettingActivity.class);
		intent.putExtra(CommunitySettingActivity.INTENT_COMMUNITY_ITEM, community);
		intent.putExtra(CommunitySettingActivity.INTENT_COMMUNITY_INFO, info);
		startForResult(activity, intent, CommunitySettingActivity.REQUEST_CODE);
	}

	public static void showCommunityMember(Activity activity, String communityId, String leaderId) {
		Intent intent = new Intent(activity, CommunityMemberListActivity.class);
		intent.putExtra(CommunityMemberListActivity.INTENT_COMMUNITY_ID, communityId);
		intent.putExtra(CommunityMemberListActivity.INTENT_LEADER_ID, leaderId);
		start(activity, intent);
	}

	/** @param readType 共读类型前缀, 如"leadgoing_"领读中, "going_"共读中 */
	public static void showCommunityReadList(Activity activity, String readType, CommunityItem community, CommunityInfo info) {
		Intent intent = new Intent(activity, CommunityReadingShowActivity.class);
		intent.putExtra(CommunityReadingShowActivity.INTENT_READ_TYPE, readType);
		intent.putExtra(CommunityReadingShowActivity.INTENT_COMMUNITY_ITEM, community);
		intent.putExtra(CommunityReadingShowActivity.INTENT_COMMUNITY_INFO, info);
		start(activity, intent);
	}

	public static void showCommunityTagList(Activity activity, String tagName) {
		Intent intent = new Intent(activity, CommunityWithTagListActivity.class);
		intent.putExtra(CommunityWithTagListActivity.INTENT_COMMUNITY_TAG_NAME, tagName);
		start(activity, intent);
	}

	public static void showJoinCommunity(Activity activity) {
		start(activity, new Intent(activity, JoinCommunityActivity.class));
	}

	public static void showPublishPost(Activity activity, CommunityItem community) {
		Intent intent = new Intent(activity, PublishPostActivity.class);
		intent.putExtra(PublishPostActivity.INTENT_COMMUNITY, community);
		start(activity, intent);
	}

	/** 帖子评论, 传帖子或帖子id */
	public static void showCommunityComment(Activity activity, GraphicExcerpt graphicExcerpt, String graphicExcerptId) {
		Intent intent = new Intent(activity, GraphicCommentActivity.class);
		intent.putExtra(GraphicCommentActivity.INTENT_GRAPHIC_EXCERPT, graphicExcerpt);
		intent.putExtra(GraphicCommentActivity.INTENT_GRAPHIC_EXCERPT_ID, graphicExcerptId);
		start(activity, intent);
	}

	public static void showRewardRanking(Activity activity, String communityId) {
		Intent intent = new Intent(activity, RewardRankingActivity.class);
		intent.putExtra(RewardRankingActivity.INTENT_COMMUNITY_ID, communityId);
		start(activity, intent);
	}

	/* ------------------------------------ 共读 ------------------------------------ */

	/** 扫码选共读的书, readMode见StartReadTogetherEventActivity.MODE_* */
	public static void showScanReadEventBook(Activity activity, CommunityItem community, int readMode) {
		Intent intent = new Intent(activity, ScanReadEventBookActivity.class);
		intent.putExtra(ScanReadEventBookActivity.INTENT_COMMUNITY_ITEM, community);
		intent.putExtra(ScanReadEventBookActivity.INTENT_COMMUNITY_READ_MODE, readMode);
		start(activity, intent);
	}

	public static void showStartReadTogetherEvent(Activity activity, BookInfo bookInfo, CommunityItem community, int readMode) {
		Intent intent = new Intent(activity, StartReadTogetherEventActivity.class);
		intent.putExtra(StartReadTogetherEventActivity.INTENT_BOOK_INFO, bookInfo);
		intent.putExtra(StartReadTogetherEventActivity.INTENT_COMMUNITY_ITEM, community);
		intent.putExtra(StartReadTogetherEventActivity.INTENT_MODE, readMode);
		start(activity, intent);
	}

	public static void showReadTogetherInfo(Activity activity, String readEventId, String communityId, String communityName) {
		showReadTogetherExcerpts(activity, readEventId, communityId, communityName, ReadPagerAdapter.Pages.INFO.ordinal());
	}

	/** @param page 共读页打开的分页, ReadPagerAdapter.Pages的序号 */
	public static void showReadTogetherExcerpts(Activity activity, String readEventId, String communityId, String communityName, int page) {
		Intent intent = new Intent(activity, ReadActivity.class);
		intent.putExtra(ReadActivity.INTENT_READ_EVENT_ID, readEventId);
		intent.putExtra(ReadActivity.INTENT_COMMUNITY_ID, communityId);
		intent.putExtra(ReadActivity.INTENT_COMMUNITY_NAME, communityName);
		intent.putExtra(ReadActivity.INTENT_SWITCH_ID, page);
		start(activity, intent);
	}

	public static void showReadEventMembers(Activity activity, String readActivityId) {
		Intent intent = new Intent(activity, ReadEventMembersActivity.class);
		intent.putExtra(ReadEventMembersActivity.INTENT_READ_ACTIVITY_ID, readActivityId);
		start(activity, intent);
	}

	public static void showReadMemberExcerpts(Activity activity, String readId, String userId, String userName) {
		Intent intent = new Intent(activity, ReadMemberExcerptsActivity.class);
		intent.putExtra(ReadMemberExcerptsActivity.INTENT_READ_ID, readId);
		intent.putExtra(ReadMemberExcerptsActivity.INTENT_USER_ID, userId);
		intent.putExtra(ReadMemberExcerptsActivity.INTENT_USER_NAME, userName);
		start(activity, intent);
	}

	/** 领读提醒: 未读完的成员 */
	public static void showLeaderReadMembers(Activity activity, String activityTipId) {
		Intent intent = new Intent(activity, LeaderRemindMembersActivity.class);
		intent.putExtra(LeaderRemindMembersActivity.INTENT_ACTIVITY_TIP_ID, activityTipId);
		start(activity, intent);
	}
}
