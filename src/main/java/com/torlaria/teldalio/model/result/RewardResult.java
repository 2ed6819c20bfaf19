package com.torlaria.teldalio.model.result;

/**
 * 悬赏摘录返回 结果
 *
 */
public class RewardResult extends StateResult{
	
	/* 账户余额不足 */
	public static final int INSUFFICIENT_BLANCE = 2;
	
}
