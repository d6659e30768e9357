/*
 * Formats cells of a role table. The "attr1" column turns a status value into localized text, and
 * the "rpd" column shows a colored dot for the highest incompatibility level set on the row's
 * EntitlementBean. For any other column, both methods return null.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.frontend.resource.CCSStyles;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.Component;

public class SAPRoleTableCellRenderer extends BasicTableCellRenderer {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public SAPRoleTableCellRenderer() {
		super();
	}

	@Override
	protected String formatObj(Object o, String colName) {
		// The message key is built by concatenation: a value of 1 looks up "ruoli.value.stato.1",
		// and a null value gives "ruoli.value.stato.null".
		if (colName.equals("attr1")){
			return Messages.getString("ruoli.value.stato." + o);}
		return null;

	}

	// Colonna "rpd": pallino colorato secondo la massima gravita' di incompatibilita'
	@Override
	protected Component getComponent(AbstractBean currentBean, String colName) {
		// The cast runs before the column check, so every row bean must be an EntitlementBean,
		// even for columns this method does not handle.
		EntitlementBean itRBean = (EntitlementBean) currentBean;
		 if (colName.equalsIgnoreCase("rpd")){
			Boolean low = itRBean.getIncompLow() == null ? Boolean.FALSE
					: itRBean.getIncompLow();
			Boolean medium = itRBean.getIncompMedium() == null ? Boolean.FALSE
					: itRBean.getIncompMedium();
			Boolean high = itRBean.getIncompHigh() == null ? Boolean.FALSE
					: itRBean.getIncompHigh();
			Label l = new Label();
			// Null flags count as false, and high wins over medium over low: with medium and low
			// both true the dot is yellow, and with no flag set the label gets a null icon.
			l.setIcon(high ? CCSStyles.IMG_DOT_RED : medium ? CCSStyles.IMG_DOT_YELLOW : low ? CCSStyles.IMG_DOT_BLU : null);
			return l;
		}
		return null;
	}
}
