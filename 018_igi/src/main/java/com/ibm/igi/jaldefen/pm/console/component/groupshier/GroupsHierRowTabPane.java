package com.ibm.igi.jaldefen.pm.console.component.groupshier;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * A tab pane with the details and the users of a hierarchy.
 *
 */
public class GroupsHierRowTabPane extends DefaultTabPaneAuth  {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + //$NON-NLS-1$
			"(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = -8009243356270305556L;

	//creo tab Details
	private String titoloDettagli = Messages.getString("groups.hier.dettaglio.titolo");//$NON-NLS-1$
	/**
	 * The event identifiers passed to addTab are fixed, while the titles are resolved from
	 * Messages for each instance.
	 */
	private final String eventoDettagli	    = "GroupsHierRowTabPane_Dettagli";//$NON-NLS-1$
	
	//user tab
	private String titoloUtenti = Messages.getString("groups.hier.user.titolo");//$NON-NLS-1$
	private final String eventoUtenti = "GroupsHierRowTabPane_Utenti";//$NON-NLS-1$

	  
	/**
	 * Instantiates the pane with the details and users tabs.
	 * 
	 * @param ctrl controller
	 */
	public GroupsHierRowTabPane(Ctrl ctrl) 
	{
		// The tabs are added only after the superclass has been built with the controller.
		super(ctrl);
		//dettagli tab
		addTab(titoloDettagli, new AuthTab("info"), eventoDettagli); //$NON-NLS-1$
		//user tab
		addTab(titoloUtenti, new AuthTab("user"), eventoUtenti); //$NON-NLS-1$
		// The details tab, added first at index 0, is the one shown initially.
		setActiveTabIndex(0);
	}
	
}
