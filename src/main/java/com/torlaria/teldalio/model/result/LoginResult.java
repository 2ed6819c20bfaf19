/*
 * Response bean for login: it carries the LoginUser, the pushIds of chat groups, the PushSwitch
 * settings, an error message, a state code and a firstAuth marker. All values come in through
 * setters; none is derived from another here.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.LoginUser;
import com.torlaria.teldalio.model.PushSwitch;

import java.util.List;

/**
 * 用于登录的请求结果
 */
public class LoginResult extends ProcessResult{
	
	/**该用户第一次授权*/
	public static final int FIRST_AUTH = 1;
	
	/**登录的用户*/
	private LoginUser user;
	
	/**
	 * 用于存储用户选择保存的那些群的pushId列表
	 */
	private List<String> chatGroupPushIdList;
	
	/**推送开关*/
	private PushSwitch pushSwitch;
	
	/**
	 * Plain message string, null unless setErrMsg is called.
	 */
	private String errMsg;
	
	/**
	 * 提示用户是否是第一次授权
	 */
	private int firstAuth;
	
	/**
	 * Int state code with no constants for it in this class.
	 */
	private int stateCode;

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	/**
	 * Compare with FIRST_AUTH (1); an unset field reads 0 and so does not match.
	 */
	public int getFirstAuth() {
		return firstAuth;
	}
	
	public void setFirstAuth(int firstAuth) {
		this.firstAuth = firstAuth;
	}

	public int getStateCode() {
		return stateCode;
	}

	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

	public LoginUser getUser() {
		return user;
	}

	public void setUser(LoginUser user) {
		this.user = user;
	}

	public List<String> getChatGroupPushIdList() {
		return chatGroupPushIdList;
	}

	public void setChatGroupPushIdList(List<String> chatGroupPushIdList) {
		this.chatGroupPushIdList = chatGroupPushIdList;
	}

	public PushSwitch getPushSwitch() {
		return pushSwitch;
	}

	public void setPushSwitch(PushSwitch pushSwitch) {
		this.pushSwitch = pushSwitch;
	}
}
