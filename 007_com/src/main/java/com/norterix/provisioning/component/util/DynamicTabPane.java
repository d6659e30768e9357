/*
 * Tab pane that pairs each tab with an action command and sends that command to the controller
 * when the user selects the tab. Commands sit in actionCommandList at the same index as their tab,
 * and every addTab overload goes through the six-argument form, which inserts into both at the
 * same index. Entries are only added here, so the indexes stay aligned only while tabs change
 * through these methods.
 */
package com.norterix.provisioning.component.util;

import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

import java.util.ArrayList;

public class DynamicTabPane extends TabPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
	private static final long serialVersionUID = -9151419838092275594L;
	ArrayList<String> actionCommandList;

	public DynamicTabPane(final Ctrl ctrl) {
		super();
		actionCommandList = new ArrayList<String>();
		setStyleName("Wizard.TabPane");

		this.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void selectedTabChange(SelectedTabChangeEvent event) {
				// Selection changes are ignored while the inherited tabChangeActive flag is false.
				if (!tabChangeActive) {
					return;
				}

				TabSheet sheet = event.getTabSheet();

				// The position of the selected tab indexes the command list; a negative position
				// is ignored.
				int tabActive = sheet.getTabPosition(sheet.getTab(sheet
						.getSelectedTab()));
				if (tabActive < 0) {
					return;
				}
				String command = actionCommandList.get(tabActive);
				// Tabs added with a null or empty command, or a pane built without a controller,
				// only switch content.
				if (command != null && !command.isEmpty() && ctrl != null) {
					ctrl.execute(command);
				}
			}
		});
	}

	public String getCurrentTabActionCommand() {
		int tabActive = this.getActiveTabIndex();
		String command = actionCommandList.get(tabActive);
		return command;
	}

	public Component getTabSelectedContent() {
		int tabActive = this.getActiveTabIndex();
		return getComponent(tabActive);
	}

	public Component getTabContent(int index) throws ExceptionConsole {
		// An index at or beyond the tab count raises ExceptionConsole with the ERROR_0 key instead
		// of reaching getComponent.
		if (this.getComponentCount() <= index) {
			throw new ExceptionConsole("ERROR_0");
		}

		return getComponent(index);
	}

	public void addTab(String title, Component pane, String actionCommand) {
		// Title-first overloads reuse the title as tooltip; pane-first overloads pass a null
		// title, which brings in the placeholder caption below.
		addTab(title, pane, title, actionCommand, null, -1);
	}

	public void addTab(String title, Component pane, String actionCommand,
			int position) {
		addTab(title, pane, title, actionCommand, null, position);
	}

	public void addTab(String title, Component pane, String actionCommand,
			ThemeResource img) {
		addTab(title, pane, title, actionCommand, img, -1);
	}

	public void addTab(String title, Component pane, String actionCommand,
			ThemeResource img, int position) {
		addTab(title, pane, title, actionCommand, img, position);
	}

	public void addTab(Component pane, String tooltip, String actionCommand,
			ThemeResource img) {
		addTab(null, pane, tooltip, actionCommand, img, -1);
	}

	public void addTab(Component pane, String tooltip, String actionCommand,
			ThemeResource img, int position) {
		addTab(null, pane, tooltip, actionCommand, img, position);
	}

	public void addTab(String title, Component pane, String tooltip,
			String actionCommand, ThemeResource img, int position) {

		Tab t = null;
		// A missing title switches the whole pane to the notitle style, not just this tab, and the
		// caption becomes a non-breaking space.
		if (title == null || title.isEmpty()) {
			this.setStyleName("Default.TabPane.notitle");
			title = "\u00a0";
		}

		// Position -1 appends; any other position inserts at the same index in both the command
		// list and the tabs, so position 0 shifts every existing command up by one.
		if (position != -1) {
			actionCommandList.add(position, actionCommand);
			t = add(pane, position);
		} else {
			actionCommandList.add(actionCommand);
			t = add(pane);
		}

		if (img != null) {
			t.setIcon(img);
		}

		t.setDescription(tooltip);
		t.setCaption(title);
	}

}
