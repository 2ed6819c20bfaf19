package com.torlaria.teldalio.model.result;

/**
 * 来服务申请加入接口回复结果.<br/>
 * 
 * 
 */
public class SendJoinLetUsReadResult extends StateResult {

	/**
	 * 萝卜不足，需要充值。
	 */
	public static final int CARROT_LACK = 2;

	/**
	 * 已经参加，不能重复参加。
	 */
	public static final int ALREADY_JOIN = 3;

}
