/*
 * Shows a tab pane with two challenge configuration tabs, one for forgotten-password challenges
 * and one for challenge requests. Each tab is paired with an AuthTab on "generale" and its own
 * event name.
 */
package com.ibm.igi.jaldefen.pm.console.component.challengerequest;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class ChallengeRequestTabPane extends DefaultTabPaneAuth{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" + "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + "\n";
	
	private String titleChallengeConfigure = Messages.getString("menu.title.challengerequest.configure.forgotpwd");
	private final String eventChallengeConfigure = "ChallengeRequestTabPane_ConfigureForgotPwd";

	private String titleChallengeRequest = Messages.getString("menu.title.challengerequest.configure");
	private final String eventChallengeRequest = "ChallengeRequestTabPane_ConfigureRequest";

	public ChallengeRequestTabPane(Ctrl ctrl) {
		super(ctrl);
		// Sets the static InspectEdit edit flag to false before the tabs are added.
		InspectEdit.setEdit(false);
		addTab(titleChallengeConfigure, new AuthTab("generale"), eventChallengeConfigure);
		addTab(titleChallengeRequest, new AuthTab("generale"), eventChallengeRequest);
		// Index 0 opens the forgotten-password configuration tab first.
		setActiveTabIndex(0);
	}
}
