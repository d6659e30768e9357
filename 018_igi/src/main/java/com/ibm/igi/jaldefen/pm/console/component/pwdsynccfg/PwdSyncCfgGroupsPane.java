/*
 * Shows a filterable table of password sync groups above a button row, and forwards search, add,
 * delete and selection changes to the controller as named events. The controller reads the filter
 * text and the picked row through the public getters. Unlike the account configurations pane, the
 * template passed to the inherited start is never null. init, refresh and clear each substitute a
 * fresh PwdPolicyBean when there is none, and clear always resets the template.
 */
package com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg;

import com.jaldefen.passwordservice.common.bean.PwdPolicyBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Page;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.Set;

@SuppressWarnings("serial")
public class PwdSyncCfgGroupsPane extends DefaultPMPaneTable<PwdPolicyBean> {

	private static final long serialVersionUID = 780797210243536130L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private final Ctrl ctrl;

	private TextField fieldName;
	private TextField fieldDesc;	
	
	/**
	 * Template passed to start. It is never null once init, refresh or clear has run.
	 */
	private PwdPolicyBean pwdSyncCfgGroup;

	public PwdSyncCfgGroupsPane(Ctrl aController, IModel model) {
		super(model);
		ctrl = aController;

		// Only the standard button row is used; this pane adds no extra buttons.
		setBottonRow(mainActionProcessor, 10, true);

		// The filter area gets an Extent of 70, compared with 30 in the account configurations
		// pane.
		setMainScreen(getSearchComponent(), new Extent(70));

		PMTableColumns colTable = new PMTableColumns();
		
		colTable.addColumn("NAME");
		colTable.addColumn("DESCRIPTION");

		// Column headers use a different key prefix from the account configurations pane.
		setSuffisso("table.header.type.column.");

		IdeasTableModel tableModel = new IdeasTableModel(colTable);
		
		setTable(tableModel, null, null);
	
		// Tooltips show the cell value cast to String. DESCRIPTION cells get the
		// config-acc-max-width style on Internet Explorer only.
		setTableCellRenderer(new BasicTableCellRenderer() {
			// use this to declare the tooltip
			public String getCellToolTip(AbstractBean currentBean,
					String columnPropertyName, Object value) {
				return (String) value;
			}
			
			@Override
			protected String getStyle(AbstractBean currentBean, String columnName) {
	             
	        	if("DESCRIPTION".equalsIgnoreCase(columnName)) {
	        		boolean isIE = Page.getCurrent().getWebBrowser().isIE();
	        		if (isIE)
	        			return "config-acc-max-width";
	        	}
	            return super.getStyle(currentBean, columnName);
	        }
		});

		initColumnSizing();

		addStyleName("accounts-table");
		
		getButtonRicerca().setId("pwdsynccfg.filter.btn.search");
		getButtonHide().setId("pwdsynccfg.filter.btn");
	}

	private void initColumnSizing() {
		setWidth("100%");
		// Only the description column is capped, at 300.
		setColumnMaxWidth("description", 300);
	}

	/**
	 * "cancella" raises a Delete event here, where the account configurations pane raises Remove.
	 * Other commands are ignored.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483676361670730621L;

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				ctrl.execute("PwdSyncCfgGroupsPane_Search");
				return;
			} else if (command.equals("aggiungi")) {
				ctrl.execute("PwdSyncCfgGroupsPane_Add");
				return;
			} else if (command.equals("cancella")) {
				ctrl.execute("PwdSyncCfgGroupsPane_Delete");
				return;
			}
		}
	};

	private Component getSearchComponent() {
		Column col = new Column();

		Grid layoutGrid = new Grid(2,2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);

		Label lblName = new Label(Messages.getString("nome"));
		lblName.setStyleName("display-label-bold");
		layoutGrid.add(lblName);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(95, Extent.PERCENT));
		// Filter ids are "filter" followed by the localized label, so they differ from the detail
		// pane's ids, which use the bare label.
		fieldName.setId("filter"+Messages.getString("nome"));
		layoutGrid.add(fieldName);

		Label lblDesc = new Label(Messages.getString("descrizione"));
		lblDesc.setStyleName("display-label-bold");
		layoutGrid.add(lblDesc);

		fieldDesc = new TextField();
		fieldDesc.setStyleName("Default.TextField");
		fieldDesc.setWidth(new Extent(95, Extent.PERCENT));
		fieldDesc.setId("filter"+Messages.getString("descrizione"));
		layoutGrid.add(fieldDesc);
			
		layoutGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		layoutGrid.setColumnExpandRatio(0, 24);
		layoutGrid.setColumnExpandRatio(1, 75);

		return col;
	}
	
	public String getSearchFieldName() {
		return fieldName.getText();
	}

	public String getSearchFieldDescription() {
		return fieldDesc.getText();
	}	

	public void navigator_Select() {
		ctrl.execute("PwdSyncCfgGroupsPane_Select");
	}

	/**
	 * Deselection raises the same Select event as selection, and the removed set is not read.
	 */
	public void navigator_Deselect(Set<PwdPolicyBean> removed) {
		ctrl.execute("PwdSyncCfgGroupsPane_Select");
	}

	public void clear() {
		super.clear();
		// The template is reset before refresh, so after clear the table is filled using a fresh
		// PwdPolicyBean rather than the last filter.
		pwdSyncCfgGroup = new PwdPolicyBean();
		refresh();
	}
	
	public void refresh() {
		if (pwdSyncCfgGroup==null)
			pwdSyncCfgGroup = new PwdPolicyBean();
		start(pwdSyncCfgGroup);
	}

	public void init(AbstractBean ab) {
		// A null ab is replaced by a fresh PwdPolicyBean rather than keeping the previous
		// template.
		if (ab != null)
			pwdSyncCfgGroup = (PwdPolicyBean)ab;
		else
			pwdSyncCfgGroup = new PwdPolicyBean();
		refresh();
	}

	public AbstractBean getSelected() {
		return getSelectedBean();
	}

}
