/*
 * Shows a left table of the items assigned to the current visibility entity inside a single-tab
 * pane, and moves beans into or out of it through one shared action listener. The right component,
 * either a GenericTablePane or a GenericTabPane, is only shown in a modal dialog when an add
 * command arrives. When that dialog is confirmed, its selected beans are inserted into the left
 * table's model. A remove command deletes the left table's selected beans from that model. After
 * each successful change the left table is refreshed so it re-reads its model.
 */
package com.ibm.igi.norterix.reportwizard.component.select;

import com.norterix.crossreport.common.bean.webreport.WebVisibilityBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.reportwizard.model.VisibilitiesSelectedModel;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.accordion.internal.vaadin.AccordionElement;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.List;

public class SelectTablePane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 3191345594898018900L;

	private GenericTablePane leftTable;
	/**
	 * Typed as Component because it holds either a GenericTablePane or a GenericTabPane; each use
	 * checks instanceof before casting.
	 */
	private Component rightTable;

	private final String top = "TOP";
	private final String bottom = "BOTTOM";

	/**
	 * Its entity name, uppercased, picks the localized titles for both the tab and the add dialog,
	 * so it must be non-null when either is built.
	 */
	private final WebVisibilityBean currentVB;

	public SelectTablePane(IModel modelTableLeft, IModel modelTableRight, List<String> columnName, AbstractBean beanRight) {
		this(modelTableLeft, modelTableRight, columnName, beanRight, null, null);
	}

	public SelectTablePane(IModel modelTableLeft, IModel modelTableRight, List<String> columnName, AbstractBean beanRight,
			WebVisibilityBean currentVB, BasicTableCellRenderer renderer) {
		// Both tables share the same column list, bean, listener and renderer; only their models
		// differ.
		setLeftTable(new GenericTablePane(modelTableLeft, columnName, beanRight, accordionListner,renderer));
		setRightTable(new GenericTablePane(modelTableRight, columnName, beanRight, accordionListner,renderer));
		this.currentVB = currentVB;

		GenericSingleTabPane tabPane = new GenericSingleTabPane(Messages.getString(
				"singlepane.assigned." + currentVB.getEntity_name().toUpperCase()), leftTable);

		add(tabPane);
	}

	/**
	 * Takes prebuilt panes; the right one goes through the GenericTabPane setter, which wires the
	 * listener and initializes the component.
	 */
	public SelectTablePane(GenericTablePane left, GenericTabPane right, WebVisibilityBean currentVB) {
		setLeftTable(left);
		setRightTable(right);

		this.currentVB = currentVB;

		GenericSingleTabPane tabPane = new GenericSingleTabPane(Messages.getString(
				"singlepane.assigned." + currentVB.getEntity_name().toUpperCase()), leftTable);

		add(tabPane);
	}

	public void setLeftTable(GenericTablePane leftTable) {
		this.leftTable = leftTable;
		// Refreshes at once so the pane shows current model data, hides the filter button, and
		// routes the table's events to this pane's listener.
		this.leftTable.refresh();
		this.leftTable.removeFilterBtn();
		this.leftTable.setExternalActionListener(accordionListner);
	}

	public void setRightTable(GenericTablePane rightTable) {
		this.rightTable = rightTable;
		// A plain table on the right has both add and remove disabled; unlike the other overload,
		// this one does not set its listener.
		GenericTablePane.class.cast(this.rightTable).disabilitaRemove();
		GenericTablePane.class.cast(this.rightTable).disabilitaAdd();
	}

	public void setRightTable(GenericTabPane rightTable) {
		this.rightTable = rightTable;
		GenericTabPane.class.cast(this.rightTable).setExternalActionListener(accordionListner);
		GenericTabPane.class.cast(this.rightTable).initComponent();
		GenericTabPane.class.cast(this.rightTable).disabilitaAdd();
	}

	public void setTableCellRender(BasicTableCellRenderer render) {
		leftTable.setTableCellRenderer(render);
		// Only a GenericTablePane on the right gets the renderer; a GenericTabPane is left
		// unchanged.
		if (rightTable instanceof GenericTablePane) {
			GenericTablePane.class.cast(rightTable).setTableCellRenderer(render);
		}
	}

	/**
	 * Instance field initializers run before constructor bodies, so this listener is already set
	 * when the constructors hand it to the tables.
	 */
	private final ActionListener accordionListner = new ActionListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent action) {
			String command = action.getActionCommand();

			// Expand commands match case-insensitively, and only expanding the element whose id is
			// BOTTOM refreshes a GenericTablePane on the right.
			if (command.equalsIgnoreCase("EXPAND")) {
				AccordionElement srcElement = AccordionElement.class.cast(action.getWrappedConnector());
				if (srcElement.getId().equals(bottom)) {
					if (rightTable instanceof GenericTablePane) {
						GenericTablePane.class.cast(rightTable).refresh();
					}
				}
			} else if (command.equals(GenericTablePane.EVENT_REMOVE)) {
				BeanList list = leftTable.getSelectedBeans();
				try {
					// A null or empty selection does nothing; a failed delete shows an error
					// dialog and leaves the table unrefreshed.
					if (list != null && list.size() != 0) {
						leftTable.getModel().deleteBL(list);
						leftTable.refresh();
					}
				} catch (ExceptionConsole e1) {
					Util.showMessageDialog(IdeasMessages.getCommonString("left.to.right.error"));
				}
			} else if (command.equals(GenericTablePane.EVENT_ADD)) {

				// Refreshing first makes the dialog show the right model's current rows.
				if (rightTable instanceof GenericTablePane) {
					GenericTablePane.class.cast(rightTable).refresh();
				}

				MDTransient md = new MDTransient(Messages.getString("singlepane.assignable." + currentVB.getEntity_name().toUpperCase()),
						7, rightTable, null) {
					private static final long serialVersionUID = -1890059983219032300L;

					public void OK() {

						// The selection is read according to the right component's runtime type,
						// so the new empty list is always replaced.
						BeanList list = new BeanList();
						if (rightTable instanceof GenericTablePane)
							list = GenericTablePane.class.cast(rightTable).getSelectedBeans();
						else
							list = GenericTabPane.class.cast(rightTable).getSelectedBeans();

						try {
							if (list != null && list.size() != 0) {
								leftTable.getModel().insertBL(list);
								leftTable.refresh();
							}
						} catch (ExceptionConsole e1) {
							Util.showMessageDialog(IdeasMessages.getCommonString("right.to.left.error"));
							// Returning here keeps the dialog open after a failed insert so the
							// user can retry or cancel; success or an empty selection closes it.
							return;
						}
						close();
					}

					public void KO() {
						close();
					}
				};

				md.setResizable(false);
				md.setClosable(false);
				md.show();
			}
		}
	};
	
	public BeanList getLeftTableElement(){
		// The left model must be a VisibilitiesSelectedModel; any other model type makes this cast
		// throw ClassCastException.
		return ((VisibilitiesSelectedModel)leftTable.getModel()).getCurrentBeanList();
	}
}
