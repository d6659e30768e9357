package com.ibm.igi.jaldefen.swim.console.ctrl.util;

import java.util.Map;
import java.util.Objects;

public final class MapUtility {

	private MapUtility() {
	}

	/**
	 * The first key whose value equals the given one, or null when no entry holds it.
	 */
	public static <K, V> K getKeyByValue(Map<K, V> map, V value) {
		for (Map.Entry<K, V> entry : map.entrySet()) {
			if (Objects.equals(entry.getValue(), value))
				return entry.getKey();
		}
		return null;
	}
}
