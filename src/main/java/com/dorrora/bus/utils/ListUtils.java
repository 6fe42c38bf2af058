/*
 * True only for a non-null list that holds at least one element.
 */
package com.dorrora.bus.utils;

import java.util.List;

public class ListUtils {

	/** 不为 null 且有元素 */
	public static boolean isNotEmpty(List<?> list) {
		return list != null && !list.isEmpty();
	}
}
