/*
 * Orders driver properties so mandatory ones come before optional ones, then within each group by
 * the numeric position stored in attr2, with a missing position counted as 99.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.driver;

import com.norterix.ideasconnector.common.bean.DriverPropertyBean;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class DriverPropertyBeanComparator<T> implements Comparator<DriverPropertyBean> {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n" + "(C)Copyright Acme Corp. 2014-2016.\n"
	        + "US Government Users Restricted Rights - Use, duplication or\n"
	        + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n" + "\n";
	
	@Override
	public int compare(DriverPropertyBean o1, DriverPropertyBean o2) {
		String position1 = o1.getAttr2();
		String position2 = o2.getAttr2();
		
		// Example: mandatory A at "3", mandatory B with no position (99) and optional C at "1"
		// sort as A, B, C. A non-numeric attr2 makes Integer.parseInt throw NumberFormatException.
		if (position1 == null) {
			position1 = "99";
		}
		if (position2 == null) {
			position2 = "99";
		}
		
		if (o1.getMandatory()) {
			if (o2.getMandatory()) {
				return Integer.parseInt(position1) - Integer.parseInt(position2);
			} else if (!o2.getMandatory()) {
				return -1;
			} else {
				return 0;
			}
		} else {
			if (o2.getMandatory()) {
				return 1;
			} else {
				return Integer.parseInt(position1) - Integer.parseInt(position2);
			}
		}
	}
	
}
