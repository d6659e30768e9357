/*
 * Builds the task management tab bar. In monitor mode it shows user, group and entitlement tabs;
 * otherwise it shows info, profile, risk and domain tabs. Each addTab call pairs a localized title
 * with an AuthTab key and an event command string, and the first tab starts active.
 */
package com.ibm.igi.jaldefen.rpd.web.component.task;

import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class TaskTabPane extends DefaultTabPaneAuth {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software Ltd\n5725-T18\n(C)Copyright Acme Software Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.\n\n";

	/**
	 * Titles are resolved from the message bundle once for each instance, when the fields are
	 * initialized.
	 */
	private String titoloInfo = Messages.getString("gestioneattivita.button.info");
	/**
	 * Only the info event is public; the other event commands are private to this class.
	 */
	public final String eventoInfo = "RigaBottoniGestioneAttivita_Info";

	private String titoloProfiliAttivita = Messages.getString("gestioneattivita.button.profili");
	private final String eventoProfiliAttivita = "RigaBottoniGestioneAttivita_ProfiliAttivita";

	private String titoloRiskTask = Messages.getString("gestioneattivita.button.risk");
	private final String eventoRiskTask = "RigaBottoniGestioneAttivita_Risk";

	private String titoloDomainTask = Messages.getString("gestioneattivita.button.domain");
	private final String eventoDomainTask = "RigaBottoniGestioneAttivita_Domain";

	private String titoloUserTask = Messages.getString("task.users");
	private final String eventoUserTask = "RigaBottoniGestioneAttivita_User";

	private String titoloGroupTask = Messages.getString("task.groups");
	private final String eventoGroupTask = "RigaBottoniGestioneAttivita_Group";
	
	private String titoloEntitlementTask = Messages.getString("task.entitlements");
	private final String eventoEntitlementTask = "RigaBottoniGestioneAttivita_Entitlement";

	public TaskTabPane(Ctrl ctrl) {
		this(ctrl, false);
	}

	/**
	 * In monitor mode all three tabs use the "info" AuthTab key. In the other mode each tab has
	 * its own key.
	 */
	public TaskTabPane(Ctrl ctrl, boolean monitor) {
		super(ctrl);

		if (monitor) {
			addTab(titoloUserTask, new AuthTab("info"), eventoUserTask, null);
			addTab(titoloGroupTask, new AuthTab("info"), eventoGroupTask, null);
			addTab(titoloEntitlementTask, new AuthTab("info"), eventoEntitlementTask, null);
		} else {
			addTab(titoloInfo, new AuthTab("info"), eventoInfo, null);

			addTab(titoloProfiliAttivita, new AuthTab("profile"), eventoProfiliAttivita, null);

			addTab(titoloRiskTask, new AuthTab("risk"), eventoRiskTask, null);

			addTab(titoloDomainTask, new AuthTab("domain"), eventoDomainTask, null);
		}

		// Index 0 is the users tab in monitor mode and the info tab otherwise.
		setActiveTabIndex(0);
	}
}
