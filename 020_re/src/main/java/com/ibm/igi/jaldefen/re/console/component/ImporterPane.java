/*
 * Displays a list of names fetched from a model in a multi-select table and returns the rows the
 * user selects. The constructor builds the layout first, which creates tableModel. Only then does
 * it call initList, which needs that model to add one TableBean row per name returned by
 * model.find(null, null). The cell renderer draws the single name column as a label component with
 * an icon, and getSelectedElements returns the selected TableBean rows.
 */
package com.ibm.igi.jaldefen.re.console.component;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class ImporterPane extends DefaultPMPane {
	private static final long serialVersionUID = 6289497426415591010L;


	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private IModel model;
		
	private IdeasTableModel tableModel;
	private NavigationTable tabella;
	
	public ImporterPane(Ctrl ctrl, IModel md) {
		super();
		
		this.model = md;
		
		setBottonRow(null, 0, false);
		super.setMainScreen(createComponent());
		
		initList();
	}

	
	
	
	/**
	 * Fills tableModel from model.find. If the lookup throws, the error dialog is shown and bl
	 * stays the empty list, so the table is left empty. Each element must be a String, or the cast
	 * fails.
	 */
	private void initList () {
		
		BeanList bl = new BeanList();
		
		try {
			bl = model.find(null, null);
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
		}
		for (int i=0; i<bl.size(); i++) {
			TableBean bean = new TableBean();			
			bean.setName((String)bl.get(i));
			tableModel.addRow(bean);
		}
	}
	
	/**
	 * Row bean holding one name; toString returns that name, so the row's text is the name itself.
	 */
	private class TableBean extends AbstractBean {
		private String name = null;
		
		public String getName() {
			return name;
		}
		
		public void setName(String value) {
			name = value;
		}

		public String toString() {
			return name;
		}
		
	}
	
	private Component createComponent() {

		Column col1 = new Column();
		col1.setSpacing(true);
		col1.addStyleName("white");
		
		// Definiamo all'interno della tabella 1 colonna
		PMTableColumns columns = new PMTableColumns();
		columns.addColumn("name");
		// Predisponiamo una tabella ide.as che utilizzi le colonne definite precedentemente
		tableModel = new IdeasTableModel(columns);

		// creazione tabella
		tabella = new NavigationTable(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

			}
		});
		tabella.setSizeFull();
		tabella.setCellRenderer(tableCellRenderer);
		// Associamo alla tabella il modello creato in precedenza, sarà possibile effettuare una multiselezione delle righe
		tabella.setModel(tableModel, Grid.SelectionMode.MULTI);
		tabella.addStyleName("white");
		col1.add(tabella);
		return col1;
	}

	private BasicTableCellRenderer tableCellRenderer = new BasicTableCellRenderer() {
		private static final long serialVersionUID = -2589114809172661026L;

		@Override
		public Renderer getColumnRenderer(String column) {
			// The column name is upper-cased before the lookup, so the "name" column added in
			// createComponent matches the "NAME" entry and gets a ComponentRenderer, which makes
			// getComponent build its cell; any other column uses the parent renderer.
			return getCraftedColumns().contains(column.toUpperCase())
					? new ComponentRenderer() : super.getColumnRenderer(column);
		}
		
		public Set<String> craftedValueColumns() {
			
			// Builds a fresh set on each call with NAME as its only member.
			return new HashSet<String>() {{add("NAME");}};
			
		}

		@Override
		protected com.vaadin.ui.Component getComponent(AbstractBean currentBean, String columnName) {

			Label label = new Label();
			label.setStyleName("Default.Label.right");
			label.setStyleName("Default.Label.10");
			String value = ((TableBean)currentBean).getName();
			// A null name yields an empty label with no icon rather than a null text.
			if (value != null) {
				label.setText(value);
				label.setIcon(Styles.IMG_RULES_CLASS);
			} else {
				label.setText("");
			}
			return label;
		}

	};

	public void clear() {
		
	}

	
	public void init(AbstractBean bean) {
	}

	
	public void refresh() {
	}
	
	/**
	 * Returns the rows checked in the multi-select table, each of them a TableBean built by
	 * initList.
	 */
	public BeanList getSelectedElements() {
		return tabella.getSelectedBeans();
	}
}
