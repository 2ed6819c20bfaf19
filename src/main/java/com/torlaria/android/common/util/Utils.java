package com.torlaria.android.common.util;

import java.util.Collection;

public class Utils {

	public static boolean isCollectionEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
