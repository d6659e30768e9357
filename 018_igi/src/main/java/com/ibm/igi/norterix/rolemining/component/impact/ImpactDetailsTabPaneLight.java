package com.ibm.igi.norterix.rolemining.component.impact;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * Classe che gestisce il tabulato da visualizzare nella schermata di dettaglio 
 * di un'analisi d'impatto.
 */
public class ImpactDetailsTabPaneLight extends DefaultTabPaneAuth
{
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n" +
					"5725-T18\n" +
					"(C)Copyright IBM Corp. 2014-2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or\n" +
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
					"\n"; //$NON-NLS-1$
	
	/**
	 * Instance fields are initialized after super(ctrl) returns and before the constructor body
	 * runs, so these Messages-resolved titles are ready for the addTab calls below.
	 */
	public static final String eventEntitlement = "ImpactDetailsTabPane_entitlement"; //$NON-NLS-1$
	public String titleEntitlement = Messages.getString("impact.button.entitlements"); //$NON-NLS-1$
	
	public static final String eventPermissions = "ImpactDetailsTabPane_permission"; //$NON-NLS-1$
	public String titlePermissions = Messages.getString("ruoli.profili"); //$NON-NLS-1$
	
	public static final String eventPerson = "ImpactDetailsTabPane_person"; //$NON-NLS-1$
	public String titlePerson = Messages.getString("impact.button.persons"); //$NON-NLS-1$
	
	public static final String eventRemovable = "ImpactDetailsTabPane_removable"; //$NON-NLS-1$
	public String titleRemovable = Messages.getString("impact.button.removable"); //$NON-NLS-1$
	
	public static final String eventRiskInfo = "ImpactDetailsTabPane_riskInfo"; //$NON-NLS-1$
	public String titleRiskInfo = Messages.getString("impact.button.riskInfo"); //$NON-NLS-1$

	
	/**
	 * Costruttore della classe, inizializzazione del tabulato con i parametri 
	 * necessari a visualizzare la pagina in modalità tab
	 * @param ctrl il controller collegato
	 */
	public ImpactDetailsTabPaneLight(Ctrl ctrl)
	{
		super(ctrl);
		this.setStyleName("Wizard.TabPane");
		this.setSizeFull();

		// Tabs are added in this order, so index 0 is the entitlement tab; all five tabs share the
		// same "info" AuthTab argument and differ only by title and event string.
		this.addTab(titleEntitlement, new AuthTab("info"), eventEntitlement); //$NON-NLS-1$
		this.addTab(titlePermissions, new AuthTab("info"), eventPermissions); //$NON-NLS-1$
		this.addTab(titlePerson, new AuthTab("info"), eventPerson); //$NON-NLS-1$
		this.addTab(titleRemovable, new AuthTab("info"), eventRemovable); //$NON-NLS-1$
		this.addTab(titleRiskInfo, new AuthTab("info"), eventRiskInfo); //$NON-NLS-1$
		
		// This must come after the tabs are added, since index 0 refers to the first tab added
		// above.
		this.setActiveTabIndex(0);
	}
}
