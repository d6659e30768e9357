/*
 * Converts an EntitlementType list entry to display text by looking up the type's localization
 * code in the common message bundle.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.render;

import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;

public class EntitlementTypeRender implements ListCellRenderer {

	public static final String	COPYRIGHT			= "Licensed Materials - Property of Example Corp\n" + "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long	serialVersionUID	= 2924835435444427267L;

	@Override
	public String getListCellRendererComponent(Object value) {

		// The value must be a non-null EntitlementType; anything else fails on the cast or on the
		// call below.
		EntitlementType status = (EntitlementType) value;
		String renderedStringValue = Messages.getCommonString(status.getLocalizationCode());

		return renderedStringValue;
	}
}
