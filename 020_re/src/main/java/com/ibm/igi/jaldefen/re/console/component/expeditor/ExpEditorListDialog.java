/*
 * Shows a list of strings as a one-column, single-selection table and remembers the text and
 * position of the row the user picks. The constructor builds the table with createComponent, which
 * also creates tableModel, and only then fills it with initList; in the reverse order, initList
 * would find tableModel null. Each string becomes a TableBean carrying its text and its position
 * in the input list. The selection listener copies both values into fields that callers read
 * through getSelectedElement and getSelectedIndex.
 */
package com.ibm.igi.jaldefen.re.console.component.expeditor;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.event.selection.SelectionEvent;
import com.vaadin.event.selection.SelectionListener;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

public class ExpEditorListDialog extends DefaultPMPane {
	/**
	 * <p><b>Nome:</b> ExpEditorListDialog.java</p>
	 * <p><b>Descrizione: </b> Classe per la gestione della dialog con la lista di elementi da selezionare <br />
	 */	
	private static final long serialVersionUID = 3472833748665895665L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	
	private IdeasTableModel tableModel;
	private String selectedElement = null;
	/**
	 * Starts at 0, which is also the first row's index; selectedElement, which stays null until a
	 * row is chosen, is what tells the two cases apart.
	 */
	private int selectedIndex =0;
		
	/**
	 * <p><b>Nome:</b> ExpEditorListDialog</p>
	 * <p><b>Descrizione: </b> costruttore di ExpEditorListDialog<br /></p>
	 * <p><b>Parametri di input:</b> ArrayList alTesto</p>
	 */	
	public ExpEditorListDialog(ArrayList<String> alTesto) {
		super();
		
		super.setMainScreen(createComponent());
		
		initList(alTesto);
	
	}
	

	// Classe interna per settare la struttura dati
	protected class TableBean extends AbstractBean {
		
		private int index = 0;
		private String name =null;

		public String getName() {
			return name;
		}
		public int getIndex() {
			return index;
		}
		
		public void setName(String value) {
			this.name = value;
		}
		public void setIndex(int index) {
			this.index = index;
		}
		/**
		 * The table shows this name as the bean's text; it returns null if setName was never
		 * called.
		 */
		public String toString() {
			
			return name;
		}
	}
	
	
	private void initList(ArrayList<String> alElements) {
		
		// The null check is part of the loop condition, so a null list adds no rows and throws
		// nothing. For example, ["a","b"] gives row a with index 0 and row b with index 1.
		for (int i = 0; alElements!=null && i < alElements.size(); i++) {
			TableBean tb = new TableBean();
			tb.setName(alElements.get(i));
			tb.setIndex(i);		
			
			tableModel.addRow(tb);
			}
		
	}
	/**
	 * createComponent()
	 * @return Component
	 */
	private Component createComponent() {

		Column col1 = new Column();
		col1.setSizeFull();
		col1.addStyleName("white");

		PMTableColumns columns = new PMTableColumns();
		// getColumnRenderer upper-cases column names before checking them, so this key is matched
		// as "NAME", the one entry that craftedValueColumns returns.
		columns.addColumn("name");

		
		tableModel = new IdeasTableModel(columns);
		// Table actions do nothing here; picking a row is handled by the selection listener added
		// below.
		NavigationTable<TableBean>  tabella = new NavigationTable(new ActionListener() {

			private static final long serialVersionUID = -4889370800853308028L;

			public void actionPerformed(ActionEvent e) {

			}
		});

		//custom cell renderer
		tabella.setSizeFull();
		tabella.setModel(tableModel, Grid.SelectionMode.SINGLE);
		tabella.addStyleName("white");
		tabella.setSelectionEnabled(true);
		tabella.setCellRenderer(tableCellRenderer);
		tabella.setStyleName("Default.Table");
		tabella.setHeaderVisible(false);
		tabella.addSelectionListener(new SelectionListener<TableBean>() {
			
			@Override
			public void selectionChange(SelectionEvent<TableBean> event) {
				// Clearing the selection gives an empty Optional, so the previously chosen name
				// and index stay in place.
				Optional<TableBean> optional = event.getFirstSelectedItem();
			    if (optional.isPresent()) {
			        TableBean selection = optional.get();
			        selectedElement = selection.getName();
			        selectedIndex = selection.getIndex();
			      
			    }
			}
		});
	 
		col1.add(tabella);
		
		return col1;
	}

	/* TABLE CUST COLUMNS RENDERER STUFF */
	private BasicTableCellRenderer tableCellRenderer = new BasicTableCellRenderer() {

	
		private static final long serialVersionUID = -6931566162803336649L;

		/**
		 * <p><b>Nome:</b> getColumnRenderer</p>
		 * <p><b>Descrizione:</b> personalizza tipologia celle tabella</p>
		 */
		public Renderer getColumnRenderer(String columnName)
		{
			// Columns in the crafted set get a ComponentRenderer, which draws a component in each
			// cell; every other column keeps the inherited renderer.
			return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer(): super.getColumnRenderer(columnName);
		}

		/**
		 * <p><b>Nome:</b> craftedValueColumns</p>
		 * <p><b>Descrizione:</b> elenco dei nomi inglesi carcase campi tabella dove applicare i renderers</p>
		 */

		public Set<String> craftedValueColumns() {
			// Double-brace initialisation: an anonymous HashSet subclass whose instance block adds
			// the single upper-case name. A new set is built on every call.
			return new HashSet<String>()
			{
				{add("NAME");}
				
			};

		}

		/**
		 * <p><b>Nome:</b> getComponent</p>
		 * <p><b>Descrizione:</b> getter di un componente intra cella tabella-filler cell </p>
		 */
		
		@SuppressWarnings("restriction")
		protected Component getComponent(AbstractBean currentBean,String columnName)
		{
			Label label = new Label();
			label.setStyleName("Default.Label.right");
			// The cast relies on every row being a TableBean, which holds because initList adds
			// only TableBeans.
			String value = ((TableBean) currentBean).getName();
			label.addStyleName("Default.Label.10");
			label.addStyleName("label-margin-left");
				// A null name leaves the label with no text and no icon, so the cell carries only
				// its styles.
				if (value != null) {
					label.setText(value);
					label.setIcon(Styles.IMG_EXPEDITOROBJ);
				}
			return label;
		}
	};
	
	// set dei metodi necessari per valorizzare le variabili inserite nella dialog
		public String getSelectedElement() {
			return selectedElement;
		}
		
		public int getSelectedIndex() {
			return selectedIndex;
		}
		
	@Override
	public void refresh() {
		
	}

	@Override
	public void init(AbstractBean ab) {
		
	}

	@Override
	public void clear() {
		
	}

}
