/*
 * Asks whether to publish an assignment, with a bold localized message above two localized radio
 * buttons and the publish option preselected. The caller reads the choice afterwards through
 * isPublishSelected.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.choose;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;

/**
 * Pannello che permette all'utente di scegliere se pubblicare o meno l'assegnazione.
 */
public class PublicationChoosePane extends ContentPane
{
public static final String COPYRIGHT="Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
private static final long serialVersionUID = -2381942706903183276L;

/**
 * Package-private, so other classes in this package can reach the buttons directly.
 */
ButtonGroup.RadioButton radioPublish;
ButtonGroup.RadioButton radioNOPublish;


public PublicationChoosePane()
{
	super();
	createPane();
}


private void createPane()
{
	Column column = new Column();
	Label msg = new Label(Messages.getString("entitlement.publish.assign.ambiguous"));
	msg.setStyleName("display-label-bold");
	column.add(msg);
	radioPublish = new ButtonGroup.RadioButton(Messages.getString("entitlement.publish.assignandupdate"));
	radioPublish.setStyleName("display-label-bold");
	// Preselected, so isPublishSelected returns true if the user changes nothing.
	radioPublish.setSelected(true);
	radioNOPublish = new ButtonGroup.RadioButton(Messages.getString("entitlement.publish.assign.remove"));
	radioNOPublish.setStyleName("display-label-bold");
	radioNOPublish.setSelected(false);
	// Both radios go into one ButtonGroup, and that group, not the radios, is added to the column.
	ButtonGroup buttonGroup = new ButtonGroup();
	buttonGroup.addButton(radioPublish);
	buttonGroup.addButton(radioNOPublish);
	column.addComponent(buttonGroup);
	add(column);
}


public boolean isPublishSelected()
{
	// Reads only the publish radio; false just means it is not selected, whatever the other
	// radio's state.
	return radioPublish.isSelected();
}

}
