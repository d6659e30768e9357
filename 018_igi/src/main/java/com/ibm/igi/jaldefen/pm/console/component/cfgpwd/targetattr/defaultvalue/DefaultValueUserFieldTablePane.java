/*
 * Configures a table of PropertyBean rows on top of DefaultPMPaneTable, with a single VALUE
 * column. The constructor installs an IdeasTableModel built from that column list, then calls
 * disabilitaAdd, disabilitaRemove and removeNavigationRow. refresh reloads by calling start(null).
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.defaultvalue;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

@SuppressWarnings("serial")
public class DefaultValueUserFieldTablePane extends DefaultPMPaneTable<PropertyBean>
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C)Copyright Example Corp.\nRestricted Rights - Use, duplication or\ndisclosure restricted by contract with Example Corp.\n\n";

	@SuppressWarnings("unchecked")
	public DefaultValueUserFieldTablePane(IModel model)
	{
		super( model);
		// setMainScreen receives a null and a zero Extent, and it must run before setTable
		// installs the model.
		setMainScreen(null, new Extent(0));
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("VALUE");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, null, null);
		disabilitaAdd();
		disabilitaRemove();
		removeNavigationRow();
	}

	@Override
	public void refresh()
	{
		start(null);
	}
	/**
	 * Both overrides have empty bodies, so init and navigator_Select do nothing in this class.
	 */
	public void init(AbstractBean ab) {}
	public void navigator_Select() {}
}
