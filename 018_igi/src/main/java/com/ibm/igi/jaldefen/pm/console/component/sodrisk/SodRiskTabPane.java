package com.ibm.igi.jaldefen.pm.console.component.sodrisk;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.setup.MdSetup;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

/**
 * Tab pane showing the conflicting-role search result: the risk tree tab, an optional remediation
 * tab and an optional history tab.
 */
public class SodRiskTabPane extends DefaultTabPaneAuth  {

	/**
	 * Classe utilizzata per la visualizzazione del risultato della ricerca di ruoli in conflitto.
	 * 
	 */
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1774451168258843383L;

	private String			vIncomp				= Messages.getString("risk.tree.info");					//$NON-NLS-1$
	private final String	EVENT_VIEW_INCOMP	= "SodRisk_ViewIncomp";									//$NON-NLS-1$

	private String			vRemediation				= Messages.getString("remediation.titolo");					//$NON-NLS-1$
	private final String	EVENT_VIEW_REMEDIATION	= "SodRisk_ViewRemediation";									//$NON-NLS-1$
	
	private String			vHistory				= Messages.getString("risk.tab.history");					//$NON-NLS-1$
	private final String	EVENT_RISK_HISTORY	= "SodRisk_ViewRiskHistory";									//$NON-NLS-1$
	
	public SodRiskTabPane(Ctrl ctrl) {
		super(ctrl);
		addTab(vIncomp, new AuthTab(""), EVENT_VIEW_INCOMP); //$NON-NLS-1$
		// Nasconde il tab delle remediation se il SoD esterno e' abilitato
		boolean isExternalSod = new MdSetup().isExternalSodEnabled();
		// When external SoD is enabled, the remediation tab is left out, so the tab positions
		// after it shift down by one.
		if(!isExternalSod)
			addTab(vRemediation, new AuthTab(""), EVENT_VIEW_REMEDIATION); //$NON-NLS-1$
		setActiveTabIndex(0);
	}
	
	/**
	 * The boolean is not read. It only selects this overload, which passes false to the parent
	 * constructor.
	 */
	public SodRiskTabPane(Ctrl ctrl, boolean dummy) {
		super(ctrl, false);
		addTab(vIncomp, new AuthTab(""), EVENT_VIEW_INCOMP); //$NON-NLS-1$
		// Nasconde il tab delle remediation se il SoD esterno e' abilitato
		boolean isExternalSod = new MdSetup().isExternalSodEnabled();
		if(!isExternalSod)
			addTab(vRemediation, new AuthTab(""), EVENT_VIEW_REMEDIATION); //$NON-NLS-1$
		setActiveTabIndex(0);
	}
	
	public void appendHistoryTab (ContentPane historyPane) {
		addTab(vHistory, new AuthTab(""), EVENT_RISK_HISTORY); //$NON-NLS-1$
		// The history tab's index is taken from the component count rather than fixed, because it
		// is 2 with the remediation tab and 1 without it.
		int numTabs = getComponentCount();
		setTabPane(historyPane, numTabs - 1);
		// The first tab stays active after the history tab is appended.
		setActiveTabIndex(0);
	}
	
}
