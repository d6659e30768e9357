package com.ibm.igi.norterix.mail.console.component.language.tab;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.TabSheet;

import java.util.ArrayList;

/**
 * Tab sheet whose tab switches run a controller command looked up by the selected tab's position.
 */
public class LocalizationTabPane extends TabPane {
	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM\n" +
					"5725-T18\n" +
					"(C)Copyright IBM Corp. 2014-2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or\n" +
					"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 2012234344163487024L;
	private ArrayList<String> actionCommandList = new ArrayList<String>();
	public LocalizationTabPane(final Ctrl c) {
		this.setStyleName("Default.TabPane.notitle");
		addSelectedTabChangeListener(new SelectedTabChangeListener() {
			private static final long serialVersionUID = 7794907163514365093L;

			@Override
			public void selectedTabChange(SelectedTabChangeEvent event) {
				// While tab change handling is switched off, selecting a tab runs no command.
				if (tabChangeActive == false)
					return;
				TabSheet tab = event.getTabSheet(); //get the tab
				int tabActive = tab.getTabPosition(tab.getTab(tab.getSelectedTab())); //get the active tab index
				// A negative position means no selected tab could be located, and a tab with no
				// command entry has nothing to run, so nothing runs in either case.
				if (tabActive < 0 || tabActive >= actionCommandList.size())
					return;
				// Commands are indexed by tab position, so the list needs an entry for every tab
				// up to the one selected.
				String command = actionCommandList.get(tabActive);
				if (command != null && c != null && command !="") {
					c.execute(command);
				}
				
			}
		});
	}

	public void clear() {

	}

	public void refresh() {

	}

	public void init(AbstractBean ab) {

	}
}
