/*
 * Searchable table of entitlements (NAME, FUNCTIONALITYTYPE_NAME, APPLICATION) drawn with
 * ClusterHierPaneRenderer, with a name search field above and a button row below. Button commands
 * go through mainActionProcessor. "ricerca" builds a filter bean from the typed name and reloads
 * via start, while "aggiungi", "cancella" and row selection are passed as named commands to
 * ctrl.execute. The listener, init and refresh share the filter bean roleChild, so refresh reruns
 * the last search or the bean given to init.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.user;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class RoleHierarchyPane extends DefaultPMPaneTable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n"+
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private final Ctrl ctrl;

	public RoleHierarchyPane(Ctrl ct,IModel modello){
		super(modello);
		this.ctrl=ct;

		// The listener is an instance field initialised before the constructor body runs, so it is
		// not null here even though it is declared further down.
		this.setBottonRow(mainActionProcessor, 50, true);
		// getSearchComponent also creates fieldNome, which the "ricerca" branch reads, so it must
		// run before any search.
		this.setMainScreen(this.getSearchComponent(), new Extent(40));

		List colTable = new ArrayList();
		colTable.add("NAME");    
        colTable.add("FUNCTIONALITYTYPE_NAME");
        colTable.add("APPLICATION");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);

		this.setTable(tabModel, new ClusterHierPaneRenderer(), null);
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -8012488423472972859L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				// Each search starts from a fresh bean, dropping any filter set by init.
				roleChild=new EntitlementBean();
				
				if (appBean!=null){
                    roleChild.setApplication_id(appBean.getId());
                } else roleChild.setApplication_id(null);
				
				roleChild.setAttribute("NAME", normalizedString(fieldNome.getText()), 3);
				start(roleChild);
			}
			if (command.equals("aggiungi")) {
				ctrl.execute("RoleHierarchyPane_Add");
			}
			if (command.equals("cancella")) {
				ctrl.execute("RoleHierarchyPane_Remove");
			}
		}
	};

	private EntitlementBean roleChild=null;
	private final ApplicationBean appBean=null;
	private TextField fieldNome;


	private Component getSearchComponent() {
		Column col = new Column();

		Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);
		Label lblNome=new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200,Extent.PX));
		layoutGrid.add(fieldNome);

		return col;
	}

	@Override
	public void clear() {
		super.clear();
	}

	public void init(AbstractBean ab) {
		// The cast throws for a non-EntitlementBean; a null argument clears the stored filter.
		roleChild=(EntitlementBean)ab;
	}

	public void refresh() {
		// Reloads with the stored filter, which is null if neither init nor a search has set one.
		start(roleChild);
	}

	public void navigator_Select() {
		// Selection handling is delegated entirely to the named controller command.
		ctrl.execute("RoleHierarchyPane_Select");
	}
}
