/*
 * Turns EntitlementBean fields into table cell values for the entitlement search pane.
 * craftedValueColumnsRender maps column keys to Vaadin renderers: HTML for NAME, SOD and NAMEI18N,
 * whose values getColumnValue builds through getMarkup from an icon path, a label and style
 * classes, and plain text for STATE, CODE and FUNCTIONALITYTYPE_NAME. getColumnValue picks its
 * branch by column name ignoring case and returns null for any column it does not handle.
 */
package com.ibm.igi.jaldefen.rpd.web.component.task;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;

public class ProfilePaneRenderer extends BasicTableCellRenderer {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
      + "5725-T18\n"
      + "(C)Copyright IBM Corp. 2014-2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  private static final long serialVersionUID = 8548946476665137691L;

  public HashMap<String, Renderer> craftedValueColumnsRender() {
    // Keys here are upper case, while getColumnValue compares names ignoring case, so both
    // spellings select the same column.
    HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();

    craftedColumns.put("NAME", new HtmlRenderer());
    craftedColumns.put("STATE", new TextRenderer());
    craftedColumns.put("SOD", new HtmlRenderer());
    craftedColumns.put("NAMEI18N", new HtmlRenderer());
    craftedColumns.put("CODE", new TextRenderer());
    craftedColumns.put("FUNCTIONALITYTYPE_NAME", new TextRenderer());

    return craftedColumns;
  }

  @Override
  protected Object getColumnValue(AbstractBean currentBean, String columnName) {

    // Only the STATE branch is guarded: any throwable there, for instance a bean that is not an
    // EntitlementBean, gives an empty string.
    try {
      if (columnName.equalsIgnoreCase("state")) { // state
        EntitlementBean entBean = (EntitlementBean) currentBean;
        Long status = entBean.getState();
        Label l = new Label();
        // A missing state is shown as a dash.
        if (status == null) {
          l.setText("-");
          return l.getText();
        } else {
          PermissionStatus on = PermissionStatus.get(status);
          l.setText(Messages.getCommonString("permission.status." + on.getCode()));
          // Uses the same permission.status.<code> key as the search pane's status select, so cell
          // text and select entries match.
          return Messages.getCommonString("permission.status." + on.getCode());
        }
      }
    } catch (Throwable t) {
      return "";
    }

    if (columnName.equalsIgnoreCase("SOD")) { // exclamation mark
      String label = null;
      String imagePath = null;
      EntitlementBean eBean = (EntitlementBean) currentBean;

      // The exclamation icon is set only for state TBD; label stays null, so getMarkup receives
      // just the image path, or nulls for any other state.
      if (eBean.getState() != null && eBean.getState().intValue() == PermissionStatus.TBD.getCode()) {
        imagePath = "/VAADIN/themes/igi/" + Styles.IMG_EXCLAMATION_MARK;
      }

      return getMarkup(imagePath, label, "", "");
    }

    if (columnName.equalsIgnoreCase("NAMEI18N")) { // localized name + icon profile
      String label = null;
      String imagePath = null;
      String styles = "";

      EntitlementBean eBean = (EntitlementBean) currentBean;
      label = eBean.getNameI18n();

      if (eBean.getType() != null) {
        EntitlementType entitlementType = EntitlementType.get(((EntitlementBean) currentBean).getType());

        // Permission entitlements get a fixed icon when the running console is
        // ACCESSRISKCONTROLS4SAP; other types, or other consoles, get the icon that Styles maps
        // for the type, and a null type gets no icon.
        if (entitlementType != null && entitlementType == EntitlementType.PERMISSION
                && Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())) {
          imagePath = "/VAADIN/themes/igi/" + Styles.IMG_SAP_A;
        } else {
          imagePath = Styles.getEntitlementTypeImagePath(entitlementType);
        }
      }

      // Boolean.FALSE.equals treats a null fulfilled flag like true, so only an explicit false
      // adds the disabled style.
      if (Boolean.FALSE.equals(eBean.isFulFilled()))
        styles += "label_disabled_italic ";

      return getMarkup(imagePath, label, styles, "");
    }

    if (columnName.equalsIgnoreCase("NAME")) { // name + icon profile
      String label = null;
      String imagePath = null;
      String styles = "";

      EntitlementBean eBean = (EntitlementBean) currentBean;

      if (eBean.getType() != null) {
        EntitlementType entitlementType = EntitlementType.get(((EntitlementBean) currentBean).getType());

        if (entitlementType != null && entitlementType == EntitlementType.PERMISSION
            && Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())) {
          imagePath = "/VAADIN/themes/igi/" + Styles.IMG_SAP_A;
        } else {
          imagePath = Styles.getEntitlementTypeImagePath(entitlementType);
        }
      }

      // A published value of 1 adds bold italic; each style ends with a space, so both classes can
      // be combined into one string.
      if (eBean.getPublished() != null && eBean.getPublished().intValue() == 1)
        styles += "label-treetable-bold-italic ";

      if (Boolean.FALSE.equals(eBean.isFulFilled()))
        styles += "label_disabled_italic ";

      label = eBean.getName();

      return getMarkup(imagePath, label, styles, "");
    }

    if (columnName.equalsIgnoreCase("CODE")) { // code
      Label l = new Label();
      EntitlementBean eBean = (EntitlementBean) currentBean;
      l.setText(eBean.getCode());
      // Returned as plain text for the TextRenderer set for CODE.
      return eBean.getCode();
    }

    if (columnName.equalsIgnoreCase("FUNCTIONALITYTYPE_NAME")) {
      String functionName = "";

      EntitlementBean eBean = (EntitlementBean) currentBean;

      if (eBean.getFunctionalityType_name() != null) {

        // The RISK_ENTITLEMENT type name, matched ignoring case, is shown as SAP_AUTHORIZATION; a
        // null name gives an empty cell rather than null.
        if (eBean.getFunctionalityType_name().equalsIgnoreCase("RISK_ENTITLEMENT")) {
          functionName = "SAP_AUTHORIZATION";
        } else {
          functionName = eBean.getFunctionalityType_name();
        }
      }
      return functionName;
    }


    // Columns without a branch, such as APPLICATION_NAME from the pane's column list, get null
    // here.
    return null;
  }



}
