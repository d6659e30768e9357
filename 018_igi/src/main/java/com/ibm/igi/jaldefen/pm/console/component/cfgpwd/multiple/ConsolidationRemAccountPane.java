/*
 * Builds a small pane that asks, under a bold localized message, whether accounts should be
 * removed or kept, using two radio buttons in one button group. The constructor stores the given
 * controller and builds the layout at once, so both buttons exist before either query method is
 * called; callers read the choice through isKeepAccounts and isRemoveAccounts.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Label;

public class ConsolidationRemAccountPane extends ContentPane {

	public static final String COPYRIGHT  =
            "Licensed Materials - Property of Example Corp\n" +
            "5725-T18\n" +
            "(C)Copyright Example Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n"+
            "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final long serialVersionUID = -7775567458588581525L;
	private Ctrl ctrl;
	private ButtonGroup.RadioButton radioKeep;
	private ButtonGroup.RadioButton radioRemove;
	
	/**
	 * Layout is built here in the constructor, so radioKeep and radioRemove are never null once
	 * the pane exists.
	 */
	public ConsolidationRemAccountPane(Ctrl ctrl){
		this.ctrl = ctrl;
		createMainScreen();
	}
	
	private void createMainScreen() {
		
		Column mainLayout = new Column();
		mainLayout.setSizeUndefined();
		mainLayout.setSpacing(true);
		mainLayout.setMargin(true);
		
		Label l = new Label(Messages.getString("account.consolidation.deletion.message"));
		l.setStyleName("display-label-bold");
		l.setSizeFull();
		// After setSizeFull the label keeps its full width but is held to a fixed 60-pixel band
		// above the buttons.
		l.setHeight(60, Sizeable.Unit.PIXELS);
		mainLayout.add(l);
		mainLayout.setComponentAlignment(l, Alignment.TOP_CENTER);;
		
		ButtonGroup groupConsolidate= new ButtonGroup();
		groupConsolidate.setStyleName("display-label-bold");
		mainLayout.add(groupConsolidate);
		mainLayout.setComponentAlignment(groupConsolidate, Alignment.MIDDLE_CENTER);
		
		
		// Both buttons are created with the same group and added to it, so they act as one choice.
		radioRemove = new ButtonGroup.RadioButton(groupConsolidate, Messages.getString("account.consolidation.radio.remove"));
		groupConsolidate.addButton(radioRemove);

		radioKeep = new ButtonGroup.RadioButton(groupConsolidate, Messages.getString("account.consolidation.radio.keep"));
		groupConsolidate.addButton(radioKeep);
		
		// Remove is preselected, so with no user action isRemoveAccounts returns true and
		// isKeepAccounts returns false.
		radioRemove.setSelected(true);
		add(mainLayout);
	}
	
	public boolean isKeepAccounts(){
		return radioKeep.isSelected();
	}
	
	public boolean isRemoveAccounts(){
		return radioRemove.isSelected();
	}	
	
}
