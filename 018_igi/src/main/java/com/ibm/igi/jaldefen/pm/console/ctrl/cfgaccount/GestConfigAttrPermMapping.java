/*
 * Controller for a tab that edits the attribute-to-permission mappings of one password
 * configuration. The constructor creates the models and then the pane, which it places on the tab
 * pane; init later loads a configuration bean into both models and refreshes the pane. Methods
 * named after the pane or a window and an action carry out that action through the
 * MdAttrPermMapping model, then refresh the pane and show a result dialog. Edit stores the
 * selected mapping in a field, and Update and getAttributeValueChanges diff the window's values
 * against it, so Edit must run before Update. Discover opens a discovery window, and Import
 * inserts the mappings picked there and fills in values for those that have a lookup type.
 */
package com.ibm.igi.jaldefen.pm.console.ctrl.cfgaccount;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user.AttributePermMappingWindow;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user.ConfigAttrPermMappingPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user.TargetAttributeDiscoverWindow;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdAttrPermMapping;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdPermMappingValue;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdTargetAttribute;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermMappingValueBean;
import com.ibm.igi.mapping.common.frontendbean.AttributePermValueBean;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GestConfigAttrPermMapping extends Ctrl {

  public final static String COPYRIGHT =
          "Licensed Materials - Property of IBM\n" +
                  "5725-T18\n" +
                  "(C)Copyright IBM Corp. 2014-2016.\n" +
                  "US Government Users Restricted Rights - Use, duplication or\n" +
                  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
                  "\n";

  private static final long serialVersionUID = 717807677042821336L;

  private static final String ILC_PREFIX = "ILC_";

  /**
   * The model of this controller instance.
   */
  public MdAttrPermMapping modAttrPermMapping;

  private MdTargetAttribute modTargetAttribute;

  private MdPermMappingValue mdPermMappingValue;

  /**
   * Mapping chosen by ConfigAttrPermMappingPane_Edit; it is the baseline that Update and
   * getAttributeValueChanges compare the edited window values against.
   */
  private AttributePermMappingValueBean attrPermMappingValueBean;

  /**
   * The pane of this controller instance, assigned by initComponent.
   */
  public ConfigAttrPermMappingPane attrPermMappingPage;

  private PwdCfgBean pwdCfgBean;

  private AttributePermMappingWindow attrPermMappingWindow;

  private DefaultTabPaneAuth tabPane;

  private TargetAttributeDiscoverWindow attrDiscoverWindow;

  /**
   * Read from the mapping model in init and handed to the discovery window, so Discover relies on
   * init having run first.
   */
  private String targetMarker;

  /**
   * The models must exist before initComponent, because the pane is built with modAttrPermMapping;
   * reversing the order would give the pane a null model.
   */
  public GestConfigAttrPermMapping(DefaultTabPaneAuth tabPane, PwdCfgBean pwdCfg){
    this.tabPane = tabPane;
    pwdCfgBean = pwdCfg;

    //initialize  modAttrPermMapping
    modAttrPermMapping = new MdAttrPermMapping();
    modTargetAttribute = new MdTargetAttribute();
    initComponent();
  }

  /**
   * A null bean only disables the pane and leaves the models and the pane content as they were.
   */
  public void init(AbstractBean ab) {
    if(ab != null) {
      pwdCfgBean = (PwdCfgBean) ab;
      
      //set initial data for both model 
      modAttrPermMapping.init(pwdCfgBean);
      modTargetAttribute.init(pwdCfgBean);

      //refresh page
      attrPermMappingPage.refresh();

      //disable crawl from target button according to target profile value present in pwdcfg
      try {
        // Read after the model init above, so the marker belongs to the newly loaded
        // configuration.
        targetMarker = modAttrPermMapping.getTarget();
        String targetProfile = pwdCfgBean.getAttr1();

        // if target profile is not set disable the crawl from target button
        if (targetProfile == null || targetProfile.trim().length() == 0) {
          attrPermMappingPage.disableDiscoverFromTargetButton();
        }

      } catch (Exception e) {
        // By this point both models are initialized and the page is refreshed, so only the button
        // check and the marker are skipped.
        Util.showExceptionDialog(e.getMessage());
        return;
      }

    } else
      //disable the tab if pwdcfg bean is null
      attrPermMappingPage.setEnabled(false);
  }

  public void initComponent() {
    boolean bAuth=false;
    // If the permission check throws, no pane is built or added to the tab. The field then
    // stays null.
    try {
      // The result only decides whether the pane is enabled; the pane is built either way once the
      // check returns.
      bAuth=Console.getApp().getAuth().isProcessModifyAuth("FEATURES/MODIFY_ATTRIBUTE_PERMISSION_MAPPING");
    } catch (Exception e) {
      Util.showExceptionDialog(e.getMessage());
      return;
    }

    attrPermMappingPage =new ConfigAttrPermMappingPane(this, modAttrPermMapping);
    attrPermMappingPage.setSelezioneMultipla(true);
    if (bAuth) {
      attrPermMappingPage.setEnabled(true);
    } else {
      attrPermMappingPage.setEnabled(false);
    }

    // The pane is placed at tab index 7 of the shared tab pane.
    tabPane.setTabPane(attrPermMappingPage,7);
  }


  /**
   * Relies on ConfigAttrPermMappingPane_Add or Edit having created the window. The window closes
   * only after a successful insert; on error it stays open so the input can be corrected.
   */
  public void AttributePermMappingWindow_Save() {
    ConfigAttrPermMappingPane attrPermMappingPane = attrPermMappingPage;

    try{
      MdAttrPermMapping modAttrPermMapping1 = modAttrPermMapping;
      modAttrPermMapping1.insert(attrPermMappingWindow.getAttrPermMappingValueBean());
      attrPermMappingPane.refresh();
      Util.showOperazioneOKDialog();
    } catch (ExceptionConsole ex) {
      Util.showExceptionDialog(ex);
      return;
    }

    //close window
    attrPermMappingWindow.close();

  }

  public void AttributePermMappingWindow_Update(){
    ConfigAttrPermMappingPane attrPermMappingPane = attrPermMappingPage;

    try{
      // The mapping row itself is modified only when its enabled flag is 0; for an enabled mapping
      // only the value differences below are applied.
      boolean isDisabled = attrPermMappingValueBean.getAttributePermMappingBean().getEnabled().longValue() == 0L;
      boolean isUseValue = attrPermMappingValueBean.getAttributePermMappingBean().getUseValue().longValue() == 1L;
      if (isDisabled) {
        MdAttrPermMapping modAttrPermMapping1 = modAttrPermMapping;
        modAttrPermMapping1.modify(attrPermMappingWindow.getAttrPermMappingValueBean());
      }

      // The diff compares the window's bean with the baseline stored by Edit, not with a reload
      // from the model.
      Map<String, AttributePermMappingValueBean> changes =
              getAttributeValueChanges(attrPermMappingWindow.getAttrPermMappingValueBean());

      // Applied in the order add, change, remove; a key is missing when its list was empty, so the
      // null checks skip that step.
      if(changes.get("ADD") != null){
        modAttrPermMapping.addAttributeValues(changes.get("ADD"));
      }
      if(changes.get("CHANGE") != null){
        modAttrPermMapping.modifyAttributeValues(changes.get("CHANGE"));
      }
      if(changes.get("REMOVE") != null){
        modAttrPermMapping.removeAttributeValues(changes.get("REMOVE"));
      }
      
      attrPermMappingPane.refresh();
      Util.showOperazioneOKDialog();

    } catch (ExceptionConsole ex) {
      Util.showExceptionDialog(ex.getMessage());
      return;
    }

    //close window
    attrPermMappingWindow.close();

  }

  /**
   * Return a map with the attribute values to add, change and remove,
   * under the keys "ADD", "CHANGE" and "REMOVE".
   *
   * @param changesBean
   * @return
   */
  public Map<String, AttributePermMappingValueBean> getAttributeValueChanges(
          AttributePermMappingValueBean changesBean) {

    // The mapping bean of the stored baseline, not of changesBean, is attached to every result
    // bean.
    AttributePermMappingBean attrPermMappingBean = attrPermMappingValueBean.getAttributePermMappingBean();

    BeanList<AttributePermValueBean> oldValues =
            attrPermMappingValueBean.getAttributePermValueBean();
    BeanList<AttributePermValueBean> changedValues =
            changesBean.getAttributePermValueBean();

    AttributePermMappingValueBean addAttrPermMappingValueBean = new AttributePermMappingValueBean();
    AttributePermMappingValueBean changeAttrPermMappingValueBean = new AttributePermMappingValueBean();
    AttributePermMappingValueBean removeAttrPermMappingValueBean = new AttributePermMappingValueBean();

    BeanList<AttributePermValueBean> addAttrPermValueBeanList
            = new BeanList<AttributePermValueBean>();
    BeanList<AttributePermValueBean> changesAttrPermValueBeanList
            = new BeanList<AttributePermValueBean>();
    BeanList<AttributePermValueBean> removeAttrPermValueBeanList
            = new BeanList<AttributePermValueBean>();

    Map<String, AttributePermMappingValueBean> changesMap
            = new HashMap<String, AttributePermMappingValueBean>();

    List<String> changesAttrList = new ArrayList<String>();

    //check changes
    for (Iterator iterator = oldValues.iterator(); iterator.hasNext();) {
      AttributePermValueBean oldValue = (AttributePermValueBean)iterator.next();
      String attrValue = oldValue.getAttributeValue();
      for (Iterator iterator1 = changedValues.iterator(); iterator1.hasNext();) {
        AttributePermValueBean changedValue = (AttributePermValueBean)iterator1.next();
        if (attrValue.equals(changedValue.getAttributeValue())){
          changesAttrPermValueBeanList.add(changedValue);
          changesAttrList.add(changedValue.getAttributeValue());
          break;
        }
      }
    }

    //check add attr
    for (Iterator iterator = oldValues.iterator(); iterator.hasNext();) {
      AttributePermValueBean oldValue = (AttributePermValueBean)iterator.next();
      String attrValue = oldValue.getAttributeValue();
      for (Iterator iterator1 = changedValues.iterator(); iterator1.hasNext();) {
        AttributePermValueBean changedValue = (AttributePermValueBean)iterator1.next();
        if (!changesAttrList.contains(changedValue.getAttributeValue()) &&
              !attrValue.equals(changedValue.getAttributeValue())){
          addAttrPermValueBeanList.add(changedValue);
          changesAttrList.add(changedValue.getAttributeValue());
        }
      }
    }
    // With no old values the loop above never runs, so every new value is added here, without the
    // recorded-name check.
    if (oldValues.size()==0){
      for (Iterator iterator1 = changedValues.iterator(); iterator1.hasNext();) {
        AttributePermValueBean changedValue = (AttributePermValueBean)iterator1.next();
        addAttrPermValueBeanList.add(changedValue);
      }
    }

    //check removed attr
    for (Iterator iterator = oldValues.iterator(); iterator.hasNext();) {
      AttributePermValueBean oldValue = (AttributePermValueBean)iterator.next();
      String attrValue = oldValue.getAttributeValue();
      if (!changesAttrList.contains(attrValue)){
        removeAttrPermValueBeanList.add(oldValue);
      }
    }

    //fill ADD bean list
    if (addAttrPermValueBeanList.size()>0){
      addAttrPermMappingValueBean.setAttributePermMappingBean(attrPermMappingBean);
      addAttrPermMappingValueBean.setAttributePermValueBean(addAttrPermValueBeanList);
      changesMap.put("ADD", addAttrPermMappingValueBean);
    }

    //fill CHANGE bean list
    if (changesAttrPermValueBeanList.size()>0){
      changeAttrPermMappingValueBean.setAttributePermMappingBean(attrPermMappingBean);
      changeAttrPermMappingValueBean.setAttributePermValueBean(changesAttrPermValueBeanList);
      changesMap.put("CHANGE", changeAttrPermMappingValueBean);
    }

    //fill REMOVE bean list
    if (removeAttrPermValueBeanList.size()>0){
      removeAttrPermMappingValueBean.setAttributePermMappingBean(attrPermMappingBean);
      removeAttrPermMappingValueBean.setAttributePermValueBean(removeAttrPermValueBeanList);
      changesMap.put("REMOVE", removeAttrPermMappingValueBean);
    }

    return changesMap;
  }

  public void AttributePermMappingWindow_Cancel() {
    //close window
    attrPermMappingWindow.close();
  }

  /**
   * Creates a fresh empty window each time; Save later reads its bean.
   */
  public void ConfigAttrPermMappingPane_Add() {
    attrPermMappingWindow = new AttributePermMappingWindow(this);
    attrPermMappingWindow.show();
  }

  /**
   * The pane allows multiple selection, but only the first selected mapping is edited.
   */
  public void ConfigAttrPermMappingPane_Edit() {
    ConfigAttrPermMappingPane attrPermMappingPane = attrPermMappingPage;
    BeanList<AttributePermMappingValueBean> attrPermMappings =
        (BeanList<AttributePermMappingValueBean>)attrPermMappingPane.getSelectedBeans();
    if (attrPermMappings==null || attrPermMappings.size()==0) {
      Util.showMessageDialog(Messages.getString("attrtopermmapping.notSelected"));
      return;
    }
    
    attrPermMappingValueBean = attrPermMappings.get(0);
    attrPermMappingWindow = new AttributePermMappingWindow(this, attrPermMappingValueBean);
    attrPermMappingWindow.show();

  }

  /**
   * remove list of selected attribute permission mappings
   *
   */
  public void ConfigAttrPermMappingPane_Remove() {
    ConfigAttrPermMappingPane attrPermMappingPane = attrPermMappingPage;
    BeanList<AttributePermMappingValueBean> attrPermMappings =
        (BeanList<AttributePermMappingValueBean>)attrPermMappingPane.getSelectedBeans();
    if (attrPermMappings==null || attrPermMappings.size()==0) {
      Util.showMessageDialog(Messages.getString("attrtopermmapping.notSelected"));
      return;
    }

    StringBuilder attrs = new StringBuilder();
    // Names are joined as "A, B, " for the confirmation message.
    for (AttributePermMappingValueBean attrPermMappingValueBean : attrPermMappings) {
      attrs.append(attrPermMappingValueBean.getAttributePermMappingBean().getName()).append(", ");
    }

    // Deletes only the comma of the last separator, so "A, B, " becomes "A, B " with the trailing
    // space kept.
    attrs.delete(attrs.length() - 2, attrs.length() - 1);

    Label messageLabel = new Label();
    String message = Messages.getFormattedString("remove.attrtopermmapping.confirm", new Object[]{attrs.toString()});
    messageLabel.setText(message);

    MD2 md = new MD2(Messages.getString("remove.attrtopermmapping.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
        messageLabel) {
      private static final long serialVersionUID = 6889496087148748539L;

      // On confirmation the selection is read again by deleteAttrPermMapping rather than reusing
      // the list built here.
      public void OK() {
        deleteAttrPermMapping();
        close();
      }

      @Override
      public void NO() {
        super.NO();
        close();
      }
    };
    md.setResizable(false);
    md.show();
    // The size is set after show.
    md.setWidth(400);
    md.setHeight(150);
  }

  /**
   * Same confirmation dialog, formatted with an empty string instead of mapping names; confirming
   * removes the values of the given bean.
   */
  private void removeRightPermissions(final AttributePermMappingValueBean valueBean) {
    Label messageLabel = new Label();
    String message = Messages.getFormattedString("remove.attrtopermmapping.confirm", new Object[]{""});
    messageLabel.setText(message);
  
    MD2 md = new MD2(Messages.getString("remove.attrtopermmapping.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
        messageLabel) {
      private static final long serialVersionUID = 6889496087148748539L;
  
      public void OK() {
        deleteAttrPermMappingValues(valueBean);
        close();
      }
  
      @Override
      public void NO() {
        super.NO();
        close();
      }
    };
    md.setResizable(false);
    md.show();
    md.setWidth(400);
    md.setHeight(150);
  }
  
  /**
   * Unlike the other actions it neither refreshes the pane nor shows a success dialog; only a
   * failure is reported.
   */
  private void deleteAttrPermMappingValues(AttributePermMappingValueBean valueBean) {
    try {
      modAttrPermMapping.removeAttributeValues(valueBean);
    } catch (ExceptionConsole ex) {
      Util.showExceptionDialog(ex.getMessage());
      return;
    }
  }

  /**
   * Deletes whatever is selected at confirmation time, then refreshes and reports success; errors
   * are shown and the pane is not refreshed.
   */
  private void deleteAttrPermMapping() {
    try {
      ConfigAttrPermMappingPane attrPermMappingPane = attrPermMappingPage;
      BeanList<AttributePermMappingValueBean> attrPermMappings =
          (BeanList<AttributePermMappingValueBean>)attrPermMappingPane.getSelectedBeans();
      modAttrPermMapping.deleteBL(attrPermMappings);

      attrPermMappingPane.refresh();
      Util.showOperazioneOKDialog();
    } catch (ExceptionConsole ex) {
      Util.showExceptionDialog(ex.getMessage());
    }
  }

  public void ConfigAttrPermMappingPane_Activate(){
    ConfigAttrPermMappingPane attrPermMappingPane = attrPermMappingPage;
    BeanList<AttributePermMappingValueBean> attrPermMappings = (BeanList<AttributePermMappingValueBean>)attrPermMappingPane.getSelectedBeans();
    if (attrPermMappings!=null && attrPermMappings.size()>0) {
      
      try {
        // The exception message is read as a comma-separated list of items that failed validation.
        modAttrPermMapping.activateBL(attrPermMappings);
        attrPermMappingPane.refresh();
        Util.showOperazioneOKDialog();
  
      } catch (ExceptionConsole ex) {
        
        // Example: a message "x,y" yields the lines header, "x", "y", because the header is
        // inserted at index 0 before the split items.
        List<String> msgAct = new ArrayList<String>(Arrays.asList(ex.getMessage().split(",")));
        List<String> trgAttrsHeader = new ArrayList<String>();
        trgAttrsHeader.add(Messages.getString("attrtopermmapping.enable.validation.error")
            +Messages.getCommonString("colon.text")+"\n");
        msgAct.addAll(0, trgAttrsHeader);
        Util.showMessageDialogNLines(Messages.getString("attrtopermmapping.enable.validation.title"), msgAct,
            200, 450);
      }
    
    } else {
      Util.showMessageDialog(Messages.getString("attrtopermmapping.notSelected"));
    }
    
  }

  /**
   * Passes every mapping on the pane, not just the selection, so the target model knows which
   * attributes are already mapped.
   */
  public void ConfigAttrPermMappingPane_Discover() {
    ConfigAttrPermMappingPane attrPermMappingPane = attrPermMappingPage;
    BeanList<AttributePermMappingValueBean> attrPermMappings = (BeanList<AttributePermMappingValueBean>)attrPermMappingPane.getAllBeans();

    //create the bean list used to specify in which target this attributes has to
    //be discovered
    modTargetAttribute.setAttributeMappingKeys(attrPermMappings);
    attrDiscoverWindow = new TargetAttributeDiscoverWindow(this,modTargetAttribute,targetMarker);
    attrDiscoverWindow.show(); 
  }
  
  public void AttributeDiscoverWindow_Cancel() {
    // Checked because the discovery window exists only after Discover has run.
    if(attrDiscoverWindow != null) {
      attrDiscoverWindow.close();  
    }
  }
  
  /**
   * Each picked mapping is inserted; when it has a lookup type its values are discovered from its
   * target and attribute, set on the bean, and added to the model.
   */
  public void AttributeDiscoverWindow_Import() {
    ConfigAttrPermMappingPane attrPermMappingPane = attrPermMappingPage;
    try {
      BeanList<AttributePermMappingValueBean> bl =
          attrDiscoverWindow.getSelectedAttrPermMappingValueBean();
      for (AttributePermMappingValueBean mBean : bl) {
        try {
          modAttrPermMapping.insert(mBean);
          AttributePermMappingBean aBean = mBean.getAttributePermMappingBean();
          // discover and insert the new attribute values
          if (aBean.getLookupType() != null) {
            String targetName = aBean.getTarget();
            String attrName = aBean.getName();
            // A new local model is built for each mapping, keyed by that mapping's target and
            // name.
            MdPermMappingValue mdPermMappingValue = new MdPermMappingValue(targetName, attrName);

            // Discovery uses an empty filter bean and a null second argument.
            BeanList<AttributePermValueBean> discoverList = 
                    mdPermMappingValue.discover(new AttributePermValueBean(), null);
            
            mBean.setAttributePermValueBean(discoverList);
            modAttrPermMapping.addAttributeValues(mBean);
            
          }
        } catch (ExceptionConsole e) {
          // Error code 11204 is skipped for that mapping and the loop goes on; if insert raised
          // it, value discovery is also skipped for that bean.
          final int errorCode = e.getErrorCode();
          switch (errorCode) {
          // this error is ignored and the next attribute is imported
          case 11204:
            break;
          default:
            // Any other code ends the loop; mappings inserted before the failure stay, and the
            // outer handler closes the window and refreshes the pane so they show.
            throw e;
          }
        }
      } // end for
      attrPermMappingPane.refresh();
      Util.showOperazioneOKDialog();
    } catch (ExceptionConsole ex) {
      AttributeDiscoverWindow_Cancel();
      attrPermMappingPane.refresh();
      Util.showExceptionDialog(ex.getMessage());
      return;
    }
    // Reached only on success, after the refresh and the OK dialog, so the window closes last.
    AttributeDiscoverWindow_Cancel();
      
  }
  

}
