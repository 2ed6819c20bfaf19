package com.torlaria.teldalio.model.result;

/**
 * 拒绝加入社群的回复被请求体.<br/>
 * 
 *
 */
public class RejectCommunityResult extends StateResult {
}
