/*
 * Builds the tab pane for a single driver. Each tab key constant is used both as the authorization
 * id passed to AuthTab and as the tab's own key. The constructor adds only the details tab and
 * selects it. Callers append the attributes-list tab or the multi-target tab on demand through the
 * two public methods.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.driver;

import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class DriverTabPane extends DefaultTabPaneAuth {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n" +
	"5725-T18\n" +
	"(C)Copyright Sample Vendor 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	private static final long serialVersionUID = -4779190564570557853L;
	/**
	 * Each of these keys goes to addTab twice, once inside the AuthTab and once as the tab key, so
	 * a renamed value changes both.
	 */
	public static final String DRIVER_DETAILS_TAB="RowButtonDriver_Details";
	public static final String OBJECTCLASSFIELDS_DETAILS_TAB="RowButtonDriver_AttributesList";
	public static final String MULTITARGET_DETAILS_TAB="RowButtonTarget_DriverListPane";

	public DriverTabPane(Ctrl ctrl) {
		super(ctrl);
		addTab(Messages.getString("targetdetailpane.title"),
				new AuthTab(DRIVER_DETAILS_TAB), DRIVER_DETAILS_TAB);
		// Index 0 is the details tab, because it is the only tab added when the constructor runs.
		setActiveTabIndex(0);
	}

	public void addDriverAttributeListTab(){
		// Title key "targetattributeslistpane.title" is resolved through Messages when the tab is
		// added, not when the pane is built.
		addTab(Messages
				.getString("targetattributeslistpane.title"), new AuthTab(
				OBJECTCLASSFIELDS_DETAILS_TAB), OBJECTCLASSFIELDS_DETAILS_TAB);
	}
	
	public void addMultiTargetAuthTab(){
		// The title reuses the multi-target column header key rather than a pane-specific key.
		addTab(Messages.getString("table.header.column.target.multitarget"), new AuthTab(MULTITARGET_DETAILS_TAB), 
				MULTITARGET_DETAILS_TAB);
	}
}
