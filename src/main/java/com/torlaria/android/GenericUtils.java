package com.torlaria.android;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Reads the type arguments an object's class gives its generic superclass.
 */
public class GenericUtils {

	/**
	 * The index-th type argument of the first parameterized superclass of obj's class, e.g.
	 * LoginResult for a listener extending Listener&lt;LoginResult&gt;. A type variable left open
	 * there gives its bound.
	 */
	public static Type getGenericType(Object obj, int index) {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			Type superType = c.getGenericSuperclass();
			if (superType instanceof ParameterizedType) {
				Type type = ((ParameterizedType) superType).getActualTypeArguments()[index];
				while (type instanceof TypeVariable) {
					type = ((TypeVariable<?>) type).getBounds()[0];
				}
				return type;
			}
		}
		return Object.class;
	}
}
