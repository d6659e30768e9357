/*
 * Supplies the cell contents for the process grid. formatObj and getColumnValue turn a
 * CfgProcessBean's type, status and context codes into localized text through Messages. The NAME
 * and ISPRODUCT cells become icon markup built by getMarkup, and getComponent builds a navigation
 * button for each row in the view_process column. craftedValueColumnsRender tells the table which
 * columns carry HTML, plain text or a component, so it has to match the kind of value produced
 * here. Each button is wired to the listener passed to the constructor and carries the process id
 * and name for that listener to read back.
 */
package com.ibm.igi.jaldefen.swim.console.component.process;

import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.swim.console.resource.ApplicationStyles;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

/**
 * Questa classe si occupa di restituire il testo da visualizzare nella tabella.
 */
public class ProcessTableCellRenderer extends BasicTableCellRenderer {

  public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Systems\n5725-T18\n(C)Copyright Northwind Systems 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";

  private static final long serialVersionUID = -1383083523572296291L;

  /**
   * Action command set on every view_process button; the pane's main listener compares incoming
   * commands against this value to open the clicked process.
   */
  public static final String EVENT_GOTO_REPORT_MENU = "goto_report_menu";

  /**
   * Receives clicks from the view_process buttons. It stays null with the no-argument constructor,
   * which the pane uses only for the layout that has no view_process column.
   */
  private ActionListener mainActionProcessor;

  public ProcessTableCellRenderer(ActionListener listener) {
    mainActionProcessor = listener;
  }

  public ProcessTableCellRenderer() {
    super();
  }

  @Override
  protected String formatObj(Object o, String columnName) {
    // A null cell value gives null text, before any column check.
    if (o == null) {
      return null;
    }
    String value = null;
    // Type codes are looked up as message keys, so a Long value of 2 becomes the text for key
    // process.type.2; values that are not Long are not converted.
    if (columnName.equalsIgnoreCase("PROCESSTYPE") && (o instanceof Long)) {
      int type = ((Long) o).intValue();
      value = Messages.getString("process.type." + type);
      return value;
    }
    // Status codes follow the same key pattern, e.g. 3 reads process.status.3.
    if (columnName.equalsIgnoreCase("processStatus") && (o instanceof Long)) {
      int status = ((Long) o).intValue();
      value = Messages.getString("process.status." + status);
      return value;
    }

    // Any other column, or a non-Long value, gets null, so no formatted text is supplied for it.
    return null;
  }

  /**
   * Maps column names to renderers. NAME and ISPRODUCT hold HTML strings from getColumnValue,
   * VIEW_PROCESS holds the button from getComponent, and FUNCTIONALITYCONTEXT stays plain text. A
   * new map is built on each call.
   */
  public HashMap<String, Renderer> craftedValueColumnsRender() {
    HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
    craftedColumns.put("NAME", new HtmlRenderer());
    craftedColumns.put("FUNCTIONALITYCONTEXT", new TextRenderer());
    craftedColumns.put("ISPRODUCT", new HtmlRenderer());
    craftedColumns.put("VIEW_PROCESS", new ComponentRenderer());
    return craftedColumns;
  }

  @Override
  protected Object getColumnValue(AbstractBean currentBean, String columnName) {
    String label = null;
    // parametri da mettere nell'immagine
    String imagePath = null;
    String tooltip = null;
    String styles = "";
    // Cast once up front, so every branch below treats the row as a CfgProcessBean.
    CfgProcessBean bean = (CfgProcessBean) currentBean;
    if (columnName.equalsIgnoreCase("PROCESSTYPE")) {
      // Reads the raw type code and turns it into localized text the same way formatObj does.
      int type = ((Long) currentBean.getAttribute(columnName)).intValue();
      label = Messages.getString("process.type." + type);
      return label;
    }
    else
      if (columnName.equalsIgnoreCase("name")) {
        try {
          String value = String.valueOf(currentBean.getAttribute(columnName));
          // The name is escaped because the NAME column is rendered as HTML, so a character such
          // as < in a process name shows as text instead of being read as markup.
          label = escapeHtml(value);
          tooltip = Messages.getString(String.valueOf("process.status." + bean.getProcessStatus()));
          // The status icon comes from the status code, and the status text becomes the tooltip.
          imagePath = "/VAADIN/themes/igi/" + ApplicationStyles.getProcessStatusImage(bean.getProcessStatus().intValue());
          // Rows whose updatable flag is exactly 1 get the light grey style, and their tooltip is
          // replaced by the sync message instead of the status text.
          if (bean.getUpdatable()!=null && bean.getUpdatable() == 1) {
            styles += Styles.COLOR_GREY_LIGHT_STR + " ";
            tooltip = Messages.getString("label.process.sync.tooltip");
          }
        }
        catch (Exception e) {
          logger.error("Error during render", e);
          // Any failure while building the name cell, such as a missing status, is logged and the
          // cell shows <> instead of stopping the render.
          return "<>";
        }
        return getMarkup(imagePath, label, styles, tooltip);
      }
      else
        if (columnName.equalsIgnoreCase("FUNCTIONALITYCONTEXT")) {
          // The context code is lower-cased to form the key, so a code of XY reads
          // functionality.context.label.xy.
          label = Messages.getString(new StringBuilder("functionality.context.label.")
              .append(bean.getFunctionalityContext().toLowerCase()).toString());
          return label;
        }
        else
          if (columnName.equalsIgnoreCase("isProduct")) {
            imagePath = "/VAADIN/themes/igi/" + Styles.IMG_CUSTOM_ENTITY;
            tooltip = Messages.getString("entity.user.type.tooltip");
            // Only an isProduct value of exactly 1 switches to the product logo; null or any other
            // value keeps the custom-entity icon. The label is still null here, so the markup
            // carries only the image and tooltip.
            if (bean.getIsProduct() != null && bean.getIsProduct().longValue() == 1) {
              imagePath = "/VAADIN/themes/igi/" + Styles.IMG_LOGO_DEFAULT;
              tooltip = Messages.getString("entity.product.type.tooltip");
            }
            return getMarkup(imagePath, label, styles, tooltip);
          }
          else
            if (columnName.equalsIgnoreCase("processStatus")) {
              return Messages.getString("process.status." + bean.getProcessStatus());
            }
            else
              return super.getColumnValue(currentBean, columnName);
  }

  /**
   * Escapes the five HTML-special characters. For example, a<b becomes a&lt;b.
   */
  private static String escapeHtml(String text) {
    // Characters are copied one at a time, so text with none of the five special characters comes
    // back unchanged; the length is read first, so the text must not be null.
    StringBuilder sb = new StringBuilder(text.length());
    for (char c : text.toCharArray()) {
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  @Override
  protected Component getComponent(AbstractBean currentBean, String columnName) {

    Label l = null;
    CfgProcessBean bean = (CfgProcessBean) currentBean;
    // Only the view_process column gets a component; every other column returns null.
    if (columnName.equalsIgnoreCase("view_process")) {
      Button buttonGoToQuery = new Button();
      buttonGoToQuery.setHeight(85.0F, Extent.PERCENT);
      buttonGoToQuery.setStyleName("Icon-Button-TextOnly");
      // The id and name are stored on the button itself, because the shared listener learns which
      // row was clicked only from the event source.
      buttonGoToQuery.setId(String.valueOf(bean.getId()));
      buttonGoToQuery.set("PROCESS_NAME", bean.getName());
      buttonGoToQuery.setActionCommand(EVENT_GOTO_REPORT_MENU);
      // The click goes to the listener given to the constructor, which reads the command set
      // above.
      buttonGoToQuery.addActionListener(mainActionProcessor);
      buttonGoToQuery.setDescription(Messages.getString("button.activity.goto.process.tooltip"));
      buttonGoToQuery.setText(Messages.getString("button.activity.goto.process"));
      buttonGoToQuery.setEnabled(true);
      return buttonGoToQuery;
    }
    return l;
  }
}
