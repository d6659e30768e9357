/*
 * Shows dataset beans in a multi-select table with name and dataset-type columns, filtered by a
 * name field and a type drop-down. Each refresh reloads the type choices from MdDatasetType,
 * putting a blank entry first that stands for "no type filter". It then copies the filter bean
 * templateBean into the widgets and loads the table through start. The "ricerca" command rebuilds
 * templateBean from the widgets and reloads without changing them. init stores the bean that the
 * next refresh will display.
 */
package com.ibm.norterix.igi.aa.console.component.riskanalysis;

import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.norterix.aa.common.bean.frontendbean.AADatasetTypeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.model.MdDatasetType;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

/**
 * The pane is used as a raw type, with AADatasetBean.class passed to the superclass instead of a
 * type argument.
 */
public class DatasetTablePaneAR extends DefaultPMPaneTable {

	private static final long serialVersionUID = 1374750956554687904L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private Grid layoutGrid;

	private TextField fieldNome;

	private SelectField selectTypes;

	private AADatasetBean templateBean = new AADatasetBean();

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public DatasetTablePaneAR(IModel model, String suffix, boolean showFilter) {
		super(model, AADatasetBean.class);
		disabilitaAdd();
		disabilitaRemove();
		setSaveButtonVisible(false);
		setCancelButtonVisible(false);

		// mainActionProcessor is a field initializer, which Java runs before this constructor
		// body, so it is non-null here.
		setBottonRow(mainActionProcessor, 0, true);
		// createMainScreen assigns fieldNome and selectTypes, which setSelectFields, refresh and
		// clearFilter all use.
		setMainScreen(createMainScreen(), new Extent(30));

		if (!showFilter)
			super.removeFilterBtn();

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("datasetType_name");
		this.setSuffisso(suffix);
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, new BasicTableCellRenderer(), null);

		this.setSelezioneMultipla(true);
	}

	private Component createMainScreen() {
		Column cln = new Column();
		layoutGrid = new Grid(2);

		layoutGrid.setStyleName("Default.LayoutGrid");

		Label nomeTemplate = new Label(Messages.getString("nome"));
		nomeTemplate.setStyleName("display-label-bold");
		layoutGrid.add(nomeTemplate);

		fieldNome = new TextField();
		fieldNome.setWidth(175, Sizeable.Unit.PIXELS);
		fieldNome.setStyleName("Default.TextField");
		layoutGrid.add(fieldNome);

		Label type = new Label(Messages.getString("template.ricerca.type"));
		type.setStyleName("display-label-bold");
		layoutGrid.add(type);

		selectTypes = new SelectField();
		selectTypes.setWidth(175, Sizeable.Unit.PIXELS);
		selectTypes.setStyleName("Default.SelectField");
		layoutGrid.add(selectTypes);

		cln.add(layoutGrid);

		return cln;
	}

	public void setSelectFields() {

		// The options are rebuilt on every call, and the selection is reset to the blank first
		// entry.
		selectTypes.setModel(getTypes());
		selectTypes.setSelectedIndex(0);

	}

	private DefaultListModel getTypes() {

		MdDatasetType mdDT = new MdDatasetType();
		BeanList<AADatasetTypeBean> bl = new BeanList<AADatasetTypeBean>();

		try {
			// If the lookup fails, the error is logged and shown and bl stays an empty list, so
			// the drop-down offers only the blank entry.
			bl = mdDT.find(null, null);
		} catch (Exception e) {
			logger.error(e);
			Util.showExceptionDialog(e);
		}

		// One extra slot holds the blank entry; two types named A and B give {"", "A", "B"}.
		String[] types = new String[bl.size() + 1];

		types[0] = "";

		for (int i = 0; i < bl.size(); i++) {

			types[i + 1] = bl.get(i).getName();

		}

		return new DefaultListModel(types);
	}

	public void navigator_Select() {
	}

	public void init(AbstractBean abstractBean) {
		templateBean = (AADatasetBean) abstractBean;
	}

	@Override
	public void refresh() {

		// The options are rebuilt first, so the type restored below is chosen from the current
		// list.
		setSelectFields();

		String appo = "";

		if (templateBean.getName() != null) {
			appo = templateBean.getName();
		} else {
			appo = "";
		}
		fieldNome.setText(appo);

		if (templateBean.getDatasetType_name() != null) {
			appo = templateBean.getDatasetType_name();
		} else {
			appo = "";
		}

		// If the bean names a type missing from the options, the selection will not match it. The
		// bean's type is then cleared and the blank entry chosen, so the filter and the drop-down
		// agree.
		selectTypes.setSelectedItem(appo);
		if (!appo.equals(selectTypes.getSelectedItem())) {
			templateBean.setDatasetType_name("");
			selectTypes.setSelectedIndex(0);
		}

		// The table is loaded only after the bean has been reconciled with the drop-down.
		start(templateBean);
	}

	public void refreshForSearch() {
		start(templateBean);
	}

	private ActionListener mainActionProcessor = new ActionListener() {
		// command buttons action listener

		private static final long serialVersionUID = 2740918046184336976L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				// A fresh bean drops the previous filter; an empty name field leaves the name
				// unset.
				templateBean = new AADatasetBean();
				if (!"".equals(fieldNome.getText())) {
					templateBean.setName(normalizedString(fieldNome.getText()));

				}

				// A null or blank selection leaves the type unset, so the search is by name alone.
				if (selectTypes.getSelectedItem() != null && !selectTypes.getSelectedItem().equals("")) {
					{
						templateBean.setDatasetType_name((String) selectTypes.getSelectedItem());
					}
				}

				refreshForSearch();
				return;
			}

		}

	};

	/**
	 * Selecting "" picks the blank first entry; the table is not reloaded until the next search or
	 * refresh.
	 */
	public void clearFilter() {
		fieldNome.setText("");
		selectTypes.setSelectedItem("");
	}
}
