/*
 * Shows a permission mapping's right-value to attribute-value pairs as a table with a search grid
 * above it, and lets the user edit them. The constructor picks the attribute-value column
 * ordering, the row renderer and the selection mode from whether the owning pane uses an internal
 * lookup. One action listener handles every command: add, search, delete, the per-row inactive
 * checkbox, the per-row default button group and discovery. Row data lives in the pane's lists,
 * which the listener changes in place alongside the table model. With an external lookup these are
 * the added, removed and remained lists; with an internal lookup it is the temporary list.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdPermMappingValue;
import com.ibm.igi.mapping.common.frontendbean.AttributePermValueBean;
import com.ibm.igi.rights.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.SelectFieldPlus;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.util.SearchFilterUtil;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttributeRightsValueTable
    extends DefaultPMPaneTable<AttributePermValueBean> {
  public static final String COPYRIGHT =
      "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
          + "US Government Users Restricted Rights - Use, duplication or\n"
          + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  private static final long serialVersionUID = -1931619353625205777L;
  /**
   * Command for a row's inactive checkbox; the listener sets that row bean's inactive flag from
   * the checkbox state.
   */
  public static final String EVENT_ACTIVE = "EVENT_ACTIVE";
  /**
   * Command for a row's default button group; choosing default clears the flag on the pane's beans
   * and then sets it on that row.
   */
  public static final String EVENT_SINGLE_DEFAULT = "EVENT_SINGLE_DEFAULT";
  public static final String ATTRIBUTE_DELETED = "DELETED";
  public static final String ATTRIBUTE_ADDED = "ADDED";

  /**
   * Command that runs discovery through the model and appends each returned bean as a new table
   * row.
   */
  private static final String EVENT_DISCOVER = "DISCOVER";

  private Ctrl ctrl;
  /**
   * Set by init and reset to null by clear.
   */
  private AttributePermValueBean initialBean;
  private MdPermMappingValue model;
  private IdeasTableModel tableModel;
  private TextField fieldRightValue;
  private TextField fieldAttrValue;
  private SelectFieldPlus fieldInActive;
  private SelectFieldPlus fieldDefault;
  private Button discoverFromTargetButton;

  /**
   * Only stored and returned through setAdd and isAdd in this class.
   */
  private boolean isAdd;

  /**
   * Owning pane that holds the bean lists the table shows, filters and edits.
   */
  private AttributePermMappingPane attributePermMappingPane;

  public AttributeRightsValueTable(Ctrl myCtrl, IModel model,
                                   AttributePermMappingPane attributePermMappingPane) {
    super(model);
    this.ctrl = myCtrl;
    this.model = (MdPermMappingValue) model;
    this.attributePermMappingPane = attributePermMappingPane;

    isAdd = false;
    // Set Bottom Row buttons and add them to the Action Processor
    setBottonRow(mainActionProcessor, 30, true);
    // The search grid gets an extent of 88 in the main screen; bottom-row commands go to
    // mainActionProcessor.
    setMainScreen(getSearchComponent(), new Extent(88));
    // Define the columns of the table
    PMTableColumns colTable = new PMTableColumns();
    colTable.addColumn("RIGHTVALUE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
    // Ordering on the attribute value column is disabled for an internal lookup and enabled
    // otherwise; the other three columns are never orderable.
    if (attributePermMappingPane.isInternalLookUp()) {
      colTable.addColumn("ATTRIBUTEVALUE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER, true);
    } else {
      colTable.addColumn("ATTRIBUTEVALUE", PMTableColumns.ORDER_OPTION.ENABLE_ORDER, true);
    }
    colTable.addColumn("INACTIVE", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
    colTable.addColumn("ASDEFAULT", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

    // Setup the Table Model
    tableModel = new IdeasTableModel(colTable);
    tableModel.setMessages(Messages.class);

    // Prefix used to build header message keys for the column ids.
    setSuffisso("attrtopermmapping.table.header.column.");
    // The renderer depends on the lookup kind; both renderers receive mainActionProcessor.
    if (attributePermMappingPane.isInternalLookUp()) {
      setTable(tableModel,
               new InternalAttributeRightsValueRenderer(mainActionProcessor),
               null);
    } else {

      setTable(tableModel, new AttributeRightsValueTableRenderer(mainActionProcessor), null);
    }
    initColumnSizing();
    setSizeFull();
    enableSortFrontend(true);
    // The same flag drives both calls, so an internal lookup gets checkbox selection, multiple
    // selection and enabled add/delete items.
    abilitoVocabolario(attributePermMappingPane.isInternalLookUp());
    setSelezioneMultipla(attributePermMappingPane.isInternalLookUp());

  }

  /**
   * With b true, rows get checkbox selection and the "aggiungi" and "cancella" menu items are
   * enabled. With b false, selection is turned off and both items are disabled.
   * InspectEdit.setEdit(false) runs in both cases.
   */
  private void abilitoVocabolario(boolean b) {
    if (!b) {
      setSelectionBehavior(DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);
    } else {
      setSelectionBehavior(DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION);
    }
    super.enableDisableMenuItem(b, "aggiungi");
    super.enableDisableMenuItem(b, "cancella");
    InspectEdit.setEdit(false);
  }

  /**
   * Defines ratios between columns.
   */
  private void initColumnSizing() {
    // Width: full
    setSizeFull();
    // Set column sizing by expand ratio
    setColumnExpandRatio("RIGHTVALUE", 1);
    // Equal ratios of 1 give each of the four columns a quarter of the table width.
    setColumnExpandRatio("ATTRIBUTEVALUE", 1);
    setColumnExpandRatio("INACTIVE", 1);
    setColumnExpandRatio("ASDEFAULT", 1);
  }

  private Component getSearchComponent() {

    // The left column, at 15%, holds labels; the right column, at 85%, holds inputs. The
    // components are added as four label-then-field pairs, so keep that order when inserting a new
    // filter.
    Grid griglia = new Grid(2);
    griglia.setWidth(new Extent(95, Extent.PERCENT));
    griglia.setColumnWidth(0, new Extent(15, Extent.PERCENT));
    griglia.setColumnWidth(1, new Extent(85, Extent.PERCENT));

    // Text filters: right value and attribute value

    Label lblRightValue =
      new Label(Messages.getString("attrtopermmapping.table.header.column.rightvalue"));
    lblRightValue.setStyleName("display-label-bold");
    lblRightValue.setWidthUndefined();
    griglia.add(lblRightValue);
    griglia.setComponentAlignment(lblRightValue, Alignment.MIDDLE_LEFT);
    fieldRightValue = new TextField();
    fieldRightValue.setStyleName("Default.TextField");
    fieldRightValue.setWidth(new Extent(100, Extent.PERCENT));
    griglia.add(fieldRightValue);
    griglia.setComponentAlignment(fieldRightValue, Alignment.MIDDLE_LEFT);

    Label lblAttrValue =
      new Label(Messages.getString("attrtopermmapping.table.header.column.attributevalue"));
    lblAttrValue.setStyleName("display-label-bold");
    lblAttrValue.setWidthUndefined();
    griglia.add(lblAttrValue);
    griglia.setComponentAlignment(lblAttrValue, Alignment.MIDDLE_LEFT);
    fieldAttrValue = new TextField();
    fieldAttrValue.setStyleName("Default.TextField");
    fieldAttrValue.setWidth(new Extent(100, Extent.PERCENT));
    griglia.add(fieldAttrValue);
    griglia.setComponentAlignment(fieldAttrValue, Alignment.MIDDLE_LEFT);

    // Selection filters: inactive and default
    Label lblInActive =
      new Label(Messages.getString("attrtopermmapping.table.header.column.inactive"));
    lblInActive.setStyleName("display-label-bold");
    lblInActive.setWidthUndefined();
    griglia.add(lblInActive);
    griglia.setComponentAlignment(lblInActive, Alignment.MIDDLE_LEFT);

    // The inactive and default selectors each get their own copy of the same option list and
    // label-to-value mapping.
    fieldInActive = new SelectFieldPlus(new Extent(200), getActiveSelectedField(), getActiveMapping());
    fieldInActive.setStyleName("Default.SelectField");
    griglia.add(fieldInActive);
    griglia.setComponentAlignment(fieldInActive, Alignment.MIDDLE_LEFT);

    Label lblAsDefault =
      new Label(Messages.getString("attrtopermmapping.table.header.column.asdefault"));
    lblAsDefault.setStyleName("display-label-bold");
    lblAsDefault.setWidthUndefined();
    griglia.add(lblAsDefault);
    griglia.setComponentAlignment(lblAsDefault, Alignment.MIDDLE_LEFT);

    fieldDefault = new SelectFieldPlus(new Extent(200), getActiveSelectedField(), getActiveMapping());
    fieldDefault.setStyleName("Default.SelectField");
    griglia.add(fieldDefault);
    griglia.setComponentAlignment(fieldDefault, Alignment.MIDDLE_LEFT);

    return griglia;

  }

  /**
   * Option texts in display order: an empty entry, then the inactive.1 and inactive.0 messages.
   */
  private List<String> getActiveSelectedField() {
    ArrayList<String> list = new ArrayList<String>();
    list.add("");
    list.add(Messages.getString("attrtopermmapping.table.header.column.inactive.1"));
    list.add(Messages.getString("attrtopermmapping.table.header.column.inactive.0"));
    return list;
  }

  /**
   * Maps each option text to a Long: the empty text to null, the inactive.1 text to 1L and the
   * inactive.0 text to 0L. Keys are localized text, so two messages resolving to the same text
   * would leave one entry.
   */
  private HashMap<String, Object> getActiveMapping() {
    HashMap<String, Object> list = new HashMap<String, Object>();
    list.put("", null);
    list.put(Messages.getString("attrtopermmapping.table.header.column.inactive.1"), 1L);
    list.put(Messages.getString("attrtopermmapping.table.header.column.inactive.0"), 0L);
    return list;
  }

  /**
   * Adds the row to the table model only; callers keep the pane lists in step themselves.
   */
  public void addNewRow(AttributePermValueBean curBean) {
    tableModel.addRow(curBean);
  }

  public boolean isAdd() {
    return isAdd;
  }

  @Override
  public void setAdd(boolean isAdd) {
    this.isAdd = isAdd;
  }

  /**********************************************************************************************
   * 
   * Gestione delle azioni
   *********************************************************************************************/

  /**
   * Main event management for the table buttons and row components.
   */
  ActionListener mainActionProcessor = new ActionListener() {

    private static final long serialVersionUID = -4915920899413668918L;

    @Override
    public void actionPerformed(ActionListener.ActionEvent e) {
      // Vaadin specific notes:
      // ActionEvent e comes from underlying Vaadin event.
      // The getSource() method of ActionEvent contains the Vaadin component
      String command = e.getActionCommand();

      /**
       * ELENCO DI CONTROLLI SU TUTTI I BOTTONI... AZIONE: aggiungi
       */
      if (command.equals("aggiungi")) {
        // A new row starts with empty right and attribute values and is active, with inactive set
        // to 0L.
        AttributePermValueBean aBean = new AttributePermValueBean();
        aBean.setRightValue("");
        aBean.setAttributeValue("");
        // The first bean added becomes the default. With an empty or null temporary list,
        // asDefault is 1L; with one or more entries already present, it is 0L.
        if (attributePermMappingPane.getInternalTempList() != null
            && attributePermMappingPane.getInternalTempList().size() != 0) {
          aBean.setAsDefault(0L);
        } else {
          aBean.setAsDefault(1L);
        }
        aBean.setInactive(0L);

        // The bean goes into the pane's temporary list and the table together; delete later
        // removes it from both.
        attributePermMappingPane.getInternalTempList().add(aBean);
        addNewRow(aBean);
      }
      /**
       * AZIONE DI RICERCA AVANZATA
       */

      if (command.equals("ricerca")) {
        String rightValue = normalizedString(fieldRightValue.getText());
        String attrValue = normalizedString(fieldAttrValue.getText());
        // The selected items are turned into text and compared with localized message labels.
        String activeCheck = fieldInActive.getSelectedItem().toString();
        String defaultCheck = fieldDefault.getSelectedItem().toString();
        boolean hasFilter = hasFilter(rightValue, attrValue);
        // Both flags start at 0L and keep that value when the selected label matches none of the
        // three branches. The inactive.2 label gives null, which means that flag is not filtered.
        // For inactive, the inactive.1 label gives 0L and inactive.0 gives 1L. For default,
        // inactive.1 gives 1L and inactive.0 gives 0L.
        Long inActive = 0L;
        if (activeCheck.equals(Messages.getString("attrtopermmapping.table.header.column.inactive.2"))) {
          inActive = null;
        } else if (activeCheck.equals(Messages.getString("attrtopermmapping.table.header.column.inactive.1"))) {
          inActive = 0L;
        } else if (activeCheck.equals(Messages.getString("attrtopermmapping.table.header.column.inactive.0"))) {
          inActive = 1L;
        }
        Long asDefault = 0L;
        if (defaultCheck.equals(Messages.getString("attrtopermmapping.table.header.column.inactive.2"))) {
          asDefault = null;
        } else if (defaultCheck.equals(Messages.getString("attrtopermmapping.table.header.column.inactive.1"))) {
          asDefault = 1L;
        } else if (defaultCheck.equals(Messages.getString("attrtopermmapping.table.header.column.inactive.0"))) {
          asDefault = 0L;
        }
        BeanList<AttributePermValueBean> filterList = new BeanList();
        BeanList<AttributePermValueBean> tableList = new BeanList();
        // Beans to search: with an external lookup, the added, removed and remained lists in that
        // order; with an internal lookup, the temporary list.
        if (!attributePermMappingPane.isInternalLookUp()) {
          tableList.addAll(attributePermMappingPane.getAddedList());
          tableList.addAll(attributePermMappingPane.getRemovedList());
          tableList.addAll(attributePermMappingPane.getRemainedList());
        } else {
          tableList.addAll(attributePermMappingPane.getInternalTempList());
        }

        for (AttributePermValueBean curBean : tableList) {

          // Flag filter. When both flags are set, both must match. When one is set, only that flag
          // is checked. When both are null, every bean passes. The checks use == on Long values.
          if (inActive != null && asDefault != null) {
            if (curBean.getInactive() == inActive && curBean.getAsDefault() == asDefault) {
              filterList.add(curBean);
            }
          } else if (inActive != null && curBean.getInactive() == inActive && asDefault == null) {
            filterList.add(curBean);
          } else if (asDefault != null && curBean.getAsDefault() == asDefault && inActive == null) {
            filterList.add(curBean);
          } else if (inActive == null && asDefault == null) {
            filterList.add(curBean);
          }
        }
        // The table is emptied and rebuilt from the flag-filtered beans, narrowed further by the
        // text filters.
        tableModel.clear();
        for (AttributePermValueBean curBean : filterList) {
          // With both texts non-empty, a bean must contain the right text in its right value and
          // the attribute text in its attribute value. For example, "a" and "b" keep only beans
          // matching both. With one text given, a match on either field keeps the bean.
          if (hasFilter) {
            if (rightValue != null && rightValue.length() > 0 && attrValue != null
                && attrValue.length() > 0) {
              if (SearchFilterUtil.isContain(curBean.getRightValue(), rightValue)
                  && SearchFilterUtil.isContain(curBean.getAttributeValue(), attrValue)) {
                tableModel.addRow(curBean);
              }
            } else {
              if (SearchFilterUtil.isContain(curBean.getRightValue(), rightValue)
                  || SearchFilterUtil.isContain(curBean.getAttributeValue(), attrValue)) {
                tableModel.addRow(curBean);
              }
            }

          } else {
            tableModel.addRow(curBean);
          }
        }
      }
      /**
       * AZIONE: Rimozione dell'elemento selezionato
       */
      if (command.equals("cancella")) {
        /*
         * Get the list of the selected rows (if any)
         */
        BeanList<AttributePermValueBean> selection =
          (BeanList<AttributePermValueBean>) getSelectedBeans();
        // A null or empty selection only shows a message; nothing is removed.
        if (selection == null || selection.isEmpty()) {
          Util.showMessageDialog(Messages.getCommonString("message.no.entity.selected"));
        } else {
          // Remove backend data

          for (AttributePermValueBean temp : selection) {

            // Each selected default bean is refused with its own error dialog. All other selected
            // beans are removed from the temporary list and the table.
            if (temp.getAsDefault().equals(new Long(1))) {
              Util.showExceptionDialog(Messages.getString("attrtopermmapping.defaultSelection.notRemoved"));
            } else {
              attributePermMappingPane.getInternalTempList().remove(temp);
              // Remove frontend data
              tableModel.deleteRow(temp);
            }
          }

        }
      }
      // The bean is read from the checkbox's "bean" property. A selected checkbox means active, so
      // inactive becomes 0L; a cleared checkbox sets it to 1L.
      if (command.equals(EVENT_ACTIVE)) {
        getRowNumber(e);
        tableModel.getRowCount();
        boolean isActive = ((CheckBox) e.getSource()).isSelected();
        AttributePermValueBean attrBean = (AttributePermValueBean) getActionBean(e);
        if (isActive) {
          attrBean.setInactive(0L);
        } else {
          attrBean.setInactive(1L);
        }
      } else if (command.equals(EVENT_SINGLE_DEFAULT)) {
        // The first button of the group being selected means this row was chosen as default;
        // otherwise nothing changes.
        boolean isDefault = ((ButtonGroup) e.getSource()).getButtons()[0].isSelected();
        int rowNumber = getRowNumber(e);
        tableModel.getRowCount();

        // rowNumber is the position of the event's bean among the table's current rows, found by
        // getRowNumber.
        BeanList<AttributePermValueBean> list = tableModel.getCurrentRows();
        if (isDefault == true) {
          BeanList<AttributePermValueBean> wholeList = new BeanList();
          if (!attributePermMappingPane.isInternalLookUp()) {
            wholeList.addAll(attributePermMappingPane.getAddedList());
            wholeList.addAll(attributePermMappingPane.getRemovedList());
            wholeList.addAll(attributePermMappingPane.getRemainedList());
          } else {
            wholeList.addAll(attributePermMappingPane.getInternalTempList());
          }
          // Clearing the pane's beans first leaves the chosen row as the one bean with asDefault
          // 1L.
          for (AttributePermValueBean bean : wholeList) {
            bean.setAsDefault(0L);
          }
          AttributePermValueBean curBean = list.get(rowNumber);
          curBean.setAsDefault(1L);
          // The row is removed and re-added at the same index so the table shows its new default
          // value.
          tableModel.deleteRow(rowNumber);
          tableModel.addRow(curBean, rowNumber);
        }
      }
      if (command.equals(EVENT_DISCOVER)) {

        AttributePermValueBean attrPermValueBean = new AttributePermValueBean();
        BeanList<AttributePermValueBean> attributePermValueBeans = new BeanList();
        try {
          // Discovery gets an empty bean and a null second argument. On ExceptionConsole the trace
          // is printed and a dialog shown. The empty list created above is then iterated, so no
          // rows are added.
          attributePermValueBeans = model.discover(attrPermValueBean, null);
        } catch (ExceptionConsole e1) {
          e1.printStackTrace();
          Util.showExceptionDialog(e1.getMessage());
        }

        for (AttributePermValueBean aBean : attributePermValueBeans) {

          // Discovered beans go into the table only, not into any pane list.
          addNewRow(aBean);

        }

      }

    }

  };

  private int getRowNumber(ActionListener.ActionEvent e) {
    // Locates the event's bean in the current table rows with indexOf.
    return tableModel.getCurrentRows().indexOf(getActionBean(e));
  }

  /**
   * Row components carry their bean in a "bean" property; ButtonGroup and CheckBox sources return
   * it, and any other source returns null.
   */
  private Object getActionBean(ActionListener.ActionEvent e) {

    Component c = (Component) e.getSource();
    if (c instanceof ButtonGroup) {
      return ((ButtonGroup) c).get("bean");

    } else if (c instanceof CheckBox) {
      ((CheckBox) c).get("bean");
      return ((CheckBox) c).get("bean");

    } else {
      return null;

    }
  }

  /**
   * True when at least one of the two strings is non-null and non-empty; for example, null and "x"
   * give true, and "" and null give false.
   */
  private boolean hasFilter(String displayVal, String internalVal) {
    boolean hasFilter = false;
    if (displayVal != null && displayVal.length() > 0) {

      hasFilter = true;
    }
    if (internalVal != null && internalVal.length() > 0) {

      hasFilter = true;
    }
    return hasFilter;
  }

  public void navigator_Select() {

  }

  /**
   * Init method.
   * 
   * @param ab An AttributePermValueBean object.
   */
  public void init(AbstractBean ab) {
    // The argument must be an AttributePermValueBean; it is kept and passed to model.init.
    initialBean = (AttributePermValueBean) ab;

    model.init(initialBean);

  }

  /**
   * Clear method.
   */
  @Override
  public void clear() {

    // Only the two text filters are reset; the inactive and default selectors keep their choice.
    fieldRightValue.setText(null);
    fieldAttrValue.setText(null);
    initialBean = null;

    super.clear();

  }

  @Override
  public void refresh() {
    // Rebuilds the table from the added, removed and remained lists in that order; the temporary
    // list is not read here.
    tableModel.clear();
    for (AttributePermValueBean curBean : attributePermMappingPane.getAddedList()) {
      tableModel.addRow(curBean);
    }
    for (AttributePermValueBean curBean : attributePermMappingPane.getRemovedList()) {
      tableModel.addRow(curBean);
    }
    for (AttributePermValueBean curBean : attributePermMappingPane.getRemainedList()) {
      tableModel.addRow(curBean);
    }

  }

}
