/*
 * Runs a tab pane for activity editing. A listener added in the constructor rebuilds a
 * RequiredDataPane each time the user leaves its tab, so the pane's data and grid selection come
 * back after the rebuild. prevTabIndex records the last tab and is updated after every change.
 * disableAll turns the pane read-only: required data grids lose selection and editing, and every
 * other tab is disabled.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract;

import com.norterix.pd.common.bean.contract.CfgRequiredDataBean;
import com.jaldefen.security.log.Logger;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Table;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.TabSheet;

import java.util.ArrayList;
import java.util.List;

public class ActivityTabPane extends TabPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = -714568176121870243L;
	/**
	 * Starts at 0, so the first change treats tab 0 as the tab being left.
	 */
	int prevTabIndex = 0;
	/**
	 * Shared by every tab and every change. On each change it is replaced by a copy of the data
	 * of the required data pane being left, and handed back when that pane is rebuilt.
	 */
	List<CfgRequiredDataBean> tmpList = new ArrayList<CfgRequiredDataBean>();
	public ActivityTabPane() {
		super();
		this.setStyleName("Wizard.TabPane");
			addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
				
				@Override
				public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
					TabSheet sheet = event.getTabSheet();
					// Worked out before any rebuild, so the index stored at the end is the tab
					// just chosen.
					int activeTabIndex = sheet.getTabPosition(sheet.getTab(sheet.getSelectedTab()));
					// when leaving a required data tab, rebuild it keeping the collected data and the selection
					if(getComponent(prevTabIndex) instanceof RequiredDataPane){
						try {
							RequiredDataPane reqPane = ((RequiredDataPane)getComponent(prevTabIndex));

							// A new list snapshot is taken so the rebuild gets the data as it
							// stood on leaving the tab.
							tmpList = new ArrayList<CfgRequiredDataBean>(reqPane.getData());
						// The selection is read before the pane's components are removed.
						List<CfgRequiredDataBean> items = reqPane.getSelectedRequiredData();
							reqPane.removeAllComponents();
								reqPane.initComponent(tmpList, items);

						}catch(Exception e){
							// A failure is only logged; the change still finishes and prevTabIndex
							// is still updated.
							Logger.printLog(e.toString(), Logger.getLogLevel(), this .getClass().getName());
						}
						

						
					}
					// For example, going from required data tab 2 to tab 0 rebuilds the pane at 2
					// and sets prevTabIndex to 0.
					prevTabIndex = activeTabIndex;
				}
			});
		
	}

    public void add(Component c, String title) {
        // Passes the same title string as both text arguments of the three-argument add.
        add(c, title, title);
    }

	public int getPosition(){
		return this.getActiveTabIndex();
	}
	
	public void disableAll(){
		// Walks every tab component by index.
		for(int i = 0; i < this.getComponentCount(); i++){
			
			// Required data panes stay enabled; their grids, cast to Table, are made read-only
			// instead.
			if (this.getComponent(i) instanceof RequiredDataPane){
				((Table)(((RequiredDataPane)(this.getComponent(i))).getGrid())).setSelectionMode(Grid.SelectionMode.NONE);
				((Table)(((RequiredDataPane)(this.getComponent(i))).getGrid())).getEditor().setEnabled(false);;
			}
			else{
				// All other tab components are disabled entirely.
				this.getComponent(i).setEnabled(false);
			}
		}
		
	}
}
