/*
 * Builds a pane for searching entitlements by name and listing them in a three-column table (name,
 * functionality type, application). The search row and the table share the pane's layout. A button
 * action listener either starts the search or forwards add and remove commands to the injected
 * Ctrl. The last search bean is kept in sapAuthChild, so refresh() reruns that query and clear()
 * drops it.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.user;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class RoleSapAuthChildPane extends DefaultPMPaneTable<EntitlementBean> {

	private final Ctrl ctrl;
	public static final String COPYRIGHT = "" +
			"Licensed Materials - Property of Example Vendor\n" +
			"5725-T18\n" + 
			"(C)Copyright Example Vendor 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private TextField fieldNome;
	/**
	 * Holds the current search criteria. The search command or init() sets it, refresh() reuses
	 * it, and clear() resets it to null.
	 */
	private EntitlementBean sapAuthChild = null;

	@SuppressWarnings("unchecked")
	public RoleSapAuthChildPane(Ctrl ct, IModel modello) {
		super(modello);
		ctrl = ct;
		// Java assigns mainActionProcessor right after super() returns, so this line already
		// passes a non-null listener.
		setBottonRow(mainActionProcessor, 50, true);
		// Builds the search grid here, which also creates fieldNome before the listener or clear()
		// can use it.
		setMainScreen(getSearchComponent(), new Extent(40));

		// Each column key is read by the cell renderer to fetch a bean attribute.
		List colTable = new ArrayList();
		colTable.add("NAME");
		colTable.add("FUNCTIONALITYTYPE_NAME");
		colTable.add("APPLICATION");
		// The add and remove buttons start disabled, so the "aggiungi" and "cancella" branches
		// below only fire once something re-enables them.
		disabilitaAdd();
		disabilitaRemove();
		
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new ClusterHierPaneRenderer(), null);
	}

	/**
	 * Each command string is tested in a separate if, and only one of them matches a given event.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -7012444972993159L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				// main search
				sapAuthChild = new EntitlementBean();
				sapAuthChild.setAttribute("NAME", normalizedString(fieldNome.getText()), 3);
				start(sapAuthChild);
			}
			
			if (command.equals("aggiungi")) {
				// add entitlement
				ctrl.execute("RoleSapAuthChildPane_Add");
			}
			
			if (command.equals("cancella")) {
				// remove entitlement
				ctrl.execute("RoleSapAuthChildPane_Remove");
			}
		}
	};

	/**
	 * @return the component for the search
	 */
	private Component getSearchComponent() {
		// create search grid
		Grid layoutGrid = new Grid(2);
		layoutGrid.setColumnExpandRatio(1, 1F);

		// search name
		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidth("80px");
		layoutGrid.add(lblNome);
		layoutGrid.setComponentAlignment(lblNome, Alignment.MIDDLE_RIGHT);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.add(fieldNome);
		return layoutGrid;
	}

	@Override
	public void clear() {
		// Clears the kept criteria and the text box before the superclass clears the table, so a
		// later refresh() passes null to start().
		sapAuthChild = null;
		fieldNome.clear();
		super.clear();
	}

	public void init(AbstractBean bean) {
		// Throws ClassCastException if the bean is not an EntitlementBean.
		sapAuthChild = (EntitlementBean) bean;
	}

	public void refresh() {
		start(sapAuthChild);
	}

	public void navigator_Select() {
		ctrl.execute("RoleSapAuthChildPane_Select");
	}

}
