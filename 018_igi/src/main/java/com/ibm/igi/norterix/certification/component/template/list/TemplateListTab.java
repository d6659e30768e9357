/*
 * Tab pane with two authorised tabs for a template's lists, white list first and black list
 * second, each labelled from the localized messages, and it opens on the white list.
 */
package com.ibm.igi.norterix.certification.component.template.list;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class TemplateListTab extends DefaultTabPaneAuth {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -7940940561413129995L;

	private final String whiteList = "RigaBottoniList_White";
	private final String blackList = "RigaBottoniList_Black";

	public TemplateListTab(Ctrl ctrl) {
		super(ctrl);
		addTab(Messages.getString("template.whitelist"), new AuthTab("0"),
				whiteList);
		addTab(Messages.getString("template.blacklist"), new AuthTab("1"),
				blackList);
		// Index 0 is the white-list tab only because it was added first; reordering the addTab
		// calls would change which tab opens.
		setActiveTabIndex(0);
	}

}
