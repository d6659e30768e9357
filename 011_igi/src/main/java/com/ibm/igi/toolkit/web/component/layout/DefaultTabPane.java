/*
 * A tab pane that pairs each tab with an action command stored at the tab's position. On each
 * selection change it passes the selected tab's command to the owning controller's execute. One
 * general addTab sets caption, icon and tooltip, and either appends or replaces at a position,
 * keeping commands aligned with tab order.
 */
package com.ibm.igi.toolkit.web.component.layout;

import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

import java.util.ArrayList;

public class DefaultTabPane extends TabPane {

	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Acme Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";

	private static final long serialVersionUID = -9151419838092275594L;

	// action command of each tab, by tab position

	ArrayList<String> actionCommandList = new ArrayList<String>();

	public DefaultTabPane(Ctrl ctrl) {
		

		setStyleName("Wizard.TabPane");

		addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {

			private static final long serialVersionUID = 7794907163514365093L;

			@Override
			public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
				

				// While the inherited tabChangeActive flag is false, selections trigger no
				// command.
				if (!tabChangeActive)
					return;

				TabSheet sheet = event.getTabSheet();
				int tabActive = sheet.getTabPosition(sheet.getTab(sheet
						.getSelectedTab()));

				// no tab selected
				if (tabActive < 0)
					return;

				// if we are here tab is active
				String command = actionCommandList.get(tabActive);
				// Null or empty commands and a null controller are skipped without error.
				if (command != null && ctrl != null && !command.isEmpty()) {
					ctrl.execute(command);
				}

			}

		});

		

	}

	public String getCurrentTabActionCommand() {
		

		int tabActive = this.getActiveTabIndex();
		// May return null when the tab was added with a null command.
		String command = actionCommandList.get(tabActive);
		

		return command;
	}

	public Component getTabSelectedContent() {
		
		int tabActive = this.getActiveTabIndex();
		return this.getComponent(tabActive);
	}

	public Component getTabContent(int index) {
		// Positions equal to the count pass this check and reach getComponent.
		if (this.getComponentCount() < index)
			throw new IndexOutOfBoundsException("ERROR_0");
		return this.getComponent(index);
	}

	public void addTab(String title, Component pane, String actionCommand) {
		addTab(title, pane, title, actionCommand, null, -1);
	}

	public void addTab(String title, Component pane, String actionCommand,
			int position) {
		addTab(title, pane, title, actionCommand, null, position);
	}

	public void addTab(String title, Component pane, String actionCommand,
			Resource img) {
		addTab(title, pane, title, actionCommand, img, -1);
	}

	public void addTab(String title, Component pane, String actionCommand,
			Resource img, int position) {
		addTab(title, pane, title, actionCommand, img, position);
	}

	public void addTab(Component pane, String tooltip, String actionCommand,
			Resource img) {
		addTab(null, pane, tooltip, actionCommand, img, -1);
	}

	public void addTab(Component pane, String tooltip, String actionCommand,
			Resource img, int position) {
		addTab(null, pane, tooltip, actionCommand, img, position);
	}

	public void addTab(String title, Component pane, String tooltip,
			String actionCommand, Resource img, int position) {
		

		// A null or empty title switches the whole pane to a no-title style. The tab gets a
		// non-breaking-space caption, and the pane is styled hideCaption.
		if (title != null && !title.equals("")) {
			pane.setCaption(title);
		} else {
			this.setStyleName("Default.TabPane.notitle");
			pane.setCaption("\u00A0"); // non-breaking space
			pane.setStyleName("hideCaption"); // Dont show title
		}

		if (img != null) {
			pane.setIcon(img);
		}

		// With a position, an existing tab there is removed along with its command before the
		// insert, so position 1 among three tabs replaces the second instead of shifting it; -1
		// appends.
		if (position != -1) {
			if (this.getTabContent(position) != null) {
				TabSheet.Tab tab = this.getTab(position);
				if (tab != null) {
					this.removeTab(tab);
					actionCommandList.remove(position);
				}
			}
			actionCommandList.add(position, actionCommand);
			super.addTab(pane, position);
		} else {
			actionCommandList.add(actionCommand);
			super.addTab(pane);
		}

		// The Tab object exists only after super.addTab, so the tooltip is set last.
		TabSheet.Tab tab = super.getTab(pane);

		if (tab != null) {
			tab.setDescription(tooltip);
		}
	}
}
