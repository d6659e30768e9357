/*
 * Builds a modal popup that wraps an AttributePermMappingPane, in add mode with no bean or edit
 * mode with an existing mapping bean, above a centered Save/Cancel row. initLW builds the layout
 * and, in edit mode, may disable Save or the pane's default buttons depending on the bean's type,
 * enabled and useValue fields. Save validates the pane, copies the pane's bean into this window
 * and sends a Save or Update command to the window's own controller. Cancel sends a Cancel
 * command.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingValueBean;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.WindowPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.VerticalLayout;

public class AttributePermMappingWindow extends WindowPane
{

  private static final long serialVersionUID = 764425057213745927L;
  public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor Inc.\n5725-T18\n(C)Copyright Sample Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";

  private AttributePermMappingPane attrPermMappingPane;

  /**
   * Null in add mode until a Save copies the pane's bean; in edit mode it starts as the bean being
   * edited.
   */
  private AttributePermMappingValueBean attrPermMappingValueBean;
  protected transient ILogger logger = LogConsole.getLogger();

  /**
   * Set by initLW; decides whether Save sends the Save or the Update command.
   */
  private boolean isAdd;

  /**
   * Static field: each new window replaces the controller for every instance. The button listener
   * uses the controller passed to its own window instead.
   */
  public static Ctrl ctrl;

  /**
   * Per-window controller that the button listener uses.
   */
  private Ctrl windowCtrl;

  /**
   * Action commands set on the two buttons and matched in actionProcessor.
   */
  private static final String COMMAND_SAVE = "Save";
  private static final String COMMAND_CANCEL = "Cancel";

  // crea popup add

  public AttributePermMappingWindow(Ctrl ctrl)
  {
    super(IdeasMessages.getString("add.attrtopermmapping.title"), new Extent(800), new Extent(600));

    setClosable(false);
    setResizable(true);

    // In add mode no bean is set yet, so every bean-based check in initLW is false and both
    // buttons stay enabled.
    initLW(true);

    setModal(true);
    AttributePermMappingWindow.ctrl = ctrl;
    this.windowCtrl = ctrl;
  }

  // crea popup edit
  public AttributePermMappingWindow(Ctrl ctrl, AttributePermMappingValueBean attrPermMappingValueBean)
  {
    super(IdeasMessages.getString("edit.attrtopermmapping.title"), new Extent(800), new Extent(600));

    // The bean has to be assigned before initLW, because initLW reads it to build the pane and to
    // decide which controls to disable.
    this.attrPermMappingValueBean = attrPermMappingValueBean;

    setClosable(false);
    setResizable(true);

    initLW(false);

    setModal(true);

    AttributePermMappingWindow.ctrl = ctrl;
    this.windowCtrl = ctrl;
  }

  public void initLW(boolean isAdd)
  {
    this.isAdd = isAdd;
    setStyleName("Window.Desk");
    // Create pane attrPermMapping
    attrPermMappingPane = new AttributePermMappingPane(isAdd, attrPermMappingValueBean);

    VerticalLayout splitPane = new VerticalLayout();
    splitPane.setMargin(true);
    splitPane.setSizeFull();
    this.add(splitPane);

    Row controlsRow = new Row();
    controlsRow.setSpacing(true);
    Button saveButton = new Button(IdeasMessages.getString("button.saveattrpermmapping"));

    // disable save when editing an enabled boolean mapping
    boolean isBooleanType = attrPermMappingValueBean != null
        && attrPermMappingValueBean.getAttributePermMappingBean().getType().equals("boolean");
    // isDisabled is true when the mapping's enabled flag is 0. Example: editing a mapping with
    // type "boolean" and enabled 1 gives isDisabled false and isBooleanType true, so Save is
    // disabled.
    boolean isDisabled = attrPermMappingValueBean != null
        && attrPermMappingValueBean.getAttributePermMappingBean().getEnabled().longValue() == 0l;
    if (!isAdd && !isDisabled && isBooleanType)
    {
      saveButton.setEnabled(false);
    }
    saveButton.setStyleName("Icon-Button-TextOnly");
    saveButton.setActionCommand(COMMAND_SAVE);
    saveButton.addActionListener(actionProcessor);
    controlsRow.add(saveButton);
    Button cancelButton = new Button(IdeasMessages.getString("button.cancelattrpermmapping"));
    cancelButton.setStyleName("Icon-Button-TextOnly");
    cancelButton.setActionCommand(COMMAND_CANCEL);
    cancelButton.addActionListener(actionProcessor);
    controlsRow.add(cancelButton);

    ContentPane cp = new ContentPane();
    cp.setHeightUndefined();
    cp.add(attrPermMappingPane);

    cp.setStyleName("MdPane");
    splitPane.addComponent(cp);
    splitPane.addComponent(controlsRow);
    // An expand ratio of 1 gives the content pane all the remaining height and keeps the button
    // row at its natural size at the bottom.
    splitPane.setExpandRatio(cp, 1.0f);
    splitPane.setComponentAlignment(controlsRow, Alignment.MIDDLE_CENTER);

    // mask fields if useValue
    boolean isUseValue = attrPermMappingValueBean != null
        && attrPermMappingValueBean.getAttributePermMappingBean().getUseValue().longValue() == 1l;
    // In edit mode, an enabled mapping with useValue 1 has the pane's default buttons disabled.
    if (!isAdd && !isDisabled && isUseValue)
    {
      attrPermMappingPane.disableDefaultButtons();
    }
  }

  /**
   * Field initializers run before the constructor body, so this listener exists when initLW
   * attaches it to the buttons.
   */
  private ActionListener actionProcessor = new ActionListener()
  {
    private static final long serialVersionUID = -7431745993006490751L;

    @Override
    public void actionPerformed(ActionEvent e)
    {
      String command = e.getActionCommand();
      if (command.equals(COMMAND_SAVE))
      {
        // If validation fails, the window stays open and the stored bean is left unchanged.
        if (!attrPermMappingPane.validateAttrPermMapping())
        {
          return;
        }
        // The bean is copied from the pane before the command runs, so the controller can read it
        // through getAttrPermMappingValueBean.
        updateAttrPermMappingValueBean();

        if (isAdd)
        {

          windowCtrl.execute("AttributePermMappingWindow_Save");

        } else
        {
          windowCtrl.execute("AttributePermMappingWindow_Update");

        }

        return;
      }
      // cancel
      if (command.equals(COMMAND_CANCEL))
      {
        windowCtrl.execute("AttributePermMappingWindow_Cancel");

        return;
      }
    }
  };

  public void updateAttrPermMappingValueBean()
  {
    // Replaces the stored reference with whatever bean the pane now returns.
    attrPermMappingValueBean = attrPermMappingPane.getAttrPermMappingValueBean();
  }

  public AttributePermMappingValueBean getAttrPermMappingValueBean()
  {
    return attrPermMappingValueBean;
  }

  @Override
  public void close()
  {

    super.close();
  }

  @Override
  public void show()
  {
    // The id is compared ignoring case, and modality is set again before the window is shown.
    if (getId() != null)
    {
      if (getId().equalsIgnoreCase("ERRORE"))
      {
        setModal(true);
      }
    }
    super.show();
  }

}
