package com.torlaria.android.common;

/**
 * 缓存key常量
 * 
 */
public class CacheKeyConstants {
	
	/**
	 * 经度
	 */
	public static final String LOCATION_LON = "location_lon";
	
	/**
	 * 纬度
	 */
	public static final String LOCATION_LAT = "location_lat";
	/**
	 * 城市
	 */
	public static final String LOCATION_CITY = "location_city";
	/**
	 * 分析开关
	 */
	public static final String Analyse_Switch = "analyse_switch";

	/**
	 * 邀请状态
	 */
	public static final String INVITE_STATUS = "contactInviteStatusList";


	
}
