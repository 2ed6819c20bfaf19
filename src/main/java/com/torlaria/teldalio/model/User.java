/*
 * Extends Relation with profile fields such as name, icon, gender, signature, phone number, a
 * relate name, a recommend platform and a user type. The static make copies an Account into a new
 * User. Parceling chains to Relation: writeToParcel calls the superclass first and the Parcel
 * constructor calls super(in) first. This keeps id and relation at the head of the stream, ahead
 * of User's own fields. Subclasses rely on these methods as inherited.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class User extends Relation{

	private String userName;
	private String userIcon;
	private String gender;
	private String userSign;
	private String phoneNumber;
	private String relateName;//关联名称
	private int recommendPlatform;//推荐平台
	private int userType;//用户类型

	public String getRelateName() {
		return relateName;
	}

	public void setRelateName(String relateName) {
		this.relateName = relateName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public int getRecommendPlatform() {
		return recommendPlatform;
	}

	public void setRecommendPlatform(int recommendPlatform) {
		this.recommendPlatform = recommendPlatform;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserSign() {
		return userSign;
	}

	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
	
	/**
	 * Returns null for a null account instead of throwing. It copies the id, name, icon,
	 * signature, gender and user type. phoneNumber, relateName and recommendPlatform keep their
	 * defaults, and relation stays 0, which is Relation.UNADD.
	 */
	public static User make( Account account ){
		if( account == null ){
			return null;
		}
		User user = new User();
		user.setId( account.getUserId() );
		user.setUserName( account.getUserName() );
		user.setUserIcon( account.getUserIcon() );
		user.setUserSign( account.getUserSign() );
		user.setGender( account.getGender() );
		user.setUserType( account.getUserType() );
		return user;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super call must stay first so the order matches the Parcel constructor, which reads
        // Relation's two values before the six strings and two ints here.
        super.writeToParcel(dest, flags);
        dest.writeString(this.userName);
        dest.writeString(this.userIcon);
        dest.writeString(this.gender);
        dest.writeString(this.userSign);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.relateName);
        dest.writeInt(this.recommendPlatform);
        dest.writeInt(this.userType);
    }

    public User() {
    }

    /**
     * super(in) consumes id and relation first; the reads after it follow writeToParcel's order
     * exactly.
     */
    protected User(Parcel in) {
        super(in);
        this.userName = in.readString();
        this.userIcon = in.readString();
        this.gender = in.readString();
        this.userSign = in.readString();
        this.phoneNumber = in.readString();
        this.relateName = in.readString();
        this.recommendPlatform = in.readInt();
        this.userType = in.readInt();
    }

    /**
     * Always builds a plain User from the Parcel.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
