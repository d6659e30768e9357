/*
 * Shows a label and an or/and dropdown, and keeps the choice as a Long index where 0 is or and 1
 * is and. Callers push a stored value in with setConditionValue and read the current choice back
 * with getConditionValue, which also stores it. refresh, clear and the cancel command all re-apply
 * the last stored value to the dropdown, which throws away any selection made since.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.AO.popup;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class ChangeConditionPopup extends DefaultPMPane {

  public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

  private SelectField conditionSelectField;

  /**
   * The value last set by the caller or read back by getConditionValue. While it is null, refresh
   * leaves the dropdown untouched.
   */
  private Long condition;

  private String conditionLabel;

  public ChangeConditionPopup(IModel model, String conditionLabel) {
    this.conditionLabel = conditionLabel;
    // mainActionProcessor is already assigned here, because field initializers run after the super
    // constructor and before the rest of this constructor body.
    setBottonRow(mainActionProcessor, 0, false);
    setMainScreen(getSearchComponent());
  }

  ActionListener mainActionProcessor = new ActionListener() {
    private static final long serialVersionUID = 8703425863506035643L;

    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      // On cancel, the dropdown goes back to the stored condition, not to its default.
      if (command.equals("annulla")) {
        refresh();
      }
    }
  };

  /**
   * Builds a two-column grid, with the caller's label on the left and the dropdown filling the
   * expanding right column.
   */
  private Component getSearchComponent() {
    Grid layoutGrid = new Grid(2);
    layoutGrid.setColumnExpandRatio(1, 1.0f);

    Label lblRiskCond = new Label(conditionLabel);
    lblRiskCond.setStyleName("display-label-bold");
    lblRiskCond.setWidthUndefined();
    layoutGrid.add(lblRiskCond);

    // Index 0 = or, index 1 = and
    String[] andOr = new String[2];
    andOr[0] = Messages.getString("or");
    andOr[1] = Messages.getString("and");
    DefaultListModel lmAndOr = new DefaultListModel(andOr);
    conditionSelectField = new SelectField(lmAndOr);
    conditionSelectField.setStyleName("Default.SelectField");
    conditionSelectField.setWidth(new Extent(100, Extent.PERCENT));
    // Or stays selected until a non-null condition is applied.
    conditionSelectField.setSelectedIndex(0);
    layoutGrid.add(conditionSelectField);

    return layoutGrid;
  }

  @Override
  public void clear() {
    refresh();
  }

  public void init(AbstractBean b) {

  }

  /**
   * Stores the value and shows it at once. For example, 1L selects and.
   */
  public void setConditionValue(Long conditionVaule) {
    condition = conditionVaule;
    viewDettagli();
  }

  @Override
  public void refresh() {
    viewDettagli();
  }

  /**
   * The field is enabled and selected only when a condition exists, so a null condition keeps
   * whatever the dropdown currently shows.
   */
  private void viewDettagli() {
    Long andOr = condition;
    if (andOr != null) {
      conditionSelectField.setEnabled(true);
      conditionSelectField.setSelectedIndex(andOr.intValue());
    }
  }

  public Long getConditionValue() {
    // The selected index is written back into condition, so a later refresh or cancel keeps this
    // choice. Picking and returns 1L.
    condition = Long.valueOf(conditionSelectField.getSelectedIndex());
    return condition;
  }
}
