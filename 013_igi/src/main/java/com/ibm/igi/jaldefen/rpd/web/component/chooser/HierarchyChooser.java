/*
 * Pane with two radio buttons in one group, letting the user pick a single-item operation or one
 * applied across the hierarchy; the caller supplies both labels. The single-item option starts
 * selected, and isInHierarchy reports the current choice.
 */
package com.ibm.igi.jaldefen.rpd.web.component.chooser;

import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.vaadin.ui.Alignment;

/**
 * Lets the user choose between a single-item and an in-hierarchy operation.
 */
public class HierarchyChooser extends ContentPane
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private ButtonGroup.RadioButton checkPuntuale;
	private ButtonGroup.RadioButton checkGerarchia;
	
	private ButtonGroup buttonGroup;
	
	private String msgPuntuale;
	private String msgGerarchia;
	
	public HierarchyChooser(String msgPuntuale, String msgGerarchia)
	{
		super();
		this.msgPuntuale = msgPuntuale;
		this.msgGerarchia = msgGerarchia;
		createPane();
		// Must follow createPane, which creates the buttons; selecting the first one makes
		// isInHierarchy return false until the user switches.
		checkPuntuale.setSelected(true);
	}
	
	/**
	 * method for initialization of the pane
	 */
	@SuppressWarnings("serial")
	private void createPane() {
		Column column = new Column();
		column.setMargin(true);
		
		buttonGroup = new ButtonGroup();
		
		checkPuntuale = new ButtonGroup.RadioButton(msgPuntuale);
		// Each button is both tied to the group and added to it, and only the group goes into the
		// column.
		checkPuntuale.setGroup(buttonGroup);
		buttonGroup.addButton(checkPuntuale);
		
		checkGerarchia = new ButtonGroup.RadioButton(msgGerarchia);
		checkGerarchia.setGroup(buttonGroup);
		buttonGroup.addButton(checkGerarchia);
		
		column.add(buttonGroup);
		column.setComponentAlignment(buttonGroup, Alignment.MIDDLE_LEFT);
		
		this.add(column);
	}
	
	public boolean isInHierarchy() {
		// Only the second option counts, so the result is also false when neither button is
		// selected.
		return checkGerarchia.isSelected();
	}
	
}
