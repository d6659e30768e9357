/*
 * Filters dataset-type beans by name and lists the results in a table with name, creationUser and
 * creationDate columns. The "ricerca" action builds a fresh filter bean from the name field, and
 * refresh writes its name back into the field and calls start with it. Adding, removing with
 * confirmation, selecting a row and changing page each hand a command string to ctrl and do no
 * work here. init only replaces the filter bean, so the search runs on the next refresh.
 */
package com.ibm.norterix.igi.aa.console.component.datasettype;

import com.norterix.aa.common.bean.frontendbean.AADatasetTypeBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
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
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class SearchDatasetType extends DefaultPMPaneTable {

	private static final long serialVersionUID = 438550923821183770L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
 
	private Grid layoutGrid;
	// Dati
	private TextField fieldNome;
	private Ctrl ctrl;
	/**
	 * Starts as an empty bean so refresh can run before init without reading a null bean.
	 */
	private AADatasetTypeBean templateBean = new AADatasetTypeBean();

	public SearchDatasetType(Ctrl ctrl, IModel model) {
		super(model);
		this.ctrl = ctrl;

		setBottonRow(mainActionProcessor, 0, true);// Prima riga della bottoniera
		// Filter pane height follows the number of layout rows
		setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 27));
		
		PMTableColumns colTable = new PMTableColumns();

		colTable.addColumn("name");
		colTable.addColumn("creationUser");
		colTable.addColumn("creationDate");

		// The header keys are built from this prefix plus each column name, for example
		// "table.header.template.name".
		setSuffisso("table.header.template.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);

		tabModel.setMessages(Messages.class);
		setTable(tabModel, null, null);
	}

	private Component createMainScreen() {
		// Container principale
		Column col = new Column();
		col.setSpacing(true); // Spaziatura gruppi
		// Grid - Layout
		layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		
		Label nomeTemplate = new Label(Messages.getString("nome"));
		nomeTemplate.setStyleName("display-label-bold");
		layoutGrid.add(nomeTemplate);
		
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(195, Extent.PX));
		layoutGrid.add(fieldNome);
		
		return layoutGrid;
	}
	
	public void navigator_Select() {
		ctrl.execute("ricercaTemplateType_Select");
	}

	public void init(AbstractBean abstractBean) {
		// Does not refresh or search. The caller must call refresh to show and apply this bean.
		templateBean = (AADatasetTypeBean) abstractBean;
	}
	
	@Override
	public void refresh() {
		
		//		Nome
		String appo = "";
		if (templateBean.getName() != null)
			appo = templateBean.getName();
		else
			appo = "";
		fieldNome.setText(appo);

		// Runs the table query with the filter bean. When no name was set, the search carries no
		// name criterion.
		start(templateBean);
	}
	
	private ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -1112359299909198625L;

		/**
		 * Class_Label_on_Bottoniera_Actions
		 */
		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				// A new bean each time drops any criteria from the bean set earlier by init.
				templateBean = new AADatasetTypeBean();
				// An empty field leaves the name unset, and refresh then shows it as "".
				if (!"".equals(fieldNome.getText())) {
					templateBean.setName(normalizedString(fieldNome.getText()));
				}
				
				refresh();
				return;
			}
			
			// Unlike "ricerca", this and "cancella" are matched ignoring case.
			if (command.equalsIgnoreCase("aggiungi")) {
				ctrl.execute("ricercaTemplateType_Add");
				return;
			}
			
			if (command.equalsIgnoreCase("cancella")) {
				String msg = Messages.getString("template.type.remove.confirm");
				// The remove command is not run here. It is passed to the confirm dialog together
				// with ctrl.
				Util.showConfirmMessage(Messages.getString("template.type.remove.titolo"), msg, "ricercaTemplateType_Remove", ctrl);
				return;
			}
		}
	};
	
	public void clearFilter() {
		// Only empties the field. templateBean keeps its name, so the next refresh puts it back.
		fieldNome.setText("");
	}
	
	public void isPageChanged() {
		// A page change hands the search command to ctrl instead of calling start directly.
		ctrl.execute("ricercaTemplateType_Search");
	}



}
