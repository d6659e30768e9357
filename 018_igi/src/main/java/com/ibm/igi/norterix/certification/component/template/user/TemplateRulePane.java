/*
 * Shows a checkbox and a drop-down that switch a rule flow on or off for one template and choose
 * which flow applies. init stores the template and loads the available flows and the template's
 * USER_RULE property. refresh then fills the drop-down and sets the controls to match that
 * property, so init has to run before refresh. Checkbox clicks and drop-down changes both go to
 * one shared listener. That listener rewrites the property bean and sends it to the controller's
 * "rule_Save" command.
 */
package com.ibm.igi.norterix.certification.component.template.user;

import com.norterix.certification.common.bean.TemplateBean;
import com.norterix.certification.common.bean.TemplatePropBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.ruleengine.backend.enumerations.FlowEventType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.certification.model.template.MdTemplate;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

public class TemplateRulePane extends ContentPane {

  public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems"
      + "\n5725-T18"
      + "\n(C)Copyright Acme Systems 2014-2016."
      + "\nUS Government Users Restricted Rights - Use, duplication or"
      + "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems."
      + "\n\n";
  private static final long serialVersionUID = -2069977152847087127L;
  /**
   * The listener branches on these two action commands. Any other command, such as "DISABLE",
   * makes the listener do nothing.
   */
  private static final String EVENT_RULE_SAVE = "EVENT_RULE_SAVE";
  private static final String EVENT_RULE_CHANGE = "EVENT_RULE_CHANGE";
  private TemplateBean templateBean;
  /**
   * Loaded by initRuleData, read by createRuleDetails and the listener, and changed and saved by
   * modifyTemplateRule; it stays null until init has run.
   */
  private TemplatePropBean templatePropertyBean;

  /**
   * The flows the drop-down offers; initRuleData replaces this list for each template.
   */
  private BeanList<FlowBean> blFlow = new BeanList();

  private SelectField selectfieldRule;
  private CheckBox checkRule;
  private final Ctrl ctrl;
  private final MdTemplate templateModel;

  public TemplateRulePane(Ctrl ctrl) {
    this.ctrl = ctrl;
    this.templateModel = new MdTemplate();
    this.add(createMainScreen());
  }

  private Component createMainScreen() {

    HorizontalLayout mainGrid = new HorizontalLayout();
    mainGrid.setMargin(false);
    mainGrid.setWidth(100, Sizeable.Unit.PERCENTAGE);

    checkRule = new CheckBox(Messages.getString("rules.ruleflow"));
    checkRule.setWidth(100, Sizeable.Unit.PIXELS);
    checkRule.setStyleName("display-label-bold");
    checkRule.setActionCommand(EVENT_RULE_SAVE);
    checkRule.setSelected(false);
    // The checkbox stays disabled until createRuleDetails has loaded a list with at least one
    // flow.
    checkRule.setEnabled(false);
    checkRule.addActionListener(this.mainActionProcessor, true);
    mainGrid.addComponent(checkRule);
    mainGrid.setComponentAlignment(checkRule, Alignment.MIDDLE_CENTER);

    selectfieldRule = new SelectField();
    selectfieldRule.setWidth(100, Sizeable.Unit.PERCENTAGE);
    selectfieldRule.setNullSelectionAllowed(false);
    selectfieldRule.setActionCommand(EVENT_RULE_CHANGE);
    // Every item is cast to FlowBean and shown by its name, so the model may hold only FlowBean
    // items.
    selectfieldRule.setCellRenderer(new ListCellRenderer() {

      private static final long serialVersionUID = -6511376394651886683L;

      @Override
      public String getListCellRendererComponent(Object bean) {
        FlowBean rendererFlowBean = (FlowBean) bean;
        return rendererFlowBean.getName();
      }
    });
    selectfieldRule.setStyleName("Default.SelectField");
    selectfieldRule.addActionListener(this.mainActionProcessor);
    selectfieldRule.setEnabled(false);
    mainGrid.addComponent(selectfieldRule);
    mainGrid.setExpandRatio(selectfieldRule, 1);
    mainGrid.setComponentAlignment(selectfieldRule, Alignment.MIDDLE_CENTER);

    return mainGrid;

  }

  /**
   * Builds a new model from the current blFlow each time, so a refresh shows the flows loaded by
   * the latest init.
   */
  private DefaultListModel getListRules() {
    DefaultListModel lm = new DefaultListModel(this.blFlow.toArray());
    return lm;
  }

  private final ActionListener mainActionProcessor = new ActionListener() {

    private static final long serialVersionUID = 2242681372225686039L;

    @Override
    public void actionPerformed(com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener.ActionEvent e) {
      String actionCommand = e.getActionCommand();

      if (actionCommand.equals(EVENT_RULE_SAVE)) {
        boolean enableRule = TemplateRulePane.this.checkRule.isSelected();

        // Turning the rule on with no flows to choose from is refused and the tick is undone;
        // turning it off is always allowed.
        if ((TemplateRulePane.this.selectfieldRule.getSize() == 0) && enableRule) {
          TemplateRulePane.this.checkRule.setSelected(false);
          Util.showWarningDialog(Messages.getString("rule.attestation.notdefined"));
          return;
        }

        TemplateRulePane.this.selectfieldRule.setEnabled(enableRule);

        // The drop-down is still enabled or disabled to match the checkbox even when nothing is
        // selected, but a save happens only when a flow is selected.
        FlowBean flowBean = (FlowBean) TemplateRulePane.this.selectfieldRule.getSelectedItem();
        if (flowBean != null) {
          modifyTemplateRule(enableRule, flowBean);
        }
      }
      if (actionCommand.equals(EVENT_RULE_CHANGE)) {

        // A new selection is ignored while the rule is off.
        if (!TemplateRulePane.this.checkRule.isSelected()) {
          return;
        }

        FlowBean flowBean = (FlowBean) TemplateRulePane.this.selectfieldRule.getSelectedItem();
        // Saves only when the chosen flow differs from the stored one. For example, with a stored
        // flow_id of 7, picking flow 7 saves nothing, while picking flow 9 saves the rule switched
        // on with flow 9.
        if (TemplateRulePane.this.templatePropertyBean.getFlow_id().longValue() != flowBean.getId().longValue()) {
          modifyTemplateRule(true, flowBean);
        }
      }
    }
  };

  /**
   * Sets the property value to "1" or "0". Switching on copies six fields from the flow; switching
   * off clears them so the property refers to no flow. The bean is sent to "rule_Save" in a
   * one-element list.
   */
  private void modifyTemplateRule(boolean enableRule, FlowBean flowBean) {

    BeanList<TemplatePropBean> propertyBeans = new BeanList();
    templatePropertyBean.setValue(enableRule ? "1" : "0");
    if (enableRule) {
      templatePropertyBean.setFlow_id(flowBean.getId());
      templatePropertyBean.setFlow_name(flowBean.getName());
      templatePropertyBean.setFlow_description(flowBean.getDescription());
      templatePropertyBean.setFlowContext_id(flowBean.getFlowContext_id());
      templatePropertyBean.setFlowEventType_id(flowBean.getFlowEventType_id());
      templatePropertyBean.setFlowEventType_name(flowBean.getFlowEventType_name());
    } else {
      templatePropertyBean.setFlow_id(null);
      templatePropertyBean.setFlow_name(null);
      templatePropertyBean.setFlow_description(null);
      templatePropertyBean.setFlowContext_id(null);
      templatePropertyBean.setFlowEventType_id(null);
      templatePropertyBean.setFlowEventType_name(null);
    }
    propertyBeans.add(templatePropertyBean);
    ctrl.executeParams("rule_Save", new Object[] {propertyBeans});
  }

  public void init(TemplateBean ab) {
    this.templateBean = ab;
    initRuleData();
  }

  public TemplateBean getTemplateBean() {
    return this.templateBean;
  }

  public void clear() {
    // Switch the command temporarily so resetting the checkbox does not trigger a save
    checkRule.setActionCommand("DISABLE");
    checkRule.setSelected(false);
    checkRule.setEnabled(false);
    selectfieldRule.setEnabled(false);
    checkRule.setActionCommand(EVENT_RULE_SAVE);
  }

  public void refresh() {
    // Does nothing until init has supplied a template that is not empty.
    if ((templateBean != null) && !templateBean.isEmpty()) {
      createRuleDetails();
    }
  }

  private void initRuleData() {
    String templatePropName = "USER_RULE";
    // Reset first, so if findFlow throws, the list is left empty instead of keeping the previous
    // template's flows.
    blFlow = new BeanList();
    try {
      blFlow = templateModel.findFlow(FlowEventType.EMPTY, null);
      // A new bean named USER_RULE serves as the search key; it is kept as the property when the
      // template has no stored one.
      templatePropertyBean = new TemplatePropBean();
      templatePropertyBean.setName(templatePropName);
      BeanList<TemplatePropBean> blPropBean = templateModel.findTemplateProp(templatePropertyBean, templateBean);

      if ((blPropBean != null) && !blPropBean.isEmpty()) {
        // When several properties match, only the first one is used.
        templatePropertyBean = blPropBean.get(0);
      }

    } catch (ExceptionConsole e) {
      // On failure the error is only logged; the pane keeps whatever flows and property were set
      // before the failing call.
      LogConsole.getLogger().error(e);
    }
  }

  private void createRuleDetails() {
    selectfieldRule.setModel(getListRules());
    // With no flows and the box ticked, the box is unticked and the method returns early, leaving
    // the checkbox disabled.
    if ((selectfieldRule.getSize() == 0) && checkRule.isSelected()) {
      checkRule.setSelected(false);
      Util.showWarningDialog(Messages.getString("rule.attestation.notdefined"));
      return;
    }
    checkRule.setEnabled(true);

    boolean ruleOn = false;
    boolean defaultSelect = true;
    if (templatePropertyBean != null) {
      if (templatePropertyBean.getFlow_id() != null) {
        // Only a value of "1", in any letter case, turns the rule on; "0" or any other value
        // leaves it off.
        ruleOn = templatePropertyBean.getValue().equalsIgnoreCase("1") ? true : (templatePropertyBean.getValue().equalsIgnoreCase("0") ? false : false);

        if (ruleOn) {
          selectfieldRule.setEnabled(true);

          // Looks for the stored flow_id among the loaded flows; a match is selected and the
          // default choice is skipped.
          for (FlowBean flowBean : this.blFlow) {
            if (templatePropertyBean.getFlow_id().equals(flowBean.getId())) {
              selectfieldRule.setSelectedItem(flowBean);
              defaultSelect = false;
              break;
            }
          }
          // Switch the command temporarily so ticking the checkbox does not trigger a save
          checkRule.setActionCommand("DISABLE");
          checkRule.setSelected(true);
          checkRule.setActionCommand(EVENT_RULE_SAVE);
        }
      }
    }
    // Selects the first flow when the rule is off, no flow is stored, or the stored flow is no
    // longer in the list.
    if (defaultSelect) {
      selectfieldRule.setSelectedIndex(0);
    }
  }

}
