/*
 * Produces the display text for a status in the status select. Unknown, no-op and pending statuses
 * show only their localized name. Assignment statuses are prefixed with the localized assignment
 * word and removal statuses with the removal word, joined by " - ". Any status not listed falls
 * back to its plain localized name.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync.entitlement;

import com.jaldefen.profilemanager.common.enumerations.AccountConfigurationFulfillmentStatus;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;

public class AccountConfigurationFulfillmentStatusRender implements ListCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";

	@Override
	public String getListCellRendererComponent(Object value) {

		// The select list holds only status enum values, so the cast matches what sfStatus
		// supplies.
		AccountConfigurationFulfillmentStatus status = (AccountConfigurationFulfillmentStatus) value;

		switch (status) {
		case UNKNOW:
		case NOOP:
		case PENDING:
			return Messages.getString(status.getLocalizationCode());
		
		case REQUEST_PERMISSION_ASSIGN_FROM_TARGET:
		case VERIFIED:
		case PERMISSION_ASSIGN_ON_TARGET_FAILED:
		case REQUEST_PERMISSION_ASSIGN_ON_TARGET:
			// Builds a two-part label, for example the assignment word, then " - ", then the
			// localized name of VERIFIED.
			return new StringBuilder()
					.append(Messages.getString("fulfillment.status.assignement"))
					.append(" - ")
					.append(Messages.getString(status.getLocalizationCode())).toString();

		case REQUEST_PERMISSION_REMOVAL_ON_TARGET:
		case REQUEST_PERMISSION_REMOVAL_ON_TARGET_FAILED:
		case REQUEST_PERMISSION_REMOVAL_FROM_TARGET:
			return new StringBuilder()
					.append(Messages.getString("fulfillment.status.removal"))
					.append(" - ")
					.append(Messages.getString(status.getLocalizationCode()))
					.toString();

		default:
			return Messages.getString(status.getLocalizationCode());
		}
	}
}
