/*
 * Shows the represented users in a table with name, surname, code and ou columns, loaded through
 * the model passed in, with sorting, the button row and the navigation row turned off. Selecting a
 * row hands control to the controller through the Delegation_Select command. refresh reloads the
 * table from the bean last given to init.
 */
package com.ibm.igi.toolkit.web.delegation;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class DelegationTablePane extends DefaultPMPaneTable<DelegationBean>{

	private static final String DESK_MESSAGES_CLASS = "com.ibm.igi.crossideas.desk.console.resource.localization.Messages";
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 6874334475522620057L;

	private final Ctrl ctrl;
	private final IdeasTableModel tableModel;

	public DelegationTablePane(Ctrl ctrl, IModel imodel) {
		super(imodel);
		this.ctrl = ctrl;
		// mainActionProcessor is an instance field initializer, so it has already been set when
		// this line runs, even though it is declared below.
		setBottonRow(mainActionProcessor,0,false);

		setMainScreen(createMainScreen(), new Extent(0));

		initialBean = new DelegationBean(); 
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name", null);
		colTable.addColumn("surname", null);
		colTable.addColumn("code", null);
		colTable.addColumn("ou", null);
		
		tableModel = new IdeasTableModel<DelegationBean>(colTable);
		tableModel.setConsoleBundleName(DESK_MESSAGES_CLASS);
		setTable(tableModel,new DelegationTableCellRenderer(), null);
		hideButtonRow(true);
		getNavigationRow().setVisible(false);
		setEnableSorting(false);

	}

	protected ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670739621L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			// Only the ricerca command acts, reloading the table with a null bean, and every other
			// command is ignored.
			if (command.equals("ricerca")) {
				DelegationTablePane.this.start(null);
			} else {
				return;
			}
		}
	};

	/**
	 * Create the main screen.
	 */
	private Component createMainScreen() {
		return new ContentPane();
	}


	@Override
	public void init(AbstractBean ab) {

		// A null bean is replaced by an empty DelegationBean, so refresh never starts from null. A
		// non-null bean must be a DelegationBean or the cast fails.
		if (ab!=null) {
			initialBean = DelegationBean.class.cast(ab);
		}else {
			initialBean = new DelegationBean(); 
		}
	}

	@Override
	public void refresh() {
		start(initialBean);  
	}

	@Override
	public void start(DelegationBean bean) {
		super.start(bean);
	}

	@Override
	public void navigator_Select(){
		// The command string equals the name of CtrlDelegation.Delegation_Select, so keep the two
		// matched when renaming either.
		ctrl.execute("Delegation_Select");
	}

}
