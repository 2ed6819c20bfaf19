/*
 * Creates or edits a community through a form screen. onCreate calls initContentView, which calls
 * setCommunityInfo to load the CommunityItem from saved state or the intent, fill the form and set
 * the join-type and ticket views. Clicks on the join-type radio buttons and the ticket buttons
 * write a community type and carrot count into the shared mCommunity. The photo button leads to
 * the camera or the album, then to a crop; onActivityResult shows the crop, records its path in
 * mUploadImgPath and rewrites it as a JPEG on a background executor. Next checks that the name is
 * not empty, sends a check request with the form disabled, and on state code 0 opens the tag
 * screen; when that screen returns RESULT_OK this activity finishes.
 */
package com.torlaria.teldalio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.message.CheckCommunityMessage;
import com.torlaria.teldalio.model.result.StateResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.LengthFilter;
import com.torlaria.teldalio.util.PermissionUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.UriUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LinearPopWindow;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 创建修改讨论小组.
 */
public class CommunityCreateActivity extends BaseSwipeBackActivity {
	
	private static final String TAG = "COMMUNITY_CREATE";

	// ############### view
	@Bind(R.id.community_back)
	protected ImageView 				mIvBack;
	@Bind(R.id.tv_community_next)
	protected TextView 					mTvComplete;
	@Bind(R.id.iv_community_photo)
	protected ImageView 				mIvPhoto;
	@Bind(R.id.ed_community_radish_hole_name)
	protected EditText 					mEtRadishHoleName;
	@Bind(R.id.edit_community_radish_hole_introduction)
	protected EditText 					mEtRadishHoleIntroduction;
	@Bind(R.id.slv_container)
	protected View 						slvContainer;
	@Bind(R.id.edit_progress)
	protected LoadProgressBar 			mProgressBar;
	
	/** 加入方式的单选按钮 */
	@Bind(R.id.community_create_radiobt_container)
	protected View 						mRadioBtnContainer;
	/** 自由加入的单选按钮 */
	@Bind(R.id.community_create_radiobt_directly)
	protected RadioButton 				mDirectlyBtn;
	/** 申请加入的单选按钮 */
	@Bind(R.id.community_create_radiobt_applyfor)
	protected RadioButton 				mApplyForBtn;
	/** 邀请加入的单选按钮 */
	@Bind(R.id.community_create_radiobt_invitation)
	protected RadioButton 				mInvitationBtn;
	/** 加入方式说明 */
	@Bind(R.id.community_create_style_tips)
	protected TextView 					mStyleTips;
	/** 活动标题 */
	@Bind(R.id.message_list_title)
	protected TextView 					mTitle;
	/** 门票金额设置区域 */
	@Bind(R.id.community_create_tickets_container)
	protected ViewGroup 				mTicketsContainer;
	/** 身份认证入口 */
	@Bind(R.id.community_create_attest)
	protected View 						mAttest;
	/** 身份认证说明 */
	@Bind(R.id.community_create_attest_about)
	protected View 						mAttestAbout;
	/** 门票金额设置组 */
	@Bind(R.id.community_create_tickets_choice_group)
	protected ViewGroup 				mTicketsChoiceGroup;
	/** 免费进入门票按钮 */
	@Bind(R.id.community_create_tickets_free)
	protected View 						mBtnTicketsFree;
	/** 1小萝卜门票按钮 */
	@Bind(R.id.community_create_tickets_one)
	protected View 						mBtnTicketsOne;
	/** 3小萝卜门票按钮 */
	@Bind(R.id.community_create_tickets_three)
	protected View 						mBtnTicketsThree;
	/** 10小萝卜门票按钮 */
	@Bind(R.id.community_create_tickets_ten)
	protected View 						mBtnTicketsTen;
	/** 30小萝卜门票按钮 */
	@Bind(R.id.community_create_tickets_thirty)
	protected View 						mBtnTicketsThirty;
	/** 100小萝卜门票按钮 */
	@Bind(R.id.community_create_tickets_hundred)
	protected View 						mBtnTicketsHundred;
	
	/**
	 * Created in initContentView and fed every touch on slvContainer, so that taps and scrolls on
	 * the blank area hide the keyboard.
	 */
	private GestureDetector 			mGestureDetector;
	/**
	 * Int extra read in setCommunityInfo on every start, restored or not; when it is absent the
	 * screen runs in create mode.
	 */
	public static final String 			INTENT_TYPE 			= "IntentType";
	/**
	 * Parcelable CommunityItem read on a fresh start; setCommunityInfo uses it right away, so
	 * callers must put it in the intent.
	 */
	public static final String			INTENT_COMMUNITY_ITEM	= "IntentCommunity";
	/**
	 * This and INTENT_SYNC_MY are read as ints, defaulting to 0, and handed unchanged to the tag
	 * screen's parameter.
	 */
	public static final String 			INTENT_SYNC_MEMBER		= "IntentSyncMember";
	public static final String 			INTENT_SYNC_MY			= "IntentSyncMy";

	/**
	 * The SAVE_ keys below are written in onSaveInstanceState and read back in
	 * setCommunityInfo.
	 */
	private static final String SAVE_COMMUNITY = "community";
	
	private static final String SAVE_IMAGE_TEMP_PATH = "SdcardTempFile";
	private static final String SAVE_TEMP_IMAGE_URI = "SaveTempImageUri";
	private static final String SAVE_TEMP_IMG_FILE = "SaveTempImgFile";
	/**
	 * Camera output URI returned by Util.startCamera; the camera result later uses it as the crop
	 * source, which is why it is saved across recreation.
	 */
	private Uri 						mPictureTempOutputUri;

	/**
	 * Crop destination file from Util.getImageFile; the crop result falls back to it when the
	 * result carries no usable URI or path.
	 */
	private File 						mTempImgFile;
	/**
	 * Absolute path of the local cropped JPEG, null until a crop succeeds; when it is set, a
	 * restored page shows that file instead of the cover URL, and it is passed on to the tag
	 * screen.
	 */
	private String 						mUploadImgPath;				//上传
	private CommunityItem 				mCommunity;

	private String 						mRadishHoleName;
	private String 						mRadishHoleIntroduction;
	/**
	 * Compared against CommunityAddTagActivity.TYPE_CREATE and TYPE_EDIT.
	 */
	private int 						mType; 							// 标识是新建还是修改：0 新建，1 修改

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_create);
		
		initContentView(savedInstanceState);
		
	}
	
	@Override
	protected String statisticPageName() {
		// Any mType other than TYPE_CREATE is reported as an edit page.
		return mType == CommunityAddTagActivity.TYPE_CREATE ? "CreateCommunity" : "EditCommunity";
	}
	

	@OnClick({R.id.community_back, R.id.tv_community_next, R.id.slv_container, R.id.iv_community_photo,
		R.id.community_create_radiobt_directly, R.id.community_create_radiobt_applyfor, R.id.community_create_radiobt_invitation,
		R.id.community_create_attest})
	@Override
	public void onClick(View v) {
		// A single handler serves every id in the @OnClick list above; ids outside the switch do
		// nothing.
		switch (v.getId()) {
			case R.id.community_back:
				finish();
				break;
			case R.id.tv_community_next:
				createComplete();
				break;
			case R.id.slv_container:
				// A tap on the form background only hides the soft keyboard.
				Util.hideSoftInput(this, v);
				break;
			case R.id.iv_community_photo:
				//选择照片
				restrictClick(v);
				// The order of the list matters: the popup maps the first entry to actionFirst,
				// which starts the camera, and the second to actionSecond, which opens the album.
				List<String> strs = new ArrayList<String>();
				strs.add(getString(R.string.dialog_call_camera));
				strs.add(getString(R.string.dialog_call_album));
				// The listener is set after the popup is built; with only two entries, actionThird
				// has nothing to do.
				LinearPopWindow popWindow = new LinearPopWindow(this, strs, getString(R.string.dialog_picture_choose_title));
				popWindow.setPopListener(mPictureChooseListener);
				break;
			case R.id.community_create_radiobt_directly:
				//自由加入
				mStyleTips.setText(R.string.community_create_directly_style_tips);
				// Free joining forces the ticket to free and removes the ticket area with GONE, so
				// a price chosen earlier is dropped, not just hidden.
				mCommunity.setCommunityType(COMMUNITY_TYPE_DIRECTLY);
				mCommunity.setCarrot(TICKETS_FREE);
				mTicketsContainer.setVisibility(View.GONE);
				break;
			case R.id.community_create_radiobt_applyfor:
				//申请加入
				mStyleTips.setText(R.string.community_create_applyfor_style_tips);
				// Apply and invitation modes keep the current carrot value; showTicketsChoiceGroup
				// then reselects the button matching it.
				mCommunity.setCommunityType(COMMUNITY_TYPE_APPLY_FOR_DEFAULT);
				showTicketsChoiceGroup();
				break;
			case R.id.community_create_radiobt_invitation:
				//邀请加入
				mStyleTips.setText(R.string.community_create_invitation_style_tips);
				mCommunity.setCommunityType(COMMUNITY_TYPE_INVITATION);
				showTicketsChoiceGroup();
				break;
			case R.id.community_create_attest:
				//进入身份认证页面
				ActivityUtil.showIdentify(getActivity(), Util.getLoginUserId());
				break;
		}
	}
	
	// 设置门票数量
	private static final int TICKETS_FREE = 0;
	private static final int TICKETS_ONE_CARROT = 1;
	private static final int TICKETS_THREE_CARROT = 3;
	private static final int TICKETS_TEN_CARROT = 10;
	private static final int TICKETS_THIRTY_CARROT = 30;
	private static final int TICKETS_HUNDRED_CARROT = 100;
	
	// 门票金额设置组显隐控制
	private void showTicketsChoiceGroup() {
		// Accredited users see the price buttons; everyone else sees the verification entry and
		// its explanation. In both cases the carrot value then selects one button; for example,
		// carrot 10 selects only mBtnTicketsTen, and a value outside the six constants leaves
		// every button unselected.
		mTicketsContainer.setVisibility(View.VISIBLE);
		if(Util.isLoginUserAccreditation(this)) { // 认证用户
			mTicketsChoiceGroup.setVisibility(View.VISIBLE);
		}else { // 非认证，未登录用户
			mAttest.setVisibility(View.VISIBLE);
			mAttestAbout.setVisibility(View.VISIBLE);
		}
		
		clearTicketsSelect();
		switch (mCommunity.getCarrot()) {
		  case TICKETS_FREE :
			  mBtnTicketsFree.setSelected(true);
			break;
		  case TICKETS_ONE_CARROT :
			  mBtnTicketsOne.setSelected(true);
			break;
		  case TICKETS_THREE_CARROT :
			  mBtnTicketsThree.setSelected(true);
			break;
		  case TICKETS_TEN_CARROT :
			  mBtnTicketsTen.setSelected(true);
			break;
		  case TICKETS_THIRTY_CARROT :
			  mBtnTicketsThirty.setSelected(true);
			break;
		  case TICKETS_HUNDRED_CARROT :
			  mBtnTicketsHundred.setSelected(true);
			break;
		}
	}
	
	/**
	 * INVISIBLE keeps the container's space in the layout, unlike the GONE set when free joining
	 * is clicked.
	 */
	public void hideTicketsChoiceGroup() {
		mTicketsContainer.setVisibility(View.INVISIBLE);
	}
	
	// 门票金额选择
	@OnClick({R.id.community_create_tickets_free, R.id.community_create_tickets_one,
		R.id.community_create_tickets_three, R.id.community_create_tickets_ten,
		R.id.community_create_tickets_thirty, R.id.community_create_tickets_hundred})
	protected void ticketsChoice(View v) {
		// Clearing all six buttons before selecting the clicked one keeps exactly one price
		// selected; the default branch changes the selection but leaves the carrot value as it
		// was.
		clearTicketsSelect();
		v.setSelected(true);
		switch (v.getId()) {
		  case R.id.community_create_tickets_free :
			  // 免费
			  mCommunity.setCarrot(TICKETS_FREE);
			  break;
		  case R.id.community_create_tickets_one :
			  // 1萝卜
			  mCommunity.setCarrot(TICKETS_ONE_CARROT);
			  break;
		  case R.id.community_create_tickets_three :
			  // 3萝卜
			  mCommunity.setCarrot(TICKETS_THREE_CARROT);
			  break;
		  case R.id.community_create_tickets_ten :
			  // 10萝卜
			  mCommunity.setCarrot(TICKETS_TEN_CARROT);
			  break;
		  case R.id.community_create_tickets_thirty :
			  // 30萝卜
			  mCommunity.setCarrot(TICKETS_THIRTY_CARROT);
			  break;
		  case R.id.community_create_tickets_hundred :
			  // 100萝卜
			  mCommunity.setCarrot(TICKETS_HUNDRED_CARROT);
			  break;
		    default :
			break;
		}
	}
	
	private void clearTicketsSelect() {
		mBtnTicketsFree.setSelected(false);
		mBtnTicketsOne.setSelected(false);
		mBtnTicketsThree.setSelected(false);
		mBtnTicketsTen.setSelected(false);
		mBtnTicketsThirty.setSelected(false);
		mBtnTicketsHundred.setSelected(false);
	}
	
	private void createComplete() {
		// Both texts are trimmed, so a name made only of spaces counts as empty and is rejected.
		mRadishHoleName = mEtRadishHoleName.getText().toString().trim();
		mRadishHoleIntroduction = mEtRadishHoleIntroduction.getText().toString().trim();
		if (!TextUtils.isEmpty(mRadishHoleName)) {//判断名称不能为空
			// The form is disabled before the request; the listener's finish callback calls
			// stopUpload to enable it again.
			startUpload();

			// Name and introduction are written into mCommunity before CheckCommunityMessage.make,
			// so the check and the tag screen both see the current text.
			mCommunity.setName(mRadishHoleName);
            mCommunity.setIntroduction(mRadishHoleIntroduction);
            sendAutoCancelRequest(CheckCommunityMessage.make(mCommunity),
                    new RequestErrorAlertListener<StateResult>(){
                        @Override
                        public void success(StateResult stateResult) {
                            super.success(stateResult);
                            // Only state code 0 moves on to the tag screen; for other codes
                            // nothing further happens here beyond what the base listener's success
                            // does.
                            if (stateResult.getStateCode() == 0) {
                                //检查合法性通过，获取标签信息
                                startTagActivity();
                            }
                        }

                        @Override
                        public void finish() {
                            super.finish();
                            stopUpload();
                        }
                    }
            );
		} else {
			ToastUtil.show("请输入萝卜坑名称");
		}
	}
	
	private void startTagActivity() {
		// The tag screen receives the community, the mode and the local image path, which is null
		// if no photo was cropped.
		CommunityAddTagActivity.CommunityAddTagParameter parameter =
				new CommunityAddTagActivity.CommunityAddTagParameter(mCommunity,  mType,  mUploadImgPath);
		// The sync extras are forwarded from this screen's intent and default to 0 when absent.
		parameter.setSyncMemberExcerpt(getIntent().getIntExtra(INTENT_SYNC_MEMBER, 0));
		parameter.setSyncMyExcerpt(getIntent().getIntExtra(INTENT_SYNC_MY, 0));
		// The tag screen's result comes back to onActivityResult under
		// CommunityAddTagActivity.REQUEST_CODE.
		ActivityUtil.showCommunityAddTagForResult(this, parameter);
	}


	/**
	 * Built at field initialisation, before onCreate runs, so it already exists when
	 * initContentView creates the detector.
	 */
	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureListener();
	private class GestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Util.hideSoftInput(CommunityCreateActivity.this, slvContainer);
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			Util.hideSoftInput(CommunityCreateActivity.this, slvContainer);
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}
	
	/**
	 * Both actions hide the keyboard before leaving the screen for the camera or the album.
	 */
	private LinearPopWindow.LinearPopListener mPictureChooseListener = new LinearPopWindow.LinearPopListener() {
		@Override
		public void actionFirst() {
			Util.hideSoftInput(CommunityCreateActivity.this, slvContainer);
			callCamera();
		}

		@Override
		public void actionSecond() {
			Util.hideSoftInput(CommunityCreateActivity.this, slvContainer);
			callAlbum();
		}

		@Override
		public void actionThird() {

		}
	};
	
	/**
	 * These values must survive recreation while the camera, album or crop screen is in
	 * front. mType is not saved because it is read from the intent again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The File is stored as its absolute path string and rebuilt as a File in
		// setCommunityInfo; a null file stays null.
		super.onSaveInstanceState(outState);
		outState.putParcelable(SAVE_COMMUNITY, mCommunity);
		outState.putString(SAVE_IMAGE_TEMP_PATH, mUploadImgPath);
		outState.putParcelable(SAVE_TEMP_IMAGE_URI, mPictureTempOutputUri);
		outState.putString(SAVE_TEMP_IMG_FILE, mTempImgFile == null ? null : mTempImgFile.getAbsolutePath());
	}
	

	
	/**
	 *  拍照
	 */
	private void callCamera() {
		// mPictureTempOutputUri is assigned only when the camera is actually launched; without
		// permission a request is made and the URI is left unchanged.
		if(PermissionUtil.hasCameraPermission(this))
			mPictureTempOutputUri = Util.startCamera(this, Util.getTempImageFile());
		else
			PermissionUtil.requestCameraPermission(this);
	}


    /**
     *  相册
     */
	private void callAlbum(){
		if(PermissionUtil.hasStoragePermission(this)){
			// ACTION_PICK on external images lets the user pick one photo, which is then cropped
			// in onActivityResult.
			Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// If no app can handle the pick intent, a toast is shown instead of starting it, which
			// would otherwise throw.
			if (i.resolveActivity(getPackageManager()) != null){
				try {
					// 1002：相册选图
					startActivityForResult(i, 1002);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}else {
				ToastUtil.show(getString(R.string.call_album_error));
			}
		}else{
			PermissionUtil.requestStoragePermission(this);
		}
	}
    
    
	/**
	 * Join-type codes stored in CommunityItem: 0 apply, 1 free, 2 invitation; apply is also the
	 * fallback in swithCheckedBtn.
	 */
	public static final int COMMUNITY_TYPE_DIRECTLY = 1;
	public static final int COMMUNITY_TYPE_APPLY_FOR_DEFAULT = 0;
	public static final int COMMUNITY_TYPE_INVITATION = 2;
	/**
	 * MAX_NAME and MAX_DESC are the limits given to LengthFilter for the name and introduction
	 * fields.
	 */
	private static final int MAX_NAME = 24;
	private static final int MAX_DESC = 70;
	
	private void initContentView(Bundle savedInstanceState){
		// Runs before the filters are installed, so text prefilled from an existing community is
		// set first, and EditText filters only apply to later edits.
		setCommunityInfo(savedInstanceState);
		// 圈子名称和简介加长度限制
		InputFilter[] filters = {new LengthFilter(MAX_NAME)};
		mEtRadishHoleName.setFilters(filters);
		InputFilter[] filters1 = {new LengthFilter(MAX_DESC)};
		mEtRadishHoleIntroduction.setFilters(filters1);

		// 标记输入框尚未填写
        mEtRadishHoleName.setTag("not_fill");
        mEtRadishHoleIntroduction.setTag("not_fill");

		// The progress bar starts stopped; startUpload and stopUpload turn it on and off around
		// the check request.
		mProgressBar.stop();
		
		// 点击空白处隐藏键盘
		mGestureDetector = new GestureDetector(this, mGestureListener);
		// The touch listener passes every event to the gesture detector, and its result tells the
		// view whether the event was consumed.
		slvContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
	}
	
	
	/**
	 * 判断是修改还是创建
	 * @param savedInstanceState
	 */
	private void setCommunityInfo(Bundle savedInstanceState) {
		// Saved state wins over the intent, so a restored page shows the local cropped file,
		// if one was chosen, instead of the server cover.
		if (savedInstanceState != null) {
			// On recreation, saved values replace the intent's community, so changes made on this
			// screen (join type, price, chosen image) survive.
			mUploadImgPath = savedInstanceState.getString(SAVE_IMAGE_TEMP_PATH);
			mPictureTempOutputUri = savedInstanceState.getParcelable(SAVE_TEMP_IMAGE_URI);
			mCommunity = savedInstanceState.getParcelable(SAVE_COMMUNITY);
			String tempImgPath = savedInstanceState.getString(SAVE_TEMP_IMG_FILE);
			if (tempImgPath != null) {
				mTempImgFile = new File(tempImgPath);
			}
			ImageLoader.getInstance().displayImage(mUploadImgPath != null ? "file://" + mUploadImgPath : mCommunity.getCoverUrl(), mIvPhoto, 
					Util.getImageLoaderOption());
		} else {
			// On a fresh start the intent's community is the only source and its cover URL is
			// shown.
			mCommunity = getIntent().getParcelableExtra(INTENT_COMMUNITY_ITEM);
			ImageLoader.getInstance().displayImage(mCommunity.getCoverUrl(),
					mIvPhoto, Util.getImageLoaderOption());
		}
		
		// mType is not saved, so it is read from the intent on every start; a value that is
		// neither create nor edit skips both branches.
		mType = getIntent().getIntExtra(INTENT_TYPE, CommunityAddTagActivity.TYPE_CREATE);
		if (mType == CommunityAddTagActivity.TYPE_CREATE) {
			mTitle.setText(getString(R.string.create_radish_hole));
		} else if(mType == CommunityAddTagActivity.TYPE_EDIT) {
			/** 修改小萝卜坑 */
			mEtRadishHoleName.setText(mCommunity.getName());
			mEtRadishHoleIntroduction.setText(mCommunity.getIntroduction());
			swithCheckedBtn(mCommunity.getCommunityType());
			mTitle.setText(getString(R.string.update_radish_hole));
		}
		// The join type picks the tip text and whether the ticket area shows; a type outside 0, 1
		// and 2 leaves both as they are in the layout.
		if(mCommunity.getCommunityType() == COMMUNITY_TYPE_APPLY_FOR_DEFAULT) {
			mStyleTips.setText(R.string.community_create_applyfor_style_tips);
			showTicketsChoiceGroup();
		}else if(mCommunity.getCommunityType() == COMMUNITY_TYPE_DIRECTLY) {
			mStyleTips.setText(R.string.community_create_directly_style_tips);
			hideTicketsChoiceGroup();
		}else if(mCommunity.getCommunityType() == COMMUNITY_TYPE_INVITATION) {
			mStyleTips.setText(R.string.community_create_invitation_style_tips);
			showTicketsChoiceGroup();
		}
		
	}
	
	/**
	 * 加入方式是：0 根据申请加入；1 自由加入；2 邀请加入
	 * @param communityType
	 */
	private void swithCheckedBtn(int communityType) {
		// Any code other than 1 or 2 checks the apply-for button, matching apply's code 0 being
		// the default.
		if(communityType == COMMUNITY_TYPE_DIRECTLY) { // 自由加入
			mDirectlyBtn.setChecked(true);
		}else if(communityType == COMMUNITY_TYPE_INVITATION) { // 邀请加入
			mInvitationBtn.setChecked(true);
		}else { // 申请加入
			mApplyForBtn.setChecked(true);
		}

	}

	/**
	 * MAX_DEFAULT bounds the random index used by randomDefaultCover.
	 */
	private static final int MAX_DEFAULT = 5;
	private static final String DEFAULT_URL_FIRST = "http://cdn.example/community_default_pic";
	private static final String DEFAULT_URL_LAST = ".png";
	public static String randomDefaultCover(){
		// nextInt(5) gives 0 to 4, so the index is 1 to 5; for example, index 3 yields the prefix
		// followed by "3.png".
		int index = new Random().nextInt(MAX_DEFAULT) + 1;
		return DEFAULT_URL_FIRST + index + DEFAULT_URL_LAST;
	}


	private void startUpload(){
		setViewsEnabled(false);
		mProgressBar.start();
	}

	private void stopUpload(){
		setViewsEnabled(true);
		mProgressBar.stop();
	}

	/**
	 * Only these four views are disabled during the check request; the radio and ticket buttons
	 * stay clickable.
	 */
	private void setViewsEnabled(boolean enabled){
		mTvComplete.setEnabled(enabled);
		mIvPhoto.setEnabled(enabled);
		mEtRadishHoleName.setEnabled(enabled);
		mEtRadishHoleIntroduction.setEnabled(enabled);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera result is cropped only when the device reports an sdcard; the crop reads the
		// camera URI and writes into a new mTempImgFile.
		if (requestCode == 1001 && Activity.RESULT_OK == resultCode) {
			// 1001：拍照
			if(MyAppContext.getDeviceInfo().isSdcard()){
				//拍照并且保存了原图，到指定路径
				mTempImgFile = Util.getImageFile();
				Util.startPhotoZoom(CommunityCreateActivity.this, mPictureTempOutputUri, Uri.fromFile(mTempImgFile));
			}else{
				ToastUtil.show(R.string.intent_picture_fail);
			}
		} else if (requestCode == 1002 && Activity.RESULT_OK == resultCode) {
			//用相册，获取到一个imageUri，但是没给到指定路径，需要再裁剪。
			mTempImgFile = Util.getImageFile();

			// On N and later the picked content URI is first resolved to a file path and turned
			// into a share URI for the crop; if no path can be found, the method returns at once
			// and super.onActivityResult is not reached.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				String imagePath = UriUtil.getPath(this, data.getData());
				if (imagePath == null) {
					return;
				}

				Uri origin = Util.fromFileShareUri(new File(imagePath));
				Util.startPhotoZoom(CommunityCreateActivity.this, origin, Uri.fromFile(mTempImgFile));
			} else {
				// Before N the picker's URI is passed straight to the crop.
				Util.startPhotoZoom(CommunityCreateActivity.this, data.getData(), Uri.fromFile(mTempImgFile));
			}

		} else if (requestCode == 1003 && Activity.RESULT_OK == resultCode) {
			//裁剪，一般流程就是到这步为止，获取到加工好了的bitmap。
			if(MyAppContext.getDeviceInfo().isSdcard()){
				// When the crop returns a URI, the bitmap is read through MediaStore; if that URI
				// has no file path, mTempImgFile is used, and the bitmap is rewritten as a JPEG at
				// that path.
				if (data != null && data.getData() != null) {	//用相册得到的裁剪的uri
					Uri imageUri = data.getData();
					try {
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
						mIvPhoto.setImageBitmap(bitmap);
						mUploadImgPath = UriUtil.getPath(this, imageUri);
						if (mUploadImgPath == null && mTempImgFile != null) {
							mUploadImgPath = mTempImgFile.getAbsolutePath();
						}
						if (mUploadImgPath != null) {
							saveCompressPhoto(bitmap, mUploadImgPath);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else if(mTempImgFile != null){ // 有图片文件
					// When the crop returns no URI, the result is taken from the temp file the
					// crop was told to write.
					Bitmap bitmap = BitmapFactory.decodeFile(mTempImgFile.getAbsolutePath());
					mIvPhoto.setImageBitmap(bitmap);
					mUploadImgPath = mTempImgFile.getAbsolutePath();
					saveCompressPhoto(bitmap, mUploadImgPath);
				}
			}
		}

		else if (requestCode == CommunityAddTagActivity.REQUEST_CODE && Activity.RESULT_OK == resultCode) { //完成标签添加，关闭页面
			finish();
		}

		// The super call runs after the branches, except for the early return in the album branch.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 将压缩的照片保存，并统一放到sdcard上的同一路径.
	 * @param photo 压缩好照片
	 * @param path 保存路径
	 */
	private void saveCompressPhoto(final Bitmap photo, final String path){
		// A null bitmap, from a failed decode or a failed MediaStore read, stops here with a
		// toast, so the background task never receives null.
		if (photo == null) {
			ToastUtil.show(getString(R.string.activity_community_create_save_error));
			return;
		}
		// The file is written on the shared executor so that compressing does not block the UI
		// thread; the stream is closed in finally even when opening the file fails.
		MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(path);
					// JPEG at quality 80 overwrites the file at path, which may be the same file
					// the bitmap was decoded from.
					photo.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
	

	@Override
	public void finish() {
		super.finish();
		// The exit animation applies to every close of this screen, including the back button and
		// the tag screen's success.
		overridePendingTransition(0, R.anim.activity_right_out);
	}

}
