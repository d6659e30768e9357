/*
 * Gives the account table its fixed set of seven columns, which the inherited UserAccountTablePane
 * builds and fills from ctrl and model. Only the column list is overridden here.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente.account;

import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class DetailsUserAccountTablePane extends UserAccountTablePane
{

	private static final long serialVersionUID = 4421462734202907355L;

	public DetailsUserAccountTablePane(Ctrl ctrl, IModel model)
	{
		super(ctrl, model);
	}

	@Override
	protected PMTableColumns getColumns()
	{
		PMTableColumns toReturn = new PMTableColumns();
		toReturn.addColumn("DISABLED");
		toReturn.addColumn("PWDCFG_NAME");
		toReturn.addColumn("CODE");

		toReturn.addColumn("DEFAULT");
		toReturn.addColumn("TYPE");
		// Sorting is turned off for the sync group column, and the column is added with an extra
		// true flag.
		toReturn.addColumn("PWD_SYNC_GROUP", PMTableColumns.ORDER_OPTION.DISABLE_ORDER, true);
		toReturn.addColumn("EXPIRE");
		return toReturn;
	}

}
