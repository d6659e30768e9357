/*
 * Provides a report search pane: a form with name, status and category filters above a table with
 * name, status, report type and parent columns. Every button command and every row selection goes
 * through mainActionProcessor or navigator_Select to the controller as a named action, such as
 * Report_Search or Report_Copy. A search copies the form filters into initialBean and calls start;
 * refresh calls start again with the same bean. Only the two-argument constructor builds the
 * buttons, the form and the table, and sets the controller.
 */
package com.ibm.igi.crossideas.report.console.component.menu;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportCategoryBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.crossideas.report.console.bean.ReportStatusBean;
import com.ibm.igi.crossideas.report.console.component.report.ReportTablePaneRender;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class ReportMenuTablePane extends DefaultPMPaneTable<ReportBean> {


  public static final String COPYRIGHT = "Licensed Materials - Property of Example Co"
      +"\n5725-T18"
      +"\n(C)Copyright Example Co. 2014-2016."
      +"\nUS Government Users Restricted Rights - Use, duplication or"
      +"\ndisclosure restricted by GSA ADP Schedule Contract with Example Co."
      +"\n\n";


  private static final long serialVersionUID = -7881245388542573635L;


  /** Controller */
  protected Ctrl ctrl;

  /** Panel */
  protected TextField fieldName;
  /**
   * These are created in createMainScreen; the filter getters read them, so a search before the
   * form is built fails.
   */
  protected SelectField selectStatus;
  protected SelectField selectReportCategory;


  /** Events */
  protected final static String EVENT_COPY = "report_copy";
  /**
   * Command strings set on the Copy and Try buttons and matched in mainActionProcessor.
   */
  protected final static String EVENT_TRY_QUERY = "try_report";

  private final Button btnCopy = new Button();
  private final Button btnTry = new Button();

  /**
   * @param model
   */
  public ReportMenuTablePane(IModel model) {
    // Builds nothing beyond the base pane: there are no buttons, no form, no table and no
    // controller.
    super(model);
  }

  public ReportMenuTablePane(Ctrl ctrl, IModel model) {
    super(model);
    this.ctrl = ctrl;


    // mainActionProcessor is already set here, because field initializers run after super(model)
    // returns and before this body.
    addCopyButton(mainActionProcessor);

    addTryButton(mainActionProcessor);


    setBottonRow(mainActionProcessor, 33, true);

    Component mainScreen = createMainScreen();
    setMainScreen(mainScreen, new Extent(60));

    // An empty bean whose setters later carry the search filters into start().
    initialBean = new ReportBean();
    PMTableColumns tableColumns = new PMTableColumns();
    tableColumns.addColumn("name");
    tableColumns.addColumn("status");
    // The report type column is shown but cannot be used to sort the table.
    tableColumns.addColumn("reportType_name", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
    tableColumns.addColumn("parent_id",null);
    IdeasTableModel genericTableModel = new IdeasTableModel(tableColumns);
    setTable(genericTableModel, new ReportTablePaneRender(), null);


  }


  // Add the try button, initially disabled
  private void addTryButton(ActionListener mainActionProcessor) {
    btnTry.setStyleName("Icon-Button-TextOnly");
    btnTry.setActionCommand(EVENT_TRY_QUERY);
    btnTry.addActionListener(mainActionProcessor);
    // Try starts disabled; only enableTryButton turns it on.
    btnTry.setEnabled(false);
    String tooltip = Messages.getString("pane.query.reportquery.try.tooltip");
    btnTry.setDescription(tooltip);
    btnTry.setText(Messages.getString("pane.query.reportquery.try.tooltip.text"));
    rightButtonRow.add(btnTry);

  }

  public void enableTryButton(boolean enable) {
    btnTry.setEnabled(enable);
  }

  public void setVisibleTryButton(boolean visible) {
    btnTry.setVisible(visible);
  }

  /**
   * Add a Copy button with the specific command
   * 
   * @param mainActionProcessor
   */
  private void addCopyButton(ActionListener mainActionProcessor) {
    btnCopy.setStyleName("Icon-Button-TextOnly");
    btnCopy.setActionCommand(EVENT_COPY);
    btnCopy.addActionListener(mainActionProcessor);
    // The report menu title is put into both the tooltip and the button text patterns.
    String title = Messages.getFormattedString("button.tooltip.copy",
        new String[] {Messages.getString("menu.title.report.report")});
    btnCopy.setDescription(title);
    btnCopy.setText(Messages.getFormattedString("button.tooltip.copy.text",
        new String[] {Messages.getString("menu.title.report.report")}));
    rightButtonRow.add(btnCopy);

  }

  public void enableCopyButton(boolean enable) {
    btnCopy.setEnabled(enable);
  }

  public void setVisibleCopyButton(boolean visible) {
    btnCopy.setVisible(visible);
  }



  protected ActionListener mainActionProcessor = new ActionListener() {
    private static final long serialVersionUID = 4483675361670730621L;

    @Override
    public void actionPerformed(ActionEvent e) {
      String name = e.getActionCommand();
      // Search first loads the table with the current filters and then notifies the controller.
      // Every other command is only forwarded, and an unknown command is ignored.
      if (name.equals("ricerca")) {
        EVENT_RICERCA();
        ReportMenuTablePane.this.ctrl.execute("Report_Search");
      } else if (name.equals("aggiungi")) {
        ReportMenuTablePane.this.ctrl.execute("Report_Add");
      } else if (name.equals("cancella")) {
        ReportMenuTablePane.this.ctrl.execute("Report_Remove");
      } else if (name.equals(EVENT_COPY)) {
        ReportMenuTablePane.this.ctrl.execute("Report_Copy");
      } else if (name.equals(EVENT_TRY_QUERY)) {
        ReportMenuTablePane.this.ctrl.execute("Report_TryReport");
      }

    }
  };

  /**
   * For example, name "abc", a status with code 2 and the blank category give name = normalized
   * "abc", status = 2 and report type null. The description filter is always null. Remove is
   * disabled before the reload.
   */
  protected void EVENT_RICERCA() {
    // set search constraints
    ReportBean.class.cast(initialBean).setName(getNameFilter());
    ReportBean.class.cast(initialBean).setDescription(getDescriptionFilter());
    ReportBean.class.cast(initialBean).setStatus(getReportStatus());
    ReportBean.class.cast(initialBean).setReportType_name(getReportCategory());
    enableRemove(false);

    start(initialBean);
  }

  protected Component createMainScreen() {
    Grid griglia = new Grid(2);
    griglia.setWidth(new Extent(95, Extent.PERCENT));
    // With expand ratios of 10 and 69, the label column is narrow and the field column takes the
    // rest of the width.
    griglia.setColumnExpandRatio(0, 10.0f);
    griglia.setColumnExpandRatio(1, 69.0f);


    Label nameLabel = new Label(Messages.getString("label.name"));
    nameLabel.setStyleName("display-label-bold");
    nameLabel.setWidthUndefined();
    griglia.add(nameLabel);
    griglia.setComponentAlignment(nameLabel, Alignment.MIDDLE_RIGHT);

    fieldName = new TextField();
    fieldName.setStyleName("Default.TextField");
    fieldName.setWidth(90.0f, Extent.PERCENT);
    griglia.add(fieldName);


    Label sqlLabel = new Label(Messages.getString("label.status"));
    sqlLabel.setStyleName("display-label-bold");
    sqlLabel.setWidthUndefined();
    griglia.add(sqlLabel);
    griglia.setComponentAlignment(sqlLabel, Alignment.MIDDLE_RIGHT);

    // Status and category choices are loaded once, when the form is built, and are not reloaded on
    // refresh.
    selectStatus = new SelectField(getReportStatusList());
    selectStatus.setWidth(90.0f, Extent.PERCENT);
    selectStatus.setStyleName("Default.SelectField");
    selectStatus.setCellRenderer(new ListCellRenderer() {
      private static final long serialVersionUID = 2924835435444427269L;

      public String getListCellRendererComponent(Object item) {
        // Each status is shown in the list by its name.
        ReportStatusBean countryBean = ReportStatusBean.class.cast(item);
        return countryBean.getName();

      }

    });
    griglia.add(selectStatus);


    Label groupLabel = new Label(Messages.getString("label.category"));
    groupLabel.setStyleName("display-label-bold");
    groupLabel.setWidthUndefined();
    griglia.add(groupLabel);
    griglia.setComponentAlignment(groupLabel, Alignment.MIDDLE_RIGHT);

    selectReportCategory = new SelectField(getReportCategoryList());
    selectReportCategory.setWidth(90.0f, Extent.PERCENT);
    selectReportCategory.setStyleName("Default.SelectField");
    selectReportCategory.setCellRenderer(new ListCellRenderer() {
      private static final long serialVersionUID = 2924835435444427267L;

      public String getListCellRendererComponent(Object item) {
        ReportCategoryBean statusBean = ReportCategoryBean.class.cast(item);
        return statusBean.getName();

      }

    });
    griglia.add(selectReportCategory);

    return griglia;

  }

  /**
   * This method specifies what to do when a row is selected.
   */
  public void navigator_Select() {
    ctrl.execute("Report_Select");
  }

  public void init(AbstractBean currentBean) {
    // Only the filter bean is reset; the form fields keep what the user typed.
    initialBean = new ReportBean();
  }

  @Override
  public void refresh() {
    // Runs the last search again with the filters already stored in initialBean.
    start(initialBean);
  }



  private String getNameFilter() {
    // The typed name goes through the base pane's normalizedString before it is used as a filter.
    return normalizedString(fieldName.getText());
  }

  private String getDescriptionFilter() {
    // not implemented yet
    return null;
  }


  private DefaultListModel getReportCategoryList() {
    ArrayList<ReportCategoryBean> sorgenti = new ArrayList<ReportCategoryBean>();
    try {
      // A blank category is inserted at index 0 so the first choice means no category filter. If
      // loading fails, a dialog is shown and the list holds only that blank entry.
      sorgenti = ((MdReport) imodel).findReportCategories(new ReportCategoryBean());
      // used to add an empty element to the list
      sorgenti.add(0, new ReportCategoryBean("", null));
    } catch (ExceptionConsole e) {
      logger.error("Error during parse report categories", e);
      Util.showExceptionDialog(e);
      return new DefaultListModel(new ReportCategoryBean[] {new ReportCategoryBean("", null)});
    }
    return new DefaultListModel(sorgenti.toArray());
  }

  private DefaultListModel getReportStatusList() {
    ReportStatusBean[] status = null;
    try {
      // Any exception is only logged here, with no dialog, and leaves a single blank status entry.
      status = ((MdReport) imodel).findReportStatus();
    } catch (Exception e) {
      logger.error("Error during find report status", e);
      status = new ReportStatusBean[] {new ReportStatusBean("", null)};
    }

    return new DefaultListModel(status);
  }

  private Long getReportStatus() {
    // No selection fails the instanceof test and gives null, meaning no status filter.
    if (selectStatus.getSelectedItem() instanceof ReportStatusBean) {
      ReportStatusBean reportStatusBean =
          ReportStatusBean.class.cast(selectStatus.getSelectedItem());
      Long status = reportStatusBean.getCode();
      return status;
    } else {
      return null;
    }

  }

  private String getReportCategory() {
    String reportType = null;
    ReportCategoryBean selectedCategory =
        ReportCategoryBean.class.cast(selectReportCategory.getSelectedItem());
    // A blank category name gives null, so the blank first entry means any report type. A named
    // category such as "Audit" gives "Audit".
    if (selectedCategory != null && !selectedCategory.getName().equals("")) {
      reportType = String.class.cast(
          ReportCategoryBean.class.cast(selectReportCategory.getSelectedItem()).getName());
    }
    return reportType;
  }
}
