/*
 * Lets the user edit nickname, signature, gender and avatar, either for an existing account or as
 * the last step of a first login (mType). A tap on the avatar opens a two-item popup. Camera
 * (result 1001) or album (result 1002) leads to a crop (result 1003), whose file is shown and
 * rewritten as JPEG on a background executor, and its path is remembered. Save validates the name,
 * copies the fields into mAccount and disables the form. With a new avatar it fetches an upload
 * token, uploads to QiNiu, sets the icon URL and only then sends the profile; otherwise it sends
 * the profile directly. mAccount, the temp file, the camera Uri and the avatar path survive
 * recreation through the saved-instance Bundle.
 */
package com.torlaria.teldalio.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.UploadFileRequest;
import com.android.volley.toolbox.UploadFileToQiNiuRequest;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.framework.AppContext;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.bus.event.BusUserStatusEvent;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.LoginUser;
import com.torlaria.teldalio.model.message.EditUserInfoMessage;
import com.torlaria.teldalio.model.message.LoginMessage;
import com.torlaria.teldalio.model.message.UploadImageTokenMessage;
import com.torlaria.teldalio.model.result.EditUserInfoResult;
import com.torlaria.teldalio.model.result.LoginResult;
import com.torlaria.teldalio.model.result.UploadTokenResult;
import com.torlaria.teldalio.util.LengthFilter;
import com.torlaria.teldalio.util.PermissionUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.UriUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LinearPopWindow;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 编辑用户信息的界面
 */
public class EditUserInfoActivity extends BaseSwipeBackActivity {

	/**
	 * Used as the log tag when the avatar upload fails.
	 */
	public static final String TAG = "EditUserInfoActivity";
	// 上一个界面输入的账号的intent name.
	public static final String INTENT_ACCOUNT = "account";
	// 编辑还是登录界面 - 值为type
	public static final String INTENT_TYPE = "type";

	// 编辑用户信息.
	public static final int TYPE_EDIT = 1;
	// 登录后第一次的用户信息.
	public static final int TYPE_LOGIN = 2;

	// 存储临时文件的文件个名称.
	private static final String SAVE_TEMP_IMAGE_FILE = "SaveSdcardTempFile";
	// 存储的用户选择的账号.
	private static final String SAVE_USER_ACCOUNT = "SaveUserAccount";
	// 存储用户的头像地址.
	private static final String SAVE_USER_ICON_PATH = "SaveUserIconPath";
	// 存储最先的输出Uri
	private static final String SAVE_TEMP_IMAGE_URI = "SaveTempImageUri";
	// 名字长度最大限制.
	private static final int MAX_NAME = 24;
	// 签名长度最大限制.
	private static final int MAX_DESC = 70;

	// 当前账号.
	private Account mAccount;

	// 用户的头像.
	@Bind(R.id.edit_avatar) protected ImageView mAvatar;
	// 返回按钮
	@Bind(R.id.edit_btn_back) protected View mBtnBack;
	// 保存按钮
	@Bind(R.id.edit_btn_save) protected View mBtnSave;
	// 男, 女.
	@Bind(R.id.edit_btn_male) protected View mBtnMale;
	@Bind(R.id.edit_btn_female) protected View mBtnFemale;
	// 用户名字
	@Bind(R.id.edit_user_name) protected EditText mEditUserName;
	// 用户签名
	@Bind(R.id.edit_user_description) protected EditText mEditDescription;
	// 进度条.
	@Bind(R.id.edit_progress) protected LoadProgressBar mProgressBar;


	// 当前用户的名字.
	private String mName;
	// 当前用户的个人描述.
	private String mDescription;
	// 对其页面进入类型.
	private int mType;
	// 拍摄或照相机取图片保存的临时文件地址.
	private File mTempImageFile;
	// 照相机取到的最原始的图片Uri
	private  Uri mPictureTempOutputUri;

	/**
	 * Set only when the first-login request returns state code 0; finish() reads it to decide
	 * whether to reset the stored login user.
	 */
	private boolean isLoginSucceed;
	// 经过裁剪后的本地头像sd卡文件地址.
	private String mSDCardUserIconPath;
	// 编辑用户资料的请求返回listener.

	private MessageRequest.Listener<EditUserInfoResult> mEditUserInfoReqListener = new RequestErrorAlertListener<EditUserInfoResult>() {

		@Override
		public void success(EditUserInfoResult result) {
			super.success(result);
			// Only state code 0 applies the changes and closes the screen; any other code leaves
			// the user on the form.
			if(result.getStateCode() == 0){
				mAccount.setUserName(mName);
				mAccount.setUserSign(mDescription);
				if(mSDCardUserIconPath != null){
					mAccount.setSdcardUserIcon("file://" + mSDCardUserIconPath);
				}
				// Persists the updated account before other screens are told about the change
				// through the bus event.
				Util.setAccount(mAccount);
				sendUserInfoChangeBroadcast();
				EditUserInfoActivity.this.finish();
			}
		}

		@Override
		public void failure(FailureResult r) {
			super.failure(r);
			ToastUtil.show(R.string.activity_edit_fail);
		}

		private void sendUserInfoChangeBroadcast(){
			postBusEvent(new BusUserStatusEvent(BusUserStatusEvent.STATUS_UPDATE));
		}

		// This is the listener's finish, not the activity's; it re-enables the form and hides the
		// progress bar.
		@Override
		public void finish() {
			stopUpload();
		}
	};

	// 第一次登录时的用户信息返回.
	private MessageRequest.Listener<LoginResult> mLoginListener = new RequestErrorAlertListener<LoginResult>() {

		@Override
		public void success(LoginResult result) {
			super.success(result);
			if(result.getStateCode() == 0){
				isLoginSucceed = true;
				LoginUser loginUser = result.getUser();
				Util.syncLoginUser(mAccount, loginUser);
				Util.setPushStatusSwitch(result.getPushSwitch());
				// The second argument is true only when the server marks this as the first
				// authorization, and it is forwarded to the recommend-screen flag for this user
				// id.
				sendLoginBroadcast(loginUser.getId(), result.getFirstAuth() == LoginResult.FIRST_AUTH);
				EditUserInfoActivity.this.finish();
			}
			// This runs whether or not the state code was 0, so a rejected login leaves the form
			// usable again.
			setViewsEnabled(true);
		}

		@Override
		public void finish() {
			stopUpload();
		}

		@Override
		public void error(VolleyError e) {
			super.error(e);
			ToastUtil.show(R.string.dialog_login_fail);
		}

		private void sendLoginBroadcast(String uid, boolean first){
			Util.setShowRecommend(EditUserInfoActivity.this, uid, first);
			postBusEvent(new BusUserStatusEvent(BusUserStatusEvent.STATUS_LOGIN));
		}
	};

	//获取七牛的上传凭证
	private MessageRequest.Listener<UploadTokenResult> mGetUploadTokenListener = new RequestErrorAlertListener<UploadTokenResult>() {

		@Override
		public void success(UploadTokenResult result) {
			super.success(result);
			// Second step of the avatar chain: the server-issued token and file key are used to
			// upload the cropped file at mSDCardUserIconPath, and mUploadImgReqListener continues
			// when it is done.
			Volley.uploadFileToQiNiuRequest(new UploadFileToQiNiuRequest(result.getToken(),
					result.getFileKey(), mSDCardUserIconPath, mUploadImgReqListener));
		}

		@Override
		public void error(VolleyError e) {
			super.error(e);
			// A failed token request ends the chain here, so the profile itself is never sent and
			// the form is re-enabled.
			stopUpload();
		}

		@Override
		public void failure(FailureResult r) {
			super.failure(r);
			stopUpload();
		}
	};

	//上传完成 带文件key
	private UploadFileRequest.Listener mUploadImgReqListener = new UploadFileRequest.Listener() {

		@Override
		public void success(Map<String, Object> map) {
			// The stored icon is the sync URL prefix followed by the key the upload returned, e.g.
			// prefix P plus key K gives P+K. Only after this is the profile sent, so the new icon
			// URL goes with it.
			mAccount.setUserIcon(Util.getSyncParameter().getUrlPrefix() + map.get("key").toString());
			uploadUserInfo();
		}

		@Override
		public void progress(double p) {

		}

		@Override
		public void error(int code, String error) {
			Logger.w(TAG, getString(R.string.edit_user_icon_upload_error) + error + " code " + code);
			ToastUtil.show(getString(R.string.edit_user_icon_upload_error));
			stopUpload();
		}

		@Override
		public void start() {

		}
	};

	// 本地图片底部选择框
	private LinearPopWindow.LinearPopListener mPictureChooseListener = new LinearPopWindow.LinearPopListener() {

		@Override
		public void actionFirst() {
			callCamera();
		}

		@Override
		public void actionSecond() {
			callAlbum();
		}

		// The popup built in onClick has only two entries, so the third action has nothing to do.
		@Override
		public void actionThird() {
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_user_info);
		// After recreation, the account and the in-progress image state come from the Bundle
		// rather than the intent, so edits and a pending crop are kept.
		if(savedInstanceState != null){
			mAccount = savedInstanceState.getParcelable(SAVE_USER_ACCOUNT);
			mTempImageFile = (File)savedInstanceState.getSerializable(SAVE_TEMP_IMAGE_FILE);
			mSDCardUserIconPath = savedInstanceState.getString(SAVE_USER_ICON_PATH);
			mPictureTempOutputUri = savedInstanceState.getParcelable(SAVE_TEMP_IMAGE_URI);
		}else{
			mAccount = getIntent().getParcelableExtra(INTENT_ACCOUNT);
		}
		// A missing extra still yields a non-null account, so later getters on mAccount are safe
		// to call.
		if(mAccount == null){
			mAccount = new Account();
		}
		// The type always comes from the intent, which is kept across recreation; TYPE_EDIT is the
		// default, and it is not saved in the Bundle.
		mType = getIntent().getIntExtra(INTENT_TYPE, TYPE_EDIT);
		initContentView(savedInstanceState);
	}

	// 初始化内容.
	private void initContentView(Bundle savedInstanceState){
		// 显示头像.
		if(!TextUtils.isEmpty(mSDCardUserIconPath)){
			// Avatar precedence: a freshly cropped local file, then the account's local icon, then
			// its remote icon.
			Util.loadUserIcon("file://" + mSDCardUserIconPath, mAvatar, Util.getLoadUserIconOption(), mAccount.getUserType());
		}else{
			if(TextUtils.isEmpty(mAccount.getSdcardUserIcon())){
				Util.loadUserIcon(mAccount.getUserIcon(), mAvatar, Util.getLoadUserIconOption(), mAccount.getUserType());
			}else{
				Util.loadUserIcon(mAccount.getSdcardUserIcon(), mAvatar, Util.getLoadUserIconOption(), mAccount.getUserType());
			}
		}

		// Only "1" selects male; any other value, including null, shows female as selected.
		if("1".equals(mAccount.getGender())){
			pressedMale();
		}else{
			pressedFemale();
		}
		mEditUserName.setText(mAccount.getUserName());
		// Moves the cursor to the end of the prefilled text.
		mEditUserName.setSelection(mEditUserName.getText().length());
		mEditDescription.setText(mAccount.getUserSign());
		mEditDescription.setSelection(mEditDescription.getText().length());

		// Caps the nickname at MAX_NAME (24) and the signature at MAX_DESC (70), in whatever units
		// LengthFilter counts.
		InputFilter[] nameFilter = {new LengthFilter(MAX_NAME)};
		mEditUserName.setFilters(nameFilter);
		InputFilter[] descFilter = {new LengthFilter(MAX_DESC)};
		mEditDescription.setFilters(descFilter);

		// 隐藏上传图标
		mProgressBar.stop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These four keys mirror exactly what onCreate restores. mName and mDescription need no
		// saving because they are re-read on every save click.
		outState.putParcelable(SAVE_USER_ACCOUNT, mAccount);
		outState.putString(SAVE_USER_ICON_PATH, mSDCardUserIconPath);
		outState.putSerializable(SAVE_TEMP_IMAGE_FILE, mTempImageFile);
		outState.putParcelable(SAVE_TEMP_IMAGE_URI, mPictureTempOutputUri);
	}


	@Override
	@OnClick({R.id.edit_avatar, R.id.edit_btn_back, R.id.edit_btn_save, R.id.edit_btn_male, R.id.edit_btn_female})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_btn_back:
			finish();
			break;
		case R.id.edit_btn_save:
			// Both fields are trimmed, so a name of only spaces counts as empty and stops the save
			// before any request or disabling of views.
			mName = mEditUserName.getText().toString().trim();
			mDescription = mEditDescription.getText().toString().trim();
			if(TextUtils.isEmpty(mName)){
				ToastUtil.show(R.string.activity_nickname_tip);
				break;
			}
			mAccount.setUserName(mName);
			mAccount.setUserSign(mDescription);
			startUpload();
			// A non-null path means an avatar was cropped in this session, or restored from the
			// Bundle; it must be uploaded first so the profile carries its URL.
			if(mSDCardUserIconPath != null){
				sendAutoCancelRequest(new UploadImageTokenMessage(), mGetUploadTokenListener);
			}else{
				uploadUserInfo();
			}
			break;
		case R.id.edit_avatar:
			List<String> italicTextList = new ArrayList<>();
			italicTextList.add(getString(R.string.dialog_call_camera));
			italicTextList.add(getString(R.string.dialog_call_album));
			new LinearPopWindow(this, italicTextList, getString(R.string.dialog_picture_choose_title))
					.setPopListener(mPictureChooseListener);
			break;
		// Gender only changes the local account; it reaches the server only on save.
		case R.id.edit_btn_male:
			pressedMale();
			mAccount.setGender("1");
			break;
		case R.id.edit_btn_female:
			pressedFemale();
			mAccount.setGender("0");
			break;
		}
	}

	// 选中男
	private void pressedMale(){
		mBtnMale.setSelected(true);
		mBtnFemale.setSelected(false);
	}

	// 选中女
	private void pressedFemale(){
		mBtnMale.setSelected(false);
		mBtnFemale.setSelected(true);
	}

	// 开始.
	private void startUpload() {
		// Disabling the inputs stops edits or a second save while the request chain runs.
		setViewsEnabled(false);
		mProgressBar.start();
	}

	// 结束.
	private void stopUpload() {
		setViewsEnabled(true);
		mProgressBar.stop();
	}

	/**
	 * 设置页面上的控件是否生效.
	 */
	private void setViewsEnabled(boolean enabled){
		// The back button is left enabled, so the user can still leave during an upload.
		mBtnSave.setEnabled(enabled);
		mAvatar.setEnabled(enabled);
		mBtnFemale.setEnabled(enabled);
		mBtnMale.setEnabled(enabled);
		mEditUserName.setEnabled(enabled);
		mEditDescription.setEnabled(enabled);
	}

	/***
	 * 保存用户资料
	 */
	private void uploadUserInfo(){
		// Any type other than TYPE_EDIT takes the login path.
		if(mType == TYPE_EDIT){
			uploadEditUserInfo();
		}else{
			uploadLoginUserInfo();
		}
	}

	// 资料编辑状态保存资料.
	private void uploadEditUserInfo(){
		EditUserInfoMessage editUserInfoMessage = new EditUserInfoMessage();
		editUserInfoMessage.setUserIcon(mAccount.getUserIcon());
		editUserInfoMessage.setUserName(mAccount.getUserName());
		editUserInfoMessage.setUserSign(mAccount.getUserSign());
		editUserInfoMessage.setGender(mAccount.getGender());

		sendAutoCancelRequest(editUserInfoMessage, mEditUserInfoReqListener);
	}

	// 非资料编辑时保存资料
	private void uploadLoginUserInfo(){
		sendAutoCancelRequest(LoginMessage.makeLoginMessage(this, mAccount), mLoginListener);
	}

	/**
	 * 拍照
	 */
	private void callCamera() {
		if(PermissionUtil.hasCameraPermission(this)){
			// The camera's output Uri is kept because the 1001 result needs it as the crop source,
			// and it is saved in the Bundle in case the activity is recreated meanwhile.
			mPictureTempOutputUri = Util.startCamera(this, Util.getTempImageFile());
		}else{
			PermissionUtil.requestCameraPermission(this);
		}
	}

	/**
	 * 跳转到相册
	 */
	private void callAlbum(){
		if(PermissionUtil.hasStoragePermission(this)){
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			if(intent.resolveActivity(getPackageManager()) != null){
				try {
					// 1002 is the request code that onActivityResult handles as the album result.
					startActivityForResult(intent, 1002);
				}catch (ActivityNotFoundException e){
					// A missing picker is reported to the crash service instead of crashing the
					// screen.
					CrashReport.postCatchedException(e);
				}
			}else{
				ToastUtil.show(getString(R.string.call_album_error));
			}
		}else{
			PermissionUtil.requestStoragePermission(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001 && resultCode == RESULT_OK) { // 相机拍摄
			if (AppContext.getDeviceInfo().isSdcard()) {
				// Each crop gets a fresh destination file, which is read back when result 1003
				// arrives.
				mTempImageFile = Util.getImageFile();
				Util.startPhotoZoom(this, mPictureTempOutputUri, Uri.fromFile(mTempImageFile));
			} else
				ToastUtil.show(R.string.intent_picture_fail);
		} else if(requestCode == 1002 && resultCode == RESULT_OK){//从相册获取
			mTempImageFile = Util.getImageFile();
			//As of Android N, file URIs are no longer supported.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				String path = UriUtil.getPath(this, data.getData());
				// A picked item that cannot be resolved to a file path is ignored silently, though
				// mTempImageFile has already been replaced.
				if(path == null){
					return;
				}
				Util.startPhotoZoom(this, Util.fromFileShareUri(new File(path)), Uri.fromFile(mTempImageFile));
			}else {
				Util.startPhotoZoom(this, data.getData(), Uri.fromFile(mTempImageFile));
			}
		} else if (requestCode == 1003 && resultCode == RESULT_OK) { // 剪切处理结束
			// The null check covers a crop result that arrives without the temp file having been
			// set.
			if(AppContext.getDeviceInfo().isSdcard() && mTempImageFile != null){
				Bitmap bitmap = BitmapFactory.decodeFile(mTempImageFile.getAbsolutePath());
				mAvatar.setImageBitmap(bitmap);
				// The crop file path is reused as the avatar path, so the JPEG below overwrites
				// the cropped image in place.
				saveUserIcon(bitmap, mTempImageFile.getAbsolutePath());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 保存头像.
	private void saveUserIcon(final Bitmap bitmap, final String path){
		if(bitmap == null){
			return;
		}
		// The path is recorded on the calling thread at once, while the file write runs later on
		// the shared executor.
		mSDCardUserIconPath = path;
		AppContext.EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(path);
					// Re-encodes the bitmap as JPEG at quality 80.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}finally {
					if(fos != null){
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
	protected void onResume() {
		super.onResume();
		// Opens the soft keyboard 500 ms after resume, posted through the name field's view.
		mEditUserName.postDelayed(new Runnable() {
			@Override
			public void run() {
				Util.showSoftInput(EditUserInfoActivity.this);
			}
		}, 500);
	}

	/**
	 * Be sure to call the superclass implementation
	 */
	@Override
	public void finish() {
		// Leaving the first-login flow without a successful login sets the cached login user id to
		// "-1".
		if(mType == EditUserInfoActivity.TYPE_LOGIN
				&& isLoginSucceed == false){
			CacheBean.getInstance().setLoginUserId(this, "-1");
		}
		// The result is RESULT_OK on every exit, including back and cancel.
		setResult(RESULT_OK);
		super.finish();
		// The exit animation is applied after super.finish() so that it overrides the default
		// transition.
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	@Override
	protected String statisticPageName() {
		return "EditUserInfo";
	}
}
