/*
 * Search pane over password-configuration beans, backed by a ModPwdCfg model and shown as a
 * two-column name/description table. A filter grid with name and description fields sits above the
 * table. The bottom-row action copies any non-empty filter text into a new bean and passes it to
 * start. A refresh calls start with no bean instead. Add and remove actions are turned off.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

public class ConfTablePane extends DefaultPMPaneTable<PwdCfgBean> {

	private static final long serialVersionUID = -2474465346897828797L;

	public static final String COPYRIGHT =  
	        "Licensed Materials - Property of IBM\n" +   
	        "5725-T18\n" +   
	        "(C)Copyright IBM Corp. 2014-2016.\n" +  
	        "US Government Users Restricted Rights - Use, duplication or\n" +   
	        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	
	
	private TextField txtName;
	private TextField txtDesc;
	
	public ConfTablePane() {
		super(new ModPwdCfg());
		
		// The action runs only after construction, by which time getFilters below has created
		// txtName and txtDesc.
		setBottonRow(new ActionListener() {

			private static final long serialVersionUID = -5870199742076919728L;

			@Override
			public void actionPerformed(ActionListener.ActionEvent event) {
				PwdCfgBean bean = new PwdCfgBean();
				
				// Empty fields are left out, so with both filters blank the search bean carries no
				// attributes.
				if (txtName.getText() != null && !txtName.getText().equals(""))
					bean.setAttribute("name", txtName.getText(), 3);

				if (txtDesc.getText() != null && !txtDesc.getText().equals(""))
					bean.setAttribute("description", txtDesc.getText(), 3);

				start(bean);
			}
		}, 0, true);

		setMainScreen(getFilters(), new Extent(40));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("DESCRIPTION");

		IdeasTableModel tabModel = new IdeasTableModel(colTable, PMCStyle.IMG_ROLE);

		setTable(tabModel, null, null);
		// The pane is read-only for rows: only searching is offered.
		disabilitaAdd();
		disabilitaRemove();
	}
	
	/**
	 * Builds a label/field grid; column 0 keeps its natural width and column 1 takes all spare
	 * width. It also assigns the two text fields that the search action reads.
	 */
	private Component getFilters() {
		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnExpandRatio(0, 0f);
		griglia.setColumnExpandRatio(1, 1f);
		griglia.setStyleName("Default.LayoutGrid");

		// "Nome"
		Label lblName = new Label(Messages.getString("nome")); 
		lblName.setStyleName("display-label-bold");
		lblName.setWidthUndefined();
		griglia.add(lblName);
		txtName = new TextField();
		txtName.setWidth(100,Sizeable.Unit.PERCENTAGE);
		txtName.setStyleName("Default.TextField");
		griglia.add(txtName);

		// "Descrizione"
		Label lblDesc = new Label(Messages.getString("descrizione"));
		lblDesc.setStyleName("display-label-bold");
		lblDesc.setWidthUndefined();
		griglia.add(lblDesc);
		txtDesc = new TextField();
		txtDesc.setWidth(100,Sizeable.Unit.PERCENTAGE);
		txtDesc.setStyleName("Default.TextField");
		griglia.add(txtDesc);

		return griglia;
	}		
	
	public void init(AbstractBean ab) {
		// Initialisation is passed straight to the table's model.
		getModel().init(ab);
	}
	
	public void navigator_Select() {
	}

	@Override
	public void refresh() {
		// Restarts the search with a null bean, unlike the search action, which passes a filter
		// bean.
		start(null);
	}


}
