package com.torlaria.android.annotation;

import com.android.volley.Request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Where and how a BaseMessage is sent; read by RequestFactory.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface RequestInfo {
	String path();

	int method() default Request.Method.POST;

	boolean shouldCache() default false;

	int timeoutMs() default 5000;

	/**
	 * Writes are not retried by default, so the server never gets them twice.
	 */
	int maxRetries() default 0;
}
