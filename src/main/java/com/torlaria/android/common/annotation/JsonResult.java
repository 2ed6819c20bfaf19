/*
 * Runtime-visible type annotation that names a ProcessResult subclass, so that code can read it
 * from the annotated class by reflection.
 */
package com.torlaria.android.common.annotation;

import com.torlaria.android.bean.ProcessResult;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface JsonResult{
	// The ProcessResult subclass linked to the annotated type.
	Class<? extends ProcessResult> value();
}
