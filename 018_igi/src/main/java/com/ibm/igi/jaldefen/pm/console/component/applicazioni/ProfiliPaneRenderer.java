/*
 * Renders cells of the entitlement table. It builds labels for the state, name and code columns,
 * an icon row for the authentication column and a replacement text for one functionality type.
 * Every other column goes to the inherited renderer.
 */
package com.ibm.igi.jaldefen.pm.console.component.applicazioni;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class ProfiliPaneRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Vendor\n5725-T18\n(C)Copyright Acme Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";
	private static final long serialVersionUID = 1160929281809533567L;

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		EntitlementBean entitlementBean = EntitlementBean.class.cast(currentBean);
		
		// Only the STATE branch is guarded: any Throwable raised while resolving the status or its
		// message becomes an empty label instead of breaking the table.
		try {
			if (columnName.equalsIgnoreCase("STATE")) {
				Label l = new Label();
				Long status =  entitlementBean.getState();
				if(status==null){
					l.setText("-");
					return l;
				}
				PermissionStatus on = PermissionStatus.get(status);
				// The common-bundle key is "permission.status." followed by the enum's code.
				l.setText(Messages.getCommonString("permission.status." + on.getCode()));
				return l;
			}
		} catch (Throwable t) {
			return new Label("");
		}

		// Tipo Autenticazione
		if (columnName.equalsIgnoreCase("AUTH")) {
			return getImageRow(entitlementBean);
		}

		// nome e tipo profilo
		if (columnName.equalsIgnoreCase("NAMEI18N")) {
			Label l = new Label();
			l.setText(entitlementBean.getNameI18n());
			if (entitlementBean.getType() != null)
				l.setIcon(Styles.getEntitlementTypeImage(entitlementBean, true));

			// Styles are applied in order. A published value of 1 sets bold-italic, a risk value
			// then adds red on top of it, and the unfulfilled branch sets its own style instead of
			// adding one. For example, published 1 with attr2 "2" gives bold-italic plus red.
			if (entitlementBean.getPublished() != null && entitlementBean.getPublished().intValue() == 1)
				l.setStyleName("label-treetable-bold-italic");

			if (entitlementBean.getAttr2() != null
					&& (((entitlementBean.getAttr2().equalsIgnoreCase("1"))) || (entitlementBean.getAttr2()
							.equalsIgnoreCase("2")))) {// RISK
				l.addStyleName(Styles.COLOR_RED_STR);
			} else if (!entitlementBean.isFulFilled()){
				l.setStyleName("label_disabled_italic");
			}else {
				l.addStyleName(Styles.COLOR_BLACK_STR);
			}

			return l;
		}

		// codice profilo
		if (columnName.equalsIgnoreCase("CODE")) {
			Label l = new Label();
			l.setText(entitlementBean.getCode());
			return l;
		}

		if (columnName.equalsIgnoreCase("FUNCTIONALITYTYPE_NAME")) {

			// Only the RISK_ENTITLEMENT type, matched case-insensitively, gets the fixed
			// replacement text. Any other value falls through to the inherited renderer.
			if (entitlementBean.getFunctionalityType_name() != null
					&& entitlementBean.getFunctionalityType_name().equalsIgnoreCase("RISK_ENTITLEMENT")) {
				Label l = new Label();
				l.setText("SAP_AUTHORIZATION");

				return l;
			}
		}
		return super.getComponent(currentBean, columnName);

	}

	private Row getImageRow(EntitlementBean aB) {
		String auth = aB.getAuth();
		// A null auth code returns null instead of a row.
		if (auth == null)
			return null;

		Row riga = new Row();

		Label lblD = new Label();
		riga.add(lblD);
		Label lblF = new Label();
		riga.add(lblF);

		// Only the last two characters decide the icons. An ending of "01" puts the FORTE image on
		// the second label, "10" puts the DEBOLE image on the first, and "11" sets both. Any other
		// ending, such as "00", leaves two empty labels.
		if (auth.endsWith("01")) {
			// The _EN image variant is chosen when the application locale's language code ends
			// with "en".
			lblF.setIcon((Console.getApp().getLocale().getLanguage().endsWith("en")) ? PMCStyle.IMG_AUTH_FORTE_EN
					: PMCStyle.IMG_AUTH_FORTE);
		} else if (auth.endsWith("10")) {
			lblD.setIcon((Console.getApp().getLocale().getLanguage().endsWith("en")) ? PMCStyle.IMG_AUTH_DEBOLE_EN
					: PMCStyle.IMG_AUTH_DEBOLE);
		} else if (auth.endsWith("11")) {
			lblD.setIcon((Console.getApp().getLocale().getLanguage().endsWith("en")) ? PMCStyle.IMG_AUTH_DEBOLE_EN
					: PMCStyle.IMG_AUTH_DEBOLE);
			lblF.setIcon((Console.getApp().getLocale().getLanguage().endsWith("en")) ? PMCStyle.IMG_AUTH_FORTE_EN
					: PMCStyle.IMG_AUTH_FORTE);
		}
		return riga;
	}



}
