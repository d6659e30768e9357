/*
 * Shows two radio buttons in one column, resource type (selected at start) and resource name, and
 * getView turns the current choice into an int. RESOURCE_TYPE (1) is returned when the type button
 * is selected; otherwise RESOURCE (0) is returned.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.resource.filter;

import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;

/**
 *
 * Classe che realizza un Pane con un insieme di opzioni per filtrare la ricerca.
 * 
 *
 */
public class ChooseRisorsePane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4741727148788445388L;

	private ButtonGroup.RadioButton checkResourceName;
	private ButtonGroup.RadioButton checkResourceType;

	/**
	 * These are the only two values getView can return.
	 */
	public static final int RESOURCE_TYPE      = 1;
        public static final int RESOURCE           = 0;

	/**
	 * Costrutture vuoto della classe
	 */
	public ChooseRisorsePane() {
		createPane();
	}

	/**
	 * Metodo utilizzato per costruire il pane con i radio button
	 * 
	 */

	private void createPane() {
		Column column = new Column();
		ButtonGroup groupRadio = new ButtonGroup();
		checkResourceType = new ButtonGroup.RadioButton(groupRadio, Messages.getString("table.header.column.resourceType"));
		checkResourceType.setStyleName("display-label-bold");
		checkResourceType.setGroup(groupRadio);
		groupRadio.addButton(checkResourceType);
		// Resource type starts selected, so getView returns RESOURCE_TYPE until the user picks the
		// name button.
		checkResourceType.setSelected(true);
		checkResourceName = new ButtonGroup.RadioButton(groupRadio, Messages.getString("table.header.column.resourceName"));
		checkResourceName.setStyleName("display-label-bold");
		checkResourceName.setGroup(groupRadio);
		groupRadio.addButton(checkResourceName);
		checkResourceName.setSelected(false);
		column.add(groupRadio);
		add(column);
		ButtonGroup buttonGroup = new ButtonGroup();
		checkResourceName.setGroup(buttonGroup);
		checkResourceType.setGroup(buttonGroup);
	}

	 /***
	 * 
	 * Restituisce il valore della scelta effettuata
	 * 
	 * 
	 */
	public int getView() {
		// Type is checked first; if neither button reports selected, RESOURCE is returned, the
		// same as choosing the name.
		if (checkResourceType.isSelected())
			return RESOURCE_TYPE;
                else if (checkResourceName.isSelected())
                        return RESOURCE;
                else
                        return RESOURCE;
	}
}
