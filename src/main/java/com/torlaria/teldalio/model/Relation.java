/*
 * Stores a user id together with an int follow-state code, and can be written to and rebuilt from
 * a Parcel. The four constants are the expected codes for that state.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户关系
 */
public class Relation implements Parcelable{

	/** 未关注 */
	public static final int UNADD = 0;
	
	/** 已关注 */
	public static final int ADDED = 1;
	
	/** 相互关注 */
	public static final int MUTUAL = 2;
	
	/** 被关注 */
	public static final int ADDME = 3;
	
	/**
	 * Holds one of UNADD, ADDED, MUTUAL or ADDME; the default 0 equals UNADD.
	 */
	private int relation;
	private String id;

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes id before relation. User calls this first, so these two values always lead a User
		// parcel.
		dest.writeString(this.id);
		dest.writeInt(this.relation);
	}

	public Relation() {
	}

	/**
	 * Reads id then relation, matching writeToParcel; User's Parcel constructor calls this before
	 * its own reads.
	 */
	protected Relation(Parcel in) {
		this.id = in.readString();
		this.relation = in.readInt();
	}

	public static final Parcelable.Creator<Relation> CREATOR = new Parcelable.Creator<Relation>() {
		public Relation createFromParcel(Parcel source) {
			return new Relation(source);
		}

		public Relation[] newArray(int size) {
			return new Relation[size];
		}
	};
}
