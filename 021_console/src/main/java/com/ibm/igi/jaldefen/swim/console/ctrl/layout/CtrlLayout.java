/*
 * Controller for the display-layout screen. Display entities are shown in an upper tab and the
 * fields of the selected entity in a lower tab, stacked in a vertical split that follows the
 * layout's right-to-left setting. Selecting an entity rebuilds the field table's filter from that
 * entity and reloads the table. Saving sends the whole edited field list to the field model in one
 * call and then turns edit mode off.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.layout;

import com.norterix.ap.common.bean.display.CfgDisplayEntityBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.jaldefen.swim.console.component.display.entities.DisplayEntityFieldTablePane;
import com.ibm.igi.jaldefen.swim.console.component.display.entities.DisplayEntityTablePane;
import com.ibm.igi.jaldefen.swim.console.ctrl.util.SwimCtrl;
import com.ibm.igi.jaldefen.swim.console.model.layout.MdDisplayEntity;
import com.ibm.igi.jaldefen.swim.console.model.layout.MdDisplayEntityField;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.Layout;

public class CtrlLayout extends SwimCtrl {

  public static final String COPYRIGHT = 
      "Licensed Materials - Property of IBM\n" +   
      "5725-T18\n" + 
      "(C)Copyright IBM Corp. 2014-2016.\n" + 
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
      "\n";

  private static final long serialVersionUID = -342542484079652639L;

  /**
   * Models are transient, so they are not part of the serialized state. They are created in the
   * constructor.
   */
  private transient MdDisplayEntity mdDisplayEntity;
  private transient MdDisplayEntityField mdDisplayEntityField;

  private DisplayEntityTablePane entityTablePane = null;
  private DisplayEntityFieldTablePane entityFieldTablePane = null;
  
  /**
   * Kept after construction, although the handlers shown here do not read it again.
   */
  private Layout comp;

  public CtrlLayout(Layout comp) {
    //Rimuovo tutti gli eventuali componenti.
    comp.removeAllComponents();
    this.comp = comp;
    
    mdDisplayEntity = new MdDisplayEntity();
    mdDisplayEntityField = new MdDisplayEntityField();

    entityTablePane = new DisplayEntityTablePane(this, mdDisplayEntity);
    // An empty bean acts as the filter, so the first refresh lists entities with no criteria set.
    entityTablePane.init(new CfgDisplayEntityBean());
    entityTablePane.refresh();
    
    // The field table gets no filter here. It is only initialised and filled once an entity is
    // selected.
    entityFieldTablePane =  new DisplayEntityFieldTablePane(this, mdDisplayEntityField);

    final GenericSingleTabPane tablePane = new GenericSingleTabPane(this, Messages.getString("displayentity.tab.title"), entityTablePane);
    final GenericSingleTabPane fieldTablePane = new GenericSingleTabPane(this, Messages.getString("displayentity.field.tab.title"), entityFieldTablePane);
    
    // The split direction follows the container's locale, so right-to-left locales get a mirrored
    // layout.
    final TwoVerticalPane twoVertical = new TwoVerticalPane(tablePane,fieldTablePane, BIDIUtils.isRTLLocale(comp.getLocale()));
    
    this.comp.addComponent(twoVertical);
  }
  
  public void DisplayEntity_Select(){
    CfgDisplayEntityBean bean = (CfgDisplayEntityBean)entityTablePane.getSelectedBean();
    // The filter carries only the selected entity, so the field table lists just that entity's
    // fields. It is rebuilt on every selection.
    CfgDisplayEntityFieldBean filter = new CfgDisplayEntityFieldBean();
    filter.setCfgDisplayEntity(bean);
    entityFieldTablePane.init(filter);
    entityFieldTablePane.refresh();
  }
  
  public void DisplayEntityField_Save(BeanList<CfgDisplayEntityFieldBean> allBean){
    // A null or empty list saves nothing and leaves edit mode as it is.
    if(allBean != null && !allBean.isEmpty()){
      try {
        // The whole list is sent in one call rather than saving bean by bean.
        mdDisplayEntityField.modifyBL(allBean);
      } catch (ExceptionConsole e) {
        logger.error("Error during save EntityField " + allBean, e);
        // Edit mode is turned off on failure as well as on success. The early return only avoids
        // repeating that call after the error dialog.
        InspectEdit.setEdit(false);
        Util.showExceptionDialog(e);
        return;
      }
      InspectEdit.setEdit(false);
    }
  }
}
