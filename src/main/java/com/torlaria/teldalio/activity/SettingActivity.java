/*
 * Runs the settings screen. Views are bound by annotation, and every listed button goes through
 * one onClick switch. That switch either finishes, opens another screen through ActivityUtil,
 * shows an action sheet for the saved picture size, clears caches, or asks for logout
 * confirmation. The picture size is a stored number, 1080 for HD and 750 for SD, which
 * initContentView and the action sheet keep in step with the label. Clearing the cache keeps image
 * files still needed by excerpts that failed to send. Confirming logout signs the user out and
 * opens the main screen.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.android.common.util.CacheUtils;
import com.torlaria.android.common.util.UiHelper;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.dialog.BaseActionSheetDialog;
import com.torlaria.teldalio.manager.ShareToOneNoteManager;
import com.torlaria.teldalio.model.GraphicExcerpt;
import com.torlaria.teldalio.model.ThumbnailImage;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.FileUtils;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面。
 */
public class SettingActivity extends BaseSwipeBackActivity {
	
	public static final String TAG = "SettingActivity";
	
	public static final int UBK_ON = 0;

	@Bind(R.id.setting_btn_back)
	protected View mBtnBack;
	
	@Bind(R.id.setting_btn_my_wallet)
	protected View mBtnWallet;

	@Bind(R.id.setting_btn_push)
	protected View mBtnPush;

	@Bind(R.id.setting_btn_about)
	protected View mBtnAbout;
	
	@Bind(R.id.setting_btn_logout)
	protected View mBtnLogout;
	
	@Bind(R.id.setting_btn_clearcache)
	protected View mSettingBtnClearCache;
	
	@Bind(R.id.setting_btn_my_shield)
	protected View mSettingBtnShield;
	
	@Bind(R.id.setting_btn_my_bind)
	protected View mBtnAccountBind;
	
	@Bind(R.id.setting_save_picture_pixel_text)
	protected TextView mSavePicturePixelText;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		initContentView();
	}

	/**
	 * Any stored value other than 1080, including 750, shows the SD label, so the label matches
	 * either option the action sheet can set.
	 */
	private void initContentView() {
		if(Util.getSavePicturePixel() == 1080){
			mSavePicturePixelText.setText(R.string.activity_setting_save_picture_hd);
		} else {
			mSavePicturePixelText.setText(R.string.activity_setting_save_picture_sd);
		}
	}

	/**
	 * The annotation lists the same eleven ids that the binder wires, and each is dispatched by id
	 * in the switch below.
	 */
	@OnClick({R.id.setting_btn_back, R.id.setting_btn_my_wallet, R.id.setting_btn_push, R.id.setting_btn_my_shield, R.id.setting_btn_my_bind, R.id.setting_btn_clearcache, R.id.setting_btn_customer, R.id.setting_btn_about, R.id.setting_btn_logout, R.id.setting_btn_invite, R.id.setting_btn_save_picture_pixel})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setting_btn_back:
				finish();
				break;
			case R.id.setting_btn_my_wallet:
				ActivityUtil.showWallet(this);
				break;
            case R.id.setting_btn_invite:
                ActivityUtil.showInvite(this);
                break;
			case R.id.setting_btn_push:
				ActivityUtil.showPushSetting(this);
				break;
			case R.id.setting_btn_save_picture_pixel:
				DialogUtil.showActionSheet(this, new BaseActionSheetDialog.OnActionSheetClickListener() {
					@Override
					public void onActionSheetClick(int which, TextView view) {
						// which is the index of the tapped option, in the order the two labels are
						// passed. 0 stores 1080 with the HD label, 1 stores 750 with the SD label,
						// and any other index changes nothing.
						switch (which){
							case 0:
								Util.setSavePicturePixel(1080);
								mSavePicturePixelText.setText(R.string.activity_setting_save_picture_hd);
								break;
							case 1:
								Util.setSavePicturePixel(750);
								mSavePicturePixelText.setText(R.string.activity_setting_save_picture_sd);
								break;
						}
					}
				}, getString(R.string.activity_setting_save_picture_hd), getString(R.string.activity_setting_save_picture_sd));
				break;
			case R.id.setting_btn_my_shield:
				ActivityUtil.showMyShield(this);
				break;
			case R.id.setting_btn_my_bind:
				ActivityUtil.showAccountBind(this);
				break;
			case R.id.setting_btn_clearcache:
				clearCache();
				break;
			case R.id.setting_btn_customer:
				ActivityUtil.showCustomerService(this);
				break;
			case R.id.setting_btn_about:
				ActivityUtil.showAbout(this);
				break;
			case R.id.setting_btn_logout:
				// Logout runs only from the dialog's confirm callback in mLogoutClickListener.
				AlterDialog.showDialog(this, getString(R.string.activity_setting_logout_dialog_text), mLogoutClickListener);
				break;
		}
	}
	
	
	//-------------------  业务逻辑处理  ------------------------
	
	private void clearCache(){
		/**
		 * 1.查询所有发送失败的碎片；
		 * 2.遍历图片列表添加到不可删除列表；
		 * 3.删除缓存文件，过滤掉不可删除的列表
		 */
		DbHelper.findAllFailureGraphicExcerpts(new DbHelper.Callback<List<GraphicExcerpt>>() {
			@Override
			public void result(List<GraphicExcerpt> list) {
				List<String> list_exclude=new ArrayList<String>();
				for(GraphicExcerpt graphicExcerpt:list){
					List<ThumbnailImage> listImages=graphicExcerpt.getImgList();
					for(ThumbnailImage thumbnailImage : listImages){
						list_exclude.add(thumbnailImage.getOriginUrl().replaceFirst("file://",""));
					}
				}

				File file = CacheUtils.getCacheFileDirectory(SettingActivity.this, "");
				// If the cache directory cannot be resolved, nothing is deleted here and no toast
				// appears. Otherwise the toast reports whether deleteDownloadRecordFile returned
				// true.
				if(file != null){
					if(FileUtils.deleteDownloadRecordFile(file, list_exclude))
						UiHelper.showToast(SettingActivity.this, getString(R.string.activity_setting_clear_success_tips));
					else
						UiHelper.showToast(SettingActivity.this, getString(R.string.activity_setting_clear_fail_tips));
				}
			}
		});
		// These steps do not use the callback's exclusion list. Files under the podcasts external
		// directory are removed with no exclusions, both of the image loader's caches, disk and
		// memory, are emptied, and the ShareToOneNoteManager session is signed out.
		FileUtils.deleteDownloadRecordFile(getExternalFilesDir(Environment.DIRECTORY_PODCASTS));
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		ShareToOneNoteManager.getInstance().signOut();
	}

	/**
	 * Cancel leaves the user signed in. Confirm shows a success toast and then logs out.
	 */
	private AlterDialog.Listener mLogoutClickListener = new AlterDialog.Listener() {
		@Override
		public void onCancel() {}

		@Override
		public void onConfirm() {
			ToastUtil.show(R.string.activity_setting_logout_success);
			logout();
		}
	};


	/**
	 * Clears the session through Util.logout, then opens the main screen from this activity.
	 */
	private void logout(){
		Util.logout(this, true);
		ActivityUtil.showNewMain(this);
	}
	
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(0, R.anim.activity_right_out);
	}
	
	@Override
	protected String statisticPageName() {
		return "Setting";
	}
}
