package com.jaldefen.profilemanager.common.util;

import com.jaldefen.profilemanager.common.bean.RightsLookupBean;

import java.util.Set;

/**
 * Translates between the value of a lookup entry that is kept (internal value) and the one shown
 * (value).
 */
public class RightsLookupHelper {

	/**
	 * The value shown for the internal value: that of the entry holding it, else the internal value itself.
	 */
	public static String getDisplayValue(Set<RightsLookupBean> lookup, String internalValue) {
		if (lookup != null && internalValue != null) {
			for (RightsLookupBean b : lookup) {
				if (internalValue.equals(b.getInternalValue())) {
					return b.getValue();
				}
			}
		}
		return internalValue;
	}

	/**
	 * The internal value of the value shown: that of the entry showing it, else the value itself.
	 */
	public static String getInternalValue(Set<RightsLookupBean> lookup, String displayValue) {
		if (lookup != null && displayValue != null) {
			for (RightsLookupBean b : lookup) {
				if (displayValue.equals(b.getValue())) {
					return b.getInternalValue();
				}
			}
		}
		return displayValue;
	}
}
