/*
 * Builds a tab pane on DynamicTabPane that pairs each kind of access change (adding catalogs,
 * business roles, application roles, permissions or external permissions, and modifying access)
 * with a localized title and a fixed event name, and opens on the first tab. Titles are instance
 * fields looked up through Messages when the pane is created. Event names are static constants, so
 * other code can match them without holding an instance.
 */
package com.norterix.provisioning.component.accesschange;

import com.norterix.provisioning.component.util.DynamicTabPane;
import com.norterix.provisioning.resource.localization.Messages;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

@SuppressWarnings("serial")
public class AccessChangeTabPane extends DynamicTabPane
{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" 
	        + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = -1520736866086501321L;
		
	// Add catalogs 
	public String titleToAddCatalog = Messages.getString("entitlement.toadd.catalog");
	/**
	 * Event names are plain string constants and carry no localization; a title and its event
	 * share the same kind of change.
	 */
	public static final String eventToAddCatalog = "AccessChangeTabPane_toaddCatalog";
	// Add business roles	
	public String titleToAddBR = Messages.getString("entitlement.toadd.business");
	public static final String eventToAddBR = "AccessChangeTabPane_toaddBR";		
	// Add application roles
	public String titleToAddAR = Messages.getString("entitlement.toadd.application");	
	public static final String eventToAddAR = "AccessChangeTabPane_toaddAR";
	// Add permissions
	public String titleToAddPR = Messages.getString("entitlement.toadd.permission");
	public static final String eventToAddPR = "AccessChangeTabPane_toaddPR";
	// Add external permissions
	public String titleToAddExt = Messages.getString("entitlement.toadd.external.permission");
	public static final String eventToAddExt = "AccessChangeTabPane_toaddExt";
	// Modify
	public String titleToModify = Messages.getString("entitlement.tochange");
	public static final String eventToModify = "AccessChangeTabPane_change";
	
	/**
	 * Constructor
	 */
	public AccessChangeTabPane(Ctrl ctrl)
	{
		super(ctrl);
		// Runs after the parent constructor, so the first tab is the active one when the pane is
		// first shown.
		setActiveTabIndex(0);
	}
	
}
