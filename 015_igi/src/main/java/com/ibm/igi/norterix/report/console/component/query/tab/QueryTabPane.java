/*
 * Tab container for the query screens that guards against leaving a query detail tab with unsaved
 * edits. A tab change listener keeps prevTabIndex as the last tab the user was allowed to reach.
 * When the edit flag is set and the user leaves a tab holding a QueryDetailPane, a yes/no warning
 * appears. Both answers switch back to that tab; yes also runs "Query_Select" and clears the edit
 * flag.
 */
package com.ibm.igi.norterix.report.console.component.query.tab;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

public class QueryTabPane extends TabPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Holdings"
			+ "\n5725-T18"
			+ "\n(C)Copyright Example Holdings 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Holdings.\n\n";
	
	private static final long serialVersionUID = 1001987212982394022L;

	/**
	 * prevTabIndex advances only when a switch is allowed, so it names the tab to return to.
	 */
	int activeTabIndex, prevTabIndex;

	public QueryTabPane(Ctrl ctrl) {
		super();
		this.setStyleName("Default.TabPane.notitle");
		
		this.setActiveTabIndex(0);


		addSelectedTabChangeListener(new SelectedTabChangeListener() {
			private static final long serialVersionUID = 7234458491258416132L;

			@Override
			public void selectedTabChange(SelectedTabChangeEvent event) {
				final TabSheet sheet = event.getTabSheet();

				activeTabIndex = getActiveTabIndex();

				if (InspectEdit.checkEdit()) {
					if (activeTabIndex != prevTabIndex
							&& sheet.getTab(prevTabIndex).getComponent() instanceof QueryDetailPane) {
						Label msg = new com.ibm.igi.toolkit.web.component.vaadin.extended.Label(
								IdeasMessages.getCommonString("caution.message"));
						msg.setLineWrap(true);
						MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),
								MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {

							private static final long serialVersionUID = 6774042584007056611L;

							public void OK() {
								ctrl.execute("Query_Select");
								// Reselecting the previous tab fires this listener again with
								// equal indices, so that event passes straight to the update
								// below.
								sheet.setSelectedTab(prevTabIndex);
								InspectEdit.setEdit(false);
								close();
							}

							public void KO() {
								sheet.setSelectedTab(prevTabIndex);
								close();
							}
						};
						md.setWidth(300);
						md.setHeight(200);
						md.show();
						// Returning here leaves prevTabIndex unchanged while the dialog is open.
						return;
					}
				}

				prevTabIndex = activeTabIndex;
				return;
			}
		});
	}

	public void addTab(String tooltip, Component pane, String actionCommand, ThemeResource img) {
		// The tooltip text is passed for both string arguments.
		add(pane, tooltip, tooltip);
	}

	public void clear() {
	}

	public void init(AbstractBean ab) {
	}

	public void refresh() {
	}
}
