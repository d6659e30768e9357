package com.ibm.igi.norterix.rights.console.component.entitlement.popup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ViewAttributePane.
 */
public class ViewAttributePane extends DefaultPMPaneTable<ServiceAttributeBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n5725-T18\n(C)Copyright Northwind Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Software.\n\n";

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -1709283013719067615L;

	/** The table model. */
	private IdeasTableModel tableModel;

	private ServiceAttributeBean sab;

	/**
	 * Instantiates a new view attribute pane.
	 * 
	 * @param model
	 *            the model
	 * @param servAttrBean
	 *            the serv attr bean
	 */
	public ViewAttributePane(IModel model, ServiceAttributeBean servAttrBean)
	{
		// The item type is always EntitlementServiceBean, whatever the attribute bean holds.
		super(model, servAttrBean, EntitlementServiceBean.class);

		// Kept so that refresh restarts the pane with this attribute, while the search command
		// restarts it with no bean.
		sab = servAttrBean;

		setBottonRow(mainActionProcessor, 150, true);

		setMainScreen(null, new Extent(0));

		List<String> colTable = new ArrayList<String>();
		colTable.add("value");

		setSuffisso("table.header.attribute.");
		tableModel = new IdeasTableModel(colTable);

		// Rows cannot be selected, and cell rendering uses the plain base renderer.
		setTable(tableModel, SelectionBehavior.NO_SELECTION, new BasicTableCellRenderer(), null);

		// read-only view: no adding or removing of values
		disabilitaAdd();
		disabilitaRemove();
	}

	/**
	 * Main action processor.
	 */
	private ActionListener mainActionProcessor = new ActionListener() {

		/** The Constant serialVersionUID. */
		private static final long serialVersionUID = -1708810694665000862L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Search is the only command handled, and it restarts with null rather than the stored
			// attribute. Any other command is ignored.
			if (command.equals("ricerca")) {
				start(null);
				return;
			}
		}
	};

	/**
	 * Navigator select.
	 */
	public void navigator_Select() {
	}

	public void init(AbstractBean bean) {
	}

	public void refresh() {
		start(sab);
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
