/*
 * Builds a form for one authorization-object field condition: a name box with a lookup button, a
 * free-text value box and a four-choice condition list. Pressing the lookup fires
 * EVENT_SEARCH_FIELD, which opens a popup listing fields through AOFieldTransactionPane.
 * Confirming a row in the popup copies its name and condition back into the form and keeps that
 * bean. initForModel must run before a lookup so the popup's model receives the risk profile and
 * authorization object. Callers then read the result through getAuthObjFieldBean and
 * getAuthObjFieldBeanValue, which take whatever the form shows at that moment.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.AO;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.ccs.common.bean.FieldValueBean;
import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.ccs.common.model.riskentitlement.ao.MdAOFieldByTrans;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

public class AOFieldInsertPane extends DefaultPMPane{
  
  public static final String COPYRIGHT = 
   "Licensed Materials - Property of IBM" + "\n" +
   "5725-T18" + "\n" +
   "(C)Copyright IBM Corp. 2014-2016." + "\n" +
   "US Government Users Restricted Rights - Use, duplication or" + "\n" +
   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";
  
	private final String EVENT_SEARCH_FIELD = "EVENT_SEARCH_FIELD";
	  
	Ctrl ctrl;
  TextField fieldName;
  TextField fieldValue;
  SelectField selectCondition;
  
  /**
   * Bean picked in the lookup popup. It stays null until a row is confirmed, and
   * getAuthObjFieldBean then builds on it instead of on a new bean.
   */
  private FieldBean aoFieldBean;
  private RiskProfileBean riskProfileBean;
  private AuthObjBean authObjBean;
  
  
  public AOFieldInsertPane(Ctrl ctrl, IModel model) {
    this.ctrl = ctrl;
    // mainActionProcessor is set by its field initializer before this constructor body runs, so it
    // is not null when passed here. getSearchComponent creates the text boxes and the condition
    // list that every later method reads.
    setBottonRow(this.mainActionProcessor, 0, false);
    setMainScreen(getSearchComponent());    
    
  }
  
  ActionListener mainActionProcessor = new ActionListener() {
    public void actionPerformed(ActionListener.ActionEvent e) {
      String command = e.getActionCommand();
      
      if (command.equals(EVENT_SEARCH_FIELD)){
    	  
    	 // A new model is built for each lookup and loaded with the beans stored by initForModel,
    	 // so each popup reflects the current profile and authorization object.
    	 MdAOFieldByTrans mdAOFieldByTrans = new MdAOFieldByTrans();
       mdAOFieldByTrans.init(authObjBean);
       
       mdAOFieldByTrans.initRiskProfile(riskProfileBean);
    	  
    	  final AOFieldTransactionPane searchAOFieldByTransPane = new AOFieldTransactionPane(ctrl, mdAOFieldByTrans);
    	  // The popup is only for picking, so removal and addition are turned off. refresh fills
    	  // the list before the popup is shown.
    	  searchAOFieldByTransPane.disabilitaRemove();
    	  searchAOFieldByTransPane.disabilitaAdd();
    	  searchAOFieldByTransPane.refresh();
        
    	  MD2 pop = new MD2(Messages.getString("AuthObjFieldPane.titolo"),
                          MD2.POPUP_TYPE.TYPE_YES_CANCEL,
                          null,
                          searchAOFieldByTransPane) {
          @Override
          public void OK() {
            // When no row is chosen the form keeps its values and the popup just closes.
            FieldBean fieldBean = (FieldBean) searchAOFieldByTransPane.getSelectedBean();
            if (fieldBean != null) {
              aoFieldBean = fieldBean; 
              fieldName.setText(aoFieldBean.getName());
              // The stored condition is reused as the list index, the reverse of
              // getAuthObjFieldBean. For example, a condition of 2 selects the third entry,
              // any.but.
              Long con = aoFieldBean.getEqCondition();
              if (con != null){
            	  selectCondition.setSelectedIndex(con.intValue());
              }
            }
            setVisible(false);
          }
          public void KO() {
            setVisible(false);
          }
        };
        pop.setWidth(500);
        pop.setHeight(350);
        pop.show();
      }
    }
  };
  
  private Component getSearchComponent() {
    Grid layoutGrid = new Grid(2);
    // The grid has two columns, a label and then its input, and the input column takes all extra
    // width.
    layoutGrid.setColumnExpandRatio(1, 1f);
    
    Label lblName = new Label(Messages.getString("AuthObjField.label.name"));
    lblName.setStyleName("display-label-bold");
    lblName.setWidthUndefined();
    layoutGrid.add(lblName);
    
    Row row = new Row();
    row.setWidth("100%");
    row.setSpacing(true);
    fieldName = new TextField();
    fieldName.setStyleName("Default.TextField");
    fieldName.setWidthOverride(new Extent(100, Extent.PERCENT));
    row.add(fieldName);
    row.setExpandRatio(fieldName, 1f);

    Button button = new Button();
    button.setStyleName("borderless v-button-borderless");
    button.setIcon(Styles.IMG_SEARCH_VAADIN);
    button.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
    button.setDescription(Messages.getString("AuthObjField.label.field"));
    // The action command routes clicks to the EVENT_SEARCH_FIELD branch of mainActionProcessor.
    button.setActionCommand(EVENT_SEARCH_FIELD);
    button.addActionListener(this.mainActionProcessor);
    
    button.setVisible(false);
    
    row.add(button);
    layoutGrid.add(row);
    
    Label lblValue = new Label( Messages.getString("table.header.column.authobject.field.value"));
    lblValue.setStyleName("display-label-bold");
    lblValue.setWidthUndefined();
    layoutGrid.add(lblValue);
    fieldValue = new TextField();
    fieldValue.setStyleName("Default.TextField");
    fieldValue.setWidth(new Extent(100, Extent.PERCENT));
    layoutGrid.add(fieldValue);
    
    Label lblRiskCond = new Label( Messages.getString("riskentitlement.lbl.riskcondition"));
    lblRiskCond.setStyleName("display-label-bold");
    lblRiskCond.setWidthUndefined();
    layoutGrid.add(lblRiskCond);
    
    
    // Order matters, because each entry's position is the numeric condition stored in the bean: 0
    // is any.from and 3 is all.into.
    String[] equalNot = new String[4];
    equalNot[0] = Messages.getString("any.from");
    equalNot[1] = Messages.getString("none.from");
    equalNot[2] = Messages.getString("any.but");
    equalNot[3] = Messages.getString("all.into");
    
    
  
    
    DefaultListModel lmAndOr;
    lmAndOr = new DefaultListModel(equalNot);
    selectCondition = new SelectField(lmAndOr);
    
    selectCondition.setStyleName("Default.SelectField");
    selectCondition.setWidth(new Extent(100, Extent.PERCENT));
    // The list defaults to index 0, so a form left untouched yields condition 0.
    selectCondition.setSelectedIndex(0);
    
 
    layoutGrid.add(selectCondition);
    
    return layoutGrid;
  }

  public void clear() {
  }

  public void init(AbstractBean ab) {
  }
  
  /**
   * Call this before the lookup is used, because the two beans are only read when the popup model
   * is built.
   */
  public void initForModel(RiskProfileBean profile, AuthObjBean authObj){
	riskProfileBean = profile;
	authObjBean = authObj; 
  }

  public void refresh() {
  }
  
  /**
   * Returns a new bean on each call, holding only the value text. No other part of the field is
   * set here.
   */
  public FieldValueBean getAuthObjFieldBeanValue(){
	  FieldValueBean aoFieldValueBean = new FieldValueBean();
	  aoFieldValueBean.setValue(fieldValue.getText());
	  return aoFieldValueBean;
  }
  
  public FieldBean getAuthObjFieldBean(){
	  // With no popup choice a fresh bean is created and kept, so later calls return the same
	  // instance.
	  if(aoFieldBean == null){
	  aoFieldBean = new FieldBean();	  
	  }
	  // Name and condition are always overwritten from the form, even on a bean picked in the
	  // popup, so edits made after the pick take effect.
	  aoFieldBean.setName(fieldName.getText());
	  // the selected index is stored as the risk condition code
	  aoFieldBean.setEqCondition(new Long (selectCondition.getSelectedIndex()));
	  
	  
	  return aoFieldBean;
  }
  
}
