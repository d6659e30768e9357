/*
 * Lists batch operations in one description column and passes table events on to the BatchCtrl
 * controller. Selecting a row hands the selected bean to selectBatchOperation. Deselecting, or any
 * action event, makes the controller run searchBatchOperations again. refresh sends the current
 * selection again so the controller rebuilds its panes for it.
 */
package com.ibm.igi.jaldefen.batch.console.component.batch.table;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.engiweb.batch.console.component.batch.renderer.BatchOperationTableRenderer;
import com.ibm.igi.jaldefen.batch.console.model.batch.BatchCtrl;
import com.ibm.igi.jaldefen.batch.web.bean.batch.BatchOperationBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

import java.util.Set;

public class BatchOperationsTable extends DefaultMinimalPMPaneTable<BatchOperationBean> implements ActionListener {
	
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	private static final long serialVersionUID = 1L;
	/**
	 * Set once in the constructor; every table event is forwarded to this controller.
	 */
	protected BatchCtrl ctrl;
	
	public BatchOperationsTable(IModel imodel, BatchCtrl ctrl) {
		super(imodel);
		this.ctrl = ctrl;
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("description");
		setTable(new IdeasTableModel(colTable), new BatchOperationTableRenderer(), null);
	}

	@Override
	public void navigator_Select() {
		ctrl.selectBatchOperation((BatchOperationBean) this.getSelectedBean());
	}

	@Override
	public void navigator_Deselect(Set<BatchOperationBean> removed) {
		// The removed beans are not passed on; a new search restarts the table and clears the
		// action area through the null-selection path.
		ctrl.searchBatchOperations();
	}
	
	@Override
	public void init(AbstractBean valueObject) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ctrl.searchBatchOperations();
	}
	
	public void refresh() {
		// The selected bean may be null here, and the controller treats null as no selection and
		// disables its action panel.
		ctrl.selectBatchOperation((BatchOperationBean) this.getSelectedBean());
	}

}
