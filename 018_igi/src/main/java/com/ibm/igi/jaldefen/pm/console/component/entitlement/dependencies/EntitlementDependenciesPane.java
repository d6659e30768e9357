/*
 * Table pane that lists an entitlement's dependencies, with a save button, a bottom button row and
 * checkbox selection of several rows. Columns are fixed at construction, with CODE only in
 * multi-language setups, and EntDependenciesCellRenderer draws the cells. Button clicks go through
 * one listener, which turns each known action command into a named ctrl.execute call. The save,
 * add and remove work itself is done by the controller.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.dependencies;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class EntitlementDependenciesPane extends DefaultPMPaneTable<EntitlementBean>
{
private static final long serialVersionUID = -2379473566791837473L;
public static final String COPYRIGHT="Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

private static final String EVENT_SAVE = "save";
private final Ctrl ctrl;

public EntitlementDependenciesPane( Ctrl ctrl,IModel model)
{
  super(model);
  this.ctrl=ctrl;

  Button btnSave = new Button();
  btnSave.setStyleName("Icon-Button-TextOnly");
  // mainActionProcessor is set by an instance field initialiser, which runs after super(model)
  // returns and before this body, so the listener is already non-null here.
  btnSave.addActionListener(mainActionProcessor);
  btnSave.setActionCommand(EVENT_SAVE);
  btnSave.setText(Messages.getCommonString("button.save"));
  addButton(btnSave, true);
  setBottonRow(mainActionProcessor, 20, true);

  setMainScreen(null, new Extent(0));
  PMTableColumns colTable = new PMTableColumns();
  colTable.addColumn("NAME");
  // Example: with multi-language on, the columns run NAME, CODE, APPLICATION_NAME, DESCRIPTION and
  // the two action flags; otherwise CODE is left out.
  if (Console.getApp().getAuth().isMultiLanguage())
    colTable.addColumn("CODE");
  // Sorting is turned off for the application name column only.
  colTable.addColumn("APPLICATION_NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
  colTable.addColumn("DESCRIPTION");
  colTable.addColumn("DEPEND_ADDACTION");
  colTable.addColumn("DEPEND_REMOVEACTION");
  setSuffisso("table.header.entitlement.dependencies.column."); //$NON-NLS-1$

  IdeasTableModel tabModel = new IdeasTableModel(colTable);
  setTable(tabModel, DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION
      , new EntDependenciesCellRenderer(),null);
  // Together with CHECKBOX_SELECTION above, this lets several rows be checked at once.
  setSelezioneMultipla(true);
  
  disableTitleBar();


}

  @Override
  public void refresh()
  {
    // Reloads the rows by calling start with a null argument.
    start(null);
  }

  public void init(AbstractBean bean)
  {
    }

  public void navigator_Select()
  {

  }




ActionListener mainActionProcessor = new ActionListener()
{
	private static final long serialVersionUID = 7260596178682316109L;

	@Override
	public void actionPerformed(ActionListener.ActionEvent e)
	{
		String command = e.getActionCommand();
		// The checks are separate ifs and ignore case; a command matching none of the three
		// strings does nothing.
		if (command.equalsIgnoreCase(EVENT_SAVE))
		{
			ctrl.execute("EntitlementDependencies_Save");
		}
		if (command.equalsIgnoreCase("aggiungi"))
		{
			ctrl.execute("EntitlementDependencies_Add");
		}
		if (command.equalsIgnoreCase("cancella"))
		{
			ctrl.execute("EntitlementDependencies_Remove");
		}
	}
};

}
