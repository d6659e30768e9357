package com.norterix.ap.common.bean.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Conversions between collections.
 */
public class ConvertCollection {

	/**
	 * The members of the collection as a list of the given type, in the collection's order; a
	 * member of another type raises ClassCastException.
	 */
	public static <T> List<T> toListOf(Class<T> type, Collection<?> collection) {
		List<T> list = new ArrayList<T>();
		if (collection != null) {
			for (Object o : collection)
				list.add(type.cast(o));
		}
		return list;
	}
}
