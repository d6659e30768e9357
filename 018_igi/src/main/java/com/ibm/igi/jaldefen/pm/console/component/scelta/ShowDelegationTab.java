/*
 * Builds a tab pane with two tabs, delegated users and represented users, both made with an
 * AuthTab keyed "deleghe" and each registered with its own event name. The first tab is made
 * active on construction, and showFirstTab runs the delegated event through the stored Ctrl.
 */
package com.ibm.igi.jaldefen.pm.console.component.scelta;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * <p>Mi gestisce i 2 Tab su cui visualizzare gli utenti delegati o rappresentati</p> 
 */

public class ShowDelegationTab extends DefaultTabPaneAuth {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM"+"\n"+
					"5725-T18"+"\n"+
					"(C)Copyright IBM Corp. 2014-2016."+"\n"+
					"US Government Users Restricted Rights - Use, duplication or"+"\n"+
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+"\n"+"\n";

	/**
	 * serializabile
	 */
	private static final long serialVersionUID = -9210890968252052918L;
	
	private String titleDelegated = Messages.getString("deleghe.visualizza.delegati");
	/**
	 * Used both when the first tab is added and in showFirstTab, so the tab and that method always
	 * fire the same event name.
	 */
	private final String eventDelegated = "Delegation_showDelegated";
	private String titleRepresented = Messages.getString("deleghe.visualizza.rappresentati");
	private final String eventRepresented = "Delegation_showRepresented";
	
	
	/**
	 * Also passed to the superclass, but kept here because showFirstTab calls execute on it.
	 */
	private Ctrl ctrl;
	
	
	public ShowDelegationTab(Ctrl ctrl) {
		super(ctrl);
		this.ctrl = ctrl;
        
        addTab(titleDelegated, new AuthTab("deleghe"), eventDelegated );
        addTab(titleRepresented, new AuthTab("deleghe"), eventRepresented );
        
        // Index 0 is the delegated tab, the first one added.
        setActiveTabIndex(0);
	}

	/**
	 *<p>Esegue l'evento del primo Tab (delegati)*/
	public void showFirstTab(){
		ctrl.execute(eventDelegated);
	}
}
