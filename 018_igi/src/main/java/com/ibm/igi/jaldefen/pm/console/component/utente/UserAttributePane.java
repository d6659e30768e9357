/*
 * Builds a read-only, two-column grid of a bean's attributes. A header row comes first, then one
 * label and one value for each field the bean reports. Each attribute label is looked up by a
 * localized key built from the field name. Values pass through convertValue, which turns the SEX
 * and pwdmanagement_disabled fields into localized text.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.vaadin.ui.Alignment;

public class UserAttributePane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n(C)Copyright Northwind Traders 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Traders.\n\n";
	private static final long serialVersionUID = 5154524523042357563L;
	
	
	public UserAttributePane(AbstractBean user){
		initComponent(user);
	}
	
	/**
	 * Cells are filled in row order: each pair of add calls fills the name column and then the
	 * value column.
	 */
	private void initComponent(AbstractBean user) {
		Grid griglia = new Grid(2);
		griglia.setColumnWidth(0, new Extent(40, Extent.PERCENT));
		griglia.setColumnWidth(1, new Extent(60, Extent.PERCENT));
		griglia.addStyleName("white");
		Label la = new Label();
		la.setText(Messages.getString("nome"));
		griglia.add(la);
		griglia.setComponentAlignment(la, Alignment.MIDDLE_CENTER);
		Label lv = new Label();
		lv.addStyleName("white");
		lv.setText(Messages.getString("valore"));
		griglia.add(lv);
		griglia.setComponentAlignment(lv, Alignment.MIDDLE_CENTER);

		// One grid row is added per field, in the order getFields returns them.
		String fields[] = user.getFields();
		Label lblAtt = null;
		Label lblValue = null;
		String attrName = null;
		Object attrValue = null;
		for (int i = 0; i < fields.length; i++) {
			lblAtt = new Label();
			lblAtt.setStyleName("display-label-bold");
			attrName = fields[i];
			// The message key is built from the upper-cased field name. For example, field "email"
			// uses key "utente.datiaggiuntivi.EMAIL".
			lblAtt.setText(Messages.getString("utente.datiaggiuntivi." + attrName.toUpperCase()));
			griglia.add(lblAtt);
			lblValue = new Label();
			lblValue.setStyleName("Default-Label");
			attrValue = user.getAttribute(attrName);
			// A null attribute is shown as an empty cell, and convertValue is not called.
			if (attrValue == null)
				lblValue.setText("");
			else
				lblValue.setText(String.valueOf(convertValue(attrName, attrValue)));
			griglia.add(lblValue);
		}	
		this.add(griglia);
	}

	

	/**
	 * Effettua conversioni di valori
	 */
	private Object convertValue(String attrName, Object attrValue) {
		// Any other attribute name, or a null name, returns the value unchanged.
		if (attrName != null) {
			if (attrName.equalsIgnoreCase("SEX")) {
				// The value must be a String. Only "2" maps to the female label, and every other
				// value maps to the male label.
				if("2".equalsIgnoreCase((String)attrValue)) 
					return Messages.getString("utente.dettaglio.sex.f");
				else return Messages.getString("utente.dettaglio.sex.m"); 					
			} else if (attrName.equalsIgnoreCase("pwdmanagement_disabled")) {
				// The value must be a Boolean here, and it is unboxed to pick the yes or no label.
				Boolean b = (Boolean) attrValue;
				if (b)
					return Messages.getString("utente.datiaggiuntivi.si");
				else
					return Messages.getString("utente.datiaggiuntivi.no");
			}
		}
		return attrValue;
	}

}
