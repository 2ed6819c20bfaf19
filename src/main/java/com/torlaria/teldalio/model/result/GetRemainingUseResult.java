/*
 * Response bean carrying two ints, isPurchase and the remaining recognition count; neither setter
 * checks its input, and both read 0 until set.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

/**
 * 返回给客户端剩余可识别图片的次数
 */
public class GetRemainingUseResult extends ProcessResult{

	private int isPurchase;
	
	/**剩余可识别图片的次数*/
	private int recognizeNum;

	public int getIsPurchase() {
		return isPurchase;
	}


	public void setIsPurchase(int isPurchase) {
		this.isPurchase = isPurchase;
	}


	public int getRecognizeNum() {
		return recognizeNum;
	}

	public void setRecognizeNum(int recognizeNum) {
		this.recognizeNum = recognizeNum;
	}
	
	
}
