/*
 * Describes one thumbnail image and is mapped to the database table thumbnailImage through
 * afinal's annotations, with primaryKey as the id column. Each thumbnail points to its owning
 * graphic excerpt by graphicExcerptPk and keeps the original URL plus postfix and param strings.
 * The class can also be written to and rebuilt from a Parcel.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 缩略图。
 */
@Table(name="thumbnailImage")
public class ThumbnailImage implements Parcelable{
	
	/**
	 * Marks an instance whose primaryKey has not been assigned yet.
	 */
	public static final int NO_PRIMARY_KEY = -1;
	
	/**
	 * Starts at NO_PRIMARY_KEY until set; volatile makes a key set on one thread visible to
	 * readers on others.
	 */
	@Id(column = "primaryKey")
	private volatile int primaryKey = NO_PRIMARY_KEY; // 主键
	private int graphicExcerptPk; // 所属的图摘pk
	private String originUrl;   // 原图路径
	private String postfix; // 后缀
	private String param; // 参数
	
	/** 主键，可能为NO_PRIMARY_KEY */
	public int getPrimaryKey() {
		return primaryKey;
	}
	
	public void setPrimaryKey(int primaryKey) {
		this.primaryKey = primaryKey;
	}

	public int getGraphicExcerptPk() {
		return graphicExcerptPk;
	}

	public void setGraphicExcerptPk(int graphicExcerptPk) {
		this.graphicExcerptPk = graphicExcerptPk;
	}
	
	/** 原图的URL。 */
	public String getOriginUrl() {
		return originUrl;
	}

	public void setOriginUrl(String originUrl) {
		this.originUrl = originUrl;
	}

	/** 后缀 */
	public String getPostfix() {
		return postfix;
	}

	public void setPostfix(String postfix) {
		this.postfix = postfix;
	}

	/** 参数 */
	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order primaryKey, graphicExcerptPk, originUrl, postfix, param must match the
        // Parcel constructor below.
        dest.writeInt(this.primaryKey);
        dest.writeInt(this.graphicExcerptPk);
        dest.writeString(this.originUrl);
        dest.writeString(this.postfix);
        dest.writeString(this.param);
    }

    public ThumbnailImage() {
    }

    /**
     * The field initializer runs first, but the read here overwrites primaryKey, so a rebuilt copy
     * keeps the key that was written.
     */
    protected ThumbnailImage(Parcel in) {
        this.primaryKey = in.readInt();
        this.graphicExcerptPk = in.readInt();
        this.originUrl = in.readString();
        this.postfix = in.readString();
        this.param = in.readString();
    }

    public static final Parcelable.Creator<ThumbnailImage> CREATOR = new Parcelable.Creator<ThumbnailImage>() {
        public ThumbnailImage createFromParcel(Parcel source) {
            return new ThumbnailImage(source);
        }

        public ThumbnailImage[] newArray(int size) {
            return new ThumbnailImage[size];
        }
    };

    /**
     * Sets only originUrl; primaryKey stays NO_PRIMARY_KEY, graphicExcerptPk stays 0, and the
     * other strings stay null.
     */
    public ThumbnailImage(String originUrl) {
        this.originUrl = originUrl;
    }
}
