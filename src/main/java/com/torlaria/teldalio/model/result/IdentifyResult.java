/*
 * Response bean that carries everything needed to draw a certification screen: texts for the title
 * and the applied, fulfilled and not-fulfilled buttons, image urls, a list of Identify items,
 * several descriptions, and int sizes for margins and blocks. Each field has a plain getter and
 * setter with no checks, so strings and the list stay null and ints stay 0 until set. No field is
 * derived from another; the caller sets every value one by one.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.Identify;

import java.util.List;

public class IdentifyResult extends ProcessResult {

	// 认证背景图片url
	private String background;

	// 认证标题
	private String identify;

	// 申请按钮文字
	private String applied;

	// 达成按钮文字
	private String fulfill;

	// 未达成按钮文字
	private String notFulfill;

	// 认证标题及下列详细小标题列表
	private List<Identify> paramList;

	// 达成小图标url
	private String fulfillLogo;

	// 距离titleBar的margin
	private int topMargin;

	// 距离底部控件的margin
	private int bottomMargin;

	// 认证状态(1：加V/2：行家等级)
	private int status;

	// 认证上边的介绍描述
	private String topDescription;

	// 认证描述信息
	private String identifyDescript;

	// 小标题上边的描述信息
	private String paramDescript;

	// 下边的平铺背景图
	private String tiledBG;

	// 小标题结束到下边描述的距离
	private int paramBottomMargin;

	// 描述文本距离左边的距离
	private int paramLeftMargin;

	// 微博行家格子的高度
	private int blockHeight;

	
	// 行家格子之间的间距
	private int blockInterval;
	
	/**
	 * The margin and size getters return ints exactly as stored; the class attaches no unit and no
	 * bounds to them.
	 */
	public int getParamBottomMargin() {
		return paramBottomMargin;
	}

	public void setParamBottomMargin(int paramBottomMargin) {
		this.paramBottomMargin = paramBottomMargin;
	}

	public int getParamLeftMargin() {
		return paramLeftMargin;
	}

	public void setParamLeftMargin(int paramLeftMargin) {
		this.paramLeftMargin = paramLeftMargin;
	}

	/**
	 * tiledBG is one more image url, separate from background; each has its own setter.
	 */
	public String getTiledBG() {
		return tiledBG;
	}

	public void setTiledBG(String tiledBG) {
		this.tiledBG = tiledBG;
	}

	public String getTopDescription() {
		return topDescription;
	}

	public void setTopDescription(String topDescription) {
		this.topDescription = topDescription;
	}

	public String getIdentifyDescript() {
		return identifyDescript;
	}

	public void setIdentifyDescript(String identifyDescript) {
		this.identifyDescript = identifyDescript;
	}

	public String getParamDescript() {
		return paramDescript;
	}

	public void setParamDescript(String paramDescript) {
		this.paramDescript = paramDescript;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public String getApplied() {
		return applied;
	}

	public void setApplied(String applied) {
		this.applied = applied;
	}

	public String getFulfill() {
		return fulfill;
	}

	public void setFulfill(String fulfill) {
		this.fulfill = fulfill;
	}

	public String getNotFulfill() {
		return notFulfill;
	}

	public void setNotFulfill(String notFulfill) {
		this.notFulfill = notFulfill;
	}

	/**
	 * Returns the stored list itself, so changes by the caller are seen by this result; null until
	 * setParamList runs.
	 */
	public List<Identify> getParamList() {
		return paramList;
	}

	public void setParamList(List<Identify> paramList) {
		this.paramList = paramList;
	}

	public String getFulfillLogo() {
		return fulfillLogo;
	}

	/**
	 * Stores the url string as given; no format check is made.
	 */
	public void setFulfillLogo(String fulfillLogo) {
		this.fulfillLogo = fulfillLogo;
	}

	public int getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	public int getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	/**
	 * Reads 0 until setStatus runs, a value matching neither of the two codes listed on the field.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getBlockHeight() {
		return blockHeight;
	}

	public void setBlockHeight(int blockHeight) {
		this.blockHeight = blockHeight;
	}

	public int getBlockInterval() {
		return blockInterval;
	}

	public void setBlockInterval(int blockInterval) {
		this.blockInterval = blockInterval;
	}

}
