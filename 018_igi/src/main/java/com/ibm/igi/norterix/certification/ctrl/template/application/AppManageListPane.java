/*
 * Manages which applications a template's white list and black list hold. An application search
 * pane sits beside a tab pane, with the white list on tab 0 and the black list on tab 1, joined in
 * one TwoVerticalPane. initComponent must run before any other method, since they all use the
 * panes, models and mainPane it builds. Each handler requires the inherited templateBean and then
 * works on the list of the active tab. Adds take the search selection, while removals take the
 * list's own selection or the whole list. A successful model call is followed by clear and refresh
 * of that list, and an ExceptionConsole is shown in a dialog.
 */
package com.ibm.igi.norterix.certification.ctrl.template.application;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.enumerations.EntityType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.component.template.list.TemplateBlackList;
import com.ibm.igi.norterix.certification.component.template.list.TemplateListTab;
import com.ibm.igi.norterix.certification.component.template.list.TemplateWhiteList;
import com.ibm.igi.norterix.certification.ctrl.template.common.TemplateCommonCtrl;
import com.ibm.igi.norterix.certification.enums.TemplateEnum;
import com.ibm.igi.norterix.certification.enums.TemplateListEnum;
import com.ibm.igi.norterix.certification.model.template.MdTemplate;
import com.ibm.igi.jaldefen.pm.console.component.applicazioni.GenericApplicationPane;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Component;

/**
 * Pannello relativo all'inserimento di applicazioni nelle liste (bianca e nera) del template
 * 
 */

public class AppManageListPane extends TemplateCommonCtrl
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n" + "(C)Copyright Examplesoft Corp. 2014-2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";
  
  private static final long serialVersionUID = 715328542647467073L;
  /******************************************************************
   * FIELDS
   ***************************************************************** **/
  // Modelli
  private MdApplication mdApplication;
  
  // Componenti grafiche
  private TwoVerticalPane mainPane;
  /**
   * Search pane whose selected beans are inserted by ApplicazioniPane_Add.
   */
  private GenericApplicationPane search;
  
  
  /**
   * Enables the search pane again, which reverses setEnable(false), and then refreshes it; it
   * throws NullPointerException if initComponent has not run.
   */
  public void refreshSearch(){
    search.setEnabled(true);
    search.refresh();
  }
  
  /**
   * Inizializza il component grafico
   */
  public void initComponent()
  {
    // The application model exists before the search pane so the pane can be built on it;
    // ApplicazioniPane_Search reinitialises this same instance.
    this.mdApplication = new MdApplication();
    this.search = new GenericApplicationPane(this, this.mdApplication);
    this.search.disabilitaRemove();
    
    // The white and black lists each get a separate MdTemplate carrying its list type, so an
    // operation touches only the model behind the active tab.
    this.templateWhiteModel = new MdTemplate();
    this.templateWhiteModel.setListType(TemplateListEnum.WHITE_LIST);
    this.whiteList = new TemplateWhiteList(this.templateWhiteModel, TemplateEnum.APP_BEAN, this);
    
    this.templateBlackModel = new MdTemplate();
    this.templateBlackModel.setListType(TemplateListEnum.BLACK_LIST);
    this.blackList = new TemplateBlackList(this.templateBlackModel, TemplateEnum.APP_BEAN, this);
    
    // Index 0 must stay the white list: the handlers treat 0 as white and every other index as
    // black.
    this.templateListTab = new TemplateListTab(this);
    this.templateListTab.setTabPane(this.whiteList, 0);
    this.templateListTab.setTabPane(this.blackList, 1);
    
    // mainPane is set last, so when it is non-null setEnable knows the other components exist; the
    // right-to-left layout flag is read from the current locale.
    this.mainPane = new TwoVerticalPane(this.templateListTab, this.search, BIDIUtils.isRTLLocale(getLocale()));
  }
  
  // ***********************************************************************/
  // /** GetComponent */
  // ***********************************************************************/
  public Component getComponent()
  {
    // Returns null until initComponent has run.
    return this.mainPane;
  }
  
  // ***********************************************************************/
  // /** Funzioni di richiesta per i componenti
  /** Pannello per ricerca applicazioni **/
  public void ApplicazioniPane_Search()
  {
    // Reinitialises the application model shared with the search pane, passing null.
    this.mdApplication.init(null);
  }
  
  public void ApplicazioniPane_Add()
  {
    // With no template chosen the user is warned and nothing is inserted.
    if (this.templateBean == null)
    {
      Util.showMessageDialog(Messages.getString("template.notSelected"));
      return;
    }
    // A null selection and an empty one are both rejected with the same message.
    BeanList<?> applList = this.search.getSelectedBeans();
    if (applList == null || applList.isEmpty())
    {
      Util.showMessageDialog(Messages.getString("applicazione.notSelected"));
      return;
    }
    // Example: with tab 0 active, the selected applications go to templateWhiteModel with
    // WHITE_LIST and only whiteList is redrawn.
    if (this.templateListTab.getActiveTabIndex() == 0)
    {
      // WhiteList
      try
      {
        this.templateWhiteModel.insertObjectToList(applList, TemplateEnum.APP_BEAN, TemplateListEnum.WHITE_LIST);
      }
      catch (ExceptionConsole e)
      {
        // After an insert failure the method returns before clear and refresh, so the widget is
        // left as it was.
        Util.showExceptionDialog(e);
        return;
      }
      this.whiteList.clear();
      this.whiteList.refresh();
    }
    else
    {
      // BlackList
      try
      {
        this.templateBlackModel.insertObjectToList(applList, TemplateEnum.APP_BEAN, TemplateListEnum.BLACK_LIST);
      }
      catch (ExceptionConsole e)
      {
        Util.showExceptionDialog(e);
        return;
      }
      this.blackList.clear();
      this.blackList.refresh();
    }
  }
  
  public void ApplicazioniPane_Select()
  {
    if (this.templateBean == null)
    {
      Util.showMessageDialog(Messages.getString("template.notSelected"));
      return;
    }
    if (this.templateListTab.getActiveTabIndex() == 0)
    {
      // Binding the list to the current template comes first, so the following clear and refresh
      // draw that template's entries.
      this.whiteList.init(this.templateBean);
      this.whiteList.clear();
      this.whiteList.refresh();
    }
    else
    {
      this.blackList.init(this.templateBean);
      this.blackList.clear();
      this.blackList.refresh();
    }
  }
  
  public void RigaBottoniList_Black()
  {
  }
  
  public void RigaBottoniList_White()
  {
  }
  
  public void Application_Remove()
  {
    if (this.templateBean == null)
    {
      Util.showMessageDialog(Messages.getString("template.notSelected"));
      return;
    }
    
    // Applications to remove come from the selection in the active list, not from the search pane.
    BeanList<?> applList = null;
    if (this.templateListTab.getActiveTabIndex() == 0)
    {
      // WhiteList
      applList = this.whiteList.getSelectedBeans();
      if (applList == null || applList.isEmpty())
      {
        Util.showMessageDialog(Messages.getString("applicazione.notSelected"));
        return;
      }
      try
      {
        // clear and refresh run only if the removal returns normally, because they share the try
        // block.
        this.templateWhiteModel.removeObjectFromList(applList, TemplateEnum.APP_BEAN, TemplateListEnum.WHITE_LIST);
        this.whiteList.clear();
        this.whiteList.refresh();
      }
      catch (ExceptionConsole e)
      {
        Util.showExceptionDialog(e);
        return;
      }
    }
    else
    {
      // BlackList
      applList = this.blackList.getSelectedBeans();
      if (applList == null || applList.isEmpty())
      {
        Util.showMessageDialog(Messages.getString("applicazione.notSelected"));
        return;
      }
      try
      {
        this.templateBlackModel.removeObjectFromList(applList, TemplateEnum.APP_BEAN, TemplateListEnum.BLACK_LIST);
        this.blackList.clear();
        this.blackList.refresh();
      }
      catch (ExceptionConsole e)
      {
        Util.showExceptionDialog(e);
        return;
      }
    }
  }
  
  /**
   * Opens a yes/cancel confirmation for emptying the active list; removeAllApp does the work when
   * the user confirms.
   */
  public void Application_RemoveAll()
  {
    if (this.templateBean == null)
    {
      Util.showMessageDialog(Messages.getString("template.notSelected"));
      return;
    }
    Label messageLabel = new Label();
    String message = "";
    // An empty active list produces only a notice and no dialog.
    if (this.templateListTab.getActiveTabIndex() == 0)
    {
      // WhiteList
      if (this.whiteList.getAllBeans().isEmpty())
      {
        message = Messages.getString("list_to_remove.empty");
        Util.showMessageDialog(message);
        return;
      }
      // The message combines the localized application entity-type label with the localized name
      // of the active list.
      message = Messages.getFormattedString(
          "remove.all.ok",new String[] { Messages.getCommonString("entity.type." + EntityType.APPLICATION.getValue()),Messages.getString("certification.list.white")});
    }
    else
    {
      // BlackList
      if (this.blackList.getAllBeans().isEmpty())
      {
        message = Messages.getString("list_to_remove.empty");
        Util.showMessageDialog(message);
        return;
      }
      message = Messages.getFormattedString(
            "remove.all.ok", new String[] { Messages.getCommonString("entity.type." + EntityType.APPLICATION.getValue()),Messages.getString("certification.list.black")});
    }
    messageLabel.setText(message);
    MD2 md = new MD2(Messages.getString("remove.all.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, messageLabel)
    {
      private static final long serialVersionUID = 6889496087148748539L;
      
      // removeAllApp runs before the dialog closes, and it reads the active tab again when called.
      public void OK()
      {
        removeAllApp();
        this.close();
      }
      
      @Override
      public void NO()
      {
        // Cancel keeps the parent NO behaviour and then closes the dialog.
        super.NO();
        this.close();
      }
    };
    // Fixed 270 by 180 size that cannot be resized, applied after show.
    md.setResizable(false);
    md.show();
    md.setWidth(270);
    md.setHeight(180);
  }
  
  protected void removeAllApp()
  {
    // Checks templateBean again, so a call that does not come from Application_RemoveAll also
    // stops with a notice when no template is chosen.
    if (this.templateBean == null)
    {
      Util.showMessageDialog(Messages.getString("template.notSelected"));
      return;
    }
    if (this.templateListTab.getActiveTabIndex() == 0)
    {
      // WhiteList
      try
      {
        // Removes every application entry of the current template from the white list, then clears
        // and refreshes the widget; a failure skips the refresh.
        this.templateWhiteModel.removeAllApplication(this.templateBean, TemplateListEnum.WHITE_LIST);
        this.whiteList.clear();
        this.whiteList.refresh();
      }
      catch (ExceptionConsole e)
      {
        Util.showExceptionDialog(e);
        return;
      }
    }
    else
    {
      // BlackList
      try
      {
        // Same removal for the black list; this branch is taken for any tab index other than 0.
        this.templateBlackModel.removeAllApplication(this.templateBean, TemplateListEnum.BLACK_LIST);
        this.blackList.clear();
        this.blackList.refresh();
      }
      catch (ExceptionConsole e)
      {
        Util.showExceptionDialog(e);
        return;
      }
    }
  }
  
  /**
   * Abilita/disabilita l'interfaccia
   * 
   * @param enable
   */
  public void setEnable(boolean enable)
  {
    // Has no effect before initComponent; afterwards it switches the search pane and both lists,
    // but not the tab pane.
    if (this.mainPane != null)
    {
      this.search.setEnabled(enable);
      this.blackList.setEnabled(enable);
      this.whiteList.setEnabled(enable);
    }
  }
}
