/*
 * Starts and stops LowApiCopyAssistantService with explicit intents. Exceptions from starting are
 * caught and printed, while exceptions from stopService reach the caller.
 */
package com.torlaria.teldalio.util;

import android.content.Context;
import android.content.Intent;

import com.torlaria.teldalio.service.LowApiCopyAssistantService;

public class ServiceUtil {

	/** 用于启动拷贝助手 */
	public static void startCopyAssistant(Context context){
		try {
			context.startService(new Intent(context, LowApiCopyAssistantService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 停止拷贝助手 */
	public static void stopCopyAssistant(Context context){
		context.stopService(new Intent(context, LowApiCopyAssistantService.class));
	}
	
}
