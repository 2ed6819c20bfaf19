/*
 * Extends User with an excerpt count, an income figure and a long relateTime. The parcel methods
 * inherited from User do not write or read these three fields.
 */
package com.torlaria.teldalio.model;

public class ReadMember extends User {

	private int excerptNum;
	private int income;
	private long relateTime;

	public int getExcerptNum() {
		return excerptNum;
	}

	public void setExcerptNum(int excerptNum) {
		this.excerptNum = excerptNum;
	}

	public int getIncome() {
		return income;
	}

	public void setIncome(int income) {
		this.income = income;
	}

	public long getRelateTime() {
		return relateTime;
	}

	public void setRelateTime(long relateTime) {
		this.relateTime = relateTime;
	}
}
