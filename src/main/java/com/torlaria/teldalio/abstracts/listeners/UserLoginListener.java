/*
 * Completes a login request. On a good result it syncs the logged-in user into the account,
 * applies the push switch and liked backgrounds, starts unlocked-card sync and posts a login event
 * on the bus. On a bad state code or a missing user it shows an error and opens the edit screen.
 * Network errors and failures add a login-failed toast after the parent's messages.
 */
package com.torlaria.teldalio.abstracts.listeners;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.bus.Bus;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.EditUserInfoActivity;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusUserStatusEvent;
import com.torlaria.teldalio.manager.SyncUnlockCardManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.LoginUser;
import com.torlaria.teldalio.model.result.CacheLikeCardInfos;
import com.torlaria.teldalio.model.result.LoginResult;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 统一用户登录返回
 * 
 */
public class UserLoginListener<T extends LoginResult> extends RequestErrorAlertListener<T> {

	Activity activity;
	Account account;

	public UserLoginListener(Account account, Activity activity) {
		this.account = account;
		this.activity = activity;
	}

	@Override
	public void success(T result) {
		super.success(result);
		// A state code other than 0 and a null user both take the error path. Edit type 2 marks
		// this case, while 1 marks a first login.
		if ( result.getStateCode() != 0 || result.getUser() == null ) {
			Util.showUserEditError(result.getStateCode()); //信息修改之异常处理
            showEditDialog(2);
		} else {
            LoginUser loginUser = result.getUser();
            Util.syncLoginUser(account, loginUser);
			Util.setPushStatusSwitch(result.getPushSwitch()); //同步服务器下发的推送开关
			if (result.getFirstAuth() == LoginResult.FIRST_AUTH) {
 				// 第一次登陆，显示编辑个人信息界面
				showEditDialog(1);
			} else {
				noFirstAuthor(account);
			}
			// Reading, updating and writing back keeps the other cached like-card fields, and only
			// the background id list is replaced from the login user.
			CacheLikeCardInfos cacheBean = CacheHelper.getLikeCardInfo();
			cacheBean.setmLikeBgIdList(loginUser.getLikeBgIdList());
			CacheHelper.putLikeCardInfo(cacheBean);
            // 从网络获取点亮卡片数据并保存本地
            SyncUnlockCardManager.getInstance().syncData();
            CrashReport.setUserId(Util.getLoginUserId());
			ToastUtil.show(R.string.dialog_login_succ);
			// The login event is posted after 500 ms on the app handler rather than at once.
			MyAppContext.HANDLER.postDelayed(new Runnable() {
				@Override
				public void run() {
					Bus.getInstance().post(new BusUserStatusEvent(BusUserStatusEvent.STATUS_LOGIN));
				}
			}, 500);
		}
	}

	@Override
	public void error(VolleyError error) {
		super.error(error);
		ToastUtil.show(R.string.dialog_login_fail);
	}

	@Override
	public void failure(FailureResult result) {
		super.failure(result);
		ToastUtil.show(R.string.dialog_login_fail);
	}

	/**
	 * 显示用户编辑
	 * @param editType 1、为第一次登录
	 */
	private void showEditDialog(int editType) {
		// When no account was passed in, the saved account from Util is used, so the edit screen
		// still receives one.
		if (account == null) {
			account = Util.getAccount();
		}
		
		Intent intent = new Intent(activity, EditUserInfoActivity.class);
		intent.putExtra("type", editType);
		intent.putExtra("account", account);
		activity.startActivity(intent);
	}

	/**
	 * 已经授权过的处理
	 */
	protected void noFirstAuthor(Account account) {
		
	}

}
