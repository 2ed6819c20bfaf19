/*
 * Describes one splash advertisement: image and link URLs, an int delay, a skip flag, an id, a
 * partner code and a Postfix for density-specific suffixes. The partner field is a string, so it
 * is compared against the PARTNER_ string constants.
 */
package com.torlaria.teldalio.model;

public class SplashAD {

	/**
	 * Partner codes are strings "0" to "3", so compare them with equals, not ==.
	 */
	public static final String PARTNER_AD = "0";
	public static final String PARTNER_UBK = "1";
	public static final String PARTNER_LUO_MI = "2";
	public static final String PARTNER_HTXD = "3";
	
	private String coverUrl;
	private int delay;
	private String linkUrl;
	/**
	 * Supplies the per-density suffix through Postfix.currentDisplayPostfix.
	 */
	private Postfix postfix;
	private String partner;
	private String id;
	private boolean skip;

	public boolean isSkip() {
		return skip;
	}

	public void setSkip(boolean skip) {
		this.skip = skip;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public Postfix getPostfix() {
		return postfix;
	}

	public void setPostfix(Postfix postfix) {
		this.postfix = postfix;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
