/*
 * Wraps one item of a mixed list: postType says which kind it is, and the matching payload field
 * holds its data. The setters accept any type and payload together.
 */
package com.torlaria.teldalio.model;

public class SelectPost {
	
	/** 摘录 */
	public static final int TYPE_EXCERPT = 1;
	
	/** feeds */
	public static final int TYPE_FEEDS = 2;
	
	/** 用户 */
	public static final int TYPE_USERS = 3;
	
	/** 根据类型填充响应的数据 */
	private int postType;
	
	/**
	 * Expected to be filled when postType is TYPE_EXCERPT.
	 */
	private Excerpt excerptVo;
	
	/**
	 * Expected to be filled when postType is TYPE_FEEDS.
	 */
	private Feeds feeds;
	
	/**
	 * Expected to be filled when postType is TYPE_USERS.
	 */
	private RecommendUserVo recommendUserVo;
	
	public RecommendUserVo getRecommendUserVo() {
		return recommendUserVo;
	}

	public void setRecommendUserVo(RecommendUserVo recommendUserVo) {
		this.recommendUserVo = recommendUserVo;
	}

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public Excerpt getExcerptVo() {
		return excerptVo;
	}

	public void setExcerptVo(Excerpt excerptVo) {
		this.excerptVo = excerptVo;
	}

	public Feeds getFeeds() {
		return feeds;
	}

	public void setFeeds(Feeds feeds) {
		this.feeds = feeds;
	}
}
