/*
 * Edits risk types in a table with one NAME column, check-box multiple selection and a name filter
 * field above it. init must store a bean first: ricerca fills it with a LIKE condition on NAME
 * before searching, and aggiungi checks its type. aggiungi puts a blank row at the top. cancella
 * drops the selected rows and deletes the saved ones through the model. salva sends the filtered
 * modified rows to modifyBL.
 */
package com.ibm.igi.jaldefen.rpd.web.component.risk.type;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RiskTypeBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.utility.component.type.TypeManageTableCellRenderer;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class RiskTypeTablePane extends DefaultPMPaneTable<RiskTypeBean> {
	public static final String COPYRIGHT =
			  "Licensed Materials - Property of Acme Software\n"
			+ "5725-T18\n"
			+ "(C)Copyright Acme Software Inc. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Software Inc.\n\n";
	
	private TextField fieldName;
	private final IModel model;
	private final IdeasTableModel tableModel;
	/**
	 * Criteria bean from init, reused for every search and for choosing the type of new rows.
	 */
	private AbstractBean bean;

	public RiskTypeTablePane(Ctrl ctrl, IModel model) {
		super(model);
		this.model=model;
		

		Button btnSalva = new Button();
		btnSalva.setText(Messages.getCommonString("button.save"));
		btnSalva.setActionCommand("salva");
		btnSalva.addActionListener(mainActionProcessor);
		btnSalva.setDescription(Messages.getCommonString("button.tooltip.save"));
		
		setBottonRow(mainActionProcessor, 20, true);
		// The filter grid from createMainScreen forms the search area, with extent 50.
		setMainScreen(createMainScreen(), new Extent(50));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");

		setSuffisso("table.header.risk.type.");
		tableModel = new IdeasTableModel(colTable);
		// Check-box selection together with setSelezioneMultipla lets several rows be picked for
		// cancella.
		setTable(tableModel, DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION, 
				new TypeManageTableCellRenderer(), null);
		setSelezioneMultipla(true);
	}

	ActionListener mainActionProcessor = new ActionListener() {
		public void actionPerformed(ActionEvent e) {

			AbstractBean ab = null;

			String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				// The text is normalised and stored as a LIKE condition on NAME, and the same bean
				// is then passed to start.
				bean.setAttribute("NAME",
						normalizedString(fieldName.getText()),
						AbstractBean.LIKE);
				start((RiskTypeBean)bean);
			}

			if (command.equals("aggiungi")) {
				// A RiskTypeBean with an empty name is built only when the init bean is a
				// RiskTypeBean, and it is inserted at row index 0.
				tableModel.setCurrentRows(getAllBeans());
				ab = null;
				if (bean instanceof RiskTypeBean) {
					ab = new RiskTypeBean();
					((RiskTypeBean) ab).setName("");
				}
				tableModel.addRow(ab, 0);
			}

			if (command.equals("cancella")) {
				BeanList bl = getSelectedBeans();
				tableModel.setCurrentRows(getAllBeans());
				if (bl == null) {
					return;
				}
				BeanList toDelete = new BeanList();
				// Rows with an ID exist in storage and are queued for deletion. Rows without one
				// are only removed from the table. Example: selecting a saved row with ID 7 and an
				// unsaved row removes both from view, but only the ID 7 bean reaches deleteBL.
				for (Object object : bl) {
					Long id = (Long) ((AbstractBean) object).getAttribute("ID");
					if (id != null) {
						toDelete.add(object);
						tableModel.deleteRow((AbstractBean) object);
					} else {
						tableModel.deleteRow((AbstractBean) object);
					}
				}
				try {
					// deleteBL runs only when at least one saved row was selected. If it fails,
					// the error is shown, but the rows are already gone from the table.
					if (!toDelete.isEmpty()) {
						model.deleteBL(toDelete);
					}
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
				}
			}
			
			if (command.equals("salva")) {
				BeanList bl =  getModifiedBeans();
				try {
					// getModifiedBeans here is the override below, so unsaved rows with an empty
					// name are not sent.
					model.modifyBL(bl);
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
				}
			}
		}
	};

	/**
	 * Builds the filter grid with a label and a 200-pixel text field whose text ricerca reads.
	 */
	private Component createMainScreen() {
		Column col = new Column();

		Grid grid = new Grid();
		grid.setStyleName("Default.LayoutGrid");
		col.add(grid);

		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(200, Extent.PX));
		grid.add(fieldName);

		return grid;
	}

	public void navigator_Select() {

	}

	/**
	 * Reloads the table with a null criteria bean, ignoring the name filter.
	 */
	public void refresh() {
		start(null);
	}

	public void init(AbstractBean ab) {
		bean = ab;
	}

	@Override
	public BeanList getModifiedBeans(){
		BeanList bl =  super.getModifiedBeans();
		BeanList lista = new BeanList();
		for (Object object : bl) {
			Long id = (Long) ((AbstractBean) object).getAttribute("ID");
			if (id == null) {
				String name = (String) ((AbstractBean) object).getAttribute("NAME");
				if(!name.equals("")){
					lista.add(object);
				}
			} else {
				lista.add(object);
			}
		}
		return lista;
	}

}
