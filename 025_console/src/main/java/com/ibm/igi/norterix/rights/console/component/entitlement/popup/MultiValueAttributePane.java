package com.ibm.igi.norterix.rights.console.component.entitlement.popup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class MultiValueAttributePane.
 */
public class MultiValueAttributePane extends DefaultPMPaneTable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n5725-T18\n(C)Copyright Northwind Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Software.\n\n";

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -1709283013719067615L;

	/** The table model. */
	private IdeasTableModel tableModel;

	/**
	 * Instantiates a new multi value attribute pane.
	 * 
	 * @param model
	 *            the model
	 * @param servAttrBean
	 *            the serv attr bean
	 * @param itemType
	 *            the item type
	 */
	public MultiValueAttributePane(IModel model, ServiceAttributeBean servAttrBean, Class itemType) {
		super(model, servAttrBean, itemType);
		setBottonRow(mainActionProcessor, 150, true);

		setMainScreen(null, new Extent(0));

		List<String> colTable = new ArrayList<String>();
		colTable.add("value");

		setSuffisso("table.header.attribute.");
		tableModel = new IdeasTableModel(colTable);
		// A lookup flag of 1 gives the value column no text-field editor from the renderer. Any
		// other value, including 0, makes the column editable.
		setTable(tableModel, SelectionBehavior.CHECKBOX_SELECTION,
				new MultiValueAttributeRenderer(servAttrBean.getLookup() == 1 ? true : false), null);
		// lookup attributes cannot be added or removed by hand
		if (servAttrBean.getLookup() == 1) {
			disabilitaAdd();
			disabilitaRemove();
		}
	}

	/**
	 * Main action processor.
	 */
	private ActionListener mainActionProcessor = new ActionListener() {

		/** The Constant serialVersionUID. */
		private static final long serialVersionUID = 1198346289937214678L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Each command returns once it is handled, so only one branch runs. Commands other
			// than these three are ignored.
			String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				RightsLookupBean rlb = new RightsLookupBean();

				start(rlb);
				return;
			}
			if (command.equals("aggiungi")) {
				ServiceAttributeBean att = new ServiceAttributeBean();

				att.setName("");
				// A new row starts with an empty name and a time-based id, and is appended after
				// the current last row.
				att.setId(System.currentTimeMillis());

				tableModel.addRow(att, tableModel.getRowCount());
				return;
			}
			if (command.equals("cancella")) {

				// Deleting from an empty table does nothing. Otherwise the model is reloaded with
				// every bean in the pane before the selected items are deleted, and then the grid
				// is refreshed so the removed rows disappear.
				if (tableModel.getRowCount() > 0) {

					BeanList<ServiceAttributeBean> bl = getAllBeans();
					tableModel.setCurrentRows(bl);
					tableModel.deleteRows(navigationTable.getSelectedItems());
					navigationTable.getDataProvider().refreshAll();
				}

				return;
			}

		}
	};

	public void navigator_Select() {
	}

	public void init(AbstractBean bean) {
	}

	public void refresh() {
		// Unlike the search command, a refresh restarts the pane with no bean.
		start(null);
	}

	@Override
	public void clear() {
		super.clear();
	}

	public ArrayList<String> getModified() {
		// One entry per bean in the pane, taken from its value. An empty table gives an empty
		// list.
		BeanList<PropertyBean> bl = getAllBeans();
		ArrayList<String> values = new ArrayList<String>();
		for (PropertyBean propBean : bl) {
			values.add(propBean.getValue());
		}
		return values;

	}

	/**
	 * Va chiamato per aggiungere un valore al multi value attribute
	 * 
	 * @param propBean
	 */
	public void addAttributeValue(PropertyBean propBean) {
		// The index passed is the current row count, so the value is appended after the last row.
		tableModel.addRow(propBean, tableModel.getRowCount());
	}

	public void clearTableModel() {
		tableModel.clear();
	}
}
