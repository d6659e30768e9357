/*
 * Builds a pane with a bold message label above a group of three radio buttons for choosing
 * account, default account or UME, with the account option selected at start. Callers set the
 * label text through setMessage and read the user's choice through the three is...Selected
 * queries, which read the radio buttons directly.
 */
package com.norterix.am.console.component.matching.account;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;

public class AccountUmeSelectionPane extends ContentPane {
	
	private static final long serialVersionUID = -7775567458588581525L;


	private Ctrl ctrl;

	private Label label;
	private ButtonGroup.RadioButton radioDefaultAccount;
	private ButtonGroup.RadioButton radioAccount;
	private ButtonGroup.RadioButton radioUme;

	
	/**
	 * The layout is built here, so the label and radio fields are set before any caller can use
	 * setMessage or the queries.
	 */
	public AccountUmeSelectionPane(Ctrl ctrl) {
		super();
		this.ctrl = ctrl;
		createMainScreen();
	}

	// private methods

	private void createMainScreen() {
		Column mainLayout = new Column();
		mainLayout.setSizeFull();
		mainLayout.setSpacing(true);
		mainLayout.setMargin(true);

		label = new Label();
		label.setStyleName("display-label-bold");		
		label.setSizeFull();
		// The fixed 60-pixel height replaces the full height from setSizeFull, keeping room for a
		// message of a few lines.
		label.setHeight(60, Sizeable.Unit.PIXELS);
		mainLayout.add(label);
		mainLayout.setComponentAlignment(label, Alignment.TOP_CENTER);
		
		
		ButtonGroup groupSelection = new ButtonGroup();
		groupSelection.setStyleName("display-label-bold");
		mainLayout.add(groupSelection);
		mainLayout.setComponentAlignment(groupSelection, Alignment.MIDDLE_CENTER);
		
		// The order of addButton calls sets the order on screen: account, default account, then
		// UME.
		radioAccount = new ButtonGroup.RadioButton(groupSelection, Messages.getString("matching.selection.account"));
		groupSelection.addButton(radioAccount);
		
		radioDefaultAccount = new ButtonGroup.RadioButton(groupSelection, Messages.getString("matching.selection.default.account"));
		groupSelection.addButton(radioDefaultAccount);
		
		radioUme = new ButtonGroup.RadioButton(groupSelection, Messages.getString("matching.selection.ume"));
		groupSelection.addButton(radioUme);
		
		// With this default, isAccountSelected returns true and the other two queries return false
		// until the user picks another option.
		radioAccount.setSelected(true);
		add(mainLayout);
	}
	
	public void setMessage(String message) {
		label.setText(message);
	}

	public boolean isDefaultAccountSelected() {
		return radioDefaultAccount.isSelected();
	}
	
	public boolean isAccountSelected() {
		return radioAccount.isSelected();
	}
	
	public boolean isUmeSelected() {
		return radioUme.isSelected();
	}
	
	
}
