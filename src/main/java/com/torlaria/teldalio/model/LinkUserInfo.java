/*
 * Extends UserInfo with a list of strings shared between this user and the current user, and
 * carries that list through Parcel. writeToParcel writes the parent's data first and the list
 * second. The Parcel constructor reads them back in that same order, so the list must stay last on
 * both sides.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LinkUserInfo extends UserInfo {

	public static final Parcelable.Creator<LinkUserInfo> CREATOR = new Parcelable.Creator<LinkUserInfo>() {
		@Override
		public LinkUserInfo createFromParcel(Parcel source) {
			return new LinkUserInfo(source);
		}

		@Override
		public LinkUserInfo[] newArray(int size) {
			return new LinkUserInfo[size];
		}
	};

	/**
	 * 该用户与当前用户的交集
	 */
	private List<String> intersectionSet;
	
	public List<String> getIntersectionSet() {
		return intersectionSet;
	}

	public void setIntersectionSet(List<String> intersectionSet) {
		this.intersectionSet = intersectionSet;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeStringList(intersectionSet);
	}

	public LinkUserInfo() {
		super();
	}

	protected LinkUserInfo(Parcel in) {
		super(in);
		// A null list written by writeStringList comes back as null here, not as an empty list.
		intersectionSet = in.createStringArrayList();
	}


}
