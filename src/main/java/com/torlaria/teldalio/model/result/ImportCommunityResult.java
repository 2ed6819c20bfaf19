package com.torlaria.teldalio.model.result;

/**
 * ImportCommunityProtocol的返回体.<br/>
 * 
 */
public class ImportCommunityResult extends StateResult {

    /** 该书没有摘录可以加入 */
	public static final int NO_EXCERPT_IMPORT = 2;
}
