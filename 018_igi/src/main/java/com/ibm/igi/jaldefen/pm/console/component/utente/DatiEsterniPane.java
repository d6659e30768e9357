/*
 * Editable table of a user's extended attributes, with NAME and VALUE columns drawn by
 * DatiEsterniCellRenderer and Save and Cancel buttons routed to one listener. Save sends every
 * table bean to the model's modifyBL, shows a confirmation and refreshes. Cancel calls cancel().
 * In onlyVisible mode the renderer shows labels and the button row and table buttons are removed.
 * The model must be a ModExtDati, because the constructor casts it to hand over the renderer.
 */
package com.ibm.igi.jaldefen.pm.console.component.utente;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserExtInfoBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.user.ModExtDati;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class DatiEsterniPane extends DefaultPMPaneTable<UserExtInfoBean>
{

  public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" +
                                                "5725-T18\n" +
                                                "(C)Copyright Acme Corp. 2014-2016.\n" +
                                                "US Government Users Restricted Rights - Use, duplication or\n" +
                                                "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

  private static final long serialVersionUID = -3818454951756845511L;

  private final IModel model;

  private final IdeasTableModel datiTableModel;

  public DatiEsterniPane(Ctrl ct, IModel uModel)
  {
    // Defaults to editable mode.
    this(ct, uModel, false);

  }

  public DatiEsterniPane(Ctrl ct, IModel uModel, boolean onlyVisible)
  {
    super(uModel);
    model = uModel;

    Button btnSalva = new Button();
    btnSalva.setText(Messages.getCommonString("button.save"));
    btnSalva.setActionCommand("salva");
    btnSalva.addActionListener(mainActionProcessor);
    btnSalva.setDescription(Messages.getCommonString("button.tooltip.save"));
    addButton(btnSalva, true);

    Button btnAnnulla = new Button();
    btnAnnulla.setText(Messages.getCommonString("button.annulla"));
    btnAnnulla.setActionCommand("annulla");
    btnAnnulla.addActionListener(mainActionProcessor);
    btnAnnulla.setDescription(Messages.getCommonString("button.tooltip.annulla"));
    addButton(btnAnnulla, true);
    right.removeComponent(menuContainer);
    setBottonRow(mainActionProcessor, 100, false);
    setMainScreen(null, new Extent(1));
    // These names must match the "NAME" and "VALUE" checks in DatiEsterniCellRenderer.
    PMTableColumns colTable = new PMTableColumns();

    colTable.addColumn("NAME");
    colTable.addColumn("VALUE");

    datiTableModel = new IdeasTableModel(colTable);
    datiTableModel.setMessages(Messages.class);

    DatiEsterniCellRenderer renderer = new DatiEsterniCellRenderer(onlyVisible);
    ((ModExtDati) model).setRender(renderer);

    setTable(datiTableModel, renderer, null);
    removeNavigationRow();
    // Read-only mode leaves no way to trigger save or cancel.
    if (onlyVisible)
    {
      hideButtonRow(true);
      removeAllTableButtons();
    }
  }

  /**
   * Initialized as a field before the constructor body runs, so it is non-null when the
   * constructor registers it on the buttons.
   */
  private final ActionListener mainActionProcessor = new ActionListener()
  {
    private static final long serialVersionUID = -435974252818065269L;

    @Override
    public void actionPerformed(ActionEvent e)
    {
      String command = e.getActionCommand();
      if (command.equals("salva"))
      {
        DatiEsterniPane_Save();
        // Runs after DatiEsterniPane_Save returns, including when that method handled an error
        // itself.
        InspectEdit.setEdit(false);
      }

      else if (command.equals("annulla"))
      {
        cancel();
      }
    }
  };

  /**
   * A null or empty bean list does nothing. A model error shows a dialog and skips the refresh.
   * Only a successful save shows the OK dialog and reloads the table.
   */
  private void DatiEsterniPane_Save()
  {
    BeanList bL = getAllBeans();
    if (bL == null || bL.size() == 0)
    {
      return;
    }
    else
    {
      try
      {
        model.modifyBL(bL);
        Util.showOperazioneOKDialog();
      }
      catch (ExceptionConsole e)
      {
        Util.showExceptionDialog(e);
        return;
      }

    }

    refresh();
  }

  @Override
  public void clear()
  {
    super.clear();
  }

  public void init(AbstractBean ab)
  {
    // Passes the bean to the model, which is expected to load the rows for it.
    model.init(ab);
  }

  @Override
  public void refresh()
  {
    start(null);
  }

  public void navigator_Select()
  {

  }

  private void startLocalized()
  {

  }

}
