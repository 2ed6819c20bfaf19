package com.torlaria.android.bean;

import android.text.TextUtils;

import com.torlaria.android.common.MessageException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * A request to the server. Subclasses declare the request's params as fields; getParams sends
 * each non-null one under its field name, with the login session.
 */
public class BaseMessage {

	/**
	 * Set only where the server must recognise a resend of the same content.
	 */
	private String timestamp;

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public Map<String, String> getParams() throws MessageException {
		Map<String, String> params = new HashMap<String, String>();
		// From the subclass up, so a subclass field wins over a same-named one above it.
		Class<?> c = getClass();
		while (true) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| params.containsKey(field.getName()))
					continue;
				field.setAccessible(true);
				Object value;
				try {
					value = field.get(this);
				} catch (IllegalAccessException e) {
					throw new MessageException(field.getName() + ": " + e.getMessage());
				}
				if (value != null)
					params.put(field.getName(), String.valueOf(value));
			}
			if (c == BaseMessage.class)
				break;
			c = c.getSuperclass();
		}
		String session = CacheBean.getInstance().getSession();
		if (!TextUtils.isEmpty(session) && !params.containsKey("session"))
			params.put("session", session);
		return params;
	}
}
