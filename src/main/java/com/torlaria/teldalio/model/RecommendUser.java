/*
 * Extends User with a common-friends count and an author string, both outside the inherited parcel
 * methods.
 */
package com.torlaria.teldalio.model;

public class RecommendUser extends User {

	private int commonFriendsNum;
	private String author;

	public int getCommonFriendsNum() {
		return commonFriendsNum;
	}

	public void setCommonFriendsNum(int commonFriendsNum) {
		this.commonFriendsNum = commonFriendsNum;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
