/*
 * Shows EntitlementType list entries as localized text, as the plain type renderer does. The one
 * exception is the no-op type, which gets one of two alternative labels chosen by the
 * administrative flag fixed at construction.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.render;

import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;

public class EntitlementTypeRenderModified implements ListCellRenderer {

	public static final String	COPYRIGHT			= "Licensed Materials - Property of Example Corp\n" + "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long	serialVersionUID	= 2998835435441427863L;
	
	/**
	 * Set only by the constructor, so a given instance always labels the no-op type the same way.
	 */
	private boolean isAdministrative = false;

	public EntitlementTypeRenderModified(boolean isAdministrative) {
		this.isAdministrative = isAdministrative;
	}
	
	@Override
	public String getListCellRendererComponent(Object value) {

		EntitlementType status = (EntitlementType) value;
		
		// Matching is done on the localization code, not the enum constant. Every other type uses
		// its own code as the message key.
		if (status.getLocalizationCode().equals("entitlement.type.noop")) {
			if(this.isAdministrative) {
				return Messages.getCommonString("entitlement.type.list.admin.nobusinessrole");
			} else {
				return Messages.getCommonString("entitlement.type.list.nobusinessrole");
			}
		} else {
			return Messages.getCommonString(status.getLocalizationCode());
		}
	}
}
