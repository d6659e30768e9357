/*
 * Shows criteria beans in a single-column, multi-select table, filtered by name. Add, remove, save
 * and cancel buttons are hidden. The filter bean analysisBean drives the table through start. init
 * stores a bean, and refresh copies its name into the text field before loading the table. The
 * "ricerca" command builds a new bean from the field and reloads without touching the field.
 */
package com.ibm.norterix.igi.aa.console.component.riskanalysis;

import com.norterix.aa.common.bean.frontendbean.AACriteriaBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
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
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

public class CriteriaTablePaneAR extends DefaultPMPaneTable<AACriteriaBean> {

	private static final long serialVersionUID = 5340614332021898927L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private TextField fieldNome;

	/**
	 * Starts as an empty bean, so a refresh before init loads with no name filter.
	 */
	private AACriteriaBean analysisBean = new AACriteriaBean();

	public CriteriaTablePaneAR(IModel model, String suffix, boolean showfilter) {
		super(model);
		disabilitaAdd();
		disabilitaRemove();
		this.setSaveButtonVisible(false);
		this.setCancelButtonVisible(false);

		// mainActionProcessor is a field initializer, which Java runs before this constructor
		// body, so it is already set when passed here.
		this.setBottonRow(mainActionProcessor, 0, true);
		// createMainScreen assigns fieldNome, so refresh and clearFilter depend on this call
		// having run.
		this.setMainScreen(createMainScreen(), new Extent(20));
		if (!showfilter)
			super.removeFilterBtn();

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		this.setSuffisso(suffix);

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		this.setTable(tabModel, new BasicTableCellRenderer(), null);
		this.setSelezioneMultipla(true);
	}

	private Component createMainScreen() {
		Column cln = new Column();
		Grid layoutGrid = new Grid(2);

		layoutGrid.setStyleName("Default.LayoutGrid");

		Label nomeTemplate = new Label(Messages.getString("nome"));
		nomeTemplate.setStyleName("display-label-bold");
		layoutGrid.add(nomeTemplate);

		fieldNome = new TextField();
		fieldNome.setWidth(175, Sizeable.Unit.PIXELS);
		fieldNome.setStyleName("Default.TextField");
		layoutGrid.add(fieldNome);

		cln.add(layoutGrid);

		return cln;
	}

	public void navigator_Select() {
	}

	public void init(AbstractBean abstractBean) {
		analysisBean = (AACriteriaBean) abstractBean;
	}

	@Override
	public void refresh() {
		// A null name is shown as an empty field.
		String appo = "";
		if (analysisBean.getName() != null) {
			appo = analysisBean.getName();
		} else {
			appo = "";
		}
		fieldNome.setText(appo);

		start(analysisBean);
	}

	public void refreshForsearch() {
		start(analysisBean);
	}

	private ActionListener mainActionProcessor = new ActionListener() {
		// command buttons action listener

		private static final long serialVersionUID = 4719557449965522937L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				// A fresh bean drops the previous filter; an empty field leaves the name unset
				// rather than filtering on "".
				analysisBean = new AACriteriaBean();
				if (!"".equals(fieldNome.getText())) {
					analysisBean.setName(normalizedString(fieldNome.getText()));
				}
				// Unlike refresh, this keeps the user's text in the field instead of overwriting
				// it from the bean.
				refreshForsearch();
				return;
			}

		}

	};

	/**
	 * Only the field is emptied; the table keeps its current filter until the next search or
	 * refresh.
	 */
	public void clearFilter() {
		fieldNome.setText("");
	}
}
