package com.norterix.am.console.component.matching;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

/**
 * Table by which the accounts are viewed.
 */
public class AccountSearchTablePane extends DefaultMinimalPMPaneTable<AccountBean>{


	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
		                                   "5725-T18\n" +
		                                   "(C)Copyright IBM Corp. 2014-2016.\n" +
		                                   "US Government Users Restricted Rights - Use, duplication or\n" +
		                                   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Generated serialVersion UID
	 */
	private static final long serialVersionUID = 6821350170305290125L;

	/**
	 * Table model.
	 */
	private final IdeasTableModel tabModel;

	
	/**
	 * Constructor.
	 * Build a user accounts list, you should call the refresh method on this class to observe data.
	 * @param imodel Model to associate to the table pane.
	 */
	public AccountSearchTablePane(final IModel imodel) {
		super(imodel);
		
		// The table has a single column, PWDCFG_NAME.
		final PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("PWDCFG_NAME");

		this.tabModel = new IdeasTableModel(colTable);			
		// tabModel is the model handed to the table, so getRowFound and getCurrentRows read what
		// the table shows.
		this.setTable(this.tabModel, null, null);
	}

	/**
	 * Does nothing with the bean; rows come only from refresh.
	 */
	public void init(final AbstractBean ab) {
		
	}
	
	public void navigator_Select() {
	}

	/**
	 * Reload the table content.
	 */
	public void refresh() {
		// The constructor loads nothing, so rows appear only after this call, which starts loading
		// with a null argument.
		super.start(null);
	}
	
	/**
	 * Return the number of rows listed in the table.
	 * @return <code>int</code>
	 */
	public int getRowFound() {
		// Reflects the last load through the shared table model, not a separate query.
		return this.tabModel.getRowCount();
	}
	
	/**
	 * Get the beans listed in the table.
	 * @return <code>BeanList</code>
	 */
	public BeanList getCurrentRows(){
		return this.tabModel.getCurrentRows();
	}
}
