/*
 * Shows a table of tasks with name and path columns and no search form above it. The bottom-row
 * commands "ricerca", "aggiungi" and "cancella" are passed to ctrl.execute as TaskRolePane_Search,
 * TaskRolePane_Add and TaskRolePane_Remove. The three-argument constructor runs the common setup
 * first and can then turn off adding and removing.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.ruolisap;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

import java.util.ArrayList;
import java.util.List;

/**
 * role -> Task 
 */
public class TaskRolePane extends DefaultPMPaneTable {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n(C)Copyright Example Vendor.\n\n";
	
	private final Ctrl ctrl;
	private final IModel model;
	private TaskBean taskRole;

	public TaskRolePane(final Ctrl ct, final IModel mod, Boolean disableAddRemove) {
		
		this(ct,mod);
		// A null flag counts as false, so add and remove stay enabled.
		if (disableAddRemove!=null && disableAddRemove) {
			disabilitaAdd();
			disabilitaRemove();
		}
	}
	
	public TaskRolePane(final Ctrl ct, final IModel mod) {
		super(mod);

		ctrl = ct;
		model = mod;

		setBottonRow(mainActionProcessor, 0, true);
		// Passing null leaves no search component above the table.
		setMainScreen(null, new Extent(1));

				
		final List<String> colTable = new ArrayList<String>();
		colTable.add("name");
		colTable.add("path");
				
		final IdeasTableModel tabModel = new IdeasTableModel(colTable);
        setTable(tabModel, null, null);
        setSuffisso("table.header.column.task.");
	}

	/**
	 * Each command is tested in its own if and forwarded under a fixed action name.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 5178563174390178018L;

		public void actionPerformed(ActionEvent e) {
			final String command = e.getActionCommand();

			if (command.equals("ricerca"))
				ctrl.execute("TaskRolePane_Search");
			if (command.equals("aggiungi"))
				ctrl.execute("TaskRolePane_Add");
			if (command.equals("cancella"))
				ctrl.execute("TaskRolePane_Remove");
		}
	};

	public void init(AbstractBean ab) {
		model.init(ab);

	}

	public void refresh() {
		start(taskRole);

	}

	public void navigator_Select() {
		ctrl.execute("TaskRolePane_Select");
	}
	
	@Override
	public void clear() {
		super.clear();
	}
}
