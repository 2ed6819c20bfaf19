/*
 * Carries a page of recommended users, a cursor for more, and a type code saying which kind of
 * recommendation the list is.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.RecommendUser;

import java.util.List;

/**
 * 返回推荐关注用户的信息 
 */
public class GetRecommendUserResult extends ProcessResult{

	private List<RecommendUser> userList;
	private String pagecursor;
	/**
	 * 1 new people to follow for reading, 2 popular picks, 3 users outside those followed; the
	 * default 0 matches none of these.
	 */
	private int type;//1:新领读对象 2：热门看看 3:推荐用户（我没有关注的人做的领读）
	
	public List<RecommendUser> getUserList() {
		return userList;
	}
	public void setUserList(List<RecommendUser> userList) {
		this.userList = userList;
	}
	public String getPagecursor() {
		return pagecursor;
	}
	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
