/*
 * Shows a titled group containing a multi-line description and two mutually exclusive radio
 * buttons that choose the master side for account synchronization. One button is labelled from the
 * master.igi key and the other from the master.target key. The constructor builds the group
 * through createSyncMasterComponent, places it in a margined column, and only then preselects the
 * first button. As a result, isTargetMaster returns false until the user picks the target option.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetsync;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup.RadioButton;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

public class ChoiceSynhronizePane extends ContentPane
{
	private static final long serialVersionUID = 492685036629691630L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C)Copyright Example Corp.\nRestricted Rights - Use, duplication or\ndisclosure restricted by contract with Example Corp.\n\n";
	private RadioButton radioMasterTarget;
	private RadioButton radioMasterIGI;

	public ChoiceSynhronizePane()
	{
		super();
		Column col = new Column();
		col.setMargin(true);
		Group groupSyncMaster = new Group();
		groupSyncMaster.setStyleName("DefaultGroup");
		groupSyncMaster.setTitle(Messages.getString("cfgpwd.account.synchronization.event.sync.choice.master"));
		groupSyncMaster.add(createSyncMasterComponent());
		col.add(groupSyncMaster);
		add(col);
		// Must stay after createSyncMasterComponent, since radioMasterIGI is null until that
		// method assigns it; moving this line earlier would throw a NullPointerException.
		radioMasterIGI.setSelected(true);
	}
	
	private Component createSyncMasterComponent()
	{
		 // The cast assumes Util.splitMessage returns a VerticalLayout for this message; any other
		 // component type fails with a ClassCastException.
		 VerticalLayout description = (VerticalLayout) Util.splitMessage(Messages.getString("cfgpwd.account.synchronization.event.sync.choice.master.description"));
		 ButtonGroup radioGroup = new ButtonGroup();
		 radioMasterIGI = new RadioButton(Messages.getString("cfgpwd.account.synchronization.event.sync.choice.master.igi"));
		 radioMasterIGI.setGroup(radioGroup);
		 radioGroup.addButton(radioMasterIGI);
		 radioMasterTarget = new RadioButton(Messages.getString("cfgpwd.account.synchronization.event.sync.choice.master.target"));
		 radioMasterTarget.setGroup(radioGroup);
		 radioGroup.addButton(radioMasterTarget);
		 
		 VerticalLayout l = new VerticalLayout();
		 l.setSpacing(true);
		 l.addComponent(description);
		 l.addComponent(radioGroup);
		 return l;
	}
	
	public boolean isTargetMaster()
	{
		return radioMasterTarget.isSelected();
	}
}
