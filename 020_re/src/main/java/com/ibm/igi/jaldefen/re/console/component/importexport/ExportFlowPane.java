/*
 * Export options panel with two radio buttons in one group, held in fields for the flow process
 * type and the flow process. The type option starts selected, and callers read the choice only
 * through isSelectedFlowProcessType.
 */
package com.ibm.igi.jaldefen.re.console.component.importexport;

import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.vaadin.ui.Component;

public class ExportFlowPane extends ContentPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = -1424804608050670171L;
	private ButtonGroup.RadioButton radioFlowProcessType;
	private ButtonGroup.RadioButton radioFlowProcess;

	public ExportFlowPane() {
		super();
		add(initComponent());
	}

	private Component initComponent() {
		Column col = new Column();
		col.setSpacing(true);
		Group group1 = new Group(); 
		group1.setStyleName("DefaultGroup");
		
		ButtonGroup group = new ButtonGroup();
		
		// The one-column grid holds the button group itself rather than each radio, so the radio
		// added later also appears inside it.
		Grid grid = new Grid(1);
		radioFlowProcessType = new ButtonGroup.RadioButton(Messages.getString("regole.export.rule.class"));
		group.addButton(radioFlowProcessType);
		radioFlowProcessType.setSelected(true);
		radioFlowProcessType.setStyleName("display-label-bold");
		grid.add(group);

		radioFlowProcess = new ButtonGroup.RadioButton(Messages.getString("regole.export.rule.flow"));
		// Both radios point at the group they were added to; setSelectedItem uses the type
		// button's caption to match the preselected state.
		radioFlowProcessType.setGroup(group);
		radioFlowProcess.setGroup(group);
		radioFlowProcess.setStyleName("display-label-bold");
		group.addButton(radioFlowProcess);
		group.setSelectedItem(radioFlowProcessType.getCaption()); 
		
		group1.add(grid);
		col.add(group1);
		return col;
	}

	/**
	 * With only two radios in the group, false means the flow-process option is chosen.
	 */
	public boolean isSelectedFlowProcessType() {
		return radioFlowProcessType.isSelected();
	}
}
