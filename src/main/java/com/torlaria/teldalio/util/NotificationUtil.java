package com.torlaria.teldalio.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.NotificationProperty;

public class NotificationUtil {

	/**
	 * 聊天通知
	 * @param channelId 通知渠道, Android O起按渠道创建
	 */
	public static NotificationCompat.Builder makeChatBuilder(Context context, String text, String title, String channelId, PendingIntent intent) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm != null && nm.getNotificationChannel(channelId) == null) {
				nm.createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
			}
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(title)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(intent)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis());
		// 声音和震动间隔至少5秒
		NotificationProperty property = NotificationProperty.getInstance();
		int defaults = Notification.DEFAULT_LIGHTS;
		if (property.canSound()) {
			defaults |= Notification.DEFAULT_SOUND;
			property.setLastSoundTime(System.currentTimeMillis());
		}
		if (property.canVibration()) {
			defaults |= Notification.DEFAULT_VIBRATE;
			property.setLastVibrationTime(System.currentTimeMillis());
		}
		builder.setDefaults(defaults);
		return builder;
	}
}
