/*
 * Shows a process's activities in a two-column table, where each row has a label with the activity
 * name and a mode icon, plus a nested table of the roles assigned to that activity. init stores
 * the process bean, and refresh reloads the rows from it through start. The renderer reads the
 * process field when it builds the nested tables, so init has to run before rows render.
 * Bottom-row buttons and row selection are passed to the Ctrl as named commands. isValid requires
 * every row to have at least one role.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.wizard.assign;

import com.norterix.ap.backend.util.enums.Mode;
import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.swim.console.component.process.wizard.bean.ProcessAssignBean;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.jaldefen.swim.console.model.process.wizard.step.MdProcessActivityAssignedRole;
import com.ibm.igi.jaldefen.swim.console.resource.ApplicationStyles;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class ActivityAssignTablePane extends DefaultPMPaneTable<CfgProcessBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 5004241218516847408L;
	protected CfgProcessBean process;
	private Ctrl ctrl;
	/**
	 * These column names must match the names that the renderer's getComponent tests,
	 * case-insensitively, or those cells come back null.
	 */
	private PMTableColumns colTable = new PMTableColumns();

	public ActivityAssignTablePane(Ctrl ctrl, Model imodel) {
		super(imodel);
		this.ctrl = ctrl;
		colTable.addColumn("name");
		colTable.addColumn("entitlements_table");
		// Instance field initializers run after super(imodel) returns, so mainActionProcessor and
		// renderer are already set when they are passed here and below.
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(null, new Extent(0));
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, renderer, null);
		setEnableSorting(false);
	}

	/**
	 * Maps the two bottom-row button commands to controller commands; any other command does
	 * nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("cancella")) {
				ctrl.execute("Entitlement_Remove");
			} else if (command.equals("aggiungi")) {
				ctrl.execute("Entitlement_Add");
			}
		}
	};

	/**
	 * Row selection sends only the command name, with no selected bean attached.
	 */
	public void navigator_Select() {
		ctrl.execute("activity_select");
	}

	@Override
	public void refresh() {
		// Before init has run, process is still null and start receives null.
		start(process);
	}

	public void init(AbstractBean ab) {
		// A bean of another type throws ClassCastException here, while null passes the cast and is
		// stored.
		this.process = CfgProcessBean.class.cast(ab);
		refresh();
	}

	/**
	 * Stops at the first bean whose role list is empty and puts that activity's name into the
	 * localized error dialog; an empty table counts as valid.
	 */
	public boolean isValid() {
		BeanList<ProcessAssignBean> beans = getAllBeans();
		for (ProcessAssignBean processAssignBean : beans) {
			if (processAssignBean.getRoles().isEmpty()) {
				Util.showExceptionDialog(Messages.getFormattedString("pane.process.tab.assign.norole",
						new String[] { processAssignBean.getProcessActivityBean().getCfgActivityBean().getName() }));
				return false;
			}

		}

		return true;
	}

	/**
	 * Builds one cell component per bean and column; any column name other than the two handled
	 * returns null.
	 */
	private BasicTableCellRenderer renderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = -3442947428349800405L;

		@Override
		protected Component getComponent(AbstractBean currentBean, String columnName) {
			CfgProcessActivityBean bean = CfgProcessActivityBean.class.cast(currentBean);
			Label l = null;
			if (columnName.equalsIgnoreCase("name")) {
				l = new Label();
				try {
					// String.valueOf turns a null name into the text "null" rather than failing.
					String value = String.valueOf(bean.getCfgActivityBean().getName());
					l.setText(value);
					// Mode.get can yield null, and that case is shown as a red dot with a tooltip
					// instead of a mode icon.
					Mode mode = Mode.get(bean.getCfgActivityBean().getMode());
					if (mode == null) {
						l.setIcon(Styles.IMG_DOT_RED);
						l.setDescription("Unknow mode");
						return l;
					}

					switch (mode) {
					case GEN:
						l.setIcon(ApplicationStyles.IMG_GEN_20);
						break;
					case MOD:
						l.setIcon(ApplicationStyles.IMG_MOD_20);
						break;
					case AUTH:
						l.setIcon(ApplicationStyles.IMG_AUTH_20);
						break;
					case EXE:
						l.setIcon(ApplicationStyles.IMG_EXE_20);
						break;
					// A mode without a case here keeps the name label with no icon.
					default:
						break;
					}
				} catch (Exception e) {
					logger.error("Error during render", e);
					return new Label("ERROR");
				}
				return l;
			} else if (columnName.equalsIgnoreCase("entitlements_table")) {
				// A new model and nested pane are built on each render of this cell, scoped to the
				// outer process and this row's activity, and refresh loads the pane's rows before
				// its table column is returned.
				MdProcessActivityAssignedRole mdAssociationRole = new MdProcessActivityAssignedRole();
				mdAssociationRole.initProcess(process);
				mdAssociationRole.initActivity(bean.getCfgActivityBean());
				RoleAssignedTablePane assignedTablePane = new RoleAssignedTablePane(ctrl, mdAssociationRole);
				assignedTablePane.setSelezioneMultipla(true);
				assignedTablePane.setHeaderVisible(true);
				assignedTablePane.refresh();
				return assignedTablePane.getTableColumn();
			}

			return null;
		}
	};

}
