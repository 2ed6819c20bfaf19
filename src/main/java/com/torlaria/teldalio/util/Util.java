package com.torlaria.teldalio.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.Surface;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.teldalio.easyim.IMClient;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.bus.Bus;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusUserStatusEvent;
import com.torlaria.teldalio.exception.DisplayOrientationException;
import com.torlaria.teldalio.manager.IMManager;
import com.torlaria.teldalio.manager.MessageUnreadManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.LoginUser;
import com.torlaria.teldalio.model.PushSwitch;
import com.torlaria.teldalio.model.UserInfo;
import com.torlaria.teldalio.model.message.SetPushMessage;
import com.torlaria.teldalio.model.message.UserLogoutMessage;
import com.torlaria.teldalio.model.result.SyncParameterResult;
import com.torlaria.teldalio.widget.UserIconView;
import com.torlaria.teldalio.widget.card.BaseCardView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 通用工具: 登录用户与账号、同步参数、资源与视图、图片加载、格式化等
 */
public class Util {

	/** 全角字符(非单字节字符) */
	public static final Pattern FULL_WIDTH_CHAR_PATTERN = Pattern.compile("[^\\x00-\\xff]");

	private static final String NOT_LOGIN_USER_ID = "-1";

	private static final int[] NUMBER_IMAGES = {R.drawable.circle_number_1, R.drawable.circle_number_2,
			R.drawable.circle_number_3, R.drawable.circle_number_4, R.drawable.circle_number_5,
			R.drawable.circle_number_6, R.drawable.circle_number_7, R.drawable.circle_number_8,
			R.drawable.circle_number_9};

	/** 广告、引流类词汇, 含有时评论和私信只在本地显示 */
	private static final String[] SENSITIVE_WORDS = {"加微信", "加我微信", "微信号", "代开发票", "刷单", "兼职日结"};

	/* ------------------------------------ 集合 ------------------------------------ */

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean noEmpty(Collection<?> collection) {
		return !isEmpty(collection);
	}

	/* ------------------------------------ 登录用户与账号 ------------------------------------ */

	public static String getLoginUserId() {
		return CacheBean.getInstance().getLoginUserId();
	}

	public static boolean isLogin() {
		String userId = getLoginUserId();
		return !TextUtils.isEmpty(userId) && !NOT_LOGIN_USER_ID.equals(userId);
	}

	public static boolean noLogin() {
		return !isLogin();
	}

	public static Account getAccount() {
		return CacheHelper.getAccount();
	}

	public static void setAccount(Account account) {
		CacheHelper.putAccount(account);
	}

	/**
	 * 用于自动登录的账号。旧版本只保存了登录用户id, 账号里没有id时用登录用户id补上。
	 */
	public static Account getCompatibilityAccount() {
		Account account = getAccount();
		if (TextUtils.isEmpty(account.getUserId())) {
			account.setUserId(getLoginUserId());
		}
		return account;
	}

	/**
	 * 用服务器返回的登录用户更新账号, 记录登录用户id并登录私信
	 */
	public static void syncLoginUser(Account account, LoginUser user) {
		account.setUserId(user.getId());
		account.setUserName(user.getUserName());
		account.setUserIcon(user.getUserIcon());
		account.setUserSign(user.getUserSign());
		account.setGender(user.getGender());
		account.setUserType(user.getUserType());
		account.setTeldalioIMPwd(user.getTeldalioIMPwd());
		account.setBindPlatformList(user.getBindPlatformList());
		account.setEvernote(user.getEvernote());
		CacheBean.getInstance().setLoginUserId(MyAppContext.get(), user.getId());
		setAccount(account);
		IMManager.getImpl().login(user.getId(), user.getTeldalioIMPwd());
	}

	public static void syncLoginUser(LoginUser user) {
		syncLoginUser(getAccount(), user);
	}

	/** 用个人主页拉取到的信息更新自己的账号 */
	public static void syncUserInfo(Context context, UserInfo userInfo) {
		Account account = getAccount();
		account.setUserName(userInfo.getUserName());
		account.setUserIcon(userInfo.getUserIcon());
		account.setUserSign(userInfo.getUserSign());
		account.setGender(userInfo.getGender());
		account.setUserType(userInfo.getUserType());
		setAccount(account);
	}

	public static void changeLoginUserType(int userType) {
		Account account = getAccount();
		if (account.getUserType() != userType) {
			account.setUserType(userType);
			setAccount(account);
		}
	}

	/**
	 * 退出登录: 清除登录用户、账号、未读数和通知, 断开私信, 并通知各页面
	 * @param notifyServer 是否通知服务器登出
	 */
	public static void logout(Context context, boolean notifyServer) {
		if (notifyServer) {
			Volley.add(RequestFactory.create(new UserLogoutMessage()));
		}
		IMClient.getInstance().logout();
		CacheBean.getInstance().setLoginUserId(context, NOT_LOGIN_USER_ID);
		setAccount(new Account());
		MessageUnreadManager.getInstance().clear();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancelAll();
		}
		Bus.getInstance().post(new BusUserStatusEvent(BusUserStatusEvent.STATUS_LOGOUT));
	}

	/** 用户类型2为认证用户, 10为官方客服 */
	public static boolean isAccreditation(int userType) {
		return userType == 2 || userType == 10;
	}

	public static boolean isLoginUserAccreditation(Context context) {
		return isLogin() && isAccreditation(getAccount().getUserType());
	}

	/** 登录或修改资料失败 */
	public static void showUserEditError(int stateCode) {
		ToastUtil.show(R.string.activity_edit_fail);
	}

	/** 是否给该用户显示推荐关注页 */
	public static void setShowRecommend(Context context, String userId, boolean show) {
		CacheBean.getInstance().putInt(context, "ShowRecommend" + userId, show ? 1 : 0);
	}

	/* ------------------------------------ 首次标记 ------------------------------------ */

	public static boolean isFirst(Context context, String key) {
		return CacheBean.getInstance().getInt(context, key, 0) == 0;
	}

	public static void setNotFirst(Context context, String key) {
		CacheBean.getInstance().putInt(context, key, 1);
	}

	public static void setIsFirst(Context context, String key) {
		CacheBean.getInstance().putInt(context, key, 0);
	}

	/* ------------------------------------ 同步参数与设置 ------------------------------------ */

	public static SyncParameterResult getSyncParameter() {
		return CacheHelper.getSyncParameter();
	}

	public static void saveSyncParameter(SyncParameterResult result) {
		CacheHelper.putSyncParameter(result);
	}

	public static PushSwitch getPushStatusSwitch() {
		return CacheHelper.getPushStatusSwitch();
	}

	public static void setPushStatusSwitch(PushSwitch pushSwitch) {
		if (pushSwitch != null) {
			CacheHelper.asyncPutPushStatusSwitch(pushSwitch);
		}
	}

	/** 当前推送通道的token在CacheBean中的key */
	public static String getPushId() {
		if (isMiUI()) return "XiaoMiPushClientId";
		if (isCanRegisterHms()) return "HuaWeiPushClientId";
		if (isFlyme()) return "MeiZuPushClientId";
		return "GeTuiPushClientId";
	}

	/** 当前推送通道, 顺序与IMManager.setPushServer一致 */
	public static String getDevicePlatform() {
		if (isMiUI()) return SetPushMessage.PLATFORM_XIAOMI;
		if (isCanRegisterHms()) return SetPushMessage.PLATFORM_HUAWEI;
		if (isFlyme()) return SetPushMessage.PLATFORM_MEIZU;
		return SetPushMessage.PLATFORM_GETUI;
	}

	public static boolean isMiUI() {
		return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
	}

	public static boolean isFlyme() {
		return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
	}

	/** 华为设备且带EMUI时可用华为推送 */
	public static boolean isCanRegisterHms() {
		return "huawei".equalsIgnoreCase(Build.MANUFACTURER) && !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
	}

	private static String getSystemProperty(String key) {
		try {
			Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
			return (String) get.invoke(null, key);
		} catch (Exception e) {
			return null;
		}
	}

	/** 保存卡片图片的宽度, 1080高清或750标清 */
	public static int getSavePicturePixel() {
		return CacheBean.getInstance().getInt(MyAppContext.get(), "SavePicturePixel", 1080);
	}

	public static void setSavePicturePixel(int pixel) {
		CacheBean.getInstance().putInt(MyAppContext.get(), "SavePicturePixel", pixel);
	}

	/* ------------------------------------ 系统 ------------------------------------ */

	/** 读取/proc/<pid>/cmdline, 失败时返回null */
	public static String getProcessName(int pid) {
		FileInputStream in = null;
		try {
			in = new FileInputStream("/proc/" + pid + "/cmdline");
			byte[] buffer = new byte[256];
			int len = in.read(buffer);
			int end = 0;
			while (end < len && buffer[end] != 0) {
				end++;
			}
			return end > 0 ? new String(buffer, 0, end, "UTF-8").trim() : null;
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static Activity getCurrentTopActivity() {
		return MyAppContext.get().getActivityHelper().getCurrentActivity();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void cancelNotification(Context context, String tag, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancel(tag, id);
		}
	}

	/* ------------------------------------ 资源与视图 ------------------------------------ */

	public static int getColor(Context context, int colorId) {
		return ContextCompat.getColor(context, colorId);
	}

	public static Drawable getDrawable(Context context, int drawableId) {
		return ContextCompat.getDrawable(context, drawableId);
	}

	public static float getDimen(Context context, int dimenId) {
		return context.getResources().getDimension(dimenId);
	}

	public static int getDimenPixel(Context context, int dimenId) {
		return context.getResources().getDimensionPixelSize(dimenId);
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showSoftInput(Context context) {
		// Dialogs call this late, with getActivity(), which is null once they are gone.
		InputMethodManager imm = context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
		view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
	}

	/** 未布局的view按内容测量一次, 之后可读getMeasuredWidth/Height */
	public static void measure(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
	}

	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	public static int getNavigationBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	public static boolean isSetFlag(int flags, int flag) {
		return (flags & flag) == flag;
	}

	public static int getViewMinimumWidth(View view) {
		return view.getMinimumWidth();
	}

	public static int getViewMinimumHeight(View view) {
		return view.getMinimumHeight();
	}

	public static int getMaxWidth(TextView textView) {
		return textView.getMaxWidth();
	}

	/** 扩大view的点击区域, 单位px */
	public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
		final View parent = (View) view.getParent();
		parent.post(new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				view.getHitRect(bounds);
				bounds.top -= top;
				bounds.bottom += bottom;
				bounds.left -= left;
				bounds.right += right;
				parent.setTouchDelegate(new TouchDelegate(bounds, view));
			}
		});
	}

	/* ------------------------------------ 图片 ------------------------------------ */

	public static DisplayImageOptions getImageLoaderOption() {
		return baseOptions().displayer(new FadeInBitmapDisplayer(300)).build();
	}

	public static DisplayImageOptions getImageLoaderNoAnimOption() {
		return baseOptions().build();
	}

	/** 带透明通道的图片(认证、频道图标等) */
	public static DisplayImageOptions getImageLoaderScheme() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	public static DisplayImageOptions getLoadUserIconOption() {
		return userIconOptions().displayer(new FadeInBitmapDisplayer(300)).build();
	}

	public static DisplayImageOptions getLoadUserIconNoAnimOption() {
		return userIconOptions().build();
	}

	public static DisplayImageOptions getCoverLoaderOption() {
		return baseOptions().showImageOnLoading(R.drawable.default_book_cover)
				.showImageForEmptyUri(R.drawable.default_book_cover)
				.showImageOnFail(R.drawable.default_book_cover).build();
	}

	private static DisplayImageOptions.Builder baseOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565);
	}

	private static DisplayImageOptions.Builder userIconOptions() {
		return baseOptions().showImageOnLoading(R.drawable.default_user_icon)
				.showImageForEmptyUri(R.drawable.default_user_icon)
				.showImageOnFail(R.drawable.default_user_icon);
	}

	/**
	 * 加载头像, gif头像以动图显示; 头像控件为UserIconView时按用户类型显示认证标识
	 */
	public static void loadUserIcon(String url, ImageView imageView, DisplayImageOptions options, int userType) {
		if (imageView instanceof UserIconView) {
			((UserIconView) imageView).setAccreditation(isAccreditation(userType));
		}
		if (url != null && url.toLowerCase().endsWith(".gif")) {
			ImageLoader.getInstance().displayImage(url, imageView, options, new GifImageLoadingListener(imageView));
		} else {
			ImageLoader.getInstance().displayImage(url, imageView, options);
		}
	}

	/** 不绑定控件地加载图片, 结果由listener接收 */
	public static void displayNonViewImage(String url, DisplayImageOptions options, ImageLoadingListener listener) {
		ImageLoader.getInstance().loadImage(url, options, listener);
	}

	/**
	 * gif图片加载完成后, 从磁盘缓存读取原文件以动图显示; 不是有效gif时显示解码后的图片
	 */
	public static class GifImageLoadingListener extends SimpleImageLoadingListener {

		private ImageView mImageView;

		public GifImageLoadingListener(ImageView imageView) {
			mImageView = imageView;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			File file = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
			try {
				if (file == null) throw new IOException("not cached: " + imageUri);
				mImageView.setImageDrawable(new GifDrawable(file));
			} catch (IOException e) {
				mImageView.setImageBitmap(loadedImage);
			}
		}
	}

	public static Bitmap scale(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap scale(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** 从顶部截取width*height, 再按scale缩放 */
	public static Bitmap corp(Bitmap bitmap, int width, int height, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, Math.min(width, bitmap.getWidth()), Math.min(height, bitmap.getHeight()), matrix, true);
	}

	/** 性别图标, "1"为男 */
	public static Drawable getGenderIcon(Context context, String gender) {
		Drawable drawable = getDrawable(context, "1".equals(gender) ? R.drawable.icon_male : R.drawable.icon_female);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	/** 已选图片的序号图, 1到9; 其它值为未选中 */
	public static int getNumberImageResId(int number) {
		return number >= 1 && number <= NUMBER_IMAGES.length ? NUMBER_IMAGES[number - 1] : R.drawable.circle_black;
	}

	/* ------------------------------------ 拍照与文件 ------------------------------------ */

	/** 新的图片文件(裁剪、拍照输出) */
	public static File getImageFile() {
		return new File(getImageDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	/** 拍照原图的临时文件, 每次覆盖 */
	public static File getTempImageFile() {
		return new File(getImageDir(), "temp_camera.jpg");
	}

	private static File getImageDir() {
		File dir = MyAppContext.get().getExternalCacheDir();
		if (dir == null) {
			dir = MyAppContext.get().getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** 打开相机拍照(请求码1001), 返回照片输出的Uri */
	public static Uri startCamera(Activity activity, File file) {
		Uri uri = fromFileShareUri(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivityForResult(intent, 1001);
		return uri;
	}

	/** 裁剪为正方形(请求码1003), 输出到output */
	public static void startPhotoZoom(Activity activity, Uri source, Uri output) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, 1003);
	}

	/** Android N起文件须经FileProvider共享给其它应用 */
	public static Uri fromFileShareUri(File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Context context = MyAppContext.get();
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		}
		return Uri.fromFile(file);
	}

	public static boolean safeDeleteFile(File file) {
		return file != null && file.exists() && file.delete();
	}

	/** 与w:h比例最接近的预览尺寸, 比例相同时取面积最大的 */
	public static Camera.Size getCameraOptimalSize(List<Camera.Size> sizes, int w, int h) {
		double targetRatio = (double) Math.max(w, h) / Math.min(w, h);
		Camera.Size optimal = null;
		double minDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double diff = Math.abs((double) Math.max(size.width, size.height) / Math.min(size.width, size.height) - targetRatio);
			if (diff < minDiff - 0.001 || (Math.abs(diff - minDiff) <= 0.001 && size.width * size.height > optimal.width * optimal.height)) {
				optimal = size;
				minDiff = diff;
			}
		}
		return optimal;
	}

	/** 不超过目标面积的最大照片尺寸, 都超过时取最小的 */
	public static Camera.Size getPictureOptimaSize(List<Camera.Size> sizes, int targetHeight, int targetWidth) {
		long target = (long) targetHeight * targetWidth;
		Camera.Size best = null;
		Camera.Size smallest = null;
		for (Camera.Size size : sizes) {
			long area = (long) size.width * size.height;
			if (area <= target && (best == null || area > (long) best.width * best.height)) {
				best = size;
			}
			if (smallest == null || area < (long) smallest.width * smallest.height) {
				smallest = size;
			}
		}
		return best != null ? best : smallest;
	}

	/** 按屏幕方向设置相机预览方向 */
	public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) throws DisplayOrientationException {
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			int degrees = 0;
			switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
				case Surface.ROTATION_90: degrees = 90; break;
				case Surface.ROTATION_180: degrees = 180; break;
				case Surface.ROTATION_270: degrees = 270; break;
			}
			int result;
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				result = (360 - (info.orientation + degrees) % 360) % 360;
			} else {
				result = (info.orientation - degrees + 360) % 360;
			}
			camera.setDisplayOrientation(result);
		} catch (RuntimeException e) {
			throw new DisplayOrientationException("set camera display orientation failed: " + e.getMessage());
		}
	}

	/**
	 * 设备旋转角度转为界面方向: 竖屏为ORIENTATION_PORTRAIT(1), 左转横屏为SCREEN_ORIENTATION_LANDSCAPE,
	 * 右转横屏为SCREEN_ORIENTATION_REVERSE_LANDSCAPE, 倒置为SCREEN_ORIENTATION_REVERSE_PORTRAIT
	 */
	public static int convert2Orientation(int degrees) {
		degrees = (degrees % 360 + 360) % 360;
		if (degrees >= 315 || degrees < 45) return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		if (degrees < 135) return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		if (degrees < 225) return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	/** 不支持16k采样录音的设备只能录AMR_NB */
	public static boolean isBlackList() {
		return AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) <= 0;
	}

	/* ------------------------------------ 文本 ------------------------------------ */

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		manager.setPrimaryClip(ClipData.newPlainText("text", text));
		ToastUtil.show(R.string.copy_success_tips);
	}

	/** 复制摘录: 正文, 有书时附上作者和书名 */
	public static void copyExcerptToClipboard(Context context, String bookId, BaseCardView cardView) {
		StringBuilder text = new StringBuilder(cardView.getBookContent());
		if (!TextUtils.isEmpty(bookId)) {
			text.append("\n—— ").append(cardView.getAuthorName()).append("《").append(cardView.getBookName()).append("》");
		}
		copyToClipboard(context, text.toString());
	}

	/** 字数: 中文计2、其它计1, 再折半向上取整 */
	public static int textLength(CharSequence text) {
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			count += BaseTextFilter.ZH_PATTERN.matcher(String.valueOf(text.charAt(i))).matches() ? 2 : 1;
		}
		return (count + 1) / 2;
	}

	public static boolean isOverstepTextMax(String text, int max) {
		return textLength(text) > max;
	}

	/** 是否含有敏感词 */
	public static boolean checkIsSensitiveWords(String text) {
		if (TextUtils.isEmpty(text)) return false;
		String compact = text.replaceAll("\\s", "");
		for (String word : SENSITIVE_WORDS) {
			if (compact.contains(word)) return true;
		}
		return false;
	}

	/** 图片数据转为识别接口所需的Base64字符串 */
	public static String converStringOfOcr(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** 解码链接中Base64编码的参数 */
	public static String decoderBASE64Parameter(String parameter) {
		if (TextUtils.isEmpty(parameter)) return parameter;
		try {
			return new String(Base64.decode(parameter, Base64.DEFAULT), "UTF-8");
		} catch (IllegalArgumentException | UnsupportedEncodingException e) {
			return parameter;
		}
	}

	/** 列表以逗号连接, 空列表为null */
	public static String convertString(List<String> list) {
		return isEmpty(list) ? null : TextUtils.join(",", list);
	}

	public static List<String> convertStringList(String text) {
		List<String> list = new ArrayList<>();
		if (!TextUtils.isEmpty(text)) {
			for (String item : text.split(",")) {
				if (!TextUtils.isEmpty(item)) list.add(item);
			}
		}
		return list;
	}

	public static Integer[] convertIntegerArray(int[] array) {
		Integer[] result = new Integer[array.length];
		for (int i = 0; i < array.length; i++) {
			result[i] = array[i];
		}
		return result;
	}

	public static String integerConvertString(List<Integer> list) {
		return isEmpty(list) ? "" : TextUtils.join(",", list);
	}

	public static List<Integer> stringConverIntegers(String text) {
		LinkedList<Integer> list = new LinkedList<>();
		for (String item : convertStringList(text)) {
			list.add(Integer.valueOf(item.trim()));
		}
		return list;
	}

	/* ------------------------------------ 格式化 ------------------------------------ */

	public static String getItemDate(long time) {
		return DateFormat.format("yyyy.MM.dd", time).toString();
	}

	public static String getCommunityMemberItemDate(long time) {
		return DateFormat.format("yyyy-MM-dd", time).toString();
	}

	/** 评论时间: 刚刚、x分钟前、今天时分、昨天时分、今年月日、往年年月日 */
	public static String getCommentItemTime(long time) {
		long diff = System.currentTimeMillis() - time;
		if (diff < 60 * 1000L) return "刚刚";
		if (diff < 60 * 60 * 1000L) return diff / (60 * 1000L) + "分钟前";
		return getDayTime(time, "MM-dd HH:mm", "yyyy-MM-dd");
	}

	/** 聊天时间: 今天时分、昨天时分、今年月日时分、往年年月日时分 */
	public static String getChatTime(long time) {
		return getDayTime(time, "MM月dd日 HH:mm", "yyyy年MM月dd日 HH:mm");
	}

	private static String getDayTime(long time, String yearFormat, String otherFormat) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		String hour = DateFormat.format("HH:mm", time).toString();
		if (isSameDay(now, then)) return hour;
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (isSameDay(yesterday, then)) return "昨天 " + hour;
		return DateFormat.format(now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? yearFormat : otherFormat, time).toString();
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/** 毫秒转为 分:秒, 如 75000 为 1:15 */
	public static String makeTimeString(long millis) {
		long seconds = Math.max(millis, 0) / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	/** 大于9999时以万为单位保留一位小数, 如12345为1.2 */
	public static String shortNumber(int number) {
		if (number <= 9999) return String.valueOf(number);
		String text = String.format(Locale.US, "%.1f", number / 10000f);
		return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
	}

	public static String shortNumberChineseSuffix(int number) {
		return number > 9999 ? shortNumber(number) + "万" : String.valueOf(number);
	}

	public static String shortNumberChineseSuffix(int number, String suffix) {
		return shortNumberChineseSuffix(number) + " " + suffix;
	}

	public static String getExcerptInfoNumber(int number) {
		return shortNumberChineseSuffix(Math.max(number, 0));
	}

	/** 评论点赞数, 0时不显示 */
	public static String commentLikeValue(int likeNum) {
		return likeNum > 0 ? getExcerptInfoNumber(likeNum) : "";
	}

	public static String getBookExcerptNumber(int number) {
		return shortNumberChineseSuffix(number) + "条摘录";
	}

	public static String getHasRadish(int amount) {
		return amount + "个萝卜";
	}

	public static String getTotalWriteWords(int words) {
		return "共写了" + shortNumberChineseSuffix(words) + "字";
	}

	/** @param newLine true时两项分两行, 否则以“·”隔开 */
	public static String getExcerptOriginal(int postNum, int originalNum, boolean newLine) {
		return "摘录" + shortNumberChineseSuffix(postNum) + "条" + (newLine ? "\n" : " · ")
				+ "原创" + shortNumberChineseSuffix(originalNum) + "篇";
	}

	/** @param newLine true时两项分两行, 否则以“·”隔开 */
	public static String getMonthReadBook(int readBookNum, int recentRead, boolean newLine) {
		return "读过" + shortNumberChineseSuffix(readBookNum) + "本" + (newLine ? "\n" : " · ")
				+ "近一月读" + shortNumberChineseSuffix(recentRead) + "本";
	}

	public static String getReadBookInformation(int readBookNum, int postNum) {
		return "读过" + shortNumberChineseSuffix(readBookNum) + "本书 · 摘录" + shortNumberChineseSuffix(postNum) + "条";
	}

	/** 是否被当前登录用户转摘过 */
	public static boolean isRePost(Excerpt excerpt) {
		return isLogin() && getLoginUserId().equals(excerpt.getRepostUserId());
	}
}
