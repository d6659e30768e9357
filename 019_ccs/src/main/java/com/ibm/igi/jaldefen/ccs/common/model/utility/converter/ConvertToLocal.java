/*
 * Converts beans in a BeanList between stored codes and labels taken from a ResourceBundle.
 * convertBeanList chooses its path from the type of the first element. A list of TransactionBean
 * is rebuilt element by element into a new BeanList that keeps the source paging. Every other list
 * is returned as the input list. convertCnmRoleBeanToEntity maps a label in VALUE back to its
 * position in STATO_ELABORAZIONE.
 */
package com.ibm.igi.jaldefen.ccs.common.model.utility.converter;

import com.jaldefen.ccs.common.bean.TransactionBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;

import java.util.ResourceBundle;

public class ConvertToLocal {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+"5725-T18\n"
			+"(C)Copyright IBM Corp. 2014-2016.\n"
			+"US Government Users Restricted Rights - Use, duplication or\n"
			+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Resource keys whose array index is the stored state code, so reordering these keys changes
	 * the codes that convertCnmRoleBeanToEntity writes.
	 */
	private static String STATO_ELABORAZIONE[] = {
	    "ruoli.value.stato.0",
	    "ruoli.value.stato.1",
	    "ruoli.value.stato.2",
	    "ruoli.value.stato.3",
	    "ruoli.value.stato.4",
	    "ruoli.value.stato.5"};
	public static BeanList convertBeanList(BeanList bl, ResourceBundle locale) {

		// A null bundle, a null list or an empty list is returned as given, with no copy made.
		if (locale==null) {
			return bl;
		} else if (bl==null) {
			return bl;
		}
		if (bl.isEmpty()) {
			return bl;
		}

		BeanList resultBl = new BeanList();
		// The first element alone picks the branch, so every element must share its type or the
		// cast in the loop throws ClassCastException.
		AbstractBean first = (AbstractBean)bl.get(0);

		if( first instanceof TransactionBean ) {
			for (int i = 0; i < bl.size(); i++) {
				resultBl.add(convertTransactionBean(
						(TransactionBean)bl.get(i), locale));
			}
			// Paging is copied so the new list reports the same page as the source.
			resultBl.setPaging(bl.getPaging());
			return resultBl;
		} else if (first instanceof EntitlementBean) {
			for (int i = 0; i < bl.size(); i++) {
				resultBl.add(convertCnmRoleBeanToGrafica((EntitlementBean)bl.get(i), locale));
			}
			return bl;
		} else {
			return bl;
		}
	}

	// Replaces a localized state label in VALUE with the index of its resource key.
	public static AbstractBean convertCnmRoleBeanToEntity(AbstractBean bean, ResourceBundle locale) {
		String value = (String)bean.getAttribute("VALUE");
		if (value==null || value.equals("")) {
			return bean;
		}
		// Example: if the text for the key at index 2 equals VALUE ignoring case, VALUE becomes
		// "2"; with no match the label stays, and a key absent from the bundle makes getString
		// throw MissingResourceException.
		for (int i=0; i<STATO_ELABORAZIONE.length; i++) {
			if (locale.getString(STATO_ELABORAZIONE[i]).equalsIgnoreCase(value)) {
				bean.setAttribute("VALUE", i + "");
				return bean;
			}
		}
		return bean;
	}

	private static AbstractBean convertTransactionBean(TransactionBean bean, ResourceBundle locale) {
		return bean;
	}

	private static AbstractBean convertCnmRoleBeanToGrafica(AbstractBean bean, ResourceBundle locale) {
		return null;
	}

}
