/*
 * Shows a list of string values as rows of a one-column, checkbox-selectable table and lets the
 * user add and remove rows. inizialize loads the given strings as PropertyBean rows, and the
 * button listener then handles the add, delete and search commands against the same table model.
 * Every row is named from the shared counter. The isMultivalue flag and the row count together
 * decide whether the add button stays enabled, so a single-valued pane stops offering it once it
 * has a row.
 */
package com.ibm.igi.jaldefen.pm.console.component.property;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ValuePropertyPane extends DefaultPMPaneTable<PropertyBean> {
	private static final long serialVersionUID = -8617562824890632176L;
	public static final String COPYRIGHT = CopyrightInfo.COPYRIGHT;
	private final IModel model;
	private final PropertyTableModel<PropertyBean> tableModel;

	private AbstractBean bean;
	/**
	 * Defaults to false, so when a caller passes null to inizialize the add command treats the
	 * pane as single-valued.
	 */
	private Boolean isMultivalue = false;
	
	public ValuePropertyPane(Ctrl ctrl, IModel model, Class<? extends AbstractBean> itemType) {
		super(model, PropertyBean.class);
		this.model = model;

		// mainActionProcessor is a field initialiser, so it is already assigned when the
		// constructor body runs and can be handed to the button row here.
		setBottonRow(mainActionProcessor, 20, true);
		setMainScreen(null, null);
		setSuffisso("ruoli.proprieta.value.");

		List<String> colTable = new ArrayList<>();
		colTable.add("VALUE");

		tableModel = new PropertyTableModel<PropertyBean>(colTable);

		setTable(tableModel, SelectionBehavior.CHECKBOX_SELECTION, new ValuePropertyPaneRenderer(), null);

	}

	/**
	 * values must not be null. The add button is turned off when isMultivalue is null, or when it
	 * is false and the table now holds exactly one row, e.g. one value loaded into a single-valued
	 * pane.
	 */
	public void inizialize(List<String> values, Boolean isMultivalue) {
		if (isMultivalue != null) {
			this.isMultivalue = isMultivalue;
		}	

		for (String value : values) {
			PropertyBean newPropBean = new PropertyBean();
			// Loading two values names them "0" and "1", and the next row added by the add command
			// is named "2".
			newPropBean.setName("" + counter++);
			newPropBean.setValue(value);			
			tableModel.addRow(newPropBean);			
		}
		
		if (isMultivalue == null || (!isMultivalue && tableModel.getRowCount() == 1)) {
			buttonAdd.setEnabled(false);
		}
	}

	private int counter = 0;

	private final ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -43597425281806569L;

		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			if (command.equals("aggiungi")) {
				// a single-valued property accepts only one row
				if(!isMultivalue && getAllBeans().size()!=0){
									
				}else{
					// Resyncs the model with the beans the table currently holds before inserting
					// the blank row at index 0, the top.
					tableModel.setCurrentRows(getAllBeans());
					PropertyBean newPropBean = new PropertyBean();
					newPropBean.setName("" + counter++);
					newPropBean.setValue("");
					tableModel.addRow(newPropBean, 0);
					// The single-valued pane now has its one row, so adding stays off until a
					// delete empties the table.
					if (!isMultivalue) {
						buttonAdd.setEnabled(false);
					}
				}
			} else if (command.equals("cancella")) {
				if (tableModel.getRowCount() > 0) {
					// Only the checked rows are deleted; with none checked a message is shown and
					// the add button is left as it was.
					Set<PropertyBean> items = navigationTable.getSelectedItems();
					if ((items == null) || (items.size() <= 0)) {
						Util.showMessageDialog(Messages.getString("entity.notSelected"));
						return;
					}

					tableModel.deleteRows((items));
				}
				// Adding is re-enabled only once the table is empty, which covers a single-valued
				// pane after its one row is removed.
				if (tableModel.getRowCount() == 0) {
					buttonAdd.setEnabled(true);
				}
			} else if (command.equals("ricerca")) {
				init(null);
				refresh();
			}

		}
	};

	public void navigator_Select() {
	}

	@Override
	public void refresh() {
		// Starts the pane with the bean stored by init, cast to PropertyBean; after the search
		// command this bean is null.
		start((PropertyBean) bean);
	
	}

	public void init(AbstractBean ab) {
		this.bean = ab;
	}

	

}
