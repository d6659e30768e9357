package com.ibm.norterix.igi.aa.console.component.utility;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.interfaces.IModel;

/**
 * Componente custom per visualizzare il mio bean selezionato: Ho override del tool bar
 * Aggiungendo il bottone UP	
 */

public abstract class SearchComponent extends DefaultPMPaneTable {
	/**
	 * Table pane whose toolbar gets an extra "up" button that opens the tree view of the selected
	 * bean.
	 */
	private static final long		serialVersionUID					= -8847452586760249844L;
	public static final String		COPYRIGHT							= "Licensed Materials - Property of Example Company\n5725-T18\n(C)Copyright Example Company 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Company.\n\n";
	public final static String  EVENT_UP = "EVENT_UP";
	/**
	 * bottone UP - visualizza un BeanList di elementi figli di quello selezionato
	 */
	private Button 				buttonUp;
	
	/**
	 * costruttore
	 * @param imodel model
	 * @param itemType type
	 */
	public SearchComponent(IModel imodel, Class<? extends AbstractBean> itemType) {
		super(imodel, itemType);
		// Placeholder, so setUpEnabled and disabilitaUp work before setListener is called.
		buttonUp = new Button();
	}
	
	/**
	 * nelle tab aggiunge il listener come setValuesListener
	 * @param listenerUP l'actionlistener
	 */
	public void setListener(ActionListener listenerUP){
		// Each call creates and adds a new button. Calling it twice adds two buttons, and only the
		// latest one stays reachable through buttonUp.
		buttonUp = new Button();
		buttonUp.setText(Messages.getString("button.visualizzaalbero"));
		buttonUp.setActionCommand(EVENT_UP);
		buttonUp.addActionListener(listenerUP);
		buttonUp.setDescription(Messages.getString("button.visualizzaalbero"));
		addButton(buttonUp,true);
		
	}
	
	/**
	 * abilita/disabilita il bottone UP
	 * @param enabled
	 */
	public void setUpEnabled(boolean enabled){
		buttonUp.setEnabled(enabled);
	}
	
	/**
	 * disabilita il bottone UP
	 */
	public void disabilitaUp(){
		// Only hides the button; its enabled state is left unchanged.
		if (buttonUp.isVisible() )
			buttonUp.setVisible(false);
	}
}
