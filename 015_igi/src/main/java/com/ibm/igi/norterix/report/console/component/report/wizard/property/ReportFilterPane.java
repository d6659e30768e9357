/*
 * Shows a report's filters as an editable table and checks them before they are saved. The
 * renderer builds a widget for each cell: checkboxes, a type dropdown, a value editor,
 * localization and custom-filter controls, and up/down buttons. Each widget is tagged with its
 * row's filter name. The listeners use that tag to find the matching ReportFilterBean in
 * getAllBeans(), change it, and then either refresh the table or push the reordered rows back to
 * the table model. getSelectedBeans returns every row, with the visible flag and position read
 * back from the table, and isValid uses that list to check each value against its filter type.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard.property;

import com.norterix.crossreport.common.bean.FilterBean;
import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.enums.ReportFilterType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.utility.SimpleDateFormat;
import com.ibm.igi.norterix.report.console.component.query.tab.customfilters.CustomFilterTablePane;
import com.ibm.igi.norterix.report.console.ctrl.report.CtrlHelpFieldLocalization;
import com.ibm.igi.norterix.report.console.model.query.MdCustomFilter;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.math.NumberUtils;

public class ReportFilterPane extends DefaultPMPaneTable
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
      + "5725-T18\n" + "(C)Copyright Sample Vendor 2014-2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n"
      + "\n";

  private static final long serialVersionUID = -3213497100550644181L;

  /**
   * Report whose filters are shown; start() reloads the table from it on every refresh(). It stays
   * null until init() runs, so init must come before refresh.
   */
  private ReportBean report;

  /**
   * Table model built from the column list below; the move and localization handlers replace its
   * rows directly with setCurrentRows.
   */
  private final IdeasTableModel tableModel;

  private final Ctrl ctrl;
  
  /**
   * Row picked by the last localization-button click. It is a field rather than a local because
   * the dialog's OK handler reads it later, when the user confirms.
   */
  private ReportFilterBean selectedFieldBean;
  
  /**
   * Mandatory-column checkbox of each row, keyed by filter name. Entries are added or overwritten
   * each time that column is rendered, so checkEventProcessor can enable or clear the checkbox
   * that sits beside the visible checkbox it received.
   */
  private final HashMap<String, CheckBox> hashCheckBox = new HashMap<String, CheckBox>();
    
  /**
   * Action commands set on the cell widgets; each listener compares the incoming command with
   * these using equals before acting.
   */
  protected final static String EVENT_MOVE_UP = "move_up";
  protected final static String EVENT_MOVE_DOWN = "move_down";
  protected final static String EVENT_HELP_LOCALIZATION = "help_localization";
  protected final static String EVENT_CUSTOM_FILTER = "custom_filter";
  protected final static String EVENT_CHECK_VISIBLE = "check_filtervisible";
  protected final static String EVENT_RIGHT_CLICK = "EVENT_RIGHT_CLICK";

  public ReportFilterPane(Ctrl ct, IModel iModel)
  {
    // The empty ReportFilterBean passed up is the row prototype for the base table. Field
    // initializers run after this super call and before the next statement, so renderer and the
    // listeners already exist when setTable uses them.
    super(iModel, new ReportFilterBean());
    this.ctrl = ct;
    setBottonRow(null, 80, false); // Size of Bottom Row
    setMainScreen(null, new Extent(0)); // Default size of divider line

    // Column order here is the on-screen order. The renderer matches these names
    // case-insensitively, so they must stay in step with craftedValueColumns and the branches in
    // getComponent.
    PMTableColumns colTable = new PMTableColumns();
    colTable.addColumn("check", null);
    colTable.addColumn("mandatory", null);
    colTable.addColumn("order", null);
    colTable.addColumn("name", null);
    colTable.addColumn("localization_code", null);
    colTable.addColumn("value", null);
    colTable.addColumn("type", null);
    colTable.addColumn("description", null);
    colTable.addColumn("customFilter_name", null);

    tableModel = new IdeasTableModel(colTable);
    setTable(tableModel, DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION, renderer, null);
    // Sorting is off so row order only changes through the up/down buttons; getSelectedBeans
    // writes that order into each bean's position.
    setEnableSorting(false);
    disabilitaRicerca();
  }

  /**
   * Builds the option list for the type dropdown from a new MdReport query. It is called once for
   * every row whose type cell is rendered.
   */
  private DefaultListModel<ReportFilterType> getReportFilterType()
  {
    ReportFilterType[] status = new MdReport().findReportfilterType();
    return new DefaultListModel<>(status);
  }

  @Override
  public void refresh()
  {
    // Reloads the table from the current report; start() clears it first, so every rendered
    // widget, and the hashCheckBox entries, are rebuilt.
    start(this.report);
  }

  /**
   * Left empty; customFilterActionProcessor calls it after changing the selected rows, so any
   * selection reaction would go here.
   */
  public void navigator_Select()
  {

  }

  public void init(AbstractBean ab)
  {
    // A null argument gives an empty ReportBean, so refresh() always has a non-null report to
    // load.
    if (ab != null)
      this.report = (ReportBean) ab;
    else
      this.report = new ReportBean();
    refresh();
  }

  @Override
  public void start(AbstractBean bean)
  {
    // Clears the table before the base class loads the bean, so rows from a previous report are
    // not kept.
    clear();
    super.start(bean);
  }

  /**
   * Handles the localization button. It finds the row by the button's filterName tag, opens a
   * localization picker in a dialog at 70 percent of the screen, and writes the chosen code back
   * into that row on OK.
   */
  protected ActionListener mainHelpActionProcessor = new ActionListener()
  {

    private static final long serialVersionUID = -1519713742740379329L;

    public void actionPerformed(ActionEvent e)
    {
      String command = e.getActionCommand();
      Button selectedButton = (Button) e.getSource();
      // Reset before the search so a click whose filterName matches no row leaves it null; the
      // dialog still opens, and OK then only closes it.
      selectedFieldBean = null;
      BeanList<ReportFilterBean> allFieldBeans = getAllBeans();
      for (ReportFilterBean reportFieldBean : allFieldBeans)
      {
        if (reportFieldBean.getFilter().equals(selectedButton.get("filterName")))
        {
          selectedFieldBean = reportFieldBean;
          break;
        }
      }

      if (command.equals(EVENT_HELP_LOCALIZATION))
      {
        // The picker starts from the row's current code, used as both code and message; with no
        // matching row it starts from an empty bean.
        I18nMessageBean i18bean = new I18nMessageBean();
        if (selectedFieldBean != null)
        {
          i18bean.setLocalization_code(selectedFieldBean.getLocalization_code());
          i18bean.setMessage(selectedFieldBean.getLocalization_code());
        }

        final ContentPane window = new ContentPane();
        final CtrlHelpFieldLocalization ctrlHelpFieldLocalization = new CtrlHelpFieldLocalization(window, i18bean);
        logger.info("ReportProperty_HelpLocalization " + selectedFieldBean);

        MD2 md = new MD2(Messages.getString("pane.query.reportfield.help.localization.tooltip"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,
            null, window)
        {

          private static final long serialVersionUID = 7495388014600494002L;

          @Override
          public void OK()
          {
            I18nMessageBean i18nMessageBean = ctrlHelpFieldLocalization.getSelectedLocalization();
            if ((i18nMessageBean != null) && (selectedFieldBean != null))
            {
              /*
               * Update List
               */
              BeanList<ReportFilterBean> allField = getAllBeans();
              // The bean is removed and added back at the same index so the list keeps its order.
              // Handing the whole list to setCurrentRows makes the table show the new code.
              int position = allField.indexOf(selectedFieldBean);
              selectedFieldBean.setLocalization_code(i18nMessageBean.getLocalization_code());
              allField.remove(position);
              allField.add(position, selectedFieldBean);
              tableModel.setCurrentRows(allField);
              close();
            }
            else
              close();
          }

          @Override
          public void KO()
          {
            close();
          }
        };

        md.setWidth((int) (Console.getApp().getScreenWidth() * 0.7));
        md.setHeight((int) (Console.getApp().getScreenHeight() * 0.7));
        md.setResizable(false);
        // Not closable, so the dialog can only be dismissed through OK or KO.
        md.setClosable(false);
        md.show();
      }
    }

  };

  /**
   * Handles a change in the type dropdown. Plain types (text, number, the two date formats) are
   * written to the row at once. Any other type opens a custom-filter picker whose choice is stored
   * in the row's customFilter_name.
   */
  protected ActionListener customFilterActionProcessor = new ActionListener()
  {

    private static final long serialVersionUID = -1519713742740379329L;

    @Override
    public void actionPerformed(final ActionEvent e)
    {
      String command = e.getActionCommand();
      final SelectField selectType = (SelectField) e.getSource();

      if (command.equals(EVENT_CUSTOM_FILTER))
      {
        ReportFilterBean selectedFilterBean = null;
        BeanList<ReportFilterBean> allFilterBeans = getAllBeans();
        for (ReportFilterBean reportFilterBean : allFilterBeans)
        {
          // The dropdown carries its row's filter name under "filterName", set in the type branch
          // of getComponent, and that name is what finds the bean.
          if (reportFilterBean.getFilter().equals(selectType.get("filterName")))
          {
            selectedFilterBean = reportFilterBean;
            break;
          }
        }

        if (selectedFilterBean == null)
        {
          Util.showMessageDialog(Messages.getString("pane.notselected"));
          return;
        }
        
        // Carico la riga che viene selezzionata
        if (!selectType.getId().equalsIgnoreCase(String.valueOf(selectedFilterBean.getId())))
        {
          BeanList<ReportFilterBean> rfbeans = new BeanList<ReportFilterBean>();
          BeanList<ReportFilterBean> filters = (BeanList<ReportFilterBean>) ReportFilterPane.this.getSelectedBeans();
          for (ReportFilterBean reportFilterBean : filters)
          {
            if (String.valueOf(reportFilterBean.getId()).equalsIgnoreCase(selectType.getId()))
            {
              rfbeans.add(reportFilterBean);
              selectedFilterBean = reportFilterBean;
            }
          }
          ReportFilterPane.this.setSelectedBeans(rfbeans);
          navigator_Select();
        }
        
        // getSelectedBeans here returns every row with visible and position refreshed. If the
        // target is not in that list, nothing changes.
        BeanList<ReportFilterBean> filtersWithSelection = (BeanList<ReportFilterBean>) ReportFilterPane.this.getSelectedBeans();
        if (!filtersWithSelection.contains(selectedFilterBean))
          return;

        ReportFilterType selectedFilterType = (ReportFilterType) selectType.getSelectedItem();
        switch (selectedFilterType)
        {
          case TEXT:
          case NUMBER:
          case DATE_DDMMYYYY:
          case DATE_DDMMYYYY_HHMMSS:
            // Switching to a plain type drops any custom filter name and the old value, since a
            // value typed for one type may not fit another. refresh() then redraws the value cell
            // with the editor for the new type.
            Long type = (long) selectedFilterType.getCode();
            selectedFilterBean.setCustomFilter_name(null);
            selectedFilterBean.setType(type);
            selectedFilterBean.setValue(null);
            refresh();
            break;

          default:
            // Add and remove are turned off, so the picker can only choose an existing custom
            // filter. It is initialised with a FilterBean named after the row's current custom
            // filter.
            CustomFilterTablePane customFilterTablePane = new CustomFilterTablePane(null, new MdCustomFilter());
            customFilterTablePane.disabilitaAdd();
            customFilterTablePane.disabilitaRemove();
            FilterBean f = new FilterBean();
            f.setName(selectedFilterBean.getCustomFilter_name());
            customFilterTablePane.init(f);
            // Final copy of the target, because the anonymous dialog class can only capture
            // effectively final locals and selectedFilterBean is reassigned above.
            final ReportFilterBean filterBean = selectedFilterBean;

            MD2 md = new MD2(Messages.getString("pane.customfilter.tablepane.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
                customFilterTablePane)
            {

              private static final long serialVersionUID = 7495388014600494002L;

              @Override
              public void OK()
              {
                FilterBean selectedCustomFilterBean = (FilterBean) customFilterTablePane.getSelectedBean();
                BeanList<ReportFilterBean> allField = getAllBeans();
                if (selectedCustomFilterBean != null)
                {
                  // Rows are matched by filter name without regard to case. The first match gets
                  // the chosen filter's name, and the loop stops there.
                  for (int i = 0; i < allField.size(); i++)
                  {
                    ReportFilterBean reportFilterBean = allField.get(i);
                    if (reportFilterBean.getFilter().equalsIgnoreCase(filterBean.getFilter()))
                    {
                      reportFilterBean.setCustomFilter_name(selectedCustomFilterBean.getName());
                      refresh();
                      break;
                    }
                  }
                }
                else
                {
                  // Nothing was picked, so the table is only redrawn.
                  refresh();
                }

                close();
              }

              @Override
              public void KO()
              {
                this.close();
              }
            };
            md.setWidth(350);
            md.setHeight(450);
            md.setResizable(true);
            md.setClosable(false);
            md.show();
            break;

        }
      }
    }

  };

  /**
   * Handles the custom-filter button in the customFilter_name column. It opens the same picker as
   * the type dropdown, for the row named by the button's filterName tag.
   */
  protected ActionListener customButtonFilterActionProcessor = new ActionListener()
  {

    private static final long serialVersionUID = -1519713742740379329L;

    @Override
    public void actionPerformed(ActionEvent e)
    {
      String command = e.getActionCommand();
      final Button selectType = (Button) e.getSource();

      if (command.equals(EVENT_CUSTOM_FILTER))
      {
        ReportFilterBean selectedFilterBean = null;
        BeanList<ReportFilterBean> allFilterBeans = getAllBeans();
        for (ReportFilterBean reportFilterBean : allFilterBeans)
        {
          if (reportFilterBean.getFilter().equals(selectType.get("filterName")))
          {
            selectedFilterBean = reportFilterBean;
            break;
          }
        }

        if (selectedFilterBean == null)
        {
          Util.showMessageDialog(Messages.getString("pane.notselected"));
          return;
        }

        BeanList<ReportFilterBean> filtersWithSelection = (BeanList<ReportFilterBean>) ReportFilterPane.this.getSelectedBeans();
        // A row whose visible flag is 0, meaning its check column is cleared, returns here without
        // opening the picker.
        for (ReportFilterBean reportFilterBean : filtersWithSelection)
        {
          if (reportFilterBean.equals(selectedFilterBean) && reportFilterBean.getVisible() == 0)
            return;
        }

        if (!filtersWithSelection.contains(selectedFilterBean))
          return;
        
        CustomFilterTablePane customFilterTablePane = new CustomFilterTablePane(null, new MdCustomFilter());
        customFilterTablePane.disabilitaAdd();
        customFilterTablePane.disabilitaRemove();
        FilterBean f = new FilterBean();
        f.setName(selectedFilterBean.getCustomFilter_name());
        customFilterTablePane.init(f);

        MD2 md = new MD2(Messages.getString("pane.customfilter.tablepane.title"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
            customFilterTablePane)
        {

          private static final long serialVersionUID = 7495388014600494002L;

          @Override
          public void OK()
          {
            FilterBean selectedCustomFilterBean = (FilterBean) customFilterTablePane.getSelectedBean();
            BeanList<ReportFilterBean> allField = getAllBeans();

            if (selectedCustomFilterBean != null)
            {
              for (int i = 0; i < allField.size(); i++)
              {
                ReportFilterBean reportFilterBean = allField.get(i);
                // The row is matched by the button's own filterName tag, compared without regard
                // to case, rather than by the bean found above.
                if (reportFilterBean.getFilter().equalsIgnoreCase(selectType.get("filterName").toString()))
                {
                  reportFilterBean.setCustomFilter_name(selectedCustomFilterBean.getName());
                  refresh();
                  break;
                }
              }
            }
            else
            {
              refresh();
            }
            close();
          }

          @Override
          public void KO()
          {
            close();
          }

        };
        md.setWidth(350);
        md.setHeight(450);
        md.setResizable(true);
        // Unlike the type-dropdown picker, this dialog can also be closed from its window frame,
        // which bypasses OK and KO.
        md.setClosable(true);
        md.show();
      }
    }

  };

  /**
   * Moves a row one place up or down in response to the order-column buttons, then reselects the
   * moved row.
   */
  protected ActionListener mainActionProcessor = new ActionListener()
  {

    private static final long serialVersionUID = -1519713742740379329L;

    public void actionPerformed(ActionEvent e)
    {
      String command = e.getActionCommand();
      Button selectedButton = (Button) e.getSource();

      ReportFilterBean selectedFieldBean = null;
      BeanList<ReportFilterBean> allFilterBeans = getAllBeans();
      for (ReportFilterBean reportFilterBean : allFilterBeans)
      {
        if (reportFilterBean.getFilter().equals(selectedButton.get("filterName")))
        {
          selectedFieldBean = reportFilterBean;
          break;
        }
      }

      if (selectedFieldBean == null)
      {
        Util.showMessageDialog(Messages.getString("pane.notselected"));
        return;
      }

      /*
       * Update List
       */
      BeanList<ReportFilterBean> allField = getAllBeans();
      // Position is the row's index in the full list, found with indexOf. For example, a row at
      // index 2 moved up is removed and inserted at index 1; moved down, it is inserted at index
      // 3.
      int position = allField.indexOf(selectedFieldBean);

      if (command.equals(EVENT_MOVE_UP))
      {
        // The first row cannot move up and the last row cannot move down. These return before the
        // table model or selection is touched.
        if (position == 0)
          return;
        allField.remove(selectedFieldBean);
        allField.add(position - 1, selectedFieldBean);
      }
      else if (command.equals(EVENT_MOVE_DOWN))
      {
        if (position == allField.size() - 1)
          return;
        allField.remove(selectedFieldBean);
        allField.add(position + 1, selectedFieldBean);
      }

      // The reordered list goes straight to the table model, so no reload from the report happens.
      // The new order is saved later as positions by getSelectedBeans.
      tableModel.setCurrentRows(allField);
      BeanList<ReportFilterBean> select = new BeanList<ReportFilterBean>();
      select.add(selectedFieldBean);
      setSelectedBeans(select);
    }

  };

  /**
   * Handles the visible checkbox. Checking it sets visible to 1 and enables the row's mandatory
   * checkbox. Unchecking it sets visible to 0 and also clears and disables the mandatory checkbox.
   */
  private final ActionListener checkEventProcessor = new ActionListener()
  {
    private static final long serialVersionUID = -641288574712577639L;

    @Override
    public void actionPerformed(final ActionEvent e)
    {
      String command = e.getActionCommand();
      final CheckBox ckb = (CheckBox) e.getSource();
      if (command.equals(EVENT_CHECK_VISIBLE))
      {
        ReportFilterBean selectedFieldBean = null;
        BeanList<ReportFilterBean> allFilterBeans = getAllBeans();
        for (ReportFilterBean reportFieldBean : allFilterBeans)
        {
          if (reportFieldBean.getFilter().equals(ckb.get("filterName")))
          {
            selectedFieldBean = reportFieldBean;
          }
        }

        if (selectedFieldBean == null)
        {
          Util.showMessageDialog(Messages.getString("pane.notselected"));
          return;
        }
        
        // The mandatory checkbox is taken from hashCheckBox by filter name, so it must have been
        // rendered for this row already.
        CheckBox ckm = hashCheckBox.get(ckb.get("filterName"));
        
        if (ckb.isSelected())
        {
          ckm.setEnabled(true);
          selectedFieldBean.setVisible(1l);
        }
        else
        {
          selectedFieldBean.setVisible(0l);
          ckm.setSelected(false);
          ckm.setEnabled(false);
        }           
      }
    }
  };


  /**
   * Builds each cell's widget. Columns in craftedValueColumns get a ComponentRenderer that shows
   * the widget from getComponent; editable cells are wrapped in EditableComponent so the table can
   * read a value back through getValue.
   */
  private final BasicTableCellRenderer renderer = new BasicTableCellRenderer()
  {
    private static final long serialVersionUID = -3442947428349800405L;

    @Override
    public Renderer getColumnRenderer(String columnName)
    {
      // Column names are uppercased before the lookup because the crafted set holds uppercase
      // names, while the columns are declared in lower or mixed case.
      return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer()
          : super.getColumnRenderer(columnName);
    }

    @Override
    public Set<String> craftedValueColumns()
    {
      // A new set on each call, covering all nine declared columns, so every cell is drawn as a
      // component.
      HashSet<String> craftedColumns = new HashSet<String>();
      craftedColumns.add("CHECK");
      craftedColumns.add("MANDATORY");
      craftedColumns.add("NAME");
      craftedColumns.add("TYPE");
      craftedColumns.add("VALUE");
      craftedColumns.add("DESCRIPTION");
      craftedColumns.add("LOCALIZATION_CODE");
      craftedColumns.add("CUSTOMFILTER_NAME");
      craftedColumns.add("ORDER");
      return craftedColumns;
    }

    @Override
    protected Component getComponent(final AbstractBean currentBean, final String columnName)
    {
      if (currentBean == null)
        return null;

      Extent extent = new Extent(100, Extent.PERCENT);
      final ReportFilterBean bean = ReportFilterBean.class.cast(currentBean);

      // Text Field
      final TextField txt = new TextField();
      txt.setStyleName("Default.TextField");
      txt.setWidthOverride(extent);
      txt.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> InspectEdit.setEdit(true));
      
      if (columnName.equalsIgnoreCase("check"))
      {
        final CheckBox ck = new CheckBox();
        ck.setStyleName("Default.Check");
        ck.set("filterName", bean.getFilter());
        ck.setId(String.valueOf(bean.getId()));
        ck.setSelected(bean.getVisible() == 1);
        ck.setActionCommand(EVENT_CHECK_VISIBLE);
        ck.addActionListener(checkEventProcessor);
        // Its getValue returns the CheckBox itself, not a flag; getSelectedBeans casts the check
        // column's value to CheckBox to read isSelected.
        EditableComponent eC = new EditableComponent(ck)
        {
          private static final long serialVersionUID = -4258022113560563298L;

          @Override
          public Object getValue()
          {
            return ck;
          }
        };

        return eC;
      }
      if (columnName.equalsIgnoreCase("mandatory"))
      {
        final CheckBox ck = new CheckBox();
        ck.setStyleName("Default.Check");
        // Mandatory can only be changed on visible rows; checkEventProcessor changes this enabled
        // state when visibility is toggled.
        ck.setEnabled(bean.getVisible() == 1);
        ck.setId(String.valueOf(bean.getId()));
        if (bean.getMandatory() != null)
          ck.setSelected(bean.getMandatory() == 1);
        hashCheckBox.put(bean.getFilter(), ck);
        EditableComponent eC = new EditableComponent(ck)
        {
          private static final long serialVersionUID = 247663857548419606L;

          @Override
          public Object getValue()
          {
            // Mandatory is reported as 1L or 0L, the same encoding isValid compares against 1L.
            return ck.isSelected() ? 1L : 0L;
          }
        };

        return eC;
      }
      if (columnName.equalsIgnoreCase("name"))
      {
        if (bean.getFilter() != null)
        {
          txt.setText(String.valueOf(bean.getFilter()));
          txt.setEditable(false);
          txt.setEnabled(false);
        }
      }
      else if (columnName.equalsIgnoreCase("type"))
      {
        DefaultListModel<ReportFilterType> reportTypes = getReportFilterType();
        final SelectField<ReportFilterType> selectType = new SelectField<ReportFilterType>(reportTypes);
        selectType.setCellRenderer(new ListCellRenderer()
        {
          private static final long serialVersionUID = -2047960772014681097L;

          @Override
          public String getListCellRendererComponent(Object value)
          {
            ReportFilterType reportFilterType = (ReportFilterType) value;
            // Each type is labelled by a message key made from MdReport.PREFIX_FILTER_TYPE
            // followed by the type's numeric code.
            String filterTypeLabel = Messages.getString(MdReport.PREFIX_FILTER_TYPE + reportFilterType.getCode());
            return filterTypeLabel;
          }
        });
        selectType.setStyleName("Default.SelectField");
        selectType.setWidthOverride(new Extent(200, Extent.PX));
        // TEXT is the default. If the bean has a type, the loop below selects the first option
        // whose code equals it; for example, a stored type of 3 selects the option whose getCode()
        // is 3. With no match, TEXT stays selected.
        selectType.setSelectedItem(ReportFilterType.TEXT);
        selectType.setActionCommand(EVENT_CUSTOM_FILTER);
        selectType.set("filterName", bean.getFilter());
        selectType.setId(String.valueOf(bean.getId()));

        if (bean.getType() != null)
        {
          for (int i = 0; i < reportTypes.size(); i++)
          {
            ReportFilterType tmpSelect = (ReportFilterType) ((DefaultListModel<?>) selectType.getModel()).get(i);
            if (tmpSelect.getCode() == (bean.getType()).intValue())
            {
              selectType.setSelectedIndex(i);
              break;
            }
          }
        }

        // The listener is added only after the initial selection, so setting the stored type here
        // does not start the type-change handling.
        selectType.addActionListener(customFilterActionProcessor);

        EditableComponent eC = new EditableComponent(selectType)
        {
          private static final long serialVersionUID = -4258022113560563298L;

          @Override
          public Object getValue()
          {
            ReportFilterType selectedFilterType = selectType.getSelectedItem();
            // The cell's value is the selected type's numeric code as a Long, matching the type
            // stored on ReportFilterBean.
            Long type = (long) selectedFilterType.getCode();
            return type;
          }
        };

        return eC;
      }

      else if (columnName.equalsIgnoreCase("value"))
      {
        // A null type is treated as TEXT, so the value is edited in a plain text field.
        ReportFilterType reportFiledType = ReportFilterType.TEXT;

        if (bean.getType() != null)
          reportFiledType = ReportFilterType.get((bean.getType()).intValue());

        switch (reportFiledType)
        {
          case DATE_DDMMYYYY_HHMMSS:
            final EngiDateField extendedDate = new EngiDateField();

            if (bean.getValue() != null)
            {
              // Date values are stored as epoch milliseconds in text form. A string of digits with
              // an optional minus, such as "0", becomes that instant. Any other non-null text
              // becomes the current date, and a null value leaves the field empty.
              if (bean.getValue().matches("-?\\d+"))
              {
                extendedDate.setDate(new Date(Long.parseLong(bean.getValue())));
              }
              else
              {
                extendedDate.setDate(new Date());
              }
            }

            EditableComponent eC = new EditableComponent(extendedDate)
            {
              private static final long serialVersionUID = -4258022113560563298L;

              @Override
              public Object getValue()
              {
                if (extendedDate.getDate() != null)
                {
                  // The date is read back as epoch milliseconds in text form, the same form
                  // isValidDate parses. An empty field gives null.
                  return String.valueOf(extendedDate.getDate().getTime());
                }
                return null;
              }
            };

            return eC;

          case DATE_DDMMYYYY:
            final EngiDateField simpleDate = new EngiDateField();

            // Same conversion as the date-and-time case; only the stored and validated pattern
            // differs.
            if (bean.getValue() != null)
              if (bean.getValue().matches("-?\\d+"))
                simpleDate.setDate(new Date(Long.parseLong(bean.getValue())));
              else
                simpleDate.setDate(new Date());

            EditableComponent eC1 = new EditableComponent(simpleDate)
            {
              private static final long serialVersionUID = -4258022113560563298L;

              @Override
              public Object getValue()
              {
                if (simpleDate.getDate() != null)
                {
                  return String.valueOf(simpleDate.getDate().getTime());
                }
                return null;
              }
            };
            return eC1;

          default:
            // Other types use the shared text field with a fixed-value tooltip; the break leads to
            // the shared wrapper at the end of the method.
            if (bean.getValue() != null)
              txt.setText(String.valueOf(bean.getValue()));
            txt.setDescription(Messages.getString("pane.report.filter.fixedvalue.tooltip"));
            break;
        }
      }
      else if (columnName.equalsIgnoreCase("description"))
      {
        if (bean.getDescription() != null)
          txt.setText(String.valueOf(bean.getDescription()));
      }

      else if (columnName.equalsIgnoreCase("localization_code"))
      {
        final com.ibm.igi.toolkit.web.component.vaadin.extended.Button btnLocalize = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
        btnLocalize.setStyleName("Icon.Button.Cell");
        btnLocalize.setHeight(85, Extent.PERCENT);
        btnLocalize.setIcon(Styles.IMG_DETAILS);
        btnLocalize.setActionCommand(EVENT_HELP_LOCALIZATION);
        btnLocalize.addActionListener(mainHelpActionProcessor);
        btnLocalize.setDescription(Messages.getString("pane.query.reportfield.help.localization.tooltip"));
        btnLocalize.setId(String.valueOf(bean.getId()));
        btnLocalize.set("filterName", bean.getFilter());
        if (bean.getLocalization_code() != null)
          txt.setText(bean.getLocalization_code());
        else if (bean.getFilter() != null)
          txt.setText((bean.getFilter()).replaceAll("\\_", ".").toLowerCase());
        txt.setDescription(Messages.getString("pane.report.filter.tooltip"));

        EditableComponent eC = new EditableComponent(txt)
        {
          private static final long serialVersionUID = -4258022113560563298L;

          @Override
          public Object getValue()
          {
            // The cell's value is whatever text the field holds, so a code entered by hand is read
            // back as it is.
            return txt.getText();
          }
        };

        return eC;
      }
      else if (columnName.equalsIgnoreCase("customFilter_name"))
      {
        final com.ibm.igi.toolkit.web.component.vaadin.extended.Button customFilter = new com.ibm.igi.toolkit.web.component.vaadin.extended.Button();
        customFilter.setStyleName("Wizard.Button");
        customFilter.setHeight(85, Extent.PERCENT);
        customFilter.setActionCommand(EVENT_CUSTOM_FILTER);
        customFilter.addActionListener(customButtonFilterActionProcessor);
        // The button shows only when the row already has a custom filter name; that name is both
        // its label and its id.
        customFilter.setVisible(bean.getCustomFilter_name() != null);
        customFilter.set("filterName", bean.getFilter());

        if (bean.getCustomFilter_name() != null)
        {
          customFilter.setText(bean.getCustomFilter_name());
          customFilter.setId(bean.getCustomFilter_name());
        }

        EditableComponent eC = new EditableComponent(customFilter)
        {
          private static final long serialVersionUID = -4258022113560563298L;

          @Override
          public Object getValue()
          {

            if (columnName.equalsIgnoreCase("customFilter_name"))
              try
              {
                // The button's id holds the custom filter name, so that name is the cell's value,
                // or null when none was set.
                return customFilter.getId();
              } catch (NumberFormatException e)
              {
                return null;
              }

            return null;
          }
        };

        return eC;
      }

      else if (columnName.equalsIgnoreCase("order"))
      {
        // Both buttons carry the row's filter name, which mainActionProcessor uses to find the row
        // to move.
        Button buttonUp = new Button();
        buttonUp.setStyleName("Icon.Button.Cell");
        buttonUp.addStyleName("no-padding");
        buttonUp.setIcon(Styles.IMG_UP);
        buttonUp.setDisabledIcon(Styles.IMG_UP_DIS);
        buttonUp.setActionCommand(EVENT_MOVE_UP);
        buttonUp.addActionListener(mainActionProcessor);
        buttonUp.setDescription(Messages.getString("pane.query.reportfield.moveup.tooltip"));
        buttonUp.setEnabled(true);
        buttonUp.setId(String.valueOf(bean.getId()));
        buttonUp.set("filterName", bean.getFilter());

        Button buttonDown = new Button();
        buttonDown.setStyleName("Icon.Button.Cell");
        buttonDown.setIcon(Styles.IMG_DOWN);
        buttonDown.setDisabledIcon(Styles.IMG_DOWN_DIS);
        buttonDown.setActionCommand(EVENT_MOVE_DOWN);
        buttonDown.addActionListener(mainActionProcessor);
        buttonDown.setDescription(Messages.getString("pane.query.reportfield.movedown.tooltip"));
        buttonDown.setEnabled(true);
        buttonDown.setId(String.valueOf(bean.getId()));
        buttonDown.set("filterName", bean.getFilter());

        Row mainButtons = new Row();
        mainButtons.add(buttonUp);
        mainButtons.add(buttonDown);

        // Returned as a plain Row, not an EditableComponent, so this column gives no value back to
        // the table.
        return mainButtons;
      }

      EditableComponent eC = new EditableComponent(txt)
      {
        private static final long serialVersionUID = -4258022113560563298L;

        @Override
        public Object getValue()
        {
          return txt.getText();
        }
      };

      return eC;
    }

  };

  /**
   * Returns every row, not only highlighted ones. Each bean's visible flag is taken from its
   * check-column CheckBox, and its position is set to its index from zero, so the displayed order
   * becomes the saved order.
   */
  @Override
  public BeanList<?> getSelectedBeans()
  {
    BeanList<ReportFilterBean> reportFilters = getAllBeans();
    BeanList<ReportFilterBean> result = new BeanList<ReportFilterBean>();
    int position = 0;
    for (int i = 0; i < reportFilters.size(); i++)
    {
      CheckBox ck = (CheckBox) renderer.getValueAt("check", reportFilters.get(i));
      ReportFilterBean reportFieldBean = reportFilters.get(i);
      // A row whose check cell was never rendered keeps its current visible value.
      if (ck != null)
        reportFieldBean.setVisible(ck.isSelected() ? 1L : 0L);

      reportFieldBean.setPosition((long) (position++));
      result.add(reportFieldBean);
    }
    return result;
  }

  /**
   * Checks every row before saving. It stops at the first value that does not fit its type, with a
   * warning. Blank localization codes are counted across all rows and reported once at the end.
   */
  public boolean isValid()
  {
    boolean isLocalizationCodeHasValue = true;
    BeanList<ReportFilterBean> reportPropertyBeans = (BeanList<ReportFilterBean>) getSelectedBeans();

    for (ReportFilterBean reportFilterBean : reportPropertyBeans)
    {
      // A missing type is stored as 0 before lookup. If ReportFilterType.get finds no type for the
      // code, an error is shown and the method returns false.
      if(reportFilterBean.getType() == null)
        reportFilterBean.setType(0L);
      ReportFilterType type = ReportFilterType.get((reportFilterBean.getType()).intValue());
      if (type == null)
      {
        logger.error("Unexpected error. The filter " + reportFilterBean + " has type null");
        Util.showExceptionDialog(new BackendException());
        return false;
      }

      // Only a non-null code that is blank after trimming fails; a null code passes this check.
      if ((reportFilterBean.getLocalization_code() != null && reportFilterBean.getLocalization_code().trim().isEmpty()))
        isLocalizationCodeHasValue = false;

      // An empty or whitespace-only value is skipped unless mandatory equals 1L. A mandatory row
      // with an empty value still goes through the type check; for NUMBER, isNumber("") is false,
      // so it fails with a warning.
      if ((reportFilterBean.getValue() == null || reportFilterBean.getValue().trim().equalsIgnoreCase(""))
          && !Long.valueOf(1L).equals(reportFilterBean.getMandatory()))
        continue;

      switch (type)
      {

        case NUMBER:
          if (!NumberUtils.isNumber(reportFilterBean.getValue()))
          {
            Util.showWarningDialog(Messages.getFormattedString("pane.format.type.notvalid",
                new String[] {reportFilterBean.getFilter()}));
            return false;
          }
          break;

        case DATE_DDMMYYYY:
          // Date values must be epoch-millisecond strings, as written by the date cells, that the
          // pattern's formatter accepts.
          if (!isValidDate(reportFilterBean.getValue(), SimpleDateFormat.DatePattern.DATE_ONLY))
          {
            Util.showWarningDialog(Messages.getFormattedString("pane.format.type.notvalid",
                new String[] {reportFilterBean.getFilter()}));
            return false;
          }
          break;

        case DATE_DDMMYYYY_HHMMSS:
          if (!isValidDate(reportFilterBean.getValue(), SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS))
          {
            Util.showWarningDialog(Messages.getFormattedString("pane.format.type.notvalid",
                new String[] {reportFilterBean.getFilter()}));
            return false;
          }
          break;

        default:
          break;
      }

    }

    if (!isLocalizationCodeHasValue)
    {
      Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field",
          new String[] {Messages.getString("table.header.column.localization_code")}));
    }

    // Reaching this point means no value check failed, so the result depends only on the
    // localization codes.
    return isLocalizationCodeHasValue;
  }

  /**
   * Returns true when the trimmed text parses as a long and the formatter for the pattern formats
   * the resulting Date. For example, "1000" passes. Text such as a written date fails the parse,
   * and a null value fails on trim; both exceptions are caught and give false.
   */
  private boolean isValidDate(String inDate, SimpleDateFormat.DatePattern pattern)
  {

    com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat dateFormat = new com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat(
        pattern);

    try
    {
      dateFormat.format(new Date(Long.valueOf(inDate.trim())));
      return true;
    } catch (Exception pe)
    {
      return false;
    }
  }

}
