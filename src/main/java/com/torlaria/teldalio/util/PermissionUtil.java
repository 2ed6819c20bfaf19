/*
 * Checks and requests the runtime permissions for external storage and the camera. The checks
 * compare the result against PERMISSION_GRANTED. checkSelfPermission treats devices below API 23
 * as already granted; hasCameraPermission goes through it, but hasStoragePermission calls
 * ContextCompat directly. The request methods need an Activity. They show a reminder toast, then
 * call ActivityCompat.requestPermissions with a fixed request code: 1003 for storage and 1001 for
 * camera. The Activity's onRequestPermissionsResult must check for those codes. With any other
 * Context, only the toast appears and nothing is requested.
 */
package com.torlaria.teldalio.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.torlaria.teldalio.R;

/**
 * 权限
 */
public class PermissionUtil{
	
	/** 判断有没有读写sd卡的权限 */
	public static boolean hasStoragePermission(Context context){
		return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}
	
	/**  申请读写sd卡权限 */
	public static void requestStoragePermission(Context context){
		if( context instanceof Activity){
			Activity activity = (Activity)context;
			// shouldShowRequestPermissionRationale returns false on the first request and after
			// the user has chosen not to be asked again, so the reminder shows in those cases. The
			// request below is sent either way.
			if(!ActivityCompat.shouldShowRequestPermissionRationale(activity,  Manifest.permission.WRITE_EXTERNAL_STORAGE)){
				ToastUtil.show(context.getString(R.string.permission_read_external_storage_remind));
				// 给用户一个解释，可以不处理。
			}
			// 申请权限
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1003);
		}else{
			ToastUtil.show(context.getString(R.string.permission_read_external_storage_remind));
		}
	}
	
	/** 判断有没有相机的权限 */
	public static boolean hasCameraPermission(Context context){
		return checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}
	
	
	/**
	 * 检查是否已获得指定权限，低于 API 23 时直接视为已授权。
	 *
	 * @param permission 要检查的权限名称
	 *
	 * @return {@link PackageManager#PERMISSION_GRANTED} 或 {@link PackageManager#PERMISSION_DENIED}
	 * */
	public static int checkSelfPermission(@NonNull Context context, @NonNull String permission){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return ContextCompat.checkSelfPermission(context, permission);
		}
		// Below API 23 permissions are granted at install time, so there is no runtime state to
		// query.
		return PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * 申请权限，结果在 Activity 的 onRequestPermissionsResult 中处理。
	 *
	 * @param activity 主程序
	 * @param permissions 请求的一个或多个权限名称的数组
	 * @param requestCode  请求码，应用于传递到后续回调中
	 *
	 * @see Activity#onRequestPermissionsResult(int, String[], int[])
	 *
	 * */
	public static void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
			// The result is delivered asynchronously to the Activity's onRequestPermissionsResult
			// with the same requestCode; this call returns before the user answers.
			ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}
	
	/**
	 * 请求照相机权限
	 * @param context
	 */
	public static void requestCameraPermission(Context context){
		if( context instanceof Activity){
			Activity activity = (Activity)context;
			if(!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)){
				ToastUtil.show(context.getString(R.string.permission_camera_remind));
				// 给用户一个解释，可以不处理。
			}
			// 申请权限
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1001);
		}else{
			ToastUtil.show(context.getString(R.string.permission_camera_remind));
		}
	}
	
}
