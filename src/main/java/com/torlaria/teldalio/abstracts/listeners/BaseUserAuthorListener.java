/*
 * Turns an authorization response into an Account. On state code 0 it copies the user fields,
 * takes the platform from the request message, stores the session in CacheBean and hands the
 * Account to userAuthorSuccess. Any other code goes to userAuthorFailure.
 */
package com.torlaria.teldalio.abstracts.listeners;

import android.app.Activity;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.message.AuthorMessage;
import com.torlaria.teldalio.model.result.AuthorResult;

/**
 * 用户授权返回
 * 
 */
public abstract class BaseUserAuthorListener <T extends AuthorResult> extends MessageRequest.Listener<T> {

	private AuthorMessage mMessage;
	private Activity mActivity;
	public BaseUserAuthorListener(Activity activity, AuthorMessage message) {
		mActivity = activity;
		mMessage =message;
	}

	@Override
	public void success(AuthorResult result) {
		if ( result.getStateCode() == 0 ) {
			Account account = new Account();
			account.setUserId(result.getUserId());
			account.setUserIcon(result.getUserIcon());
			account.setUserName(result.getUserName());
			account.setUserSign(result.getUserSign());
            account.setGender(result.getGender()); //性别
            account.setPlatform(mMessage.getAuthPlatform());

            // Open id and token come from the response when it carries an access token, and
            // otherwise from the request message that was sent. Either way, both values of the
            // pair come from the same source.
            if (result.getAccessToken() != null){
                account.setOpenId(result.getAccessToken().getOpenId());
                account.setAccessToken(result.getAccessToken().getAccessToken());
            }else{
                account.setOpenId(mMessage.getOpenId());
                account.setAccessToken(mMessage.getAccessToken());
            }
			
			// The session is saved before the subclass callback runs, so code started from
			// userAuthorSuccess can already use it.
			CacheBean.getInstance().setSession(mActivity.getApplicationContext(), result.getSession());
			userAuthorSuccess(account);
		}else{
			userAuthorFailure(result);
		}
	}
	
	/**
	 * 授权过成功
	 */
	protected abstract void userAuthorSuccess(Account account);

	/**
	 * 授权失败处理
	 */
	protected abstract void userAuthorFailure(AuthorResult result);


}
