/*
 * Shows the rights history of one user and permission in a single tab. A MdRightHistory is loaded
 * from the attestation name, user code and permission code, and its pane is mounted in a
 * DefaultTabPaneAuth added to the caller's ContentPane.
 */
package com.norterix.certification.ctrl.history;

import com.norterix.certification.component.reviewer.person.tree.RightHistoryPane;
import com.norterix.certification.model.rights.MdRightHistory;
import com.norterix.certification.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class RightReviewHistoryCtrl extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 14129739172550293L;

	private DefaultTabPaneAuth hTab;

	public RightReviewHistoryCtrl(ContentPane contentPane, String attestName, String userCode, String permCode) {

		super();

		hTab = new DefaultTabPaneAuth(this);

		/** Right view **/
		MdRightHistory mdRightHistory = new MdRightHistory();
		// The three codes select which rights history the model loads; the pane is view-only
		// because selection is disabled.
		mdRightHistory.initRightData(attestName, userCode, permCode);
		RightHistoryPane rightHistoryPane = new RightHistoryPane(this, mdRightHistory, true, true);
		rightHistoryPane.setSelectionEnabled(false);
		rightHistoryPane.refresh();
		
		// A tab titled with the localized "history" string is created around an empty AuthTab
		// before setTabPane places the rights pane at index 0.
		hTab.addTab(Messages.getString("history"), new AuthTab(""),"");
		hTab.setTabPane(rightHistoryPane, 0);
		


		/** Default tab selezionato **/
		hTab.setActiveTabIndex(0);

		contentPane.add(hTab);
	}
}
