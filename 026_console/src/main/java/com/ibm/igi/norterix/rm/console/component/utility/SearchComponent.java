/*
 * Abstract table pane that adds one "show tree" button, which fires EVENT_UP to a listener the
 * caller supplies. setUpEnabled and disabilitaUp let owners such as TabSearchTreeComponents toggle
 * or hide that button.
 */
package com.ibm.igi.norterix.rm.console.component.utility;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public abstract class SearchComponent extends DefaultPMPaneTable {

	private static final long serialVersionUID = -1724151799283771495L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + 
			"5725-T18\n" + 
			"(C)Copyright Acme Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	
	public static final String EVENT_UP = "EVENT_UP";
	/**
	 * Created up front so setUpEnabled and disabilitaUp work before setListener runs; setListener
	 * then replaces it.
	 */
	private Button buttonUp = new Button();

	public SearchComponent(IModel model, Class<? extends AbstractBean> itemType) {
		// Raw cast so the bounded item type fits the superclass parameter.
		super(model, (Class) itemType);
	}

	public void setListener(ActionListener listenerUP) {

		// Each call builds and adds a new button; the earlier one loses its reference, so later
		// enable and hide calls reach only the newest.
		buttonUp = new Button();
		buttonUp.setText(Messages.getString("button.showtree"));
		buttonUp.setActionCommand(EVENT_UP);
		buttonUp.addActionListener(listenerUP);
		buttonUp.setToolTipText(Messages.getString("button.showtree"));
		addButton(buttonUp, true);
	}
	
	public void setUpEnabled(boolean b){
		buttonUp.setEnabled(b);
	}

	public void disabilitaUp() {
		// Only hides the button; nothing in this class shows it again.
		if (buttonUp.isVisible()) {
			buttonUp.setVisible(false);
		}
	}

}
